package com.velviria.fengshui.pass.ui;

import android.os.Bundle;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.ui.fragment.NormalCompassFragment;

/**
 * The compass tools screen: the compass on its own, refreshing its list when a compass was
 * unlocked on another screen.
 */
public class FslpToolListActivity extends FslpBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fslp_takefangwei_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fslp_takefangwei, new NormalCompassFragment())
                    .commit();
        }
    }
}
