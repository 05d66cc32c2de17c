/*
 * Base fragment for the almanac screens. onCreateView hands view creation to onCreateContentView,
 * which subclasses override; here it returns null, which means the fragment has no view. The class
 * also gives typed view lookup, delayed posts to the main thread and Umeng event logging with a
 * label.
 */
package com.velviria.huangli.base.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

import oms.mmc.app.fragment.AppFragment;

/**
 * 黄历模块的 Fragment 基类，子类在 onCreateContentView 中创建界面（AppFragment：可放进通用承载页）
 */
public class AlmanacBaseFragment extends AppFragment {

    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * Call this only after the content view exists, because getView() returns the view that
     * onCreateContentView produced.
     */
    public <T extends View> T findView(int id) {
        return getView().findViewById(id);
    }

    /** Runs on the main thread after delay milliseconds. */
    protected void runDelayed(Runnable runnable, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }

    protected void trackEvent(String eventId, String label) {
        MobclickAgent.onEvent(getContext(), eventId, label);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateContentView(inflater, container, savedInstanceState);
    }
}
