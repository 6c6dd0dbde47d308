package com.renrafen.parallaxwallpaper.sensor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.renrafen.parallaxwallpaper.ParallaxApplication;

/**
 * Adds up the gyroscope's turn rates into the tilt since start. With storeAccelerometer it also
 * keeps the latest accelerometer values in ParallaxApplication (setAccelerometerValues), which is
 * where the previews read them on a device without gyroscope. A sensor the device lacks is left
 * out.
 */
public class GyroSensorController implements SensorController, SensorEventListener {
    /**
     * Sensor timestamps are in nanoseconds. For example, 20,000,000 ns times NS2S gives 0.02 s.
     */
    private static final float NS2S = 1.0f / 1000000000.0f;

    private final SensorManager mSensorManager;
    private final boolean mStoreAccelerometer;
    /** Turn about the x, y and z axes since start, in radians. */
    private final float[] mAngles = new float[3];
    private long mLastTimestamp;

    public GyroSensorController(SensorManager sensorManager, boolean storeAccelerometer) {
        mSensorManager = sensorManager;
        mStoreAccelerometer = storeAccelerometer;
    }

    @Override
    public void start() {
        register(Sensor.TYPE_GYROSCOPE);
        if (mStoreAccelerometer) {
            register(Sensor.TYPE_ACCELEROMETER);
        }
    }

    private void register(int type) {
        Sensor sensor = mSensorManager.getDefaultSensor(type);
        // A missing sensor is skipped. Without a gyroscope the angles stay at zero.
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void stop() {
        // Unregisters from every sensor this listener holds, the accelerometer included.
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Copied: the framework reuses the event's array.
            ParallaxApplication.get().setAccelerometerValues(event.values.clone());
            return;
        }
        // The first gyroscope event only sets the reference time, since there is no earlier
        // timestamp to measure an interval from.
        if (mLastTimestamp != 0) {
            float seconds = (event.timestamp - mLastTimestamp) * NS2S;
            for (int i = 0; i < mAngles.length; i++) {
                // The rate in rad/s times the interval: 0.5 rad/s over 0.02 s adds 0.01 rad.
                mAngles[i] += event.values[i] * seconds;
            }
        }
        mLastTimestamp = event.timestamp;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void fillOrientation(float[] orientation) {
        // Reordered to getOrientation's layout: z first, then x, then y.
        orientation[0] = mAngles[2];
        orientation[1] = mAngles[0];
        orientation[2] = mAngles[1];
    }
}
