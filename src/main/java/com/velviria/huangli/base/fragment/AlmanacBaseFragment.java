package com.velviria.huangli.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.umeng.analytics.MobclickAgent;

/**
 * 黄历模块的 Fragment 基类，子类在 onCreateView2 中创建界面
 */
public class AlmanacBaseFragment extends Fragment {

    public View onCreateView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public View findView(int id) {
        return getView().findViewById(id);
    }

    protected void trackEvent(String eventId, String label) {
        MobclickAgent.onEvent(getContext(), eventId, label);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView2(inflater, container, savedInstanceState);
    }
}
