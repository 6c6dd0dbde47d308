/*
 * Adapts the IronSource interstitial, which this code reaches only through static IronSource
 * calls, to the Amber interstitial interface. The constructor takes an Activity from the weak
 * reference and calls initAd. initAd initialises IronSource through IronSourceUtils with the
 * placement id. It then registers a listener there that forwards each callback to mAdListener,
 * reporting this wrapper as the ad. loadAd, showAd and isAdLoad all consult
 * IronSource.isInterstitialReady, which takes no instance, so readiness is not tied to this
 * object. The registered listener is removed on error, on close or in destroy.
 */
package com.dorroto.sdk.amberadsdk.interstitial.ironsource;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAd;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.manager.AdFactory;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.dorroto.sdk.amberadsdk.utils.IronSourceUtils;
import com.ironsource.mediationsdk.IronSource;

import java.lang.ref.WeakReference;

public class IronsourceInterstitialAd extends AmberInterstitialAdImpl {
    private static final String TAG = "IronsourceInterstitialAd：";

    /**
     * Set to this only when initAd gets past the activity check; loadAd treats a null value as a
     * failed initialisation and issues no load request.
     */
    private IronsourceInterstitialAd interstitialAd;

    /**
     * Stays null when the weak reference is cleared or holds a non-Activity context, which makes
     * initAd report an error and return.
     */
    private Activity activity;

    /**
     * Kept in a field so that the same instance can later be removed from IronSourceUtils, both
     * from inside its own callbacks and from destroy.
     */
    private AmberInterstitialAdListener amberInterstitialAdListener;

    public IronsourceInterstitialAd(int step, @NonNull Context context, @NonNull String amberAppId
            , @NonNull String adUnitId, @NonNull String placementId
            , @NonNull AmberInterstitialAdListener listener, int loadMethod
            , WeakReference<Context> activityContext) {
        super(step, context, amberAppId, adUnitId, placementId
                , listener, loadMethod, activityContext);
        if (activityContext.get() instanceof Activity) {
            this.activity = (Activity) activityContext.get();
        }
        // Must run after activity is assigned above, because initAd checks it first.
        initAd();
    }

    @Override
    protected void initAd() {
        AmberAdLog.v(TAG + "initAd");
        // On this path IronSource is not initialised and no listener is registered, so
        // interstitialAd stays null.
        if(null == activity) {
            mAdListener.onError("activity is null");
            analyticsAdapter.sendAdError("activity is null");
            return;
        }
        IronSourceUtils.getInstance().initIronSource(activity, placementId);
        interstitialAd = this;
        AmberAdLog.i(TAG + "placementId = " + placementId);
        // Each callback ignores the ad argument it receives and passes interstitialAd instead, so
        // callers always see this wrapper.
        amberInterstitialAdListener = new AmberInterstitialAdListener() {
            @Override
            public void onError(String errorMsg) {
                AmberAdLog.v(TAG + "onError " + errorMsg);
                mAdListener.onError(errorMsg);
                analyticsAdapter.sendAdError(errorMsg);
                // After an error this listener unregisters itself, so no further IronSource events
                // reach this ad.
                IronSourceUtils.getInstance().removeInterstitialListener(amberInterstitialAdListener);
            }

            @Override
            public void onAdLoaded(AmberInterstitialAd amberInterstitialAd) {
                AmberAdLog.v(TAG + "onAdLoaded");
                mAdListener.onAdLoaded(interstitialAd);
            }

            @Override
            public void onAdClicked(AmberInterstitialAd amberInterstitialAd) {
                AmberAdLog.v(TAG + "onAdClicked");
                mAdListener.onAdClicked(interstitialAd);
            }

            @Override
            public void onLoggingImpression(AmberInterstitialAd amberInterstitialAd) {
                AmberAdLog.v(TAG + "onLoggingImpression");
                mAdListener.onLoggingImpression(interstitialAd);
            }

            @Override
            public void onAdRequest(AmberInterstitialAd amberInterstitialAd) {
                AmberAdLog.v(TAG + "onAdRequest");
                mAdListener.onAdRequest(interstitialAd);
            }

            @Override
            public void onAdClose(AmberInterstitialAd amberInterstitialAd) {
                AmberAdLog.v(TAG + "onAdClose");
                mAdListener.onAdClose(interstitialAd);
                // Closing ends this ad's use of the shared listener list, so it unregisters here
                // as well as on error.
                IronSourceUtils.getInstance().removeInterstitialListener(amberInterstitialAdListener);
            }
        };
        IronSourceUtils.getInstance().addInterstitialListener(amberInterstitialAdListener);
    }

    @Override
    public void loadAd() {
        // An interstitial that is already ready is reported as loaded at once, with no new load
        // request and no onAdRequest.
        if(IronSource.isInterstitialReady()) {
            AmberAdLog.v(TAG + "onAdLoaded");
            mAdListener.onAdLoaded(this);
        } else {
            // A null value means initAd returned early, so nothing is requested and no callback
            // fires.
            if(null != interstitialAd) {
                AmberAdLog.v(TAG + "loadAd");
                IronSource.loadInterstitial();
                // onAdRequest is sent right after loadInterstitial is called; the outcome arrives
                // later through the registered listener.
                mAdListener.onAdRequest(this);
            }
        }
    }

    @Override
    public void showAd() {
        // When nothing is ready the call does nothing and no callback is sent.
        if(IronSource.isInterstitialReady()) {
            AmberAdLog.v(TAG + "showAd");
            IronSource.showInterstitial();
        }
    }

    @Override
    public void destroy() {

        // The listener is swapped for EMPTY_LISTENER before unregistering, so anything forwarded
        // after destroy goes nowhere.
        mAdListener = EMPTY_LISTENER;
        IronSourceUtils.getInstance().removeInterstitialListener(amberInterstitialAdListener);
    }

    @Override
    public boolean isAdLoad() {
        // Reports IronSource's readiness state rather than anything stored in this object.
        return IronSource.isInterstitialReady();
    }

    @Override
    public int getPlatform() {
        return AdFactory.PLATFORM_IRONSOURCE;
    }

    @Override
    public String getPlatformName() {
        return "ironsource_interstitial";
    }
}
