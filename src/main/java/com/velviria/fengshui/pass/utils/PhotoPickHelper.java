/*
 * Starts either a gallery pick (request 101) or a camera capture (request 102) from a Fragment.
 * When the host forwards its onActivityResult here, the outcome becomes a Uri for the
 * PhotoCallback or a "no photo" toast. Capture stores its target file in this helper, so the same
 * instance must receive the later result. setCallback must be called before any result arrives.
 */
package com.velviria.fengshui.pass.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.utils.CommonUtils;

import java.io.File;

/**
 * 拍照或从相册选取图片
 */
public class PhotoPickHelper {
    private Uri cameraUri;
    /**
     * Kept after capturePhoto so the 102 result can check that the camera actually wrote the file.
     */
    private File cameraFile;
    private Context context;
    private String authority;
    private PhotoCallback callback;

    public PhotoPickHelper(Context context) {
        this.context = context;
        authority = context.getPackageName() + ".mmc.sdk.share.provider";
    }

    /**
     * 从文件获取Uri 兼容7.0
     */
    private Uri fileToUri(File file) {
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(context, authority, file);
        } else {
            return Uri.fromFile(file);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 101:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = null;
                    if (data.getData() != null) {
                        try {
                            uri = data.getData();
                            callback.onPhotoResult(uri);
                            // This break leaves the whole switch, so the toast below runs only
                            // when the callback threw or no Uri came back.
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.showShortToastRes(context, R.string.fslp_photo_no);
                        }
                    }
                    if (uri == null) {
                        CommonUtils.showShortToastRes(context, R.string.fslp_photo_no);
                    }
                }
                break;
            case 102: {
                if (resultCode == Activity.RESULT_OK) {
                    if (cameraFile != null && cameraFile.exists()) {
                        // The callback gets a file Uri built from the saved path, not the content
                        // Uri given to the camera. The scan broadcast adds the new photo to the
                        // media store.
                        Uri uri = Uri.fromFile(cameraFile);
                        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                        callback.onPhotoResult(uri);
                    } else {
                        CommonUtils.showShortToastRes(context, R.string.fslp_photo_no);
                    }
                }
            }
            break;
            default:
        }
    }

    public void pickImage(Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, 101);
    }

    public void setCallback(PhotoCallback callback) {
        this.callback = callback;
    }

    public void capturePhoto(Fragment fragment) {
        File photo = CommonUtils.createJpgFile(context);
        cameraUri = fileToUri(photo);
        cameraFile = photo;

        Intent custom = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        custom.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        fragment.startActivityForResult(custom, 102);
    }

    public interface PhotoCallback {
        void onPhotoResult(Uri uri);
    }
}
