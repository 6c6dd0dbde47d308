/*
 * Drives the interstitial controls of five networks, one at a time and linked into serial and
 * parallel chains, and checks two things: the callbacks the shared listener records in heard, and
 * the analytics names in events. control() maps a network name to its control class with a step
 * index and a load method. nextAdController links a following control and returns it, so calls can
 * chain down the list. Loads are made offline by wrapping the load call in setOnline(false) and
 * setOnline(true) before idling the main looper, so only work started inside that window sees the
 * network as down.
 */
package com.dorroto.sdk.amberadsdk.interstitial;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dorroto.sdk.amberadsdk.AdSdkTestBase;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialControl;
import com.dorroto.sdk.amberadsdk.interstitial.flow.FlowInterstitialControl;
import com.dorroto.sdk.amberadsdk.interstitial.ironsource.IronsourceInterstitialControl;
import com.dorroto.sdk.amberadsdk.interstitial.mopub.MopubInterstitialControl;
import com.dorroto.sdk.amberadsdk.interstitial.pubnative.PubNativeInterstitialControl;
import com.dorroto.sdk.amberadsdk.interstitial.smaato.SmaatoControl;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Interstitial chains as a caller builds them, over the network stand-ins (a load answers on the
 * main looper: loaded when online, the network's error when offline; showing puts a full-screen
 * dialog up) and the SDK's own Flow ad.
 */
public class InterstitialChainTest extends AdSdkTestBase {
    /** ironSource starts once per app key (its placement id) with the activity it is given. */
    private static int ironSourceKeys;

    /**
     * One recording listener serves every control in a test, so heard holds a whole chain's
     * callbacks in order; each entry is the callback name followed by the ad's tag or, for
     * onError, the error text.
     */
    private final AmberInterstitialAdListener listener = recorder(AmberInterstitialAdListener.class);

    /**
     * Flow is built at step 0 with null flow data, with ironSource at step 1 and MoPub at step 2
     * behind it. Nothing from Flow appears in heard or events. ironSource's failure shows only as
     * ad_error in events and is never heard. There is no close event in events even though
     * onAdClose is heard.
     */
    @Test
    public void serialChainFallsOverToALoadedInterstitialThatShowsAndReportsItsClickAndClose() {
        AmberInterstitialControl first = new FlowInterstitialControl(0, activity, "amber", extras("app", "flow"), listener, SERIAL, null);
        first.nextAdController(control("ironsource", 1, SERIAL)).nextAdController(control("mopub", 2, SERIAL));
        setOnline(false);
        // The chain starts while offline, which is why ironSource fails; setOnline(true) comes
        // before idle() so MoPub's load succeeds.
        first.loadInterstitialAd();
        setOnline(true);
        idle();
        // loaded holds the ad last passed to onAdLoaded, here MoPub's.
        AmberInterstitialAd ad = (AmberInterstitialAd) loaded;
        assertTrue(ad.isAdLoad());

        // Show, click on the shown view, dismiss the dialog: these give impression, click and
        // close in that order, and idle() lets the close callback run.
        ad.showAd();
        shownAd().performClick();
        latestDialog().dismiss();
        idle();

        // isAdLoad turns false once the shown ad has been closed.
        assertFalse(ad.isAdLoad());
        assertEquals(asList("onAdRequest ironsource_interstitial", "onAdRequest mopub_interstitial", "onAdLoaded mopub_interstitial",
                "onLoggingImpression mopub_interstitial", "onAdClicked mopub_interstitial", "onAdClose mopub_interstitial"), heard);
        assertEquals(asList("ad_request ironsource_interstitial", "ad_request mopub_interstitial", "ad_error ironsource_interstitial",
                "ad_result mopub_interstitial", "ad_fill mopub_interstitial", "ad_impression mopub_interstitial",
                "ad_click mopub_interstitial"), events);
    }

