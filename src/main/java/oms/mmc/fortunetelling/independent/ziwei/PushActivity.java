/*
 * Shows a screen opened from a push message: it picks a person, shows their head image and a
 * coloured fortune summary built off the main thread, and offers one button that jumps to a detail
 * screen. onCreate reads the intent extras, chooses the person and calls initLoader. The loader
 * callbacks show the progress bar, YunChengLoader builds a chart for today and formats its four
 * percentages into a SpannableStringBuilder, and onLoadFinished puts that text into the view. The
 * person field is shared by the callbacks, the loader constructor and the button listener, so it
 * must be settled before initLoader runs.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import java.util.Calendar;
import java.util.List;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfo;
import oms.mmc.fortunetelling.independent.ziwei.provider.PersonInfoFactory;
import oms.mmc.fortunetelling.independent.ziwei.util2.ZiWeiChart;

public class PushActivity extends ZiWeiBaseActionBarActivity {

    private YunChengLoaderCallbacks loaderCallbacks;
    private View progressBar;
    private ImageView headImage;
    private TextView yunChengText;
    private View yunChengLayout;
    private PersonInfo person;
    private TextView contentText;
    private Button lookButton;

    /**
     * Background loader that turns a person into styled summary text; it keeps no cached result,
     * so each start recomputes the chart.
     */
    private static class YunChengLoader extends AsyncTaskLoader<SpannableStringBuilder> {

        private PersonInfo person;

        public YunChengLoader(Context context, PersonInfo person) {
            super(context);
            this.person = person;
        }

        @Override
        public SpannableStringBuilder loadInBackground() {
            Context ctx = getContext();
            Resources res = ctx.getResources();

            PersonInfo person = this.person;

            // The chart is built for the current day and minute with the hour fixed at 1, so loads
            // at different times of the same day use the same hour.
            Calendar date = Calendar.getInstance();
            date.set(Calendar.HOUR_OF_DAY, 1);

            ZiWeiChart chart = ZiWeiChart.create(ctx, person.getGender(), person.getLunar(), date);
            String[] xuan = res.getStringArray(R.array.oms_mmc_di_zhi);

            // getMingGong()'s branch index selects an entry of the oms_mmc_di_zhi array, which
            // fills the format argument of ziwei_plug_main_minggong_info.
            String mingGongXuan = xuan[chart.getMingGong().getBranchIndex()];
            String mingGongString = res.getString(R.string.ziwei_plug_main_minggong_info, mingGongXuan);

            int fuqiLength = chart.getFuQi();
            int shiyueLength = chart.getShiYe();
            int caiyunLength = chart.getCaiYun();
            int jiankanLength = chart.getJianKang();

            String fuqiString = res.getString(R.string.ziwei_plug_yuncheng_notify_content2);
            String shiyueString = res.getString(R.string.ziwei_plug_yuncheng_notify_content3);
            String caiyunString = res.getString(R.string.ziwei_plug_yuncheng_notify_content4);
            String jiankanString = res.getString(R.string.ziwei_plug_yuncheng_notify_content5);

            // Output layout: the name, a comma and the ming-gong sentence, then two lines that
            // each hold two label-plus-percentage pairs joined by "; ". Example: getFuQi() 80 and
            // getShiYe() 65 give a second line of the fuqi label, a coloured "80%", "; ", the
            // shiye label and a coloured "65%".
            SpannableStringBuilder builder = new SpannableStringBuilder();

            String nameStr = person.getName();
            SpannableString nameSpan = new SpannableString(nameStr);
            int mNameColor = res.getColor(R.color.ziwei_main_name_color);
            nameSpan.setSpan(new ForegroundColorSpan(mNameColor), 0, nameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The true flag makes 20 a dip value, so the name's size scales with screen density.
            nameSpan.setSpan(new AbsoluteSizeSpan(20, true), 0, nameStr.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            builder.append(nameSpan).append(",");
            builder.append(mingGongString).append("\n");

            SpannableString fuqiPartString = applyColor(fuqiLength + "%", res.getColor(R.color.ziwei_main_fuqi_color));
            builder.append(fuqiString).append(fuqiPartString).append("; ");

            SpannableString shiyuePartString = applyColor(shiyueLength + "%", res.getColor(R.color.ziwei_main_shiyue_color));
            builder.append(shiyueString).append(shiyuePartString).append("\n");

            SpannableString caiyunPartString = applyColor(caiyunLength + "%", res.getColor(R.color.ziwei_main_caiyun_color));
            builder.append(caiyunString).append(caiyunPartString).append("; ");

            SpannableString jiankanPartString = applyColor(jiankanLength + "%", res.getColor(R.color.ziwei_main_jiankan_color));
            builder.append(jiankanString).append(jiankanPartString);

            return builder;
        }

        /**
         * Wraps the whole string in one foreground colour span; it is applied to each percentage
         * alone, so only the number and its sign are tinted.
         */
        private SpannableString applyColor(String caiyunPart, int color) {
            SpannableString caiyunPartString = new SpannableString(caiyunPart);
            caiyunPartString.setSpan(new ForegroundColorSpan(color), 0, caiyunPartString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return caiyunPartString;
        }

        /**
         * Forces a fresh background load every time the loader starts, including after
         * restartLoader.
         */
        @Override
        protected void onStartLoading() {
            forceLoad();
        }
    }

    /**
     * With no person the summary area is hidden and no loader starts; otherwise loader id 0 is
     * created on the first call and restarted on later calls so that it reads the current person.
     */
    private void initLoader() {
        if (person == null) {
            yunChengLayout.setVisibility(View.GONE);
        } else {
            yunChengLayout.setVisibility(View.VISIBLE);
            if (loaderCallbacks == null) {
                loaderCallbacks = new YunChengLoaderCallbacks();
                getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
            } else {
                getSupportLoaderManager().restartLoader(0, null, loaderCallbacks);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        setContentView(R.layout.ziwei_plug_activity_push);

        yunChengLayout = findViewById(R.id.main_yuncheng_layout);
        yunChengText = (TextView) findViewById(R.id.main_yuncheng_text);
        progressBar = findViewById(R.id.main_yuncheng_progressbar);
        headImage = (ImageView) findViewById(R.id.ziwei_plug_mai_head);
        contentText = (TextView) findViewById(R.id.ziwei_plug_push_text_content);
        lookButton = (Button) findViewById(R.id.ziwei_plug_push_btn);
        lookButton.setText(R.string.ziwei_plug_push_look_yuncheng);

        // Extras are read without a null check, so the push intent must carry them with
        // push_action_type set.
        final Bundle extras = getIntent().getExtras();
        final String action = extras.getString("push_action_type");
        int postion = extras.getInt("push_action_postion", 0);

        String[] yunCheng_strings = getResources().getStringArray(R.array.ziwei_push_words_part4);

        // For push_action_tianpan only position 2 replaces the layout's default content text with
        // the first push phrase; every other action shows the second phrase.
        if (action.equals("push_action_tianpan")) {
            if (postion == 2) {
                contentText.setText(yunCheng_strings[0]);
            }
        } else {
            contentText.setText(yunCheng_strings[1]);
        }

        // The person is chosen in order: the id sent with the push, then the id saved under
        // main_yuncheng_person_ids, then the first stored person; if all are missing, person stays
        // null.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String notifyPersonId = getIntent().getExtras().getString("yuncheng_notify_person_id_new");
        String personId = sp.getString("main_yuncheng_person_ids", null);

        if (notifyPersonId == null) {
            notifyPersonId = personId;
        }

        if (notifyPersonId != null) {
            person = PersonInfoFactory.getPersonById(this, notifyPersonId);
        } else {
            List<PersonInfo> persons = PersonInfoFactory.getPersonList(this);
            if (persons.size() > 0) {
                person = persons.get(0);
            }
        }

        lookButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Bundle args;
                Intent intent;
                // No person means there is nothing to open, so the click is ignored.
                if (person == null) {
                    return;
                }
                // tianpan pushes open the analysis detail for the pushed position; other pushes
                // open the yearly screen for the current calendar year. finish() then removes this
                // screen, so Back does not return to it.
                if (action.equals("push_action_tianpan")) {
                    args = MingPanAnalysisDetailActivity.createArguments(extras.getInt("push_action_postion"), person.getPersonId(), false);
                    intent = new Intent(PushActivity.this, MingPanAnalysisDetailActivity.class);
                } else {
                    args = LiuNianActivity.buildYearArgs(person.getPersonId(), Calendar.getInstance().get(Calendar.YEAR));
                    intent = new Intent(PushActivity.this, LiuNianActivity.class);
                }

                intent.putExtras(args);
                startActivity(intent);
                finish();
            }
        });

        initLoader();
    }

    /**
     * These callbacks run on the main thread and touch the activity's views directly;
     * onCreateLoader assumes person is non-null, which initLoader guarantees.
     */
    private class YunChengLoaderCallbacks implements LoaderManager.LoaderCallbacks<SpannableStringBuilder> {

        @Override
        public Loader<SpannableStringBuilder> onCreateLoader(int id, Bundle args) {

            progressBar.setVisibility(View.VISIBLE);
            yunChengText.setText("");

            // A gender value of 1 selects the male head image; any other value selects the female
            // one.
            int resId = person.getGender() == 1 ? R.drawable.ziwei_plug_male : R.drawable.ziwei_plug_female;
            headImage.setImageResource(resId);
            // The application context is passed so that the loader does not hold this activity.
            return new YunChengLoader(getApplicationContext(), person);
        }

        @Override
        public void onLoadFinished(Loader<SpannableStringBuilder> loader, SpannableStringBuilder data) {
            // A result that arrives while the activity is closing is dropped instead of updating
            // its views.
            if (isFinishing()) return;

            progressBar.setVisibility(View.GONE);
            yunChengText.setText(data);
        }

        @Override
        public void onLoaderReset(Loader<SpannableStringBuilder> loader) {

        }
    }
}
