package com.renrafen.parallaxwallpaper.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Colours the status bar of a screen.
 */
public class StatusBarUtil {

    /**
     * Paints the status bar in color darkened by statusBarAlpha (0: the color itself, 255: black).
     * Before Lollipop the bar is made translucent and a StatusBarView of its height is laid under
     * it, the content keeping below.
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        int barColor = darken(color, statusBarAlpha);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor takes effect only while the window draws the system bar
            // backgrounds.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // A translucent status flag would override the colour set below, so it is cleared.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(barColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The platform's own status bar height, looked up by resource name.
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            StatusBarView bar = new StatusBarView(activity);
            bar.setBackgroundColor(barColor);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(bar, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDimensionPixelSize(id)));
            ViewGroup content = activity.findViewById(android.R.id.content);
            // fitsSystemWindows keeps the content below the translucent bar instead of under it.
            content.getChildAt(0).setFitsSystemWindows(true);
        }
    }

    private static int darken(int color, int alpha) {
        // keep is the share of each channel kept. Alpha 51 keeps 0.8, so a red of 200 becomes 160.
        float keep = 1 - alpha / 255f;
        // Adding 0.5 before the int cast rounds to the nearest value instead of truncating.
        return Color.rgb((int) (Color.red(color) * keep + 0.5f), (int) (Color.green(color) * keep + 0.5f),
                (int) (Color.blue(color) * keep + 0.5f));
    }
}
