/*
 * A LinearLayoutManager with the default vertical orientation and nothing added or overridden.
 */
package com.velviria.huangli.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * 择日列表的纵向布局
 */
public class RFLinearLayoutManager extends LinearLayoutManager {
    public RFLinearLayoutManager(Context context) {
        super(context);
    }
}
