/*
 * Tests the SDK's Flow native ad from load to render and click, FlowController's failure messages,
 * and FlowAdUtils' message parsing. It also tests AmberMultiNativeController chains that mix
 * banners with Flow native ads, and AdFactory's choice of controller. Native callbacks go to
 * nativeListener and multi-native ones to multiListener; both record into heard, and analytics go
 * to events. Banners place their view in container, which lets a test compare container's child
 * with the delivered banner's view. multi, banner and flow build the chain's controllers and data,
 * and adView builds a layout whose child ids match BINDER.
 */
package com.dorroto.sdk.amberadsdk.natived;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorroto.sdk.amberadsdk.AdSdkTestBase;
import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.data.FlowAdData;
import com.dorroto.sdk.amberadsdk.data.FlowMsg;
import com.dorroto.sdk.amberadsdk.manager.AdFactory;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAd;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeAdListener;
import com.dorroto.sdk.amberadsdk.multinative.base.AmberMultiNativeController;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeEventListener;
import com.dorroto.sdk.amberadsdk.natived.flow.FlowController;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.utils.FlowAdUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The SDK's own (Flow) native ad, and multi-native chains of banners and native ads.
 */
public class NativeAdTest extends AdSdkTestBase {
    /**
     * Maps title, text, call to action, main image and icon to view ids 1 to 5, the same ids
     * adView() gives its children.
     */
    private static final AmberViewBinder BINDER = new AmberViewBinder.Builder().titleId(1).textId(2).callToActionId(3)
            .mainImageId(4).iconImageId(5).build();

