package com.renrafen.parallaxwallpaper;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.service.wallpaper.WallpaperService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The wallpaper manager of the tests and the start (robolectric.properties): Robolectric 4.18.1's
 * own shadow refers to android.app.wallpaper.WallpaperDescription, which SDK 35 lacks, so creating
 * a WallpaperManager throws NoClassDefFoundError. This one answers which live wallpaper is active:
 * none, until a test makes it this app's.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {
    /**
     * Static, so it stays set across tests until reset.
     */
    private static WallpaperInfo active;

    /**
     * Makes this app's live wallpaper the active one (as the system picker does), or none.
     * Robolectric resets only its own shadows between tests: a test that sets it sets it back.
     */
    public static void setAppWallpaperActive(boolean isActive) throws Exception {
        // Reset first, so a failed lookup leaves no active wallpaper.
        active = null;
        if (isActive) {
            Context app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName());
            // The first wallpaper service of this package; throws if the manifest declares none.
            // GET_META_DATA is needed because WallpaperInfo reads the service's wallpaper
            // meta-data.
            ResolveInfo service = app.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA).get(0);
            active = new WallpaperInfo(app, service);
        }
    }

    @Implementation
    protected WallpaperInfo getWallpaperInfo() {
        return active;
    }
}
