/*
 * Hosts the compass fragment used to take a direction. It shows a guide dialog while the
 * "openGuide" flag in the "Config" preferences is unset or true, and passes activity results on to
 * the fragment.
 */
package com.velviria.fengshui.pass.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.ui.dialog.GuideDialog;
import com.velviria.fengshui.pass.ui.fragment.NormalCompassFragment;

/**
 * 定方位界面
 */
public class TakeFangweiActivity extends FslpBaseTitleActivity {
    private NormalCompassFragment compassFragment;

    private void showGuideDialog() {
        new GuideDialog().show(getSupportFragmentManager(), getClass().getName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the fragment instance created in onCreate.
        compassFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestAds(false);
        setContentView(R.layout.fslp_takefangwei_activity);
        requestTopView(false);

        compassFragment = new NormalCompassFragment();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace swaps out whatever the container holds, so a recreated activity ends up showing
        // this new instance.
        ft.replace(R.id.fslp_takefangwei, compassFragment);
        ft.commit();
        // 引导页
        getActivity();
        SharedPreferences sp = getSharedPreferences("Config", MODE_PRIVATE);
        // The dialog appears on each creation while the flag reads true, and a missing key counts
        // as true.
        if (sp.getBoolean("openGuide", true)) {  // 这条代码首先判断是否是第一次进入应用程序
            showGuideDialog();
        }

    }


}
