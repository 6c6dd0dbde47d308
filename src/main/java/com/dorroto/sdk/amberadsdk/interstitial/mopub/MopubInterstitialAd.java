/*
 * Wraps a MoPubInterstitial in the Amber interstitial interface. The constructor takes an Activity
 * from the weak reference and calls initAd. initAd creates the MoPub interstitial for the
 * placement and maps its loaded, failed, shown, clicked and dismissed callbacks onto mAdListener,
 * reporting this wrapper as the ad. It also registers a lifecycle listener with AdActivityUtils
 * that destroys the interstitial when the activity goes away. loadAd, showAd and isAdLoad act only
 * after initAd has created the interstitial, and destroy releases it and silences further
 * callbacks.
 */
package com.dorroto.sdk.amberadsdk.interstitial.mopub;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.manager.AdFactory;
import com.dorroto.sdk.amberadsdk.utils.AdActivityUtils;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

import java.lang.ref.WeakReference;

public class MopubInterstitialAd extends AmberInterstitialAdImpl {

    private static final String TAG = "MopubInterstitialAd：";

    /**
     * Null when no Activity was available; every method below checks for null before using it.
     */
    private MoPubInterstitial interstitialAd;

    private Activity activity;

    /**
     * Construction calls initAd immediately, so the interstitial and both listeners exist as soon
     * as the constructor returns, unless the activity was missing.
     */
    public MopubInterstitialAd(int step, @NonNull Context context, @NonNull String amberAppId
            , @NonNull String adUnitId, @NonNull String placementId
            , @NonNull AmberInterstitialAdListener listener, int loadMethod
            , WeakReference<Context> activityContext) {
        super(step, context, amberAppId, adUnitId, placementId
                , listener, loadMethod, activityContext);
        // Only an Activity is accepted, since MoPubInterstitial is built from it; any other
        // context leaves activity null.
        if (activityContext.get() instanceof Activity) {
            this.activity = (Activity) activityContext.get();
        }
        initAd();
    }

    @Override
    protected void initAd() {
        AmberAdLog.v(TAG + "initAd");
        // Returning here leaves interstitialAd null, so loadAd and showAd do nothing and isAdLoad
        // returns false.
        if(null == activity) {
            mAdListener.onError("activity is null");
            analyticsAdapter.sendAdError("activity is null");
            return;
        }
        interstitialAd = new MoPubInterstitial(activity, placementId);
        AmberAdLog.i(TAG + "placementId = " + placementId);
        interstitialAd.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                AmberAdLog.v(TAG + "onAdLoaded");
                // MopubInterstitialAd.this is passed instead of the MoPub object, so callers only
                // ever see the wrapper.
                mAdListener.onAdLoaded(MopubInterstitialAd.this);
            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                AmberAdLog.v(TAG + "onError " + errorCode.toString());

                // The error code's string form serves as the message for both the listener and
                // analytics.
                mAdListener.onError(errorCode.toString());
                analyticsAdapter.sendAdError(errorCode.toString());
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial interstitial) {
                // MoPub's shown event is what this code counts as the impression.
                AmberAdLog.v(TAG + "onLoggingImpression");
                mAdListener.onLoggingImpression(MopubInterstitialAd.this);
            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial interstitial) {
                AmberAdLog.v(TAG + "onAdClicked");
                mAdListener.onAdClicked(MopubInterstitialAd.this);
            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                AmberAdLog.v(TAG + "onInterstitialDismissed");
                // Dismissal is the close event; the interstitial itself is not destroyed here.
                mAdListener.onAdClose(MopubInterstitialAd.this);
            }
        });
        /*
         * activity销毁时destroy interstitial
         * */
        final AdActivityUtils.AdActivityListener activityListener = new AdActivityUtils.AdActivityListener() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            // When the ad's activity is destroyed the interstitial is torn down and this
            // listener unregisters itself, so it fires at most once.
            @Override
            public void onActivityDestroyed(Activity activity) {
                // The field is read when the callback runs, not captured at registration, so it
                // reflects the current value.
                if(null != interstitialAd) {
                    interstitialAd.destroy();
                }
                AdActivityUtils.getInstance().removeListener(this);
            }
        };
        // This listener is separate from destroy(): calling destroy() leaves it registered until
        // the activity itself is destroyed.
        AdActivityUtils.getInstance().addListener(activity, activityListener);
    }

    @Override
    public void loadAd() {
        if(null != interstitialAd) {
            AmberAdLog.v(TAG + "loadAd");
            // onAdRequest is sent right after load() is called; the result comes later through
            // onInterstitialLoaded or onInterstitialFailed.
            interstitialAd.load();
            mAdListener.onAdRequest(MopubInterstitialAd.this);
        }
    }

    @Override
    public void showAd() {
        if(null != interstitialAd) {
            AmberAdLog.v(TAG + "showAd");
            interstitialAd.show();
        }
    }

    @Override
    public void destroy() {
        // The interstitial is destroyed first, and mAdListener is then replaced so that later
        // forwarded callbacks reach EMPTY_LISTENER.
        if(null != interstitialAd) {
            interstitialAd.destroy();
        }

        mAdListener = EMPTY_LISTENER;
    }

    @Override
    public boolean isAdLoad() {
        // Short-circuits on null, so an ad whose initAd failed reports not loaded instead of
        // throwing.
        return (null != interstitialAd) && interstitialAd.isReady();
    }

    @Override
    public int getPlatform() {
        return AdFactory.PLATFORM_MOPUB;
    }

    @Override
    public String getPlatformName() {
        return "mopub_interstitial";
    }
}
