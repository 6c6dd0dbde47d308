/*
 * Reports whether the device has a default gyroscope sensor; a missing sensor service also gives
 * false.
 */
package com.renrafen.parallax.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Device checks for the parallax effect.
 */
public class ParallaxUtils {

    public static boolean isHaveGyroScope(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
    }
}
