package com.renrafen.parallax.render;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.renrafen.parallax.base.BaseRenderer;

/**
 * Follows the gyroscope: the turn rates are summed into how far the device has turned since the
 * layers were centred, up to {@link #MAX_ANGLE} each way.
 */
public class GyroscopeParallaxRenderer extends BaseRenderer {

    /**
     * Event timestamps are in nanoseconds; this turns their difference into seconds.
     */
    private static final float NS2S = 1.0f / 1000000000.0f;
    /** A turn of this many radians moves the layers their whole way. */
    private static final float MAX_ANGLE = 0.5f;
    /** Readings further apart than this many seconds (the first one, or after a pause) are not summed. */
    private static final float MAX_STEP = 0.1f;

    private long mLastTimestamp;
    private float mAngleX;
    private float mAngleY;

    public GyroscopeParallaxRenderer(Context context, boolean followSensor, String[] imagePaths) {
        super(context, followSensor, imagePaths, Sensor.TYPE_GYROSCOPE);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Readings 20 ms apart give a step of 0.02 seconds.
        float step = (event.timestamp - mLastTimestamp) * NS2S;
        mLastTimestamp = event.timestamp;
        // The first reading is measured from zero and so is always too long. Since the timestamp
        // is stored first, the next reading still measures from this one.
        if (step <= 0 || step > MAX_STEP) {
            return;
        }
        // Turning about the device's y axis moves the layers sideways, about its x axis up and down.
        mAngleX = Math.max(-MAX_ANGLE, Math.min(MAX_ANGLE, mAngleX + event.values[1] * step));
        mAngleY = Math.max(-MAX_ANGLE, Math.min(MAX_ANGLE, mAngleY + event.values[0] * step));
        // Each axis reaches setTilt in -1..1; an mAngleX of 0.25 gives 0.5.
        setTilt(mAngleX / MAX_ANGLE, mAngleY / MAX_ANGLE);
    }
}
