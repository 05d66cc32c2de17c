package com.velviria.fengshui.pass.ui;

import android.os.Bundle;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.router.tracker.EventTracker;

/**
 * Home feng shui by room for a heading: the float extra "dress" from the compass, or the first
 * field of the router's data ("degree,room,...").
 */
public class JiaJvFengshuiActivity extends FslpBaseTitleActivity {
    private float dress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fslp_takefangwei_activity);
        String data = getIntent().getStringExtra(EventTracker.EXTRA_DATA);
        dress = getIntent().getFloatExtra("dress", data == null ? 0 : Float.parseFloat(data.split(",")[0]));
    }

    /** The heading, in degrees, that the rooms are read for. */
    public float getDress() {
        return dress;
    }
}
