package com.velviria.huangli.base.fragment;

/**
 * 择日各页面的 Fragment 基类
 */
public class ZeriBaseFragment extends AlmanacBaseFragment {
}
