/*
 * The saved days page. It shows ZeriCollectFragment, and the top-right button turns the fragment's
 * edit mode on and off.
 */
package com.velviria.huangli.activity;

import android.os.Bundle;
import android.widget.Button;

import com.velviria.huangli.R;
import com.velviria.huangli.fragment.ZeriCollectFragment;

/**
 * 收藏的日子；右上角切换编辑，退出编辑时删除选中的日子
 */
public class ZeriCollectActivity extends AlcBaseActivity {
    private ZeriCollectFragment fragment;
    private boolean editMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragmentContainer();
        setToolbarTitle(getString(R.string.almanac_zeri_collect_title));
        // A new fragment is created and shown on every create, and the field keeps the one the
        // button controls.
        fragment = new ZeriCollectFragment();
        showFragment(fragment);
    }

    @Override
    protected void setupTopRightBottom(Button button) {
        button.setText(R.string.alc_zeri_result_del);
        button.setOnClickListener(v -> {
            // The first tap turns edit mode on and the button reads "done". The next tap turns it
            // off and the button goes back to delete.
            editMode = !editMode;
            fragment.setEditMode(editMode);
            button.setText(editMode ? R.string.almanac_zeri_collect_done : R.string.alc_zeri_result_del);
        });
    }
}
