package com.velviria.fengshui.pass.adapter;

import android.app.Activity;

/** The analyses of the direction screen. */
public class JianzhuAdapter extends BaseDetailAdapter {

    public JianzhuAdapter(Activity activity, int type) {
        super(activity, type);
    }
}
