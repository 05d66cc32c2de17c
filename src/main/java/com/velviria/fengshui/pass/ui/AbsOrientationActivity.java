/*
 * Abstract base for screens that follow the device's orientation sensor (type 3,
 * Sensor.TYPE_ORIENTATION) and hand each reading to subclasses. onCreate checks for that sensor:
 * if present it builds the listener, sets hasSensor and asks for camera permission; if absent it
 * shows a dialog after a delay. onResume registers the listener and onPause removes it, both
 * guarded by hasSensor. Each event has its azimuth folded into 0–360 and stored for getAzimuth
 * before onOrientationChanged is called.
 */
package com.velviria.fengshui.pass.ui;

import android.Manifest;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;

import com.velviria.fengshui.R;
import com.velviria.fengshui.pass.module.ShareTask;
import com.velviria.fengshui.pass.utils.ImageStorage;

import java.io.File;
import java.util.List;

import oms.mmc.permissionshelper.PermissionsListener;
import oms.mmc.permissionshelper.PermissionsHelper;
import oms.mmc.util.PrefUtils;
import oms.mmc.widget.BaseDialog;
import oms.mmc.widget.PromptDialog;

public abstract class AbsOrientationActivity extends FslpBasePayableActivity {
    protected SensorManager sensorManager = null;
    /**
     * Stays null when no orientation sensor exists, which is why every use is guarded by
     * hasSensor.
     */
    private SensorEventListener sensorListener = null;
    /**
     * Last folded azimuth in degrees; reads 0 until the first sensor event arrives.
     */
    private float azimuth = 0.0F;
    protected boolean hasSensor = false;
    PermissionsHelper permissionHelper = new PermissionsHelper();


    /**
     * Called for every orientation event; azimuth is already folded, while pitch and roll are
     * passed as the sensor gives them.
     */
    protected abstract void onOrientationChanged(float azimuth, float pitch, float roll);

    protected float getAzimuth() {
        return azimuth;
    }

    /**
     * The base runner drops the dialog if the activity is finishing when the 1500 ms run out.
     */
    protected void showNoLuopanDialogDelayed() {
        runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                showNoLuopanDialog();
            }
        }, 1500L);
    }

    private void showNoLuopanDialog() {
        final BaseDialog dialog = new BaseDialog(this);
        dialog.setContentView(R.layout.layout_no_luopan_dialog);

        ImageButton cancelBtn = (ImageButton) dialog.findViewById(R.id.fslp_no_luopan_dialog_comment_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button okBtn = (Button) dialog.findViewById(R.id.fslp_no_luopan_btn_comment);
        okBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ShareTask.ShareParams shareTask = new ShareTask.ShareParams();
                // The image is read from "<storage dir>/MainActivity.shot";
                // BitmapFactory.decodeFile yields null if that file is absent or cannot be
                // decoded.
                String picPath = ImageStorage.getStorageDir(AbsOrientationActivity.this) + File.separator + MainActivity.class.getSimpleName() + ".shot";
                shareTask.bitmap = BitmapFactory.decodeFile(new File(picPath).getAbsolutePath());
                shareTask.shareTitle = AbsOrientationActivity.this.getString(R.string.app_label);
                shareTask.shareText = " ";
                ShareTask.ShareParams.From from = ShareTask.ShareParams.From.FENGSHUI;
                getActivity();
                new ShareTask(AbsOrientationActivity.this, shareTask).start();
            }
        });

        dialog.show();

        // The PromptDialog opens on top of the share dialog only when PrefUtils.getFlag returns
        // false.
        if (!PrefUtils.getFlag(this, false)) {
            new PromptDialog(this, R.style.OMSMMCDialog).show();
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
        // 3 is Sensor.TYPE_ORIENTATION, the same type checked in the listener and registered in
        // onResume.
        List sensors = this.sensorManager.getSensorList(3);
        if (sensors != null && sensors.size() != 0) {
            this.hasSensor = true;
            this.sensorListener = new SensorEventListener() {
                public void onSensorChanged(SensorEvent event) {
                    if (event.sensor.getType() == 3) {
                        float[] values = event.values;
                        // One add or subtract of 360 folds a reading within one turn outside the
                        // range: -10 becomes 350 and 370 becomes 10.
                        if (values[0] < 0.0F) {
                            values[0] += 360.0F;
                        }

                        if (values[0] > 360.0F) {
                            values[0] -= 360.0F;
                        }

                        // Stored before the hook runs, so getAzimuth called inside
                        // onOrientationChanged already sees the new value.
                        AbsOrientationActivity.this.azimuth = values[0];
                        AbsOrientationActivity.this.onOrientationChanged(values[0], values[1], values[2]);
                    }
                }

                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }
            };
            permissionHelper.setPermissionsListener(new PermissionsListener() {
                @Override
                public void onDenied(String[] deniedPermission) {

                }

                @Override
                public void onGranted() {

                }
            });
            permissionHelper.setActivity(this);
            // Request code 100; the answer reaches the helper through onRequestPermissionsResult
            // below.
            permissionHelper.requestPermissions(this, 100, Manifest.permission.CAMERA);
        } else {
            this.hasSensor = false;
            showNoLuopanDialogDelayed();
        }

    }

    protected void onPause() {
        if (this.hasSensor) {
            // Unregistered on every pause so readings stop while the screen is hidden; onResume
            // registers it again.
            this.sensorManager.unregisterListener(this.sensorListener);
        }

        super.onPause();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after the base handler so the helper can match request code 100 and call its
        // listener.
        permissionHelper.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    protected void onResume() {
        if (this.hasSensor) {
            // Game rate delivers updates often enough for a smoothly turning display.
            this.sensorManager.registerListener(this.sensorListener, this.sensorManager.getDefaultSensor(3), SensorManager.SENSOR_DELAY_GAME);
        }

        super.onResume();
    }
}
