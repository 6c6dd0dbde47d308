/*
 * Robolectric tests of the parallax renderers: how layer bitmaps are loaded and swapped, how
 * sensor readings become per-layer offsets, and when the sensor listener is registered. setUp adds
 * a gyroscope and an accelerometer to the application's SensorManager, so each renderer built
 * afterwards finds them there. png writes blank images whose width identifies each file once
 * decoded, and event builds readings with explicit timestamps. The renderers are driven through
 * their GL callbacks with null GL arguments, and their layer list is inspected directly.
 */
package com.renrafen.parallax.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.renrafen.parallax.render.GyroscopeParallaxRenderer;
import com.renrafen.parallax.sensor.SensorParallaxRender;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ParallaxRendererTest {
    /**
     * Readings are written as multiples of gravity, so the tilt they describe can be read off
     * directly.
     */
    private static final float G = SensorManager.GRAVITY_EARTH;
    private Context context;
    private SensorManager sensorManager;
    private Sensor gyroscope;
    private Sensor accelerometer;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Both sensors are registered before any renderer exists; the third test checks that the
        // gyroscope renderer's listener is attached to this very sensor object.
        gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(gyroscope);
        shadowOf(sensorManager).addSensor(accelerometer);
    }

    private String png(String name, int width) throws IOException {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only the width varies and PNG is lossless, so the decoded layer's width tells which
            // file it came from (40 for back, 20 for front, 8 for other).
            Bitmap.createBitmap(width, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * SensorEvent timestamps are in nanoseconds, which is why the gyroscope test counts a second
     * as 1000000000.
     */
    private static SensorEvent event(Sensor sensor, long timestamp, float... values) {
        return SensorEventBuilder.newBuilder().setSensor(sensor).setTimestamp(timestamp).setValues(values).build();
    }

    @Test
    public void newImagesReplaceTheLayersAtTheNextFrame() throws IOException {
        String back = png("back.png", 40);
        SensorParallaxRender renderer = new SensorParallaxRender(context, true, new String[]{back, png("front.png", 20)});
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        // The layer assertions follow the first onDrawFrame, which is where the layers are
        // decoded.
        renderer.onDrawFrame(null);
        assertEquals(2, renderer.mLayers.size());
        assertEquals(40, renderer.mLayers.get(0).getWidth());
        assertEquals(20, renderer.mLayers.get(1).getWidth());
        Bitmap old = renderer.mLayers.get(0);

        // The second path does not exist, so after the swap there is one layer instead of two,
        // while layer 0 still holds the 40-wide image until a frame is drawn.
        renderer.updateResource(new String[]{png("other.png", 8), back + ".missing"});
        assertEquals(40, renderer.mLayers.get(0).getWidth());
        renderer.onDrawFrame(null);
        assertEquals(1, renderer.mLayers.size());
        assertEquals(8, renderer.mLayers.get(0).getWidth());
        // Replacing the layers recycles the bitmaps they held.
        assertTrue(old.isRecycled());

        // A null list also takes effect at the next frame and leaves no layers at all.
        renderer.updateResource(null);
        renderer.onDrawFrame(null);
        assertTrue(renderer.mLayers.isEmpty());
    }

    @Test
    public void nearerLayersShiftFurtherWithTheSensorsReadings() {
        // No image paths are needed, since layerOffset depends only on the readings and the layer
        // index.
        SensorParallaxRender tilted = new SensorParallaxRender(context, true, null);
        // Half of gravity along x, held at the resting pitch (45 degrees).
        tilted.onSensorChanged(event(accelerometer, 1, G / 2, 5, 5));
        // The layer at index 1 of 2 moves twice as far as the one at index 0 (0.05 against 0.025);
        // y is 0 because y and z are equal, which is the resting pitch.
        assertArrayEquals(new float[]{0.025f, 0}, tilted.layerOffset(0, 2), 1e-5f);
        assertArrayEquals(new float[]{0.05f, 0}, tilted.layerOffset(1, 2), 1e-5f);
        // Lying flat is a quarter turn from rest: the whole way down; more than gravity stops at the edge.
        tilted.onSensorChanged(event(accelerometer, 2, 2 * G, 0, G));
        // With x at twice gravity the x offset is clamped to MAX_SHIFT, and lying flat (y 0, z G)
        // drives y all the way to -MAX_SHIFT.
        assertArrayEquals(new float[]{BaseRenderer.MAX_SHIFT, -BaseRenderer.MAX_SHIFT}, tilted.layerOffset(0, 1), 1e-5f);

        GyroscopeParallaxRenderer turned = new GyroscopeParallaxRenderer(context, true, null);
        long second = 1000000000L;
        // The first gyroscope reading only sets the time base, so the offset stays exactly zero.
        turned.onSensorChanged(event(gyroscope, second, 0, 1, 0));
        assertArrayEquals(new float[]{0, 0}, turned.layerOffset(0, 1), 0);
        // 1 rad/s about y for 50 ms turns 0.05 rad, a tenth of the way; a reading after a pause is not summed.
        turned.onSensorChanged(event(gyroscope, second + second / 20, 0, 1, 0));
        // This reading comes almost two seconds after the previous one, so it is dropped and the
        // offset stays at 0.01.
        turned.onSensorChanged(event(gyroscope, 3 * second, 0, 1, 0));
        assertArrayEquals(new float[]{0.01f, 0}, turned.layerOffset(0, 1), 1e-5f);
        // Twenty readings 50 ms apart add one second at 1 rad/s about y and -2 rad/s about x.
        // Rotation about y drives the x offset and rotation about x drives the y offset with the
        // same sign, so both end clamped.
        for (int i = 1; i <= 20; i++) {
            turned.onSensorChanged(event(gyroscope, 3 * second + i * second / 20, -2, 1, 0));
        }
        assertArrayEquals(new float[]{BaseRenderer.MAX_SHIFT, -BaseRenderer.MAX_SHIFT}, turned.layerOffset(0, 1), 1e-5f);
    }

    @Test
    public void pauseAndVisibilityStartAndStopTheSensorAndReleaseFreesAll() throws IOException {
        GyroscopeParallaxRenderer renderer = new GyroscopeParallaxRenderer(context, true, new String[]{png("layer.png", 8)});
        renderer.onResume();
        assertTrue(shadowOf(sensorManager).hasListener(renderer, gyroscope));
        // Hiding the renderer removes its listener even though it was never paused.
        renderer.setVisibile(false);
        assertFalse(shadowOf(sensorManager).hasListener(renderer));
        renderer.setVisibile(true);
        renderer.onResume();
        // After it is shown again and resumed there is exactly one listener, so showing and
        // resuming do not register twice.
        assertEquals(1, shadowOf(sensorManager).getListeners().size());
        renderer.onPause();
        assertFalse(shadowOf(sensorManager).hasListener(renderer));

        // With false as the second argument, onResume registers nothing.
        SensorParallaxRender still = new SensorParallaxRender(context, false, null);
        still.onResume();
        assertFalse(shadowOf(sensorManager).hasListener(still));

        renderer.onResume();
        renderer.onDrawFrame(null);
        Bitmap layer = renderer.mLayers.get(0);
        // release both unregisters the listener and recycles and clears the layers that the last
        // frame decoded.
        renderer.release();
        assertFalse(shadowOf(sensorManager).hasListener(renderer));
        assertTrue(layer.isRecycled());
        assertTrue(renderer.mLayers.isEmpty());
    }
}
