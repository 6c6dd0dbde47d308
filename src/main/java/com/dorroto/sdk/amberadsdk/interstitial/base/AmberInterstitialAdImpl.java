package com.dorroto.sdk.amberadsdk.interstitial.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.analytics.AnalyticsAdapter;

import java.lang.ref.WeakReference;

/**
 * One network's interstitial: the subclass sets the network's ad up in initAd, requests it in
 * loadAd and reports to mAdListener, which is its control's adapter until the ad is destroyed.
 */
public abstract class AmberInterstitialAdImpl extends AmberInterstitialAd {
    /**
     * What a destroyed ad reports to: nobody.
     */
    protected static final AmberInterstitialAdListener EMPTY_LISTENER = new AmberInterstitialAdListener() {
        @Override
        public void onError(String error) {
        }

        @Override
        public void onAdLoaded(AmberInterstitialAd ad) {
        }

        @Override
        public void onAdClicked(AmberInterstitialAd ad) {
        }

        @Override
        public void onLoggingImpression(AmberInterstitialAd ad) {
        }

        @Override
        public void onAdRequest(AmberInterstitialAd ad) {
        }

        @Override
        public void onAdClose(AmberInterstitialAd ad) {
        }
    };

    protected final Context context;
    protected final String placementId;
    /**
     * Not final, so destroy can swap in EMPTY_LISTENER; callbacks that arrive after that are
     * dropped instead of reaching the control.
     */
    @NonNull
    protected AmberInterstitialAdListener mAdListener;
    /**
     * Held weakly so the ad does not keep the caller's activity alive; it may be cleared by the
     * time initAd reads it.
     */
    protected final WeakReference<Context> activityContext;
    protected final AnalyticsAdapter analyticsAdapter;

    protected AmberInterstitialAdImpl(int step, @NonNull Context context, @NonNull String amberAppId, String adUnitId, @NonNull String placementId,
                                      @NonNull AmberInterstitialAdListener listener, int loadMethod, WeakReference<Context> activityContext) {
        this.context = context;
        this.placementId = placementId;
        this.mAdListener = listener;
        this.activityContext = activityContext;
        // getPlatformName answers a constant, so it may be asked before the subclass is built.
        this.analyticsAdapter = new AnalyticsAdapter(context, amberAppId, getPlatformName(), placementId, step);
    }

    /**
     * Each subclass calls this from its own constructor, after its own fields are set, as
     * FlowInterstitialAd does.
     */
    protected abstract void initAd();

    protected abstract void loadAd();

    public abstract int getPlatform();

    public abstract String getPlatformName();
}
