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
        person = ZiWeiUserManager.getPerson(true);
        if (person == null) {
            Toast.makeText(this, R.string.ziwei_plug_no_person, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ChartInfo chartInfo = ZiWeiChartManager.getInstance(this).getChartInfo(this, person.getPersonLunar(),
                person.getGender());
        MingPanView mingPanView = findViewById(R.id.ziwei_main_mingpan);
        renderer = new ChartRenderer(this, mingPanView, chartInfo, person.getContact());
        renderer.setCenterBackground(getResources().getDrawable(R.drawable.ziwei_plug_mingpan_center_bg));
        mingPanView.setMingAdapter(renderer);
        for (int id : new int[]{R.id.ziwei_main_liunian_btn, R.id.ziwei_main_liuyue_btn, R.id.ziwei_main_analysis_btn,
                R.id.ziwei_main_xuetang_btn}) {
            View button = findViewById(id);
            button.setOnClickListener(this);
            // a screen not in this build yet has no button
            button.setVisibility(screenFor(id) == null ? View.GONE : View.VISIBLE);
        }
    }

    /** The screen a button opens, named so that the home needs none of them to be built. */
    private String screenFor(int id) {
        String name = id == R.id.ziwei_main_liunian_btn ? "LiuNianActivity"
                : id == R.id.ziwei_main_liuyue_btn ? "LiuYuePanActivity"
                : id == R.id.ziwei_main_analysis_btn ? "MingPanAnalysisDetailActivity" : "XueTangActivity";
        String screen = MainActivityNew.class.getPackage().getName() + "." + name;
        try {
            Class.forName(screen);
            return screen;
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = new Intent().setClassName(this, screenFor(id));
        if (id == R.id.ziwei_main_liunian_btn) {
            // the extras of LiuNianActivity.buildYearArgs
            intent.putExtra("person_id", person.getContactId());
            intent.putExtra("key_to_liunina_year", Calendar.getInstance().get(Calendar.YEAR));
        } else if (id == R.id.ziwei_main_analysis_btn) {
            // the extras of MingPanAnalysisDetailActivity.createArguments
            intent.putExtra("personid", person.getContactId());
            intent.putExtra("position", 0);
            intent.putExtra("isflg", false);
        }
        startActivity(intent);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