    /**
     * Each network runs the same show cycle twice and then makes one offline load. In the second
     * round the ad is destroyed right after showAd, and its click and close add nothing to heard.
     * That is why shown stops after onLoggingImpression and the next entry is the offline load's
     * request or error.
     */
    @Test
    public void eachNetworksInterstitialReportsItsEventsGoesQuietWhenDestroyedAndFailsOfflineWithItsOwnError() throws InterruptedException {
        // Shown, clicked and closed; then shown, destroyed, clicked and closed; then loaded offline.
        String shown = "onAdRequest onAdLoaded onLoggingImpression onAdClicked onAdClose onAdRequest onAdLoaded onLoggingImpression ";
        // Each row is the network name, the expected callbacks separated by spaces, and the text
        // onError carries when the load starts offline. For every network except Flow, that
        // offline load is heard as onAdRequest and then onError.
        String[][] cases = {
                {"flow", shown + "onError", "the network is unavailable"},
                {"ironsource", shown + "onAdRequest onError", "errorCode:520, errorMessage:No internet connection"},
                {"mopub", shown + "onAdRequest onError", "NO_CONNECTION"},
                {"pubnative", shown + "onAdRequest onError", "No internet connection"},
                // Smaato's interstitial reports no request.
                {"smaato", shown.replace("onAdRequest ", "") + "onError", "Smatto load Error"},
        };
        for (String[] c : cases) {
            // Only heard is cleared per network; events and loaded carry over from row to row.
            heard.clear();
            for (boolean destroy : new boolean[]{false, true}) {
                control(c[0], 0, SERIAL).loadInterstitialAd();
                idleUntil(heard, "onAdLoaded " + c[0] + "_interstitial");
                AmberInterstitialAd ad = (AmberInterstitialAd) loaded;
                ad.showAd();
                if (destroy) {
                    // The destroy comes while the dialog is still up, so the click and dismiss
                    // that follow test that a destroyed ad stays quiet.
                    ad.destroy();
                }
                shownAd().performClick();
                latestDialog().dismiss();
                idle();
            }
            setOnline(false);
            control(c[0], 0, SERIAL).loadInterstitialAd();
            setOnline(true);
            idle();

            List<String> expected = new ArrayList<>();
            // Each expected entry gets the network's tag, except onError, which gets the row's
            // error text. For example, for mopub "onAdClicked" becomes "onAdClicked
            // mopub_interstitial" and "onError" becomes "onError NO_CONNECTION".
            for (String event : c[1].split(" ")) {
                expected.add(event + " " + (event.equals("onError") ? c[2] : c[0] + "_interstitial"));
            }
            assertEquals(expected, heard);
        }
        // The Flow ad's click opened its jump link.
        assertEquals(JUMP_LINK, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * pubnative is at step 0 and flow at step 1 in a parallel chain. flow is loaded first and
     * reaches ad_fill, but it is not heard as loaded. Its own setTimeOut releases nothing because
     * it is the chain's last control. Only after pubnative's offline load fails is flow's
     * onAdLoaded heard.
     */
    @Test
    public void parallelChainHoldsALaterAdUntilTheTurnOrATimeoutWhichTheLastFlowControlIgnores() throws InterruptedException {
        AmberInterstitialControl first = control("pubnative", 0, PARALLEL);
        AmberInterstitialControl flow = first.nextAdController(control("flow", 1, PARALLEL));
        flow.loadInterstitialAd();
        idleUntil(events, "ad_fill flow_interstitial");
        flow.setTimeOut();
        assertEquals(asList("onAdRequest flow_interstitial"), heard);
        setOnline(false);
        // pubnative's turn ends in failure here, and that is what lets the held Flow ad through.
        first.loadInterstitialAd();
        setOnline(true);
        idle();
        assertEquals(asList("onAdRequest flow_interstitial", "onAdRequest pubnative_interstitial", "onAdLoaded flow_interstitial"), heard);

        heard.clear();
        // nextAdController returns the added control, so the variable is MoPub's. smaato at step 0
        // is never loaded, so MoPub's ad can only be released by the timeout.
        AmberInterstitialControl mopub = control("smaato", 0, PARALLEL).nextAdController(control("mopub", 1, PARALLEL));
        mopub.loadInterstitialAd();
        idle();
        // MoPub has loaded but is held: only its request is heard until setTimeOut.
        assertEquals(1, heard.size());
        mopub.setTimeOut();
        assertEquals(asList("onAdRequest mopub_interstitial", "onAdLoaded mopub_interstitial"), heard);
    }

    /**
     * The shared listener goes to each control. A name not matched here, such as "smaato", builds
     * a SmaatoControl with its own extras. ironSource gets a fresh key from the pre-incremented
     * counter (key1, key2, and so on), so no two controls in the run share one.
     */
    private AmberInterstitialControl control(String network, int step, int loadMethod) {
        switch (network) {
            case "flow":
                // Unlike the chain head in the first test, Flow gets real flow data here, so it
                // can load.
                return new FlowInterstitialControl(step, activity, "amber", extras("app", "flow"), listener, loadMethod, flowData(MSG));
            case "ironsource":
                return new IronsourceInterstitialControl(step, activity, "amber", extras("app", "key" + ++ironSourceKeys), listener, loadMethod);
            case "mopub":
                return new MopubInterstitialControl(step, activity, "amber", extras("app", "456"), listener, loadMethod);
            case "pubnative":
                return new PubNativeInterstitialControl(step, activity, "amber", extras("app", "456"), listener, loadMethod);
            default:
                return new SmaatoControl(step, activity, "amber", extras("123", "456"), listener, loadMethod);
        }
    }
}
