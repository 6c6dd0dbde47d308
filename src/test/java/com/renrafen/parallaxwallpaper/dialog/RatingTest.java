/*
 * Checks the five-star rating dialog, where each answer leads, and when MainActivity offers it.
 * rate() shows an Evaluation5StarDialog on a plain activity, sets the stars and submits; latest()
 * returns the dialog shown most recently, which is how each follow-up dialog is found. The
 * shown-once flag is read from the application component's WallPaperPreference. The main-screen
 * test launches MainActivity repeatedly, each launch destroying the one before, and counts every
 * rating dialog shown so far.
 */
package com.renrafen.parallaxwallpaper.dialog;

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
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.support.v7.widget.AppCompatRatingBar;
import android.widget.TextView;

import com.renrafen.parallaxwallpaper.MainActivity;
import com.renrafen.parallaxwallpaper.ParallaxApplication;
import com.renrafen.parallaxwallpaper.R;
import com.renrafen.parallaxwallpaper.WallPaperPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingTest {
    private final ParallaxApplication app = ParallaxApplication.get();
    private final WallPaperPreference preference = app.getAppComponent().provideWallPaperPreference();
    /**
     * Built for each test, so started activities are read from a fresh activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private ActivityController<MainActivity> main;

    /** Its pages stay registered for events until the main screen is destroyed. */
    @After
    public void tearDown() {
        // Destroying the last main screen unregisters its pages, so they stop receiving events in
        // later tests.
        if (main != null) main.pause().stop().destroy();
    }

    /** Shows the rating dialog, chooses stars and submits. */
    private Evaluation5StarDialog rate(int stars) {
        Evaluation5StarDialog dialog = new Evaluation5StarDialog(activity);
        dialog.show();
        ((AppCompatRatingBar) dialog.findViewById(R.id.ratingBarView)).setRating(stars);
        // Submitting is what leads to the next dialog.
        dialog.findViewById(R.id.tv_submit_evaluation_star).performClick();
        return dialog;
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void fiveStarsLeadToThisAppsPageInTheStoreAppElseOnTheWeb() {
        Evaluation5StarDialog rating = rate(5);
        assertFalse(rating.isShowing());
        // Submitting marks the rating as shown, whatever the stars.
        assertTrue(preference.getHasShown5Star());
        Dialog happy = latest();
        assertTrue(happy instanceof HappyToGoGpDialog);

        happy.findViewById(R.id.tv_gp_to_play_store).performClick();
        assertFalse(happy.isShowing());
        // With no store app able to take the link, the web page is opened.
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.renrafen.parallaxwallpaper&referrer=utm_source%3Drate_us",
                web.getDataString());

        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        // Registers a store activity that handles market: view intents, so the next link resolves
        // to the app instead of the web.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, market);
        // A fresh rating dialog, since the first one is closed.
        rate(5);
        latest().findViewById(R.id.tv_gp_to_play_store).performClick();
        Intent storeApp = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, storeApp.getAction());
        assertEquals("market://details?id=com.renrafen.parallaxwallpaper&referrer=utm_source%3Drate_us",
                storeApp.getDataString());
    }

    @Test
    public void fewerStarsLeadToTheFeedbackDialog() {
        Evaluation5StarDialog rating = new Evaluation5StarDialog(activity);
        rating.show();
        TextView submit = rating.findViewById(R.id.tv_submit_evaluation_star);
        // Submit is greyed out until stars are chosen and turns dark once they are.
        assertEquals(Color.parseColor("#E0E0E0"), submit.getCurrentTextColor());
        ((AppCompatRatingBar) rating.findViewById(R.id.ratingBarView)).setRating(4);
        assertEquals(Color.parseColor("#2E3434"), submit.getCurrentTextColor());
        submit.performClick();

        assertFalse(rating.isShowing());
        assertTrue(preference.getHasShown5Star());
        Dialog feedback = latest();
        assertTrue(feedback instanceof FeedbackBetterDialog);
        feedback.findViewById(R.id.tv_feedback_ok).performClick();
        assertFalse(feedback.isShowing());
        // The feedback dialog's OK starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theMainScreenOffersTheRatingFromItsSecondLaunchUntilSubmitted() {
        // Offline, so that the featured page asks no server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The first launch offers no rating.
        launchMain();
        assertEquals(0, offered());

        launchMain();
        // The second launch offers it.
        assertEquals(1, offered());
        latest().findViewById(R.id.fr_dialog_close_icon).performClick();
        // Closing with the icon does not count as submitted, so the next launch offers it again.
        assertFalse(preference.getHasShown5Star());

        launchMain();
        assertEquals(2, offered());
        Dialog rating = latest();
        // Submitting with no stars chosen keeps the dialog open but still marks it shown.
        rating.findViewById(R.id.tv_submit_evaluation_star).performClick();
        assertTrue(rating.isShowing());
        assertTrue(preference.getHasShown5Star());

        launchMain();
        // Once marked shown, a launch offers no further rating.
        assertEquals(2, offered());
    }

    /** Closes the main screen launched before, if any, and launches it anew. */
    private void launchMain() {
        // Destroys the previous screen first so its pages stop receiving events.
        if (main != null) main.pause().stop().destroy();
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static int offered() {
        int count = 0;
        // Counts every rating dialog shown in this test, open or closed, so the count only grows.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof Evaluation5StarDialog) count++;
        }
        return count;
    }
}
