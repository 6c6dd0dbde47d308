/*
 * Each method checks the SDK's debug flag on every call, so logging follows that flag at run time;
 * all of them write under the one tag AmberAdSdk.
 */
package com.dorroto.sdk.amberadsdk.utils;

import android.util.Log;

import com.dorroto.sdk.amberadsdk.AmberAdSdk;

/**
 * The ad SDK's log, written only when the SDK was started in debug mode.
 */
public class AmberAdLog {
    private static final String TAG = "AmberAdSdk";

    private AmberAdLog() {
    }

    public static void v(String msg) {
        // The caller still builds the message string even when nothing is logged.
        if (AmberAdSdk.getInstance().isDebug()) {
            Log.v(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (AmberAdSdk.getInstance().isDebug()) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (AmberAdSdk.getInstance().isDebug()) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (AmberAdSdk.getInstance().isDebug()) {
            Log.e(TAG, msg);
        }
    }
}
