/*
 * Runs ParallaxWallpaperService the way the system shows a live wallpaper: it creates the service,
 * asks it for an engine and creates that engine on its own surface holder. The tests then check
 * which renderer the engine picks, which image paths it draws, and how it follows
 * WallpaperUpdateEvents, visibility changes and teardown. The starting paths come from the applied
 * wallpaper in the database or from the last update. setUp clears the static
 * ParallaxWallpaperService.imagePaths and adds an accelerometer before any engine is created.
 */
package com.renrafen.parallaxwallpaper.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.renrafen.parallax.render.GyroscopeParallaxRenderer;
import com.renrafen.parallax.sensor.SensorParallaxRender;
import com.renrafen.parallaxwallpaper.dao.DataBaseTools;
import com.renrafen.parallaxwallpaper.entities.AppliedWallpaper;
import com.renrafen.parallaxwallpaper.event.WallpaperUpdateEvent;
import com.renrafen.parallaxwallpaper.utils.ListUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowSensor;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParallaxWallpaperServiceTest {
    /**
     * The shadowed sensor manager that the engines register their renderers with. setUp gives it
     * an accelerometer, and one test also adds a gyroscope.
     */
    private SensorManager sensorManager;

    @Before
    public void setUp() {
        // The field is static, so it is cleared here to stop a value left by another test from
        // feeding the engine's paths.
        ParallaxWallpaperService.imagePaths = null;
        sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Every test has an accelerometer. Without a gyroscope, the engine uses
        // SensorParallaxRender.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** What the system does to show a live wallpaper: starts the service, then creates and attaches an engine. */
    private ParallaxWallpaperService.ParallaxEngine startEngine(ServiceController<ParallaxWallpaperService> controller) {
        // create() runs the service's onCreate before onCreateEngine is called on it.
        ParallaxWallpaperService.ParallaxEngine engine = (ParallaxWallpaperService.ParallaxEngine) controller.create().get().onCreateEngine();
        // Calling onCreate with the engine's own holder runs the engine setup, which picks a
        // renderer and loads its paths.
        engine.onCreate(engine.getSurfaceHolder());
        return engine;
    }

    @Test
    public void startsWithTheAppliedWallpaperAndSwapsItOnAnUpdate() {
        List<String> urls = Arrays.asList("back.png", "front.png");
        // Two layer URLs are saved as applied. The engine is expected to draw their local paths
        // from ListUtils.getImageFilePath.
        DataBaseTools.saveAppliedWallpaper(new AppliedWallpaper("w1", urls, Collections.singletonList("preview.png")));
        ServiceController<ParallaxWallpaperService> controller = Robolectric.buildService(ParallaxWallpaperService.class);
        ParallaxWallpaperService.ParallaxEngine engine = startEngine(controller);

        assertTrue(engine.renderer instanceof SensorParallaxRender);
        assertArrayEquals(ListUtils.getImageFilePath(urls), engine.renderer.getImagePaths());

        String[] next = ListUtils.getImageFilePath(Collections.singletonList("other.png"));
        // The update replaces the existing renderer's paths once idle() delivers the event on the
        // main looper.
        EventBus.getDefault().post(new WallpaperUpdateEvent(next));
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(next, engine.renderer.getImagePaths());

        engine.onVisibilityChanged(true);
        // Becoming visible registers the renderer as a sensor listener, and becoming hidden
        // removes it.
        assertTrue(shadowOf(sensorManager).hasListener(engine.renderer));
        engine.onVisibilityChanged(false);
        assertFalse(shadowOf(sensorManager).hasListener(engine.renderer));

        engine.onVisibilityChanged(true);
        // The engine is destroyed while still visible, so it has to drop its listener itself.
        // Destroying the service has to unregister the service from the EventBus.
        engine.onDestroy();
        controller.destroy();
        assertFalse(shadowOf(sensorManager).hasListener(engine.renderer));
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }

    @Test
    public void anUpdateReachesTheLiveEngineAfterAPreviewClosesAndALaterEngineStartsWithIt() {
        ServiceController<ParallaxWallpaperService> controller = Robolectric.buildService(ParallaxWallpaperService.class);
        ParallaxWallpaperService.ParallaxEngine live = startEngine(controller);
        // A second engine, as a preview would be, is created and destroyed while the first keeps
        // running. Its teardown must not stop the live engine from receiving updates.
        ParallaxWallpaperService.ParallaxEngine preview = (ParallaxWallpaperService.ParallaxEngine) controller.get().onCreateEngine();
        preview.onCreate(preview.getSurfaceHolder());
        preview.onDestroy();

        String[] next = ListUtils.getImageFilePath(Collections.singletonList("other.png"));
        EventBus.getDefault().post(new WallpaperUpdateEvent(next));
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(next, live.renderer.getImagePaths());

        live.onDestroy();
        // This test saves no applied wallpaper, so the recreated engine's paths can only come from
        // the update posted earlier.
        ParallaxWallpaperService.ParallaxEngine recreated = (ParallaxWallpaperService.ParallaxEngine) controller.get().onCreateEngine();
        recreated.onCreate(recreated.getSurfaceHolder());
        assertArrayEquals(next, recreated.renderer.getImagePaths());
        recreated.onDestroy();
        controller.destroy();
    }

    @Test
    public void aGyroscopeIsPreferredAndNoAppliedWallpaperDrawsNothing() {
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // Added alongside the accelerometer, so both sensors are present and the engine has to
        // choose the gyroscope.
        shadowOf(sensorManager).addSensor(gyroscope);
        ServiceController<ParallaxWallpaperService> controller = Robolectric.buildService(ParallaxWallpaperService.class);
        ParallaxWallpaperService.ParallaxEngine engine = startEngine(controller);

        assertTrue(engine.renderer instanceof GyroscopeParallaxRenderer);
        // With no applied wallpaper saved and no update posted, the renderer has no paths.
        assertNull(engine.renderer.getImagePaths());
        engine.onVisibilityChanged(true);
        // Checks the registration against the gyroscope specifically, not just any sensor.
        assertTrue(shadowOf(sensorManager).hasListener(engine.renderer, gyroscope));
        engine.onDestroy();
        controller.destroy();
    }
}
