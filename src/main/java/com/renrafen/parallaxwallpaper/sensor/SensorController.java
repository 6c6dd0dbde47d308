package com.renrafen.parallaxwallpaper.sensor;

/**
 * Follows the device's tilt between start and stop.
 */
public interface SensorController {

    /**
     * Begins following the tilt that fillOrientation later reports.
     */
    void start();

    /**
     * Ends the updates begun by start and releases the sensors.
     */
    void stop();

    /**
     * Writes the tilt since start, in radians, as SensorManager.getOrientation orders it:
     * [0] about the z axis, [1] about the x axis, [2] about the y axis.
     */
    void fillOrientation(float[] orientation);
}
