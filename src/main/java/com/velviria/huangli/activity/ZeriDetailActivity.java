package com.velviria.huangli.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.velviria.huangli.R;
import com.velviria.huangli.bean.ResultData;
import com.velviria.huangli.fragment.ZeriDetailFragment;

/**
 * 择日详情：ext_data_1 为所选的日子（ResultData.Item）
 */
public class ZeriDetailActivity extends AlcBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.almanac_zeri_main_container);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.almanac_zeri_main_container,
                    ZeriDetailFragment.newInstance((ResultData.Item) getIntent().getSerializableExtra("ext_data_1"))).commit();
        }
    }
}
