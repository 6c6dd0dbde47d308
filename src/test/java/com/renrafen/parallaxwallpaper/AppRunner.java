package com.renrafen.parallaxwallpaper;

import com.renrafen.lib.appuser.AppUseInfo;
import com.renrafen.parallaxwallpaper.http.AmberHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the app under Robolectric and prints what it set up.
 * A runner, not a test (surefire runs it only when asked by name).
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() {
        ParallaxApplication app = (ParallaxApplication) RuntimeEnvironment.getApplication();
        AmberAppComponent component = app.getAppComponent();
        System.out.println("started:       " + app.getClass().getName());
        System.out.println("store address: " + AmberHttp.getStoreAddress());
        System.out.println("http client:   " + component.provideAmberHttp());
        System.out.println("preferences:   " + component.provideWallPaperPreference());
        System.out.println("database:      " + app.getDatabasePath("amber_parallaxwallpaper.db") + ", tables " + app.getDdaoSession().getAllDaos().size());
        System.out.println("first open:    day " + WallPaperPreference.getAppFirstOpenDate(app)
                + ", first-open event sent: " + WallPaperPreference.isHasSendActiveEvent(app));
        System.out.println("app use:       opened " + AppUseInfo.getInstance(app).getOpenCount(app) + " time(s)");
    }
}
