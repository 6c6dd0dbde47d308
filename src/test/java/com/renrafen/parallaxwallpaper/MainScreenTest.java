/*
 * Drives the launcher's main activity under Robolectric against a local content server started
 * fresh for each test, whose address reaches the app through a system property. Each test launches
 * through launch(), finds the featured page's views through featured(), and uses waitFor() to
 * alternate main-looper idling with short sleeps so network and image threads can deliver.
 * Assertions combine adapter counts, view visibility, toasts and rendered pixels with the server's
 * recorded requests, which listOffsets() reduces to list offsets. The controller set by launch()
 * is taken down in stop() before the server, the property and Glide are cleared.
 */
package com.renrafen.parallaxwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.renrafen.parallaxwallpaper.entities.StoreItemBean;
import com.renrafen.parallaxwallpaper.http.AmberHttp;
import com.renrafen.parallaxwallpaper.store.PreviewActivity;
import com.renrafen.parallaxwallpaper.store.features.FeatureStoreFragment;
import com.renrafen.parallaxwallpaper.store.mine.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import contentserver.ContentServer;

/**
 * The main screen from the launcher, against the content-server stand-in (30 wallpapers, so a
 * first page of 24, a second of 6 and an empty third).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    /**
     * Captures the o value of a category-list request; the \b keeps a longer parameter name ending
     * in o from matching, so a request containing "/1/amberLayout/list?p=24&o=24" yields 24.
     */
    private static final Pattern OFFSET = Pattern.compile("/1/amberLayout/list\\?.*\\bo=(\\d+)");

    private final ParallaxApplication app = (ParallaxApplication) RuntimeEnvironment.getApplication();
    private ContentServer server;
    private ActivityController<MainActivity> controller;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; address() is read back wherever the chosen
        // address is needed.
        server = ContentServer.start(0);
        // Set before any test launches the activity, so the app's store requests go to this
        // server.
        System.setProperty(AmberHttp.STORE_ADDRESS_PROPERTY, server.address());
    }

    @After
    public void stop() {
        // Null when the test ended before launch() ran.
        if (controller != null) controller.pause().stop().destroy();
        server.stop();
        System.clearProperty(AmberHttp.STORE_ADDRESS_PROPERTY);
        // Glide keeps process-wide state, so it is torn down to keep one test's image loads out of
        // the next.
        Glide.tearDown();
    }

    @Test
    public void launcherShowsTheFeaturedGridFilledFromTheFirstPage() {
        FragmentActivity main = launch();
        ViewPager pager = main.findViewById(R.id.main_view_pager);
        assertEquals("Featured", pager.getAdapter().getPageTitle(0));
        assertEquals("Mine", pager.getAdapter().getPageTitle(1));
        assertTrue(main.getSupportFragmentManager().getFragments().get(1) instanceof MineFragment);
        // The launch just made counts as the first open.
        assertEquals(1, WallPaperPreference.getOpenCount(app));

        RecyclerView grid = featured(R.id.main_rl_recyclerview);
        // 24 is the first page's size; the single list request so far was at offset 0.
        waitFor(() -> grid.getAdapter().getItemCount() == 24);
        assertEquals(listOf(0), listOffsets());
        assertTrue(server.requests().get(0).contains("p=24"));
        View preview = grid.getChildAt(0).findViewById(R.id.main_feature_preview);
        int background = app.getResources().getColor(R.color.store_item_bg);
        // The preview starts painted in the item background colour; its centre pixel changes only
        // once an image has been loaded and drawn.
        waitFor(() -> centre(render(preview)) != background);

        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent preview3 = shadowOf(main).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview3.getComponent().getClassName());
        assertEquals(3, preview3.getIntExtra(PreviewActivity.EXTRA_POSITION, -1));
        ArrayList<StoreItemBean> list = preview3.getParcelableArrayListExtra(PreviewActivity.EXTRA_STORE_LIST);
        assertEquals(24, list.size());
        // Position 3 is the fourth wallpaper, and wallpaper ids count from w01, so it is w04.
        assertEquals("w04", list.get(3).getWallpaperId());
    }

    @Test
    public void pullingDownReloadsAndPagingAppendsUntilAnEmptyPage() {
        launch();
        RecyclerView grid = featured(R.id.main_rl_recyclerview);
        waitFor(() -> grid.getAdapter().getItemCount() == 24);
        List<String> inserted = new ArrayList<>();
        // Records each insertion as "start+count" to show that paging appends a range rather than
        // replacing the list.
        grid.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });

        // A 300-pixel pull on the refresh layout reloads from offset 0, giving offsets [0, 0].
        drag(featured(R.id.main_rf_refreshLayout), 300);
        waitFor(() -> listOffsets().equals(listOf(0, 0)));
        // Advances the main looper clock a second so delayed work posted by the refresh has run
        // before the next gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(24, grid.getAdapter().getItemCount());

        // Scrolling far past the end asks for offset 24, which returns the last 6 wallpapers,
        // appended as one range at 24.
        grid.scrollBy(0, 100000);
        waitFor(() -> grid.getAdapter().getItemCount() == 30);
        assertEquals(listOf(0, 0, 24), listOffsets());
        assertEquals("[24+6]", inserted.toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // A refresh puts the first page in place of the pages shown; paging then starts after it.
        grid.scrollBy(0, -100000);
        drag(featured(R.id.main_rf_refreshLayout), 300);
        waitFor(() -> grid.getAdapter().getItemCount() == 24);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        grid.scrollBy(0, 100000);
        waitFor(() -> grid.getAdapter().getItemCount() == 30);
        // After the second refresh the next page again asks for offset 24, not 48: the refresh
        // reset the paging position.
        assertEquals(listOf(0, 0, 24, 0, 24), listOffsets());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        grid.scrollBy(0, 100000);
        waitFor(() -> app.getString(R.string.no_more_data_to_explorer).equals(ShadowToast.getTextOfLatestToast()));
        // Offset 48 is past the 30 wallpapers, so the page is empty; that shows the no-more-data
        // toast and not the failed view.
        assertEquals(listOf(0, 0, 24, 0, 24, 48), listOffsets());
        assertEquals(View.GONE, featured(R.id.main_store_load_failed).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Scrolling back a little and down again must ask for nothing more: still six list
        // requests and 30 items.
        grid.scrollBy(0, -500);
        grid.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, listOffsets().size());
        assertEquals(30, grid.getAdapter().getItemCount());
    }

    @Test
    public void failedFirstPageShowsTheFailedViewAndItsRetryReloads() throws Exception {
        int port = Integer.parseInt(server.address().replaceAll(".*:", ""));
        // Stopped before launch so the first page request fails.
        server.stop();
        launch();
        View failed = featured(R.id.main_store_load_failed);
        waitFor(() -> failed.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, featured(R.id.main_lottie_loading).getVisibility());

        // Restarted before the retry click so that retry can succeed.
        server = ContentServer.start(port);
        featured(R.id.main_ll_store_retry).performClick();
        RecyclerView grid = featured(R.id.main_rl_recyclerview);
        waitFor(() -> grid.getAdapter().getItemCount() == 24);
        assertEquals(View.GONE, failed.getVisibility());

        // A failed refresh shows it too; its retry puts the first page in place of the grid's.
        server.stop();
        // A refresh with the server down fails and shows the failed view again.
        drag(featured(R.id.main_rf_refreshLayout), 300);
        waitFor(() -> failed.getVisibility() == View.VISIBLE);
        server = ContentServer.start(port);
        featured(R.id.main_ll_store_retry).performClick();
        // The grid already holds 24 before this retry, so the wait is on the loading view; the
        // count after it shows the first page replaced the grid's items (24, not 48).
        waitFor(() -> featured(R.id.main_lottie_loading).getVisibility() == View.GONE);
        assertEquals(24, grid.getAdapter().getItemCount());
    }

    @Test
    public void offlineShowsTheNoNetworkViewAndStopsLoading() {
        // A null active network makes the app see itself offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertEquals(View.VISIBLE, featured(R.id.main_no_network).getVisibility());
        assertEquals(View.GONE, featured(R.id.main_lottie_loading).getVisibility());

        drag(featured(R.id.main_rf_refreshLayout), 300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        // Neither the launch nor the refresh sent any request.
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void previewsFollowTheGyroscopeOrElseTheStoredAccelerometerValues() {
        // Only an accelerometer at first, so the previews have no gyroscope to follow.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        launch();
        RecyclerView grid = featured(R.id.main_rl_recyclerview);
        waitFor(() -> grid.getAdapter().getItemCount() == 24);
        View preview = grid.getChildAt(0).findViewById(R.id.main_feature_preview);
        int background = app.getResources().getColor(R.color.store_item_bg);
        waitFor(() -> centre(render(preview)) != background);

        // No gyroscope: the accelerometer values the controller stores move the preview.
        float[] level = {0, 0, 9.8f};
        Bitmap flat = tilt(sensors, accelerometer, preview, level, 0);
        // The application keeps the last accelerometer values exactly (delta 0).
        assertArrayEquals(level, app.getAccelerometerValues(), 0);
        assertFalse(flat.sameAs(tilt(sensors, accelerometer, preview, new float[]{4, 3, 8}, 0)));

        // With a gyroscope its turn since the resume moves the preview, and the accelerometer no longer does.
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).addSensor(gyroscope);
        // The gyroscope is added after the first resume, so the screen is paused and resumed
        // before gyroscope events are sent.
        controller.pause().resume();
        // A zero rate at one second (timestamps are in nanoseconds) gives the reference frame.
        Bitmap still = tilt(sensors, gyroscope, preview, new float[]{0, 0, 0}, 1_000_000_000L);
        // The same accelerometer tilt that moved the preview before now leaves the frame
        // unchanged.
        assertTrue(still.sameAs(tilt(sensors, accelerometer, preview, new float[]{4, 3, 8}, 0)));
        // Rates of 0.2 and 0.5 over the second since the previous gyroscope event change the
        // frame.
        Bitmap turned = tilt(sensors, gyroscope, preview, new float[]{0.2f, 0.5f, 0}, 2_000_000_000L);
        assertFalse(still.sameAs(turned));
    }

    /** Sends one sensor event, lets the preview loop run and draws the preview a few frames. */
    private Bitmap tilt(SensorManager sensors, Sensor sensor, View preview, float[] values, long timestamp) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensor).setValues(values).setTimestamp(timestamp).build());
        // Gives the main looper 20 ms of clock so work posted for the event runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Bitmap bitmap = null;
        // Draws five times and keeps only the last frame, so comparisons use the frame after
        // repeated draws rather than the first.
        for (int frame = 0; frame < 5; frame++) bitmap = render(preview);
        return bitmap;
    }

    private FragmentActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must resolve to MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start and resume, so the page's first request has been started when
        // this returns.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T featured(int id) {
        // Searches the fragments on each call, so it finds the featured page again after a
        // relaunch; it fails the test when none is present.
        for (android.support.v4.app.Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FeatureStoreFragment) return (T) fragment.getView().findViewById(id);
        }
        throw new AssertionError("no featured page");
    }

    /** The o (offset) of each category-list request, in order. */
    private List<Integer> listOffsets() {
        List<Integer> offsets = new ArrayList<>();
        for (String request : server.requests()) {
            Matcher matcher = OFFSET.matcher(request);
            // Requests other than list requests are skipped.
            if (matcher.find()) offsets.add(Integer.parseInt(matcher.group(1)));
        }
        return offsets;
    }

    private static List<Integer> listOf(Integer... values) {
        return java.util.Arrays.asList(values);
    }

    /** Pulls the view down by distance pixels and lets go. */
    private static void drag(View view, int distance) {
        long time = SystemClock.uptimeMillis();
        // For a distance of 300 the finger goes 50, 60, 200, 350: a small first move, then half
        // the distance, then all of it, 10 ms apart, lifting at 50 ms.
        int[] ys = {50, 60, 50 + distance / 2, 50 + distance};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, actions[i], 100, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100, 50 + distance, 0));
    }

    private static Bitmap render(View view) {
        // Uses the view's laid-out size; a view that has not been laid out has zero size and
        // createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int centre(Bitmap bitmap) {
        // Integer halves, so an even-sized bitmap gives the pixel just past the exact middle.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    /** Idles the main looper while the network and Glide threads answer, up to 10 s. */
    private static void waitFor(BooleanSupplier condition) {
        // Wall-clock deadline, since the looper clock does not advance for the background threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // The condition is tested before the deadline, so a condition met on the last pass
            // still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The sleep gives the network and Glide threads time to post their results.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
