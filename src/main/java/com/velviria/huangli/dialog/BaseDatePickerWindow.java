/*
 * A subclass supplies createView, initView and addContentView. onShow calls the first two only on
 * the first show, then attaches the kept view through addContentView whenever that view has no
 * parent.
 */
package com.velviria.huangli.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 叠在页面上的弹出窗：内容只创建一次，show 时加到 parent 上，dismiss 时移除
 */
public abstract class BaseDatePickerWindow {
    private final Context context;
    private View contentView;

    public BaseDatePickerWindow(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    protected abstract View createView(Context context, View parent, LayoutInflater inflater);

    protected abstract void initView(Context context, View contentView);

    protected abstract void addContentView(ViewGroup parent, View contentView);

    /** parent must be a ViewGroup, such as the window's decor view. */
    public void onShow(View parent, int gravity) {
        if (contentView == null) {
            contentView = createView(context, parent, LayoutInflater.from(context));
            initView(context, contentView);
        }
        // Skipping an attached view avoids adding a child that already has a parent, which
        // ViewGroup rejects, so repeated onShow calls do nothing extra.
        if (contentView.getParent() == null) {
            addContentView((ViewGroup) parent, contentView);
        }
    }

    public boolean isShowing() {
        // Showing means attached to any parent, not necessarily the one given to onShow.
        return contentView != null && contentView.getParent() != null;
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
    }
}
