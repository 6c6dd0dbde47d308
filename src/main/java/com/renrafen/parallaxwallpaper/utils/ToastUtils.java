/*
 * Shows a string as a short-duration toast in the given context.
 */
package com.renrafen.parallaxwallpaper.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }
}
