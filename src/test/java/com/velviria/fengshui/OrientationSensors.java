package com.velviria.fengshui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

/** Gives the device an orientation sensor, so the compass tab leaves no "no compass" dialog timed to show in a later test. */
public final class OrientationSensors {
    private OrientationSensors() {
    }

    public static void addOrientationSensor() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
    }
}
