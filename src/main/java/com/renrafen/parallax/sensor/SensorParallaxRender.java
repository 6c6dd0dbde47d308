package com.renrafen.parallax.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.renrafen.parallax.base.BaseRenderer;

/**
 * Follows the accelerometer, for devices without a gyroscope: gravity along the device's x axis
 * tilts the layers sideways, and the device's pitch away from {@link #REST_PITCH} up and down.
 */
public class SensorParallaxRender extends BaseRenderer {

    /** The pitch, in radians, of a device held at rest; there the layers are centred vertically. */
    private static final double REST_PITCH = Math.PI / 4;
    /** A pitch this far from rest moves the layers their whole way. */
    private static final double MAX_PITCH = Math.PI / 4;

    public SensorParallaxRender(Context context, boolean followSensor, String[] imagePaths) {
        super(context, followSensor, imagePaths, Sensor.TYPE_ACCELEROMETER);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Pitch from gravity along the device's y and z axes: 0 lying flat, about π/2 held
        // upright.
        double pitch = Math.atan2(event.values[1], event.values[2]);
        // Lying flat gives -1 vertically and upright gives 1. Neither value is clamped here, so a
        // harder tilt goes past ±1.
        setTilt(event.values[0] / SensorManager.GRAVITY_EARTH, (float) ((pitch - REST_PITCH) / MAX_PITCH));
    }
}
