package com.dorroto.sdk.amberadsdk.natived.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.manager.IAmberNativeManager;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * One network's native ad controller. With load method 1 (serial) a loaded ad reaches the
 * listener at once; otherwise only the first step's does, and a later step's waits for its
 * timeout, as with the banner controllers.
 */
public abstract class AmberController {
    /**
     * Set by the chain's timeout. From then on, a load is reported as soon as it arrives.
     */
    private boolean isTimeOut = false;
    /**
     * Once true, a non-serial load is kept but not reported.
     */
    private boolean isResulted = false;
    private final boolean canResultNow;
    private AmberNativeAd amberNativeAd;
    protected final int step;
    protected final Context context;
    protected final String amberAppId;
    @Nullable
    protected final AmberViewBinder viewBinder;
    protected final WeakReference<Context> activityContext;
    @Nullable
    private final AmberNativeEventListener mAdListener;
    @NonNull
    protected final AdapterEventListener mAdListenerAdapter;
    protected final int loadMethod;
    protected final String adUnitId;
    protected final String placementId;

    protected AmberController(int step, @NonNull Context context, @NonNull String amberAppId, @Nullable AmberViewBinder viewBinder,
                              @NonNull Map<String, String> paramsMap, @Nullable AmberNativeEventListener mAdListener, int loadMethod) {
        // The caller's context is held only weakly.
        this.context = context.getApplicationContext();
        this.step = step;
        this.amberAppId = amberAppId;
        this.viewBinder = viewBinder;
        this.mAdListener = mAdListener;
        this.mAdListenerAdapter = new AdapterEventListener();
        // A key missing from paramsMap leaves the field null.
        this.adUnitId = paramsMap.get("ad_extras_key_unit_id");
        this.placementId = paramsMap.get("ad_extras_key_placement_id");
        this.loadMethod = loadMethod;
        this.activityContext = new WeakReference<>(context);
        // Only the first step, step 0, may report a load the moment it arrives. Later steps wait
        // for their timeout.
        canResultNow = step == 0;
    }

    public abstract void loadNativeAd();

    /**
     * On timeout a loaded but unreported ad reaches the listener, unless the controller opts out
     * (isNeedHandleTimeOut); either way a later load is then reported at once.
     */
    public void setTimeOut() {
        isTimeOut = true;
        // For example, step 2 loads before its timeout: the ad is only kept. When setTimeOut runs
        // and nothing has been reported, the kept ad is reported here.
        if (isNeedHandleTimeOut() && !isResulted && amberNativeAd != null) {
            reportLoaded(amberNativeAd);
        }
    }

    /**
     * The chain has delivered its ad: this controller reports no later one.
     */
    public void setResulted() {
        isResulted = true;
    }

    protected boolean isNeedHandleTimeOut() {
        return true;
    }

    /**
     * Marks this controller as resulted first, so a kept ad is not reported a second time by the
     * timeout.
     */
    private void reportLoaded(AmberNativeAd ad) {
        isResulted = true;
        if (mAdListener != null) {
            mAdListener.onNativeAdLoaded(ad);
        }
        ad.analyticsAdapter.sendAdFill(true);
    }

    public class AdapterEventListener implements AmberNativeEventListener {

        protected AdapterEventListener() {
        }

        @Override
        public void onNativeAdLoaded(AmberNativeAd ad) {
            // In serial mode every load is reported, whatever isResulted or the timeout say.
            if (loadMethod == 1) {
                reportLoaded(ad);
            } else {
                // Kept, so that a later timeout can still report it.
                amberNativeAd = ad;
                if (!isResulted && (isTimeOut || canResultNow)) {
                    reportLoaded(ad);
                }
            }
            // Every load is counted with sendAdFill(false), whether it was reported or not. A
            // reported load was already counted with true.
            ad.analyticsAdapter.sendAdFill(false);
        }

        @Override
        public void onNativeAdFailed(String errorMessage) {
            // Failures are passed on without an analytics event.
            if (mAdListener != null) {
                mAdListener.onNativeAdFailed(errorMessage);
            }
        }

        @Override
        public void onNativeAdClick(AmberNativeAd ad) {
            if (mAdListener != null) {
                mAdListener.onNativeAdClick(ad);
            }
            ad.analyticsAdapter.sendAdClick();
        }

        @Override
        public void onNativeAdImpression(AmberNativeAd ad) {
            if (mAdListener != null) {
                mAdListener.onNativeAdImpression(ad);
            }
            ad.analyticsAdapter.sendAdImpression();
        }

        @Override
        public void onNativeAdChainBeginRun(IAmberNativeManager manager) {
        }

        @Override
        public void onNativeAdRequest(AmberNativeAd ad) {
            // Stamped before the request event goes out, so the analytics and the caller see the
            // new time.
            ad.startRequestTime = System.currentTimeMillis();
            ad.analyticsAdapter.sendAdRequest();
            if (mAdListener != null) {
                mAdListener.onNativeAdRequest(ad);
            }
        }
    }
}
