package com.velviria.huangli.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.velviria.huangli.R;
import com.velviria.huangli.fragment.ZeriShareFragment;

/**
 * 吉日证明：标题、日期、分数与详情项由 extras 给出
 */
public class ZeriShareActivity extends AlcBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.almanac_zeri_main_container);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.almanac_zeri_main_container,
                    ZeriShareFragment.newInstance(getIntent().getExtras())).commit();
        }
    }
}
