/*
 * Turns an AdData's platform number into a controller. createBannerAd picks one of six network
 * banner controllers, each built from the AdData's extras; createNativeAd builds only the Flow
 * native controller, which also gets the Flow ad data. Every other platform yields null, so a
 * caller building a chain has to check for it. The step, load method, listener and context are
 * passed on unchanged, and the step decides whether a controller may report at once.
 */
package com.dorroto.sdk.amberadsdk.manager;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.banner.admob.AdmobBannerController;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerController;
import com.dorroto.sdk.amberadsdk.banner.facebook.FacebookBannerController;
import com.dorroto.sdk.amberadsdk.banner.ironsource.IronsourceBannerController;
import com.dorroto.sdk.amberadsdk.banner.mopub.MopubBannerController;
import com.dorroto.sdk.amberadsdk.banner.pubnative.PubNativeBannerController;
import com.dorroto.sdk.amberadsdk.banner.smaato.SmaatoBannerController;
import com.dorroto.sdk.amberadsdk.data.AdData;
import com.dorroto.sdk.amberadsdk.natived.base.AmberController;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeEventListener;
import com.dorroto.sdk.amberadsdk.natived.flow.FlowController;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

/**
 * Builds the controller of an AdData's platform.
 */
public class AdFactory {
    /**
     * Platform numbers as they appear in AdData.getPlatform and in each ad's getPlatform.
     */
    public static final int PLATFORM_FACEBOOK = 50001;
    public static final int PLATFORM_ADMOB = 50002;
    public static final int PLATFORM_MOPUB = 50003;
    /**
     * Marks the SDK's own ads, the only AdData that carries FlowAdData.
     */
    public static final int PLATFORM_FLOW = 50010;
    public static final int PLATFORM_PUBNATIVE = 50011;
    public static final int PLATFORM_SMAATO = 50012;
    public static final int PLATFORM_IRONSOURCE = 50013;

    /**
     * Only the static factory methods are used; no instance is made.
     */
    private AdFactory() {
    }

    /**
     * @return the platform's banner controller, or null for a platform without banners
     */
    @Nullable
    public static AmberBannerController createBannerAd(int step, AdData adData, Context context, String amberAppId,
                                                       AmberBannerAdListener listener, int loadMethod, ViewGroup container, int bannerSize) {
        // A Flow AdData has no banner case here and, like any unknown platform, falls through to
        // null.
        switch (adData.getPlatform()) {
            case PLATFORM_FACEBOOK:
                return new FacebookBannerController(step, context, amberAppId, adData.getExtras(), listener, loadMethod, bannerSize, container);
            case PLATFORM_ADMOB:
                return new AdmobBannerController(step, context, amberAppId, adData.getExtras(), listener, loadMethod, bannerSize, container);
            case PLATFORM_MOPUB:
                return new MopubBannerController(step, context, amberAppId, adData.getExtras(), listener, loadMethod, bannerSize, container);
            case PLATFORM_PUBNATIVE:
                // This constructor takes the container before bannerSize, unlike the other five.
                return new PubNativeBannerController(step, context, amberAppId, adData.getExtras(), listener, loadMethod, container, bannerSize);
            case PLATFORM_SMAATO:
                return new SmaatoBannerController(step, context, amberAppId, adData.getExtras(), listener, loadMethod, bannerSize, container);
            case PLATFORM_IRONSOURCE:
                return new IronsourceBannerController(step, context, amberAppId, adData.getExtras(), listener, loadMethod, bannerSize, container);
            default:
                return null;
        }
    }

    /**
     * @return the platform's native controller, or null for a platform the SDK has no native
     * controller for
     */
    @Nullable
    public static AmberController createNativeAd(int step, AdData adData, Context context, String amberAppId, @Nullable AmberViewBinder binder,
                                                 AmberNativeEventListener listener, int loadMethod) {
        // Flow is the only native platform here; its ad's images, link and texts travel in the
        // AdData's FlowAdData next to the extras.
        if (adData.getPlatform() == PLATFORM_FLOW) {
            return new FlowController(step, context, amberAppId, binder, adData.getExtras(), listener, loadMethod, adData.getFlowAdData());
        }
        return null;
    }
}
