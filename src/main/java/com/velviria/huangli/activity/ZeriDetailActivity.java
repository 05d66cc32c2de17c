/*
 * Shows the details of one chosen day: the ResultData.Item passed as "ext_data_1" goes to
 * ZeriDetailFragment in the base container.
 */
package com.velviria.huangli.activity;

import android.os.Bundle;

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
        setFragmentContainer();
        // Only on the first create. After recreation the restored fragment is reused.
        if (savedInstanceState == null) {
            showFragment(ZeriDetailFragment.newInstance((ResultData.Item) getIntent().getSerializableExtra("ext_data_1")));
        }
    }
}
