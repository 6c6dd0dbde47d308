/*
 * Static pass-throughs to the StatisticalManager singleton, with and without a map of event
 * parameters. The constructor stores nothing, so callers use the static methods without an
 * instance.
 */
package com.renrafen.parallaxwallpaper.statistical;

import android.content.Context;

import com.renrafen.lib.statistical.StatisticalManager;
import com.renrafen.parallaxwallpaper.ParallaxApplication;

import java.util.HashMap;

/**
 * The app's analytics entry: sends each event to every platform registered with
 * StatisticalManager.
 */
public class AmberStatistical {
    public AmberStatistical(ParallaxApplication context) {
    }

    public static void onSendAllEvent(Context context, String eventName) {
        StatisticalManager.getInstance().sendAllEvent(context, eventName);
    }

    public static void onSendAllEvent(Context context, String eventName, HashMap<String, String> params) {
        // params is passed to the manager as given.
        StatisticalManager.getInstance().sendAllEvent(context, eventName, params);
    }
}
