/*
 * Base class for the almanac pages. It sets the title text on the top bar and can put one fragment
 * at a time in a plain container below it.
 */
package com.velviria.huangli.activity;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.velviria.huangli.R;

import oms.mmc.app.BaseMMCActionBarActivity;

/**
 * 黄历模块页面基类：标题栏在内容之上
 */
public class AlcBaseActivity extends BaseMMCActionBarActivity {

    public void setToolbarTitle(String title) {
        getTopBarView().getTopTextView().setText(title);
    }

    /**
     * Same as setToolbarTitle.
     */
    public void setBarTitle(String title) {
        setToolbarTitle(title);
    }

    /** A single container under the title bar: the page's fragment goes in it. */
    protected void setFragmentContainer() {
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.almanac_zeri_main_container);
        // Replaces any layout already set, so a page uses either this container or its own layout.
        setContentView(container);
    }

    protected void showFragment(Fragment fragment) {
        // Needs a view with this id in the page, normally the one setFragmentContainer adds.
        // replace removes the fragment shown before, and commit runs the change later, not right
        // away.
        getSupportFragmentManager().beginTransaction().replace(R.id.almanac_zeri_main_container, fragment).commit();
    }
}
