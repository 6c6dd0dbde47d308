/*
 * Points the app's HTTP layer at a local ContentServer through a system property, then walks
 * through the app: main screen and featured grid, a wallpaper's preview and its paywall, the
 * second page, and the about screen. Each step prints what the screen showed and may save a
 * screenshot. settle pumps the main looper against real time, so results from background threads
 * are delivered between steps. The runner subscribes itself to EventBus only around the paywall
 * tap, so that onCastResult can record the billing result in billingAnswer. The finally block
 * clears the property and stops the server even when a step throws.
 */
package com.renrafen.parallaxwallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrafen.lib.appuser.AppUseInfo;
import com.renrafen.lib.statistical.privacy.PrivacyManager;
import com.renrafen.parallaxwallpaper.about.AboutActivity;
import com.renrafen.parallaxwallpaper.cash.CashADialog;
import com.renrafen.parallaxwallpaper.entities.StoreItemBean;
import com.renrafen.parallaxwallpaper.http.AmberHttp;
import com.renrafen.parallaxwallpaper.store.PreviewActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import contentserver.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: starts the content-server stand-in and the app under Robolectric,
 * opens the launcher activity, lets it load, saves a screenshot of each screen to target/screens/
 * and prints what it showed. A runner, not a test (surefire runs it only when asked by name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    /**
     * Printed unchanged when no purchase result event arrives during the paywall step.
     */
    private String billingAnswer = "no answer";

    @Test
    public void run() throws Exception {
        ContentServer server = ContentServer.start(0);
        // Set before any screen is opened, and cleared in finally so that later tests in the same
        // JVM do not reach a server that has been stopped.
        System.setProperty(AmberHttp.STORE_ADDRESS_PROPERTY, server.address());
        try {
            ParallaxApplication app = (ParallaxApplication) RuntimeEnvironment.getApplication();
            AmberAppComponent component = app.getAppComponent();
            System.out.println("started:       " + app.getClass().getName());
            System.out.println("store address: " + AmberHttp.getStoreAddress() + " (content-server stand-in)");
            System.out.println("http client:   " + component.provideAmberHttp());
            System.out.println("preferences:   " + component.provideWallPaperPreference());
            // Shows where the database file lives and how many DAOs the session holds.
            System.out.println("database:      " + app.getDatabasePath("amber_parallaxwallpaper.db") + ", tables " + app.getDaoSession().getAllDaos().size());
            System.out.println("first open:    day " + WallPaperPreference.getAppFirstOpenDate(app)
                    + ", first-open event sent: " + WallPaperPreference.isHasSendActiveEvent(app));
            System.out.println("app use:       opened " + AppUseInfo.getInstance(app).getOpenCount(app) + " time(s)");

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // The launcher activity is looked up from the manifest through the package manager
            // rather than named here; the cast below requires it to be a FragmentActivity.
            Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            FragmentActivity main = (FragmentActivity) Robolectric.buildActivity(launcher, launch).setup().get();
            ViewPager pager = main.findViewById(R.id.main_view_pager);
            StringBuilder pages = new StringBuilder();
            // Joins the pager's page titles with commas, with no separator before the first one.
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                pages.append(i == 0 ? "" : ", ").append(pager.getAdapter().getPageTitle(i));
            }
            // Fragment 0 is taken to be the featured page and fragment 1 the second page, in the
            // order the fragment manager lists them.
            Fragment featured = main.getSupportFragmentManager().getFragments().get(0);
            RecyclerView grid = featured.getView().findViewById(R.id.main_rl_recyclerview);
            // Lets the first page and the layer images arrive.
            settle(5000);
            System.out.println("launcher:      " + launcher.getName() + ", pages: " + pages
                    + ", open count " + WallPaperPreference.getOpenCount(app));
            System.out.println("featured:      " + grid.getAdapter().getItemCount() + " wallpapers in a "
                    + grid.getLayoutManager().getClass().getSimpleName() + " (" + grid.getChildCount() + " on screen), "
                    + server.requests().size() + " requests to the content server");
            System.out.println("screenshot:    " + screenshot(main, null, "main"));

            // The preview: a tap on the fourth featured wallpaper opens the carousel on it.
            grid.findViewHolderForAdapterPosition(3).itemView.performClick();
            // As in the tests, the started activity is only recorded, so the preview is built from
            // that intent.
            Intent opened = shadowOf(main).getNextStartedActivity();
            PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, opened).setup().get();
            RecyclerView cards = preview.findViewById(R.id.preview_recyclerview);
            // The tapped position travels as an extra and defaults to 0 when absent.
            int position = opened.getIntExtra(PreviewActivity.EXTRA_POSITION, 0);
            StoreItemBean item = opened.<StoreItemBean>getParcelableArrayListExtra(PreviewActivity.EXTRA_STORE_LIST).get(position);
            // The card at that position must already be laid out, or
            // findViewHolderForAdapterPosition returns null.
            View card = cards.findViewHolderForAdapterPosition(position).itemView;
            // Waits for the card's layers; "layers loaded" is printed as true once its loading
            // view is gone.
            settle(3000);
            System.out.println("preview:       " + cards.getAdapter().getItemCount() + " cards, on '" + item.getTitle()
                    + "' (card " + (position + 1) + "), layers loaded: " + (card.findViewById(R.id.item_load).getVisibility() == View.GONE)
                    + ", button '" + label(card) + "'");
            // Its button: the paywall, as the user has not subscribed. A tap on the monthly plan asks
            // the billing stand-in, which answers unpaid: nothing is bought and nothing downloads.
            card.findViewById(R.id.download_layout).performClick();
            // The button opens the paywall as a dialog, taken as the latest one Robolectric saw.
            Dialog paywall = ShadowDialog.getLatestDialog();
            // Registered only around the plan tap, so that onCastResult hears this purchase and no
            // subscription outlives the step.
            EventBus.getDefault().register(this);
            paywall.findViewById(R.id.monthly_mode).performClick();
            // 100 ms gives the billing answer time to be posted back and delivered.
            settle(100);
            EventBus.getDefault().unregister(this);
            System.out.println("paywall:       " + paywall.getClass().getSimpleName() + ", after a tap on the monthly plan: "
                    + billingAnswer + ", subscriber " + WallPaperPreference.isCashVipUser(app)
                    + ", paywall showing " + paywall.isShowing());
            System.out.println("screenshot:    " + screenshot(preview, paywall, "preview"));

            // 'Mine': the second page of the main screen.
            pager.setCurrentItem(1);
            // Lets the pager switch and the second page load its list.
            settle(1000);
            RecyclerView mine = main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.main_rl_recyclerview);
            View nothing = main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.main_nothing);
            System.out.println("mine:          " + mine.getAdapter().getItemCount() + " downloaded wallpaper(s), empty view "
                    + (nothing.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
            System.out.println("screenshot:    " + screenshot(main, null, "mine"));

            main.findViewById(R.id.main_about).performClick();
            // Built from the intent that the about button recorded on the main activity.
            Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            boolean consentShown = about.findViewById(R.id.wp_about_ll_gdpr_layout).getVisibility() == View.VISIBLE;
            System.out.println("about:         " + ((TextView) about.findViewById(R.id.tv_about_list_title)).getText()
                    + ", version " + ((TextView) about.findViewById(R.id.wp_about_tv_version)).getText()
                    + ", data-collection entry " + (consentShown ? "shown" : "hidden")
                    + " (EEA user: " + PrivacyManager.getInstance().isEEAUser(app) + ")");
            System.out.println("screenshot:    " + screenshot(about, null, "about"));
        } finally {
            // Runs even when a step throws, so neither the property nor the server outlives the
            // run.
            System.clearProperty(AmberHttp.STORE_ADDRESS_PROPERTY);
            server.stop();
        }
    }

    /** What the purchase came back as, from the billing stand-in through BillingManager. */
    @Subscribe
    public void onCastResult(CashADialog.CastResultEvent event) {
        // OKAY reads as purchased and USER_CANCEL as canceled; every other event type is reported
        // as not paid.
        billingAnswer = event.eventType == CashADialog.CastResultEvent.OKAY ? "purchased"
                : event.eventType == CashADialog.CastResultEvent.USER_CANCEL ? "canceled by the user" : "not paid";
    }

    /** Lets the network, download and Glide threads answer on the main looper for a while. */
    private static void settle(long millis) throws InterruptedException {
        // Runs on wall-clock time: each pass advances the main looper 10 ms and runs what is due,
        // then sleeps 10 ms so real threads can progress, so settle(100) makes about five passes.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** The text of a preview card's button. */
    private static String label(View card) {
        // Assumes the first child of the download layout is the TextView with the button's label;
        // any other first child fails the cast.
        return ((TextView) ((ViewGroup) card.findViewById(R.id.download_layout)).getChildAt(0)).getText().toString();
    }

    /** Draws the activity's window and, when given, the dialog's window over it. */
    private static File screenshot(Activity activity, Dialog dialog, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the activity must have been laid out
        // before a screenshot.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // The previews' render loop invalidates them every 15 ms, and the first frame after their
        // images arrive still places them with the scale they had before: draw a few frames.
        for (int frame = 0; frame < 3; frame++) {
            // Each pass advances the looper past the previews' 15 ms invalidation, so every redraw
            // uses the placement from the frame before.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Every pass draws over the same bitmap, so the saved image is the third frame.
            Canvas canvas = new Canvas(bitmap);
            decor.draw(canvas);
            if (dialog != null) {
                // The dialog's window is drawn at the canvas origin over the activity.
                dialog.getWindow().getDecorView().draw(canvas);
            }
        }
        // The path is relative to the working directory, and the folder is created when it is
        // missing.
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
