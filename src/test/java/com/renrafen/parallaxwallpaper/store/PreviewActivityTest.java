/*
 * Drives PreviewActivity end to end against a local ContentServer. The server's address reaches
 * the app through AmberHttp's system property. The tests cover opening the carousel from the store
 * grid, buying on the paywall, downloading layers to files and the database, applying the live
 * wallpaper through the picker, tilting layers and reporting a wallpaper. Activities open through
 * open or start, which record each controller so tearDown can close it. waitFor repeatedly idles
 * the main looper while background threads answer. The test instance subscribes to
 * WallpaperUpdateEvent, so updates collects every wallpaper change the app posts.
 */
package com.renrafen.parallaxwallpaper.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.FileDownloader;
import com.renrafen.parallaxwallpaper.DownloadServiceHost;
import com.renrafen.parallaxwallpaper.MainActivity;
import com.renrafen.parallaxwallpaper.ParallaxApplication;
import com.renrafen.parallaxwallpaper.R;
import com.renrafen.parallaxwallpaper.ShadowWallpaperManager;
import com.renrafen.parallaxwallpaper.WallPaperPreference;
import com.renrafen.parallaxwallpaper.cash.CashADialog;
import com.renrafen.parallaxwallpaper.cash.CashContants;
import com.renrafen.parallaxwallpaper.dao.DataBaseTools;
import com.renrafen.parallaxwallpaper.dialog.InformDialog;
import com.renrafen.parallaxwallpaper.dialog.InformResultDialog;
import com.renrafen.parallaxwallpaper.entities.StoreItemBean;
import com.renrafen.parallaxwallpaper.event.VipActiveEvent;
import com.renrafen.parallaxwallpaper.event.WallpaperUpdateEvent;
import com.renrafen.parallaxwallpaper.http.AmberHttp;
import com.renrafen.parallaxwallpaper.store.features.FeatureStoreFragment;
import com.renrafen.parallaxwallpaper.store.mine.MineFragment;
import com.renrafen.parallaxwallpaper.utils.ListUtils;
import com.renrafen.parallaxwallpaper.utils.ToolUtils;
import com.renrafen.parallaxwallpaper.wallpaper.ParallaxWallpaperService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/** The preview carousel against the content-server stand-in: download, paywall, set and report. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {
    /**
     * The Robolectric application, cast to the app's own class. The cast only succeeds when the
     * test application is a ParallaxApplication.
     */
    private final ParallaxApplication app = (ParallaxApplication) RuntimeEnvironment.getApplication();
    /**
     * Every activity controller a test opens, so tearDown can take each one through pause, stop
     * and destroy.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Each WallpaperUpdateEvent in the order it was posted. Tests read the last one to learn which
     * paths were sent to the running wallpaper.
     */
    private final List<WallpaperUpdateEvent> updates = new ArrayList<>();
    private ContentServer server;

    @Subscribe
    public void onUpdate(WallpaperUpdateEvent event) {
        updates.add(event);
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port. address() then gives the base URL that item()
        // and the app's requests use.
        server = ContentServer.start(0);
        // Set before any activity starts, so the app's very first store request already goes to
        // the local server.
        System.setProperty(AmberHttp.STORE_ADDRESS_PROPERTY, server.address());
        // Bound before any card can start a download. tearDown undoes it through FileDownloader's
        // unBindService.
        DownloadServiceHost.bind(app);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // Activities are closed first, before the server stops and Glide is torn down.
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
        // Dialogs can stay registered on the default EventBus after their activity has gone.
        // Unregistering them keeps one test's dialogs from receiving the next test's events. The
        // isRegistered check skips dialogs that never registered.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (EventBus.getDefault().isRegistered(dialog)) EventBus.getDefault().unregister(dialog);
        }
        EventBus.getDefault().unregister(this);
        // Resets the active-wallpaper flag that some tests turn on, so the next test starts with
        // the app's wallpaper inactive.
        ShadowWallpaperManager.setAppWallpaperActive(false);
        FileDownloader.getImpl().unBindService();
        server.stop();
        System.clearProperty(AmberHttp.STORE_ADDRESS_PROPERTY);
        // Drops Glide's shared instance so the next test builds a fresh one.
        Glide.tearDown();
    }

    @Test
    public void aNonSubscriberBuysOnAPreviewCardThenDownloadsAndFindsItUnderMine() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(main);
        RecyclerView grid = page(main, FeatureStoreFragment.class).findViewById(R.id.main_rl_recyclerview);
        // The store grid fills asynchronously from the server, so the test waits until its adapter
        // reports 24 entries before tapping.
        waitFor(() -> grid.getAdapter().getItemCount() == 24);
        // The tap starts PreviewActivity. The shadow records the intent instead of launching it,
        // and start() then launches it with that same intent.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        PreviewActivity preview = start(shadowOf(main.get()).getNextStartedActivity());

        // The carousel opens centred on the tapped wallpaper; its spinner goes once its layers are in.
        RecyclerView cards = preview.findViewById(R.id.preview_recyclerview);
        View card = cards.findViewHolderForAdapterPosition(3).itemView;
        // The card's left and right edges sum to the list width only when its midpoint sits at
        // half the width. For example, a width of 1080 with left 90 and right 990 gives 1080.
        assertEquals(cards.getWidth(), card.getLeft() + card.getRight());
        waitFor(() -> card.findViewById(R.id.item_load).getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.wallpaper_download), label(card));

        card.findViewById(R.id.download_layout).performClick();
        // For a non-subscriber, the first tap opens a CashADialog instead of downloading.
        Dialog paywall = ShadowDialog.getLatestDialog();
        assertTrue(paywall instanceof CashADialog);
        // The answer is queued before the monthly button is clicked. idle() then runs the purchase
        // callback on the main looper, so the VIP flag is set and the paywall has closed before
        // the asserts.
        BillingClient.answerNextPurchase(BillingClient.BillingResponse.OK);
        paywall.findViewById(R.id.monthly_mode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(WallPaperPreference.isCashVipUser(app));
        assertFalse(paywall.isShowing());

        // After buying, the same button starts the download. Its label turns to the "set" text
        // once every layer is stored.
        card.findViewById(R.id.download_layout).performClick();
        waitFor(() -> app.getString(R.string.wallpaper_set).equals(label(card)));
        // Reads card 3's item back from the launch intent, so the layer URLs checked are exactly
        // the ones the card downloaded.
        StoreItemBean item = preview.getIntent().<StoreItemBean>getParcelableArrayListExtra(PreviewActivity.EXTRA_STORE_LIST).get(3);
        // ListUtils.getImageFilePath maps each layer URL to a local path, and each path has to
        // exist as a file.
        for (String path : ListUtils.getImageFilePath(item.getPromotion_image_urls())) {
            assertTrue(path, new File(path).isFile());
        }
        // The download is recorded under the item's id "w04", and the downloading mark is cleared
        // once it finishes.
        assertTrue(DataBaseTools.isDownloadedById("w04"));
        assertFalse(DataBaseTools.isDownloadingById("w04"));

        View mine = page(main, MineFragment.class);
        RecyclerView mineGrid = mine.findViewById(R.id.main_rl_recyclerview);
        // The Mine page of the same MainActivity now lists exactly this one download, and its
        // empty view is hidden.
        assertEquals(1, mineGrid.getAdapter().getItemCount());
        assertEquals(View.GONE, mine.findViewById(R.id.main_nothing).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCardsLayersMoveWithTheTilt() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is registered with the sensor manager before the activity opens, so it
        // is already present when the card is bound.
        shadowOf(sensors).addSensor(accelerometer);
        View card = card(open(0, item("w01", "back_teal.png")), 0);
        waitFor(() -> card.findViewById(R.id.item_load).getVisibility() == View.GONE);
        View layers = card.findViewById(R.id.item_parallaxview);

        // Two readings of 0 draw the same bitmap, so the drawing depends only on the reading. A
        // reading of 5 then has to move the layers and change the pixels.
        Bitmap level = tilt(sensors, accelerometer, layers, 0);
        assertTrue(level.sameAs(tilt(sensors, accelerometer, layers, 0)));
        assertFalse(level.sameAs(tilt(sensors, accelerometer, layers, 5)));
    }

    /** Sends one accelerometer reading (gravity along x) and draws the layers. */
    private static Bitmap tilt(SensorManager sensors, Sensor accelerometer, View layers, float x) {
        // x is the varied reading. 9.8 on z is about Earth's gravity, so 0 stands for a device
        // lying level.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{x, 0, 9.8f}).build());
        // The bitmap matches the laid-out size of the layer view. A view not yet laid out has
        // width or height 0, which makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(layers.getWidth(), layers.getHeight(), Bitmap.Config.ARGB_8888);
        layers.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void aCardBoundWhileItsWallpaperIsMarkedDownloadingResumes() {
        // The id is marked as downloading before the activity opens, and nothing is clicked.
        // Binding the card alone has to resume and finish the download.
        DataBaseTools.saveDownloadingWallpaperId("w02");
        PreviewActivity preview = open(0, item("w02", "back_indigo.png"));
        View card = card(preview, 0);
        waitFor(() -> DataBaseTools.isDownloadedById("w02"));
        // The database can show the download finished before the card's label is updated. idle()
        // lets that update reach the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.wallpaper_set), label(card));
    }

    @Test
    public void aDownloadRunsOnceThoughTappedAgainOrReboundAndBesideAnother() throws Exception {
        StoreItemBean applied = item("w01", "back_teal.png");
        // The first item is already downloaded, and the app's wallpaper is marked active. A tap on
        // card 0 therefore applies it directly instead of downloading it.
        DataBaseTools.insertDownloadWallpaper(applied);
        ShadowWallpaperManager.setAppWallpaperActive(true);
        // One layer, which the second card's wallpaper does not share.
        List<String> layer = Arrays.asList(server.address() + "/img/back_teal.png");
        // Wallpaper w03 has a layer count of 1, and its single URL is used as the preview, layer
        // and image lists.
        StoreItemBean single = new StoreItemBean(null, "w03", "w03.zip", "Layers w03", new ArrayList<>(), 1, layer.get(0), layer, layer, "Stand-in");
        // Opens centred on card 1 (w02), with card 0 on one side and card 2 on the other.
        PreviewActivity preview = open(1, applied, item("w02", "back_indigo.png"), single);
        subscribe(preview);
        // While two download, one is tapped again, and applying the first card binds every card again
        // when a swipe lays them out.
        for (int card : new int[]{1, 2, 1, 0}) card(preview, card).findViewById(R.id.download_layout).performClick();
        ((RecyclerView) preview.findViewById(R.id.preview_recyclerview)).scrollBy(1, 0);
        waitFor(() -> DataBaseTools.isDownloadedById("w02") && DataBaseTools.isDownloadedById("w03"));
        shadowOf(Looper.getMainLooper()).idle();
        // Neither wallpaper may be left marked as downloading once both are stored.
        assertFalse(DataBaseTools.isDownloadingById("w02") || DataBaseTools.isDownloadingById("w03"));
        // The already-applied item plus w02 and w03 makes 3 rows. The repeated tap and the
        // rebinding must not have added a duplicate.
        assertEquals(3, DataBaseTools.queryDownloadWallpaper(0, 10).size());
        assertEquals(app.getString(R.string.wallpaper_set), label(card(preview, 1)));
    }

    @Test
    public void aFailedDownloadOffersItAgain() {
        // The back layer points at missing.png, which the test expects the download of to fail.
        PreviewActivity preview = open(0, item("w01", "missing.png"));
        // Subscribing first makes the tap download instead of opening the paywall.
        subscribe(preview);
        card(preview, 0).findViewById(R.id.download_layout).performClick();
        waitFor(() -> app.getString(R.string.download_load_failed).equals(label(card(preview, 0))));
        // A failed download has to clear its downloading mark, or the retry below would be
        // blocked.
        assertFalse(DataBaseTools.isDownloadingById("w01"));
        card(preview, 0).findViewById(R.id.download_layout).performClick();
        // The second tap switches the label to loading at once, with no waiting, and the retry
        // fails again the same way.
        assertEquals(app.getString(R.string.download_loading), label(card(preview, 0)));
        waitFor(() -> app.getString(R.string.download_load_failed).equals(label(card(preview, 0))));
    }

    @Test
    public void vipActiveOpensThePaywallForANonSubscriberOnly() {
        PreviewActivity preview = open(0, item("w01", "back_teal.png"));
        // A non-subscriber receiving VipActiveEvent gets the paywall.
        EventBus.getDefault().post(new VipActiveEvent("Layers 01"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CashADialog);

        Dialog paywall = ShadowDialog.getLatestDialog();
        subscribe(preview);
        EventBus.getDefault().post(new VipActiveEvent("Layers 01"));
        shadowOf(Looper.getMainLooper()).idle();
        // Once subscribed, the same event opens no new dialog. The latest dialog is still the
        // earlier paywall, and that paywall is no longer showing.
        assertEquals(paywall, ShadowDialog.getLatestDialog());
        assertFalse(paywall.isShowing());
    }

    @Test
    public void thePickersResultAppliesTheWallpaperOnlyOnceItIsActiveAndAnActiveOneSwitches() throws Exception {
        StoreItemBean first = item("w01", "back_teal.png");
        StoreItemBean second = item("w02", "back_indigo.png");
        // Both wallpapers are downloaded beforehand, so taps go straight to applying.
        DataBaseTools.insertDownloadWallpaper(first);
        DataBaseTools.insertDownloadWallpaper(second);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        controllers.add(main);
        // The Mine grid is taken before the preview opens. It is checked later for the applied
        // mark.
        RecyclerView mine = page(main, MineFragment.class).findViewById(R.id.main_rl_recyclerview);
        PreviewActivity preview = open(0, first, second);
        subscribe(preview);

        // With the app's wallpaper inactive, the tap stores the card's layer paths in the static
        // ParallaxWallpaperService.imagePaths. It then starts the system live-wallpaper picker for
        // a result.
        card(preview, 0).findViewById(R.id.download_layout).performClick();
        String[] firstPaths = ListUtils.getImageFilePath(first.getPromotion_image_urls());
        assertArrayEquals(firstPaths, ParallaxWallpaperService.imagePaths);
        Intent picker = shadowOf(preview).getNextStartedActivityForResult().intent;
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", picker.getAction());
        // The picker has to be pointed at this app's ParallaxWallpaperService component.
        assertEquals(ParallaxWallpaperService.class.getName(), picker.<ComponentName>getParcelableExtra(
                "android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT").getClassName());

        // The user backs out of the picker: nothing is applied, even with an OK result.
        shadowOf(preview).receiveResult(picker, Activity.RESULT_OK, null);
        assertNull(DataBaseTools.getAppliedWallpaper());

        // Once the app's wallpaper is active, even a CANCELED result applies the wallpaper. The
        // result code is not what decides; whether the wallpaper is active is.
        ShadowWallpaperManager.setAppWallpaperActive(true);
        shadowOf(preview).receiveResult(picker, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("w01", DataBaseTools.getAppliedWallpaper().getWallpaperId());
        assertEquals(app.getString(R.string.wallpaper_setted), label(card(preview, 0)));
        // The last update event carries the first wallpaper's paths to the running engine.
        assertArrayEquals(firstPaths, updates.get(updates.size() - 1).imagePaths);
        // The Mine page reflects the change without being reopened.
        assertEquals(View.VISIBLE, mine.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.applied_tip_layout).getVisibility());

        card(preview, 0).findViewById(R.id.download_layout).performClick();
        // Tapping the card that is already applied only shows a toast saying it is in use.
        assertEquals(app.getString(R.string.wallpaper_using), ShadowToast.getTextOfLatestToast());

        // Already active: the second card switches the running wallpaper without the picker.
        card(preview, 1).findViewById(R.id.download_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No picker is started for the second card.
        assertNull(shadowOf(preview).getNextStartedActivityForResult());
        assertEquals("w02", DataBaseTools.getAppliedWallpaper().getWallpaperId());
        assertArrayEquals(ListUtils.getImageFilePath(second.getPromotion_image_urls()), updates.get(updates.size() - 1).imagePaths);
        assertEquals(app.getString(R.string.wallpaper_setsuccesfully), ShadowToast.getTextOfLatestToast());
        assertEquals(app.getString(R.string.wallpaper_setted), label(card(preview, 1)));
        // Applying the second card moves the "setted" label to it and returns the first card to
        // the plain "set" label.
        assertEquals(app.getString(R.string.wallpaper_set), label(card(preview, 0)));
    }

    @Test
    public void thePickerOpensFromAContextThatIsNoActivity() {
        // Passes the Application rather than an Activity. The picker still has to start, and it is
        // recorded on the application's shadow.
        ToolUtils.launcherWallpaperService(app);
        Intent picker = shadowOf(app).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", picker.getAction());
    }

    @Test
    public void theReportNeedsAReasonThenShowsTheResultAndLogsIt() {
        PreviewActivity preview = open(0, item("w01", "back_teal.png"));
        card(preview, 0).findViewById(R.id.img_inform).performClick();
        InformDialog report = (InformDialog) ShadowDialog.getLatestDialog();

        report.findViewById(R.id.inform_msg).performClick();
        // Submitting with no reason chosen shows a fixed toast text and leaves the report dialog
        // open.
        assertEquals("请添加举报内容", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isShowing());

        report.findViewById(R.id.inform_tort).performClick();
        // Harm is tapped twice, which switches it on and then off again. Only the tort reason is
        // left, so the logged list holds just that one entry in brackets.
        report.findViewById(R.id.inform_harm).performClick();
        report.findViewById(R.id.inform_harm).performClick();
        report.findViewById(R.id.inform_msg).performClick();
        assertFalse(report.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof InformResultDialog);
        // Reads the first message logged under the tag "GFZY". It has to name the wallpaper's
        // title, "Layers w01", and the chosen reason.
        String logged = ShadowLog.getLogsForTag("GFZY").get(0).msg;
        assertTrue(logged, logged.contains("Layers w01") && logged.contains("[" + app.getString(R.string.this_wallpaper_has_tort) + "]"));
    }

    /** Buys the subscription through the app's billing and the stand-in's test call. */
    private static void subscribe(PreviewActivity preview) {
        // The OK answer has to be queued before subscribe() starts the purchase.
        BillingClient.answerNextPurchase(BillingClient.BillingResponse.OK);
        preview.getBillingManger().subscribe(CashContants.SKU_MONTHLY_ID);
        // Runs the purchase callback on the main looper, so the user counts as a subscriber before
        // this helper returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private StoreItemBean item(String id, String back) {
        // Every URL points at the local server's /img/ path. Only the back layer varies; the
        // middle and front layers are shared by all items.
        String images = server.address() + "/img/";
        List<String> urls = Arrays.asList(images + back, images + "middle_circle.png", images + "front_square.png");
        // Layer count 3 matches the three URLs. The same list serves as both URL lists, and the
        // title "Layers " plus the id is what the report test expects in the log.
        return new StoreItemBean(null, id, id + ".zip", "Layers " + id, new ArrayList<>(), 3, urls.get(0), urls, urls, "Stand-in");
    }

    private PreviewActivity open(int position, StoreItemBean... items) {
        // position picks the card the carousel opens centred on. It has to be a valid index into
        // items.
        Intent intent = new Intent(app, PreviewActivity.class)
                .putParcelableArrayListExtra(PreviewActivity.EXTRA_STORE_LIST, new ArrayList<>(Arrays.asList(items)))
                .putExtra(PreviewActivity.EXTRA_POSITION, position);
        return start(intent);
    }

    private PreviewActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume.
        ActivityController<PreviewActivity> controller = Robolectric.buildActivity(PreviewActivity.class, intent).setup();
        controllers.add(controller);
        // Idling runs the layout and binding posted during setup, so cards can be found right
        // after this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static View card(PreviewActivity preview, int position) {
        RecyclerView cards = preview.findViewById(R.id.preview_recyclerview);
        // Only works for positions currently laid out. For any other position
        // findViewHolderForAdapterPosition gives null, and the itemView access throws.
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of a card's download button. */
    private static String label(View card) {
        ViewGroup button = card.findViewById(R.id.download_layout);
        // Relies on the button's first child being the TextView that holds its label.
        return ((TextView) button.getChildAt(0)).getText().toString();
    }

    private static View page(ActivityController<MainActivity> main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            // Returns the root view of the first fragment of the given type. If none exists, the
            // test fails with an AssertionError.
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no page " + type);
    }

    /** Idles the main looper while the network, download and Glide threads answer, up to 10 s. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // The deadline is checked before each round, so a condition that is already true
            // returns at once. A condition still false after 10,000 ms fails the test.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // FileDownloader hands its reports to the main looper a few milliseconds apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                // idleFor only advances the looper's simulated clock. The real sleep gives the
                // network and download threads actual time to run.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
