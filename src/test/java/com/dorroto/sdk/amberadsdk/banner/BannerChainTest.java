/*
 * Builds banner controllers the way a caller chains them, then idles the main looper and checks
 * three outputs: the listener calls in heard, the analytics in events, and the views added to the
 * test's container. controller() builds each one around a single shared recording listener and the
 * current container. Serial chains start from their first controller. Parallel tests start
 * controllers one at a time, and resultOnce quiets the rest after the first result. setOnline
 * decides whether a load comes back loaded or with the network's error.
 */
package com.dorroto.sdk.amberadsdk.banner;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorroto.sdk.amberadsdk.AdSdkTestBase;
import com.dorroto.sdk.amberadsdk.banner.admob.AdmobBannerController;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAd;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerController;
import com.dorroto.sdk.amberadsdk.banner.facebook.FacebookBannerController;
import com.dorroto.sdk.amberadsdk.banner.ironsource.IronsourceBannerController;
import com.dorroto.sdk.amberadsdk.banner.mopub.MopubBannerController;
import com.dorroto.sdk.amberadsdk.banner.pubnative.PubNativeBannerController;
import com.dorroto.sdk.amberadsdk.banner.smaato.SmaatoBannerController;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Banner chains as a caller builds them, over the network stand-ins (a load answers on the main
 * looper: loaded when online, the network's error when offline).
 */
public class BannerChainTest extends AdSdkTestBase {
    /**
     * Built during construction, before the base class's setup runs; the proxy only writes to the
     * base lists once it is called.
     */
    private final AmberBannerAdListener listener = recorder(AmberBannerAdListener.class);
    private LinearLayout root;
    private FrameLayout container;

    @Before
    public void setUp() {
        root = new LinearLayout(activity);
        activity.setContentView(root);
        container = newContainer();
    }

    @Test
    public void serialChainFallsOverFromAnEmptyPlacementToTheSecondNetworksBannerInTheContainer() {
        // An empty placement id makes the first controller step aside with no request or analytics
        // of its own, so only the second is heard.
        AmberBannerController first = controller("admob", 0, "", SERIAL, 1001);
        first.nextAdController(controller("facebook", 1, "456", SERIAL, 1001));

        first.loadBannerAd();
        idle();

        assertEquals(asList("onAdRequest facebook_banner", "onAdLoaded facebook_banner"), heard);
        assertEquals(1, container.getChildCount());
        // loaded is the AmberBannerAd passed to onAdLoaded, which ties the caller's ad to the view
        // placed in the container.
        assertSame(((AmberBannerAd) loaded).getAdView(), container.getChildAt(0));
        assertEquals(com.facebook.ads.AdView.class, container.getChildAt(0).getClass());
        assertEquals(asList("ad_request facebook_banner", "ad_result facebook_banner", "ad_fill facebook_banner"), events);
    }

    @Test
    public void serialChainMovesOnAtEachNetworkErrorAndTellsTheCallerOnlyTheLast() {
        AmberBannerController first = controller("mopub", 0, "456", SERIAL, 1001);
        first.nextAdController(controller("ironsource", 1, "456", SERIAL, 1001));
        // With the network off both controllers fail. Each request is still heard, but only the
        // last error reaches the caller.
        setOnline(false);

        first.loadBannerAd();
        idle();

        assertEquals(asList("onAdRequest mopub_banner", "onAdRequest ironsource_banner",
                "onError errorCode:520, errorMessage:No internet connection"), heard);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void parallelChainHoldsALaterBannerUntilEveryEarlierOneFailed() {
        AmberBannerController first = controller("admob", 0, "456", PARALLEL, 1001);
        AmberBannerController second = first.nextAdController(controller("facebook", 1, "456", PARALLEL, 1001));
        resultOnce(asList(first, second));

        // The later controller starts first. Its load succeeds, but it holds the banner back, so
        // only its request is heard and the container stays empty.
        second.loadBannerAd();
        idle();
        assertEquals(asList("onAdRequest facebook_banner"), heard);
        assertEquals(0, container.getChildCount());

        // The earlier controller starts offline so that its load fails, and online is restored
        // before idling. That failure releases the held banner, which is heard after the earlier
        // request and is followed by the resultOnce marker.
        setOnline(false);
        first.loadBannerAd();
        setOnline(true);
        idle();
        assertEquals(asList("onAdRequest facebook_banner", "onAdRequest admob_banner", "onAdLoaded facebook_banner", "resulted"), heard);
        assertSame(((AmberBannerAd) loaded).getAdView(), container.getChildAt(0));
        // The held banner's ad_fill is sent when it arrives, while its ad_result comes only after
        // the earlier controller's request.
        assertEquals(asList("ad_request facebook_banner", "ad_fill facebook_banner", "ad_request admob_banner",
                "ad_result facebook_banner", "ad_error admob_banner"), events);
    }

    @Test
    public void parallelChainTellsTheCallerOnceEveryControllerFailed() {
        AmberBannerController first = controller("pubnative", 0, "456", PARALLEL, 1001);
        AmberBannerController second = first.nextAdController(controller("mopub", 1, "456", PARALLEL, 1001));
        setOnline(false);

        second.loadBannerAd();
        idle();
        assertEquals(asList("onAdRequest mopub_banner"), heard);

        first.loadBannerAd();
        idle();
        // Once the earlier controller fails as well, the caller gets a single onError, which the
        // recorder writes with nothing after the space, from an empty or null argument.
        assertEquals(asList("onAdRequest mopub_banner", "onAdRequest pubnative_banner", "onError "), heard);
    }

    @Test
    public void parallelTimeoutLetsALoadedLaterBannerReportAndSetResultedKeepsTheOthersQuiet() {
        AmberBannerController first = controller("mopub", 0, "456", PARALLEL, 1001);
        AmberBannerController second = first.nextAdController(controller("smaato", 1, "456", PARALLEL, 1001));
        List<AmberBannerController> chain = asList(first, second);
        resultOnce(chain);
        second.loadBannerAd();
        idle();
        assertEquals(0, container.getChildCount());

        // After every controller times out, the held later banner reports loaded and is shown, and
        // the marker then quiets the whole chain.
        for (AmberBannerController controller : chain) {
            controller.setTimeOut();
        }
        first.loadBannerAd();
        idle();

        // After setResulted, the earlier controller's request is still heard. Its fill reaches
        // only analytics, never the caller or the container.
        assertEquals(asList("onAdLoaded smaato_banner", "resulted", "onAdRequest mopub_banner"), heard);
        assertEquals(1, container.getChildCount());
        assertSame(((AmberBannerAd) loaded).getAdView(), container.getChildAt(0));
        assertEquals(asList("ad_fill smaato_banner", "ad_result smaato_banner", "ad_request mopub_banner",
                "ad_fill mopub_banner"), events);
    }

    /**
     * Each row runs one network on its own, twice. The first load, with size 1003 and online, must
     * give a view of the row's height, which is then clicked. The second load, offline, must fail
     * with the row's error text. Expected lists are rebuilt from the row's words.
     */
    @Test
    public void eachNetworksBannerReportsRequestLoadClickAndErrorWithItsAnalytics() {
        // network, what the caller hears, the analytics sent, the error, the medium rectangle's height
        String[][] cases = {
                {"admob", "onAdRequest onAdLoaded onAdClicked onAdRequest onError", "request result fill click request error",
                        "2", "250"},
                {"facebook", "onAdRequest onAdLoaded onAdClicked onAdRequest onError", "request result fill click request error",
                        "Network Error", "250"},
                {"ironsource", "onAdRequest onAdLoaded onAdClicked onAdRequest onError", "request result fill click request error",
                        "errorCode:520, errorMessage:No internet connection", "250"},
                {"mopub", "onAdRequest onAdLoaded onAdClicked onAdRequest onError", "request result fill click request error",
                        "NO_CONNECTION", "50"},
                {"pubnative", "onAdRequest onAdLoaded onLoggingImpression onAdClicked onAdRequest onError",
                        "request result impression fill click request error", "No internet connection", "250"},
                // Smaato's banner reports no request or click, and sends no error event.
                {"smaato", "onAdLoaded onError", "result fill", "1", "250"},
        };
        // Heights are in dp, and density converts them to the pixels that getMinimumHeight
        // reports, truncated by the int cast. For example, 250 dp at density 1.5 gives 375.
        float density = activity.getResources().getDisplayMetrics().density;
        for (String[] c : cases) {
            heard.clear();
            events.clear();
            String platform = c[0] + "_banner";
            controller(c[0], 0, "456", SERIAL, 1003).loadBannerAd();
            idle();
            View view = container.getChildAt(0);
            assertEquals(c[0], (int) (Integer.parseInt(c[4]) * density), view.getMinimumHeight());
            view.performClick();
            // The network is off only while the second load starts; the failure is delivered
            // during idle(), after online has been restored.
            setOnline(false);
            controller(c[0], 0, "456", SERIAL, 1003).loadBannerAd();
            setOnline(true);
            idle();

            List<String> expectedHeard = new ArrayList<>();
            // An onError entry expects the row's error text, and every other callback expects the
            // platform. For example, error "1" gives "onError 1".
            for (String kind : c[1].split(" ")) {
                expectedHeard.add(kind + " " + (kind.equals("onError") ? c[3] : platform));
            }
            List<String> expectedEvents = new ArrayList<>();
            for (String kind : c[2].split(" ")) {
                // Each analytics word gets the ad_ prefix, so "fill" becomes "ad_fill" followed by
                // the platform.
                expectedEvents.add("ad_" + kind + " " + platform);
            }
            assertEquals(expectedHeard, heard);
            assertEquals(expectedEvents, events);
        }
    }

    @Test
    public void activityBoundBannersAreDestroyedWithTheirActivity() {
        List<View> bound = new ArrayList<>();
        // Each of these networks loads into a fresh container, so getChildAt(0) is that banner's
        // own view.
        for (String network : asList("mopub", "pubnative", "smaato")) {
            container = newContainer();
            controller(network, 0, "456", SERIAL, 1001).loadBannerAd();
            idle();
            bound.add(container.getChildAt(0));
        }
        container = newContainer();
        controller("admob", 0, "456", SERIAL, 1001).loadBannerAd();
        idle();
        View unbound = container.getChildAt(0);

        // Takes the activity through its lifecycle to destroy; afterwards each bound view has left
        // its container, while the admob view keeps its parent.
        activityController.pause().stop().destroy();

        for (View view : bound) {
            assertNull(view.getParent());
        }
        assertNotNull(unbound.getParent());
    }

    /**
     * All controllers share the app id, the recording listener and the current container, and the
     * step is the controller's position in the chain. Any name not listed falls to the last
     * branch. The pubnative constructor takes the container before the size.
     */
    private AmberBannerController controller(String network, int step, String placementId, int loadMethod, int size) {
        Map<String, String> extras = extras("123", placementId);
        switch (network) {
            case "admob":
                return new AdmobBannerController(step, activity, "amber", extras, listener, loadMethod, size, container);
            case "facebook":
                return new FacebookBannerController(step, activity, "amber", extras, listener, loadMethod, size, container);
            case "ironsource":
                return new IronsourceBannerController(step, activity, "amber", extras, listener, loadMethod, size, container);
            case "mopub":
                return new MopubBannerController(step, activity, "amber", extras, listener, loadMethod, size, container);
            case "pubnative":
                return new PubNativeBannerController(step, activity, "amber", extras, listener, loadMethod, container, size);
            default:
                return new SmaatoBannerController(step, activity, "amber", extras, listener, loadMethod, size, container);
        }
    }

    /** What a caller of a parallel chain does: the first result keeps the whole chain quiet. */
    private void resultOnce(final List<AmberBannerController> chain) {
        // Every controller gets the same callback, so whichever reports first adds "resulted" and
        // calls setResulted on all of them, itself included.
        for (AmberBannerController controller : chain) {
            controller.setParallelLoadListener(() -> {
                heard.add("resulted");
                for (AmberBannerController other : chain) {
                    other.setResulted();
                }
            });
        }
    }

    private FrameLayout newContainer() {
        FrameLayout frame = new FrameLayout(activity);
        root.addView(frame);
        return frame;
    }
}
