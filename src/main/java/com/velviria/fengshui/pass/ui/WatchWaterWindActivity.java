/*
 * Hosts the water-wind fragment in the common container and sets the screen title.
 */
package com.velviria.fengshui.pass.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.ui.fragment.WaterWindFragment;

public class WatchWaterWindActivity extends FslpBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_container);
        // After recreation the fragment manager restores the fragment added earlier, so adding it
        // again would stack a second copy.
        if (savedInstanceState != null) {
            return;
        }
        WaterWindFragment waterWindFragment = new WaterWindFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The simple class name serves as the tag, so the fragment can be looked up later.
        ft.add(R.id.Common_flContainer, waterWindFragment, WaterWindFragment.class.getSimpleName());
        ft.commit();
    }

    @Override
    protected void setupTopTitle(TextView titleView) {
        super.setupTopTitle(titleView);
        titleView.setText(R.string.xuankong_fengshui_title);
    }
}
