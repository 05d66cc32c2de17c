/*
 * Shows the date and the lists of things to do and to avoid for one day. The day comes from the
 * "ext_data" time in milliseconds, or is today when that extra is missing.
 */
package com.velviria.huangli.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.velviria.huangli.R;
import com.velviria.huangli.bean.AlmanacData;
import com.velviria.huangli.util.AlmanacUtil;

import java.util.Calendar;

/**
 * 宜忌详情：ext_data 为日期毫秒数（缺省为今天）
 */
public class HuangliDetailActivity extends AlcBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.almanac_huangli_detail);
        setToolbarTitle(getString(R.string.almanac_huangli_detail_title));
        Calendar calendar = Calendar.getInstance();
        long time = getIntent().getLongExtra("ext_data", -1);
        // -1 marks a missing extra, so a time of exactly -1 ms would also show today.
        if (time != -1) {
            calendar.setTimeInMillis(time);
        }
        AlmanacData data = AlmanacUtil.getAlmanacData(getApplicationContext(), calendar, false);
        ((TextView) findViewById(R.id.almanac_detail_date)).setText(getString(R.string.alc_base_date_format_ymd,
                data.solarYear + "", (data.solarMonth + 1) + "", data.solarDay + "") + " " + data.lunarMonthStr + data.lunarDayStr);
        ((TextView) findViewById(R.id.almanac_detail_yi)).setText(TextUtils.join("　", data.yi));
        ((TextView) findViewById(R.id.almanac_detail_ji)).setText(TextUtils.join("　", data.ji));
    }
}
