package com.velviria.huangli.activity;

import oms.mmc.app.BaseMMCActionBarActivity;

/**
 * 黄历模块页面基类：标题栏在内容之上
 */
public class AlcBaseActivity extends BaseMMCActionBarActivity {

    public void setToolbarTitle(String title) {
        getTopBarView().getTopTextView().setText(title);
    }

    public void setBarTitle(String title) {
        setToolbarTitle(title);
    }
}
