/*
 * Checks AppUseInfo's open count, install and update times, update version and update flag. The
 * package manager's PackageInfo is edited in place through Robolectric before each check. When
 * both package times are zero, the times come from AppUseInfo's own records, and from
 * first_open_time in the mul_world preferences when those records are cleared.
 */
package com.renrafen.lib.appuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.renrafen.parallaxwallpaper.ParallaxApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUseInfoTest {
    private ParallaxApplication app;
    private AppUseInfo info;
    private PackageInfo packageInfo;

    @Before
    public void setUp() {
        app = (ParallaxApplication) RuntimeEnvironment.getApplication();
        info = AppUseInfo.getInstance(app);
        // The mutable PackageInfo that later calls to getInstallTime and getUpdateTime read.
        packageInfo = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
    }

    /**
     * With zero package times, running onCreate again counts one more open and leaves the recorded
     * times unchanged. The update version is 1 and no update is reported.
     */
    @Test
    public void eachStartCountsAnOpenAndKeepsTheRecordedTimes() {
        packageInfo.firstInstallTime = 0;
        packageInfo.lastUpdateTime = 0;
        int opens = info.getOpenCount(app);
        long installed = info.getInstallTime(app);
        long updated = info.getUpdateTime(app);

        app.onCreate();

        assertEquals(opens + 1, info.getOpenCount(app));
        assertEquals(installed, info.getInstallTime(app));
        assertEquals(updated, info.getUpdateTime(app));
        assertEquals(1, info.getUpdateVersion(app));
        assertFalse(info.hasUpdate(app));
    }

    @Test
    public void packageManagerTimesComeFirstAndAnUpdateIsALaterUpdateTime() {
        packageInfo.firstInstallTime = 1000;
        packageInfo.lastUpdateTime = 1000;
        assertEquals(1000, info.getInstallTime(app));
        assertEquals(1000, info.getUpdateTime(app));
        assertFalse(info.hasUpdate(app));

        packageInfo.lastUpdateTime = 5000;
        assertEquals(5000, info.getUpdateTime(app));
        assertTrue(info.hasUpdate(app));
    }

    /**
     * The package install time is zero and AppUseInfo's own preferences are cleared, so the
     * install time comes from first_open_time, 1234.
     */
    @Test
    public void withoutPackageManagerTimesAnOlderFirstOpenTimeIsKept() {
        packageInfo.firstInstallTime = 0;
        app.getSharedPreferences("__toollib_appuse", Context.MODE_PRIVATE).edit().clear().commit();
        app.getSharedPreferences("mul_world", Context.MODE_PRIVATE).edit().putLong("first_open_time", 1234).commit();

        // The first call settles the value; the second must still give 1234.
        info.getInstallTime(app);

        assertEquals(1234, info.getInstallTime(app));
    }
}