    private final AmberNativeEventListener nativeListener = recorder(AmberNativeEventListener.class);
    private final AmberMultiNativeAdListener multiListener = recorder(AmberMultiNativeAdListener.class);
    /**
     * Banner controllers get this as their parent view; a test checks that its first child is the
     * delivered banner's view.
     */
    private final FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());

    /**
     * The three text views take the title, description and call to action parsed from MSG. The
     * main image view gets a drawable, and the click opens JUMP_LINK. heard shows the impression
     * between the load and the click.
     */
    @Test
    public void flowNativeAdIsBuiltFromItsDataAndRenderedIntoTheCallersViews() throws InterruptedException {
        new FlowController(0, activity, "amber", BINDER, extras("app", "flow"), nativeListener, SERIAL, flowData(MSG)).loadNativeAd();
        idleUntil(heard, "onNativeAdLoaded flow_native");
        LinearLayout adView = adView();
        ((AmberNativeAd) loaded).renderAdView(adView);
        adView.performClick();

        assertEquals(asList("Parallax", "Moving wallpapers", "Install"), texts(adView));
        assertNotNull(((ImageView) adView.findViewById(4)).getDrawable());
        assertEquals(JUMP_LINK, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertEquals(asList("onNativeAdRequest flow_native", "onNativeAdLoaded flow_native", "onNativeAdImpression flow_native",
                "onNativeAdClick flow_native"), heard);
        assertEquals(asList("ad_request flow_native", "ad_result flow_native", "ad_fill flow_native", "ad_impression flow_native",
                "ad_click flow_native"), events);
    }

    /**
     * Each row gives the unit id, the placement id (second extras value), the flow data, whether
     * the device is online, and the expected failure. Each row breaks exactly one input and leaves
     * the rest valid. An empty id is reported with the same "is null" text as a missing one.
     */
    @Test
    public void flowControllerFailsWithoutIdsDataNetworkOrImage() throws InterruptedException {
        Object[][] cases = {
                {"", "flow", flowData(MSG), true, "adUnitId is null"},
                {"unit", "", flowData(MSG), true, "placementId is null"},
                {"unit", "flow", null, true, "Flow ad data is null"},
                {"unit", "flow", flowData(MSG), false, "the network is unavailable"},
                {"unit", "flow", flowDataWithoutImage(), true, "flow image load failed"},
        };
        for (Object[] c : cases) {
            Map<String, String> extras = extras("app", (String) c[1]);
            // Set after extras() so the row's unit id, even an empty one, is the one the
            // controller reads.
            extras.put("ad_extras_key_unit_id", (String) c[0]);
            setOnline((Boolean) c[3]);
            new FlowController(0, activity, "amber", BINDER, extras, nativeListener, SERIAL, (FlowAdData) c[2]).loadNativeAd();
            // Back online before idling, so only the load's start sees the offline state.
            setOnline(true);
            idleUntil(heard, "onNativeAdFailed " + c[4]);
            // heard is never cleared between rows, so the last entry is checked to tie the failure
            // to this row.
            assertEquals("onNativeAdFailed " + c[4], heard.get(heard.size() - 1));
        }
    }

    @Test
    public void flowMessageIsParsedFromItsJsonAndIsNullWithoutOne() {
        // MSG parses to the same three texts the rendered view shows. Plain non-JSON text and a
        // null message both parse to null.
        FlowMsg msg = FlowAdUtils.parseFlowMsgFromFlowAdData(flowData(MSG));
        assertEquals(asList("Parallax", "Moving wallpapers", "Install"), asList(msg.getTitle(), msg.getDesc(), msg.getCallToAction()));
        assertNull(FlowAdUtils.parseFlowMsgFromFlowAdData(flowData("Parallax")));
        assertNull(FlowAdUtils.parseFlowMsgFromFlowAdData(flowData(null)));
    }

    /**
     * An AdMob banner that starts offline falls over to the Flow native ad. A Facebook banner
     * loaded alone online is delivered, with its view in container. The multi-native request is
     * heard with an empty tag, hence "onAdRequest " with a trailing space, once per controller.
     */
    @Test
    public void multiNativeChainFallsOverFromABannerToAFlowNativeAdOrDeliversALoadedBanner() throws InterruptedException {
        AmberMultiNativeController first = multi(0, banner(AdFactory.PLATFORM_ADMOB), SERIAL);
        first.nextAdController(multi(1, flow(), SERIAL));
        setOnline(false);
        first.loadAd();
        setOnline(true);
        idleUntil(heard, "onAdLoaded flow_native");
        assertEquals(asList("onAdRequest ", "onAdRequest ", "onAdLoaded flow_native"), heard);

        heard.clear();
        multi(0, banner(AdFactory.PLATFORM_FACEBOOK), SERIAL).loadAd();
        idle();
        assertEquals(asList("onAdRequest ", "onAdLoaded facebook_banner"), heard);
        // The Facebook banner's view is container's first child, so the failed AdMob banner left
        // nothing there.
        assertSame(((AmberMultiNativeAd) loaded).getAmberBannerAd().getAdView(), container.getChildAt(0));
    }

    /**
     * Flow at step 1 fills first but is held, and setTimeOut on it, the chain's last control,
     * releases nothing. Once the MoPub banner at step 0 fails offline, the Flow ad is delivered.
     */
    @Test
    public void parallelChainHoldsALaterAdUntilTheEarlierFailsAndALastFlowAdIgnoresTheTimeout() throws InterruptedException {
        AmberMultiNativeController first = multi(0, banner(AdFactory.PLATFORM_MOPUB), PARALLEL);
        AmberMultiNativeController second = first.nextAdController(multi(1, flow(), PARALLEL));
        second.loadAd();
        idleUntil(events, "ad_fill flow_native");
        second.setTimeOut();
        assertEquals(asList("onAdRequest "), heard);

        setOnline(false);
        first.loadAd();
        idle();
        assertEquals(asList("onAdRequest ", "onAdRequest ", "onAdLoaded flow_native"), heard);
    }

    /**
     * Each banner platform code maps to the listed controller class, compared by simple name. Flow
     * data gives no banner controller and AdMob data gives no native controller; in both cases the
     * result is null.
     */
    @Test
    public void adFactoryBuildsTheControllerOfTheAdsPlatformAndStyle() {
        String[][] banners = {
                {"50001", "FacebookBannerController"}, {"50002", "AdmobBannerController"}, {"50003", "MopubBannerController"},
                {"50011", "PubNativeBannerController"}, {"50012", "SmaatoBannerController"}, {"50013", "IronsourceBannerController"},
        };
        for (String[] b : banners) {
            assertEquals(b[1], AdFactory.createBannerAd(0, banner(Integer.parseInt(b[0])), activity, "amber", null, SERIAL, container, 1001)
                    .getClass().getSimpleName());
        }
        assertNull(AdFactory.createBannerAd(0, flow(), activity, "amber", null, SERIAL, container, 1001));
        assertEquals(FlowController.class, AdFactory.createNativeAd(0, flow(), activity, "amber", BINDER, nativeListener, SERIAL).getClass());
        assertNull(AdFactory.createNativeAd(0, banner(AdFactory.PLATFORM_ADMOB), activity, "amber", BINDER, nativeListener, SERIAL));
    }

    /**
     * Wraps one AdData in a multi-native controller whose banners go into container; step is the
     * controller's place in a chain.
     */
    private AmberMultiNativeController multi(int step, AdData adData, int loadMethod) {
        return new AmberMultiNativeController(step, activity, "amber", BINDER, adData, multiListener, loadMethod, container, 1001);
    }

    /**
     * Banner data for the given platform, with no flow data.
     */
    private AdData banner(int platform) {
        return new AdData(platform, 2, extras("123", "456"), null);
    }

    /**
     * Flow platform data carrying MSG, the payload FlowController builds its native ad from.
     */
    private AdData flow() {
        return new AdData(AdFactory.PLATFORM_FLOW, 1, extras("app", "flow"), flowData(MSG));
    }

    /** The caller's ad layout: title, text, call to action, main image and icon. */
    private LinearLayout adView() {
        // Ids 1 to 3 are text views and ids 4 and 5 are image views, matching BINDER's text and
        // image slots.
        LinearLayout adView = new LinearLayout(activity);
        for (int id = 1; id <= 5; id++) {
            View view = id <= 3 ? new TextView(activity) : new ImageView(activity);
            view.setId(id);
            adView.addView(view);
        }
        return adView;
    }

    /**
     * Reads the title, text and call-to-action views by BINDER's ids, in that order.
     */
    private static List<String> texts(View adView) {
        List<String> texts = new ArrayList<>();
        for (int id = 1; id <= 3; id++) {
            texts.add(((TextView) adView.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
