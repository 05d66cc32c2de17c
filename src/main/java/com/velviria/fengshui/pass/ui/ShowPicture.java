/*
 * Displays a picture named by the "filename" extra in one of two modes chosen by the "save" extra.
 * In save mode it reads the file from the app's private files, decodes it downsampled to about
 * screen size and writes a JPEG copy into the image directory; onDestroy then deletes the private
 * file. Otherwise it loads the file from the image directory as is. onDestroy recycles the shown
 * bitmap and clears the view. Two buttons recompute the direction list from the "degree" extra
 * through FangWeiCalculator, and a third closes the screen.
 */
package com.velviria.fengshui.pass.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.impl.CommonData;
import com.velviria.fengshui.pass.fangwei.FangWeiCalculator;
import com.velviria.fengshui.pass.utils.ImageStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import oms.mmc.util.StringUtils;

/**
 * 根据参数（文件名，度数）显示图片
 */
public class ShowPicture extends FslpBaseTitleActivity {

    private String fileName;
    private float degree = 0;
    private ImageView pictureView;
    private Button jumpButton;
    private boolean saveToAlbum;
    /**
     * Direction list derived from the degree each time either compass button is tapped. The result
     * is kept only in this field.
     */
    private CommonData.FangWei[] fangweiList;


    /**
     * Decodes filename from the ImageStorage directory. It returns null when the file is missing
     * or cannot be decoded, and the stream is closed in either case.
     */
    public static Bitmap loadBitmap(String filename, Activity activity) {

        FileInputStream fis = null;
        Bitmap bitmap = null;
        try {
            fis = new FileInputStream(ImageStorage.getImageDir(activity) + File.separator + filename);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * 初始化界面 控件
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_picture);
        pictureView = (ImageView) findViewById(R.id.fslp_shijing_picture);
        jumpButton = findViewById(R.id.fslp_jump_fangwei_bt);
        // When the extras are absent, the degree is 0 and saving is off.
        degree = getIntent().getFloatExtra("degree", 0);
        float lastDegree = getIntent().getFloatExtra("last_degree", 0);
        int fangwei = getIntent().getIntExtra("fangwei", 1);
        saveToAlbum = getIntent().getBooleanExtra("save", false);
        jumpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                float degree2 = degree;
                // Maps the degree to a BaZhai and then to that BaZhai's direction list.
                CommonData.BaZhai fangwei1 = FangWeiCalculator.getBaZhai(degree2);
                fangweiList = FangWeiCalculator.getFangWeis(fangwei1);
            }
        });
        {

            findViewById(R.id.fslp_shijing_enter).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    float degree2 = degree;
                    CommonData.BaZhai fangwei1 = FangWeiCalculator.getBaZhai(degree2);
                    fangweiList = FangWeiCalculator.getFangWeis(fangwei1);
                }

            });
            findViewById(R.id.fslp_shijing_dinzuoxiang).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        //saveToAlbum是true,说明要另存一份到图片目录
        fileName = getIntent().getStringExtra("filename");
        if (saveToAlbum) {
            // In save mode the source is in the app's private files directory, not in the image
            // directory that loadBitmap reads.
            String path = getFileStreamPath(fileName).getAbsolutePath();
            Display currentDisplay = getWindowManager().getDefaultDisplay();
            float dw = currentDisplay.getWidth();
            float dh = currentDisplay.getHeight();
            // Load up the image's dimensions not the image itself
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            bmpFactoryOptions.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels
            // are allocated.
            BitmapFactory.decodeFile(path, bmpFactoryOptions);
            float imageWidth = bmpFactoryOptions.outWidth;
            float imageHeight = bmpFactoryOptions.outHeight;
            // Scale down only if the image is larger than the screen,
            // using the ratio of the image's shorter side
            int ratio = 1;     // Default to the same size image
            // For example, a 3000x4000 image on a 1080x1920 screen takes the else branch, and
            // 3000/1080 rounds to a ratio of 3. An image only slightly larger than the screen can
            // round to 1.
            if (imageHeight > dh || imageWidth > dw) {
                if (imageWidth > imageHeight) {
                    ratio = Math.round(imageHeight / dh);
                } else {
                    ratio = Math.round(imageWidth / dw);
                }
            }
            // Set the inSampleSize (default is 1, or same size)
            bmpFactoryOptions.inSampleSize = ratio;
            bmpFactoryOptions.inJustDecodeBounds = false;
            Bitmap bitmap2 = BitmapFactory.decodeFile(path, bmpFactoryOptions);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap2);
            // The copy is re-encoded as JPEG at quality 60 under a timestamped name, so each visit
            // in save mode adds a new file.
            StringUtils.saveBitmap(bitmap2, new File(ImageStorage.getImageDir(this) + File.separator + "fslp_" + System.currentTimeMillis() + ".jpg"), Bitmap.CompressFormat.JPEG, 60);
            Toast.makeText(this, R.string.fslp_shijing_toast_text1, Toast.LENGTH_LONG).show();
            pictureView.setImageDrawable(bitmapDrawable);
        } else {
            //不执行保存到相册
            String filename = getIntent().getStringExtra("filename");
            fileName = filename;
            Bitmap bitmap = loadBitmap(filename, this);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
            pictureView.setImageDrawable(bitmapDrawable);
            Toast.makeText(this, R.string.fslp_shijing_text1, Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onDestroy() {
        if (!(pictureView.getDrawable() instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) pictureView.getDrawable()).getBitmap();
        if (bitmap != null) {
            // Recycling frees the pixels at once, and the drawable is cleared next so nothing
            // draws a recycled bitmap.
            bitmap.recycle();
        }
        pictureView.setImageDrawable(null);
        if (saveToAlbum) {
            // The private source file is removed only in save mode, which leaves the JPEG copy in
            // the image directory.
            deleteFile(fileName);
        }
        super.onDestroy();
    }

}
