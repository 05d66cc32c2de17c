/*
 * Hosts the share-certificate screen: it sets up the fragment container, then shows a
 * ZeriShareFragment built from this activity's intent extras, which are passed on unchanged.
 */
package com.velviria.huangli.activity;

import android.os.Bundle;

import com.velviria.huangli.R;
import com.velviria.huangli.fragment.ZeriShareFragment;

/**
 * 吉日证明：标题、日期、分数与详情项由 extras 给出
 */
public class ZeriShareActivity extends AlcBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentContainer();
        // The fragment is added only when there is no saved state, because a recreated activity
        // gets its fragments back from that state.
        if (savedInstanceState == null) {
            showFragment(ZeriShareFragment.newInstance(getIntent().getExtras()));
        }
    }
}
