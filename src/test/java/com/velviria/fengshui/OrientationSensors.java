package com.velviria.fengshui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** Gives the device an orientation sensor, so the compass tab leaves no "no compass" dialog timed to show in a later test. */
public final class OrientationSensors {
    private static Sensor sensor;

    private OrientationSensors() {
    }

    private static SensorManager manager() {
        return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    }

    public static void addOrientationSensor() {
        sensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(manager()).addSensor(sensor);
    }

    /** The sensor added last reports the heading {@code degrees}. */
    public static void turnTo(float degrees) {
        shadowOf(manager()).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(new float[]{degrees, 0f, 0f}).build());
    }
}
