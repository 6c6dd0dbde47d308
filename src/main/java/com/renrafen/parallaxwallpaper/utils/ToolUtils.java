/*
 * Small helpers for unit conversion and for this app's live wallpaper. They convert dp to pixels,
 * send the user to the system screen that applies ParallaxWallpaperService, and check whether the
 * active live wallpaper comes from this package. The three methods are independent and keep no
 * state.
 */
package com.renrafen.parallaxwallpaper.utils;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

public class ToolUtils {

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel for non-negative input: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28, where a plain cast would give 27.
     */
    public static int dip2px(Context context, int dpValue) {
        final float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Tries the direct live-wallpaper preview first, then the generic chooser with a hint toast,
     * then a toast alone. Activities get request code 1001 so they can observe the result; any
     * other context starts the picker in a new task.
     */
    public static void launcherWallpaperService(Context context) {
        try {
            // The component pairs this app's package with the service class name, so the preview
            // opens on this wallpaper.
            ComponentName componentName = new ComponentName(context.getPackageName(), "com.renrafen.parallaxwallpaper.wallpaper.ParallaxWallpaperService");
            Intent localIntent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            localIntent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", componentName);
            localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(localIntent, 1001);
            } else {
                // Starting an activity from a non-Activity context requires a new task.
                localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(localIntent);
            }

        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
            try {
                String text = "Choose Parallax\n" +
                        " in the list to start the Live Wallpaper.";
                // The toast is built first but shown only after the chooser starts, so if the
                // chooser is missing too, only the final message appears.
                Toast toast = Toast.makeText(context, text,
                        Toast.LENGTH_LONG);
                Intent localIntent = new Intent("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
                localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(localIntent, 1001);
                } else {
                    localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(localIntent);
                }
                toast.show();
            } catch (android.content.ActivityNotFoundException e2) {
                e2.printStackTrace();
                String text = "Please go to your system settings or long press on your homescreen to set Live Wallpaper";
                Toast toast = Toast.makeText(context, text,
                        Toast.LENGTH_LONG);
                toast.show();
            }
        }
    }

    /**
     * Returns true only when a live wallpaper is set and its package equals this app's.
     * getWallpaperInfo returns null for a static image, and any exception also gives false.
     */
    public static boolean isWallpaperUsed(Context context) {
        boolean result = false;
        try {
            WallpaperManager manager = WallpaperManager.getInstance(context);
            WallpaperInfo info = manager.getWallpaperInfo();
            if (info != null) {
                String setpkg = info.getPackageName();
                String packageName = context.getPackageName();
                if (!TextUtils.isEmpty(setpkg) && !TextUtils.isEmpty(packageName)) {
                    result = setpkg.equals(packageName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
