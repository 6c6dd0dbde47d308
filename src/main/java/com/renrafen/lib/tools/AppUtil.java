/*
 * Static helpers that return the app's display label, its version name and code, and the Android
 * release string, each as a String. getSystemVersion ignores its context.
 */
package com.renrafen.lib.tools;

import android.content.Context;
import android.os.Build;

import com.renrafen.parallaxwallpaper.utils.AppUtils;

/**
 * App and system facts for the HTTP client's User-Agent.
 */
public class AppUtil {

    public static String getAppName(Context context) {
        // loadLabel falls back to the package name when the app sets no label.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public static String getVersionName(Context context) {
        return AppUtils.getVName(context);
    }

    public static String getVersionCode(Context context) {
        return AppUtils.getVcode(context);
    }

    public static String getSystemVersion(Context context) {
        return Build.VERSION.RELEASE;
    }
}
