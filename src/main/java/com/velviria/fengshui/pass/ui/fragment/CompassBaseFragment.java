/*
 * Reads the device orientation sensor and passes each reading to subclasses through
 * onOrientationChanged, with the azimuth kept in the 0 to 360 range. In onActivityCreated it looks
 * for orientation sensors. If there are none, it marks hasSensor false, schedules a dialog 1.5
 * seconds later that offers to share a saved main-screen screenshot, and returns early. Otherwise
 * it builds the listener and requests the camera permission. hasSensor gates the listener, which
 * is registered in onResume and unregistered in onPause, so readings arrive only while the
 * fragment is resumed.
 */
package com.velviria.fengshui.pass.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.velviria.fengshui.R;
import com.velviria.fengshui.lib_base.utils.CommonUtils;
import com.velviria.fengshui.pass.module.ShareTask;
import com.velviria.fengshui.pass.ui.MainActivity;
import com.velviria.fengshui.pass.utils.ImageStorage;
import com.velviria.push.core.util.ThreadUtils;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import oms.mmc.permissionshelper.PermissionsHelper;
import oms.mmc.permissionshelper.PermissionsListener;
import oms.mmc.util.PrefUtils;
import oms.mmc.widget.CommonDialog;
import oms.mmc.widget.PromptDialog;

/**
 * 罗盘页面相关代码的封装.
 */
public abstract class CompassBaseFragment extends FslpBaseFragment {

    /**
     * Set in onActivityCreated. onResume and onPause use it only when hasSensor is true, so it is
     * never touched when no sensor was found.
     */
    protected SensorManager sensorManager = null;
    private SensorEventListener sensorListener = null;
    /**
     * Last azimuth after it was moved into the 0 to 360 range.
     */
    private float azimuth;
    protected boolean hasSensor = false;
    /**
     * Gets permission results through onRequestPermissionsResult, which forwards them here.
     */
    PermissionsHelper permissionHelper = new PermissionsHelper();


    /**
     * azimuth comes from event.values[0] after it is moved into range. pitch and roll are
     * event.values[1] and [2], passed on unchanged.
     */
    protected abstract void onOrientationChanged(float azimuth, float pitch, float roll);

    private void showNoLuopanDialog() {
        final Activity context = getActivity();
        final CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setContentView(R.layout.layout_no_luopan_dialog);

        ImageButton dialogCancel = (ImageButton) dialog.findViewById(R.id.fslp_no_luopan_dialog_comment_cancel);
        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button dialogComment = (Button) dialog.findViewById(R.id.fslp_no_luopan_btn_comment);
        dialogComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            /*分享时读取主界面的截图*/
                ShareTask.ShareParams params = new ShareTask.ShareParams();
                // The path is the image directory plus the MainActivity simple name plus ".shot".
                // BitmapFactory.decodeFile returns null if that file is missing or cannot be
                // decoded, and the share then runs with a null bitmap.
                Bitmap bm = BitmapFactory.decodeFile(new File(ImageStorage.getImageDir(context) + File.separator + MainActivity.class.getSimpleName() + ".shot").getAbsolutePath());
                params.bitmap = bm;
                params.shareTitle = getString(R.string.app_label);
                params.shareText = " ";
                ShareTask.ShareParams.From from = ShareTask.ShareParams.From.FENGSHUI;
                ShareTask task = new ShareTask(getActivity(), params);
                task.start();
            }
        });
        dialog.show();

        if (!PrefUtils.getFlag(context, false))
            new PromptDialog(context, R.style.OMSMMCDialog).show();
    }

    /**
     * Returns {sin(azimuth), sin(value)}, both given in degrees. The azimuth result comes first
     * even though it is the second argument. For example, value 30 and azimuth 90 give {1.0, 0.5}.
     */
    protected double[] toSinValues(float value, float azimuth) {
        double[] sinValues = new double[2];
        sinValues[0] = Math.sin(Math.toRadians(azimuth));
        sinValues[1] = Math.sin(Math.toRadians(value));
        return sinValues;
    }

    protected void scheduleNoLuopanDialog() {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the task makes the timer one-shot and ends its background
                // thread.
                timer.cancel();
                Activity activity = getActivity();
                // The task runs on the timer thread 1500 ms later. By then the fragment may be
                // detached or its activity finishing, so the dialog is shown only if the activity
                // is still alive, and it is posted to the main thread because it creates views.
                if (activity != null && !activity.isFinishing())
                    ThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showNoLuopanDialog();
                        }
                    });
            }
        }, 1500);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        // If the list is empty, no listener is built and onResume and onPause skip registering it.
        List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
        if ((sensors == null) || (sensors.size() == 0)) {
            hasSensor = false;
            scheduleNoLuopanDialog();
            return;
        } else {
            hasSensor = true;
        }
        if (sensors.size() > 0) {
            sensorListener = new SensorEventListener() {
                public void onAccuracyChanged(Sensor sensor, int accuracy) {
                }

                public void onSensorChanged(SensorEvent event) {
                    if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                        float azimuth = event.values[0];
                        // 让方位角正取
                        if (azimuth < 0) {
                            azimuth += 360;
                        }
                        if (azimuth > 360) {
                            azimuth -= 360;
                        }
                        // The normalized value is stored before the subclass hook is called, so
                        // the hook sees the same azimuth that is held in the field.
                        dress = CompassBaseFragment.this.azimuth = azimuth;
                        onOrientationChanged(azimuth, event.values[1], event.values[2]);
                    }
                }
            };
        }
        permissionHelper.setPermissionsListener(new PermissionsListener() {
            @Override
            public void onDenied(String[] permissions) {

            }

            @Override
            public void onGranted() {

            }
        });
        permissionHelper.setActivity(getActivity());
        // Request code 100 comes back through onRequestPermissionsResult. Both listener callbacks
        // are empty, so the result does not change anything here.
        permissionHelper.requestPermissions(this, 100, Manifest.permission.CAMERA);

    }

    @Override
    public void onPause() {
        if (hasSensor) {
            sensorManager.unregisterListener(sensorListener);
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        if (hasSensor) {
            // SENSOR_DELAY_GAME gives the faster update rate that the compass rotation needs.
            sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_GAME);
        }
        super.onResume();
    }

    @Override
    protected void trackEvent(String... strings) {
        CommonUtils.trackEvent(getActivity(), strings);
    }
}
