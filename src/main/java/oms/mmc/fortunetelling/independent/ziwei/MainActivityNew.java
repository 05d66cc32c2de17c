/*
 * The ziwei home screen: it recovers pending orders, loads the current person, draws that person's
 * natal chart into the chart view and routes five buttons to other screens. Without a person it
 * shows a toast and closes before any chart work. The activity itself is the click listener for
 * all five buttons, and onClick picks the target screen by view id.
 */
package oms.mmc.fortunetelling.independent.ziwei;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.Calendar;

import oms.mmc.fortunetelling.fate.ziwei2014.library.R;
import oms.mmc.fortunetelling.independent.ziwei.bean.ZiWeiPersonWrap;
import oms.mmc.fortunetelling.independent.ziwei.manager.ZiWeiUserManager;
import oms.mmc.fortunetelling.independent.ziwei.model.ChartInfo;
import oms.mmc.fortunetelling.independent.ziwei.model.ZiWeiChartManager;
import oms.mmc.fortunetelling.independent.ziwei.palace.ChartRenderer;
import oms.mmc.fortunetelling.independent.ziwei.pay.ZiWeiOrderRecoverHelper;
import oms.mmc.fortunetelling.independent.ziwei.view.MingPanView;

/**
 * The ziwei home: the natal chart of the current person and the ways on to the yearly and
 * monthly charts, the chart analysis and the study hall.
 */
public class MainActivityNew extends ZiWeiBaseActionBarActivity implements View.OnClickListener {

    private ZiWeiPersonWrap person;
    private ChartRenderer renderer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle(R.string.ziwei_plug_app_name);
        setContentView(R.layout.ziwei_plug_activity_main);
        // Order recovery runs before the person check, so it runs even when the screen then
        // closes.
        ZiWeiOrderRecoverHelper.Companion.getInstance().recoverOrders(this);
        // The result may be null, and that case is handled just below.
        person = ZiWeiUserManager.getPerson(true);
        if (person == null) {
            Toast.makeText(this, R.string.ziwei_plug_no_person, Toast.LENGTH_SHORT).show();
            // Returning after finish keeps the rest of onCreate from using the null person.
            finish();
            return;
        }
        // The chart is built from the person's lunar birth data and gender.
        ChartInfo chartInfo = ZiWeiChartManager.getInstance(this).getChartInfo(this, person.getPersonLunar(),
                person.getGender());
        MingPanView mingPanView = findViewById(R.id.ziwei_main_mingpan);
        // The renderer holds the chart and the contact and is set as the view's adapter, so the
        // chart view draws what the renderer supplies.
        renderer = new ChartRenderer(this, mingPanView, chartInfo, person.getContact());
        renderer.setCenterBackground(getResources().getDrawable(R.drawable.ziwei_plug_mingpan_center_bg));
        mingPanView.setMingAdapter(renderer);
        findViewById(R.id.ziwei_main_liunian_btn).setOnClickListener(this);
        findViewById(R.id.ziwei_main_liuyue_btn).setOnClickListener(this);
        findViewById(R.id.ziwei_main_analysis_btn).setOnClickListener(this);
        findViewById(R.id.ziwei_main_xuetang_btn).setOnClickListener(this);
        findViewById(R.id.ziwei_main_setting_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int id = v.getId();
        if (id == R.id.ziwei_main_liunian_btn) {
            intent = new Intent(this, LiuNianActivity.class);
            // The yearly chart opens at the current calendar year for this contact.
            intent.putExtras(LiuNianActivity.buildYearArgs(person.getContactId(),
                    Calendar.getInstance().get(Calendar.YEAR)));
        } else if (id == R.id.ziwei_main_liuyue_btn) {
            intent = new Intent(this, LiuYuePanActivity.class);
        } else if (id == R.id.ziwei_main_analysis_btn) {
            intent = new Intent(this, MingPanAnalysisDetailActivity.class);
            // The analysis opens at position 0 for this contact, with the flag false.
            intent.putExtras(MingPanAnalysisDetailActivity.createArguments(0, person.getContactId(), false));
        } else if (id == R.id.ziwei_main_xuetang_btn) {
            intent = new Intent(this, XueTangActivity.class);
        } else if (id == R.id.ziwei_main_setting_btn) {
            intent = new Intent(this, SettingActivity.class);
        } else {
            // Any other view id starts nothing.
            return;
        }
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow closes this screen and returns true to mark the event handled.
        finish();
        return true;
    }
}
