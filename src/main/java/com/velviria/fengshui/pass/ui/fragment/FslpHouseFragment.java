/*
 * Lets the user take or pick a floor-plan photo and opens FslpHouseAnalysisActivity with its uri.
 * The analysis button shows a bottom popup and dims the window. Choosing camera or gallery stores
 * photoType (0 or 1), checks permissions on API 23 and up, and then asks PhotoPickHelper for the
 * image. The helper receives onActivityResult and reports back through onPhotoResult. The
 * permission callback reads photoType later, so that field carries the choice across the request.
 * onViewCreated creates the helpers and the popup before any click or result can arrive.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.ui.BaseFragment;
import com.velviria.fengshui.lib_base.utils.CommonUtils;
import com.velviria.fengshui.pass.ui.FslpHouseAnalysisActivity;
import com.velviria.fengshui.pass.utils.PageLauncher;
import com.velviria.fengshui.pass.utils.PhotoPickHelper;

import oms.mmc.permissionshelper.PermissionsHelper;
import oms.mmc.permissionshelper.PermissionsListener;
import oms.mmc.util.DebugConfig;

public class FslpHouseFragment extends BaseFragment implements View.OnClickListener, PhotoPickHelper.PhotoCallback {

    private PopupWindow popupWindow;
    private PhotoPickHelper photoHelper;
    private int photoType;
    private PermissionsHelper permissionHelper;

    /**
     * Sets the whole activity window's alpha. 0.5 dims it while the popup is open, and the dismiss
     * listener restores 1.0.
     */
    private void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = alpha;
        getActivity().getWindow().setAttributes(params);
    }

    private void requestPhotoPermissions() {
        permissionHelper.setPermissionsListener(new PermissionsListener() {
            @Override
            public void onDenied(String[] permissions) {
                //申请权限被拒绝
                CommonUtils.showShortToastRes(getContext(), R.string.fslp_no_quanxian);
            }

            @Override
            public void onGranted() {
                //申请权限成功
                openPhotoSource();
            }
        });
        permissionHelper.setActivity(getActivity());
        String noQuanxianStr = getResources().getString(R.string.fslp_no_quanxian);
        // The camera path asks for CAMERA and storage, while the gallery path asks only for
        // storage. The rationale array has as many entries as permissions requested, and the extra
        // one is empty. Request code 105 comes back through onRequestPermissionsResult.
        if (photoType == 0) {
            permissionHelper.requestPermissionsWithRationale(this, 105, new String[]{noQuanxianStr, ""},
                    (Manifest.permission.CAMERA),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

        } else {
            permissionHelper.requestPermissionsWithRationale(this, 105, new String[]{noQuanxianStr},
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            );

        }
    }

    private void checkPhotoPermissions() {
        // Below API 23 permissions are granted at install time, so the photo source opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPhotoPermissions();
        } else {
            openPhotoSource();
        }

    }

    private void initPopupWindow() {
        // The popup is focusable, so it takes key events and closes on the back key. The
        // background is fully transparent.
        popupWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_photo_view, null);

        contentView.findViewById(R.id.fslp_take_photo).setOnClickListener(this);
        contentView.findViewById(R.id.fslp_select_photo).setOnClickListener(this);
        contentView.findViewById(R.id.fslp_cancel_photo).setOnClickListener(this);
        popupWindow.setContentView(contentView);

        // Runs however the popup closes, whether by an item click, the back key or an outside
        // touch, so the window never stays dimmed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1.0f);
            }
        });


    }

    /**
     * Any photoType other than 0 or 1 opens nothing.
     */
    private void openPhotoSource() {
        if (photoType == 0) {
            photoHelper.capturePhoto(this);
        } else if (photoType == 1) {
            photoHelper.pickImage(this);
        }

    }

    @Override
    public void onPhotoResult(Uri uri) {
        Intent intent = new Intent();
        // The uri is passed as a string under "ext_uri".
        intent.putExtra("ext_uri", uri.toString());
        intent.setClass(getContext(), FslpHouseAnalysisActivity.class);
        startActivity(intent);
    }

    @Nullable
    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_house, container, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        photoHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        // One listener serves the analysis button and the three popup items.
        int id = v.getId();
        if (id == R.id.fslp_house_analysis_go) {
            popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
            setWindowAlpha(0.5f);
            CommonUtils.trackEvent(getContext(), "V381_huxingtu_fenxi");
            DebugConfig.log("统计", "户型分析点击");
        } else {
            // photoType is set before checkPhotoPermissions because the permission callback reads
            // it later. Every popup item, cancel included, then dismisses the popup, which
            // restores the window alpha.
            if (id == R.id.fslp_take_photo) {
                //拍照
                photoType = 0;
                checkPhotoPermissions();
            } else if (id == R.id.fslp_select_photo) {
                //从相册选择
                photoType = 1;
                checkPhotoPermissions();
            }
            popupWindow.dismiss();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onContentViewCreated(view);
    }

    @Override
    protected void setupRightButton(Button startUse) {
        // The button's size is switched to wrap its content before it is shown as the records
        // entry.
        ViewGroup.LayoutParams params = startUse.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        startUse.setLayoutParams(params);
        startUse.setVisibility(View.VISIBLE);
        startUse.setTextColor(getResources().getColor(R.color.fslp_top_button_text));
        startUse.setText(R.string.fslp_top_title_text2);
        startUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the records page and logs two tracking events for each click.
                PageLauncher.openFengshuiRecord(getActivity());
                FslpHouseFragment.this.trackEvent("V373_huxing_fengshuijilv_click");
                FslpHouseFragment.this.trackEvent("V381_huxingtu_jilu");
                DebugConfig.log("统计", "户型图风水记录");
            }
        });
    }

    @Override
    protected void setupTitleView(TextView appNameView) {
        appNameView.setText(R.string.fslp_house_analysis);
    }

    @Override
    protected void onContentViewCreated(View view) {
        // Only the analysis button is wired here. The popup items get this same listener inside
        // initPopupWindow, after the helpers exist.
        view.findViewById(R.id.fslp_house_analysis_go).setOnClickListener(this);
        permissionHelper = new PermissionsHelper();
        photoHelper = new PhotoPickHelper(getContext());
        photoHelper.setCallback(this);
        initPopupWindow();
    }
}
