/*
 * Checks what ParallaxApplication sets up when it starts under Robolectric: its component's
 * singletons, the crash reporter start, the downloaded-wallpaper database round trip, and the
 * first-open preferences and events. Bugly's initCrashReport is replaced by a shadow that records
 * the app id instead of starting it, and a listener added to StatisticalManager before each test
 * collects the event names sent through either overload. The second test clears the preferences
 * file and calls onCreate again to watch which events go out and which day is stored.
 */
package com.renrafen.parallaxwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renrafen.lib.statistical.IEventAble;
import com.renrafen.lib.statistical.StatisticalManager;
import com.renrafen.parallaxwallpaper.dao.DataBaseTools;
import com.renrafen.parallaxwallpaper.entities.StoreItemBean;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ParallaxApplicationTest.ShadowCrashReport.class)
public class ParallaxApplicationTest {
    private ParallaxApplication app;
    private final List<String> sentEvents = new ArrayList<>();

    /** Records Bugly's start instead of running it (Bugly starts once per process). */
    @Implements(CrashReport.class)
    public static class ShadowCrashReport {
        /**
         * Static so the shadow and the test share it; cleared after each test because statics
         * outlive the test.
         */
        static final List<String> startedWith = new ArrayList<>();

        @Implementation
        protected static void initCrashReport(Context context, String appId, boolean isDebug) {
            startedWith.add(appId);
        }
    }

    @Before
    public void setUp() {
        app = (ParallaxApplication) RuntimeEnvironment.getApplication();
        // Added before each test so that test's events land in this instance's list.
        StatisticalManager.getInstance().addEventAble(new IEventAble() {
            @Override
            public void sendEvent(Context context, String eventName) {
                sentEvents.add(eventName);
            }

            @Override
            public void sendEvent(Context context, String eventName, Map<String, String> params) {
                sentEvents.add(eventName);
            }
        });
    }

    @After
    public void tearDown() {
        ShadowCrashReport.startedWith.clear();
    }

    @Test
    public void startsAsTheManifestDeclares() {
        AmberAppComponent component = app.getAppComponent();
        // The same instance twice shows the component holds one of each.
        assertSame(component.provideWallPaperPreference(), component.provideWallPaperPreference());
        assertSame(component.provideAmberHttp(), component.provideAmberHttp());
        // The application start seen by this test called it once, with the manifest's app id.
        assertEquals(Arrays.asList("YOUR_BUGLY_APP_ID"), ShadowCrashReport.startedWith);

        DataBaseTools.insertDownloadWallpaper(new StoreItemBean(null, "w1", "n", "t", Arrays.asList("a", "b"), 3,
                "promo", Arrays.asList("p1", "p2"), Arrays.asList("v1", "v2", "v3"), "me"));
        assertTrue(DataBaseTools.isDownloadedById("w1"));
        assertFalse(DataBaseTools.isDownloadedById("w2"));
        // Clearing the session's cache makes the next query read rows back from the database, so
        // the list fields must survive their stored form.
        app.getDaoSession().clear();
        StoreItemBean stored = DataBaseTools.queryDownloadWallpaper(0, 15).get(0);
        assertEquals(Arrays.asList("a", "b"), stored.getTags());
        assertEquals(Arrays.asList("p1", "p2"), stored.getPromotion_image_urls());
        assertEquals(Arrays.asList("v1", "v2", "v3"), stored.getPreview_image_urls());
        assertEquals(3, stored.getSize());

        // The first open was recorded as today's day of the year.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), WallPaperPreference.getAppFirstOpenDate(app));
        assertTrue(WallPaperPreference.isHasSendActiveEvent(app));
    }

    @Test
    public void firstOpenIsSentAndItsDayStoredOncePerInstall() {
        // Clearing the preferences file makes the next start look like the first after install.
        app.getSharedPreferences("parallaxWallpaper", Context.MODE_PRIVATE).edit().clear().commit();
        app.onCreate();
        // Both events go out on that start, no_Gyro before firstopen.
        assertEquals(Arrays.asList("no_Gyro", "firstopen"), sentEvents);

        // Gives a day in 1..366 other than the stored one: day 45 gives 46, day 366 wraps to 1.
        int otherDay = WallPaperPreference.getAppFirstOpenDate(app) % 366 + 1;
        WallPaperPreference.setAppFirstOpenDate(app, otherDay);
        sentEvents.clear();
        app.onCreate();
        // With the preferences kept, a restart sends neither event and leaves the stored day as
        // set rather than today.
        assertTrue(sentEvents.isEmpty());
        assertEquals(otherDay, WallPaperPreference.getAppFirstOpenDate(app));
    }
}
