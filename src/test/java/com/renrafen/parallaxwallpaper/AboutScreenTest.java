/*
 * Robolectric tests of the about screen and of the data-collection consent flow: whether the user
 * counts as in the EEA, the consent switch's knob, and what a refusal changes in crash reporting
 * and ad requests. ShadowAdView captures each AdRequest instead of loading it. answer taps a
 * button in the latest consent dialog and drains the main looper, and loadAdMobBanner builds a
 * banner and reads the AdMob extras from the captured request. PrivacyManager is a process-wide
 * instance whose stored answer carries from one step of a test to the next, so the order of
 * dialogs and onCreate calls matters.
 */
package com.renrafen.parallaxwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorroto.sdk.amberadsdk.banner.admob.AdmobBannerController;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renrafen.lib.statistical.privacy.PrivacyManager;
import com.renrafen.parallaxwallpaper.about.AboutActivity;
import com.renrafen.parallaxwallpaper.ParallaxApplicationTest.ShadowCrashReport;
import com.renrafen.parallaxwallpaper.utils.ToolUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {
    /**
     * The cast requires the manifest's application class to be ParallaxApplication, whose onCreate
     * the third test calls again.
     */
    private final ParallaxApplication app = (ParallaxApplication) RuntimeEnvironment.getApplication();
    private final TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

    /** Keeps the AdMob stand-in's last request. */
    @Implements(AdView.class)
    public static class ShadowAdView extends ShadowViewGroup {
        /**
         * Static so that loadAdMobBanner can read it without a handle on the shadow; each loadAd
         * overwrites it, so it holds the request of the latest banner.
         */
        static AdRequest lastRequest;

        @Implementation
        protected void loadAd(AdRequest adRequest) {
            // No ad is fetched; the request is only kept for inspection.
            lastRequest = adRequest;
        }
    }

    @Test
    public void aboutFromTheMainScreenShowsTheVersionAndTheEeaSwitchFollowsARefusal() {
        // A German SIM country makes the user an EEA user, so the consent entry is shown and
        // starts in the on position.
        shadowOf(telephony).setSimCountryIso("de");
        // Offline, so that the featured page asks no server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Robolectric only records the started intent, so the test builds AboutActivity from it
        // itself.
        main.findViewById(R.id.main_about).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();

        assertEquals("1.0", ((TextView) about.findViewById(R.id.wp_about_tv_version)).getText().toString());
        assertEquals("About", ((TextView) about.findViewById(R.id.tv_about_list_title)).getText().toString());
        assertEquals(app.getResources().getColor(R.color.color_main_bg), about.getWindow().getStatusBarColor());
        assertEquals(View.VISIBLE, about.findViewById(R.id.wp_about_ll_gdpr_layout).getVisibility());
        ImageView knob = about.findViewById(R.id.wp_about_iv_gdpr_circle);
        // In the on position the knob sits 14 dp to the right; after the refusal it returns to 0
        // and shows the off drawable.
        assertEquals(ToolUtils.dip2px(about, 14), knob.getTranslationX(), 0);
        assertEquals(R.mipmap.ic_about_gdpr_on_circle, shadowOf(knob.getDrawable()).getCreatedFromResId());

        about.findViewById(R.id.wp_about_ll_gdpr_layout).performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(app));
        assertEquals(0, knob.getTranslationX(), 0);
        assertEquals(R.mipmap.ic_about_gdpr_off_circle, shadowOf(knob.getDrawable()).getCreatedFromResId());

        // The back image finishes the activity rather than starting another one.
        about.findViewById(R.id.iv_about_detail_back_image).performClick();
        assertTrue(about.isFinishing());
        // Its pages stay registered for events until the main screen is destroyed.
        controller.pause().stop().destroy();
    }

    @Test
    public void outsideTheEeaByTheNetworksCountryThereIsNoDataCollectionEntry() {
        // With an empty SIM country the network country decides, and a US network hides the entry.
        shadowOf(telephony).setSimCountryIso("");
        shadowOf(telephony).setNetworkCountryIso("us");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(View.GONE, about.findViewById(R.id.wp_about_ll_gdpr_layout).getVisibility());

        shadowOf(telephony).setNetworkCountryIso("fr");
        // The check reads the country again on every call, so switching the network to France
        // flips it without rebuilding the activity.
        assertTrue(PrivacyManager.getInstance().isEEAUser(app));
    }

    @Test
    @Config(shadows = {ShadowCrashReport.class, ShadowAdView.class}, instrumentedPackages = "com.google.android.gms.ads")
    public void aRefusalKeepsCrashReportingOffAtTheNextStartAndAdsNonPersonalisedUntilAgreed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> heard = new ArrayList<>();
        PrivacyManager.IPrivacyDialogListener listener = new PrivacyManager.IPrivacyDialogListener() {
            @Override
            public void onShow() {
                heard.add(-1);
            }

            @Override
            public void onDismissed(int result) {
                heard.add(result);
            }
        };

        // The listener records -1 when the dialog is shown and the result code when it is
        // dismissed, so the final list shows the order of both dialogs.
        PrivacyManager.getInstance().showGDPRDialogNow(activity, listener);
        answer(DialogInterface.BUTTON_NEGATIVE);
        // The list is cleared just before onCreate, so any entry afterwards comes from this start
        // alone.
        ShadowCrashReport.startedWith.clear();
        // Calling onCreate again replays application startup with the refusal already stored:
        // nothing is started, and the banner request asks for non-personalised ads with npa set to
        // "1".
        app.onCreate();
        assertTrue(ShadowCrashReport.startedWith.isEmpty());
        assertEquals("1", loadAdMobBanner(activity).getString("npa"));

        PrivacyManager.getInstance().showGDPRDialogNow(activity, listener);
        answer(DialogInterface.BUTTON_POSITIVE);
        // After agreeing, startup starts crash reporting with the configured app ID, and the
        // banner request carries no AdMob extras, so the helper returns null.
        app.onCreate();
        assertEquals(Arrays.asList("YOUR_BUGLY_APP_ID"), ShadowCrashReport.startedWith);
        assertNull(loadAdMobBanner(activity));
        assertEquals(Arrays.asList(-1, PrivacyManager.RESULT_REFUSED, -1, PrivacyManager.RESULT_AGREED), heard);
        // Cleared again, so the static list does not carry this test's entries into other tests.
        ShadowCrashReport.startedWith.clear();
    }

    /** Answers the consent dialog on screen. */
    private static void answer(int button) {
        // The consent dialog is the latest AlertDialog that Robolectric saw shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Idling the main looper runs the dismissal and the listener callbacks before the caller
        // asserts on their effects.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    /** The AdMob extras of a banner request, null when it carries none. */
    private static android.os.Bundle loadAdMobBanner(Activity activity) {
        Map<String, String> extras = new HashMap<>();
        extras.put("ad_extras_key_placement_id", "ca-app-pub-0000000000000000/0000000000");
        new AdmobBannerController(0, activity, "amber", extras, null, 1, 1001, new FrameLayout(activity)).loadBannerAd();
        // AdRequest keeps its per-adapter extras in a map keyed by adapter class, which is read
        // here through reflection from the captured request.
        Map<Class<?>, android.os.Bundle> networkExtras = ReflectionHelpers.getField(ShadowAdView.lastRequest, "networkExtras");
        // Null when no extras were added for AdMobAdapter, which is what the agreed case asserts.
        return networkExtras.get(AdMobAdapter.class);
    }
}
