/*
 * Date-picking home page. It puts AlmanacZeriMainFragment in the base container, passes it this
 * page's extras, and adds a top-right button that opens the saved days.
 */
package com.velviria.huangli.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.velviria.huangli.R;
import com.velviria.huangli.fragment.AlmanacZeriMainFragment;

/**
 * 择吉日：按分类列出可择的事项
 */
public class ZeRiMainActivity extends AlcBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentContainer();
        setToolbarTitle(getString(R.string.almanac_huangli_zeri));
        // After recreation the fragment manager brings the fragment back by itself. Adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            showFragment(AlmanacZeriMainFragment.newInstance(getIntent().getExtras(), 0));
        }
    }

    /** 右上角进入收藏的日子 */
    @Override
    protected void setupTopRightBottom(Button button) {
        // Overrides the base class hook that sets up the top-right button.
        button.setText(R.string.almanac_zeri_collect_title);
        button.setOnClickListener(v -> startActivity(new Intent(this, ZeriCollectActivity.class)));
    }
}
