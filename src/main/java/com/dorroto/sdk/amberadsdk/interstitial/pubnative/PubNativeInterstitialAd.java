/*
 * Wraps a PubNative interstitial in the SDK's interstitial base class. The constructor takes an
 * Activity out of the weak reference and calls initAd. initAd builds the PNInterstitialAd with a
 * listener that forwards each PubNative event to mAdListener. It also registers a lifecycle hook
 * that destroys the ad when the activity goes away. loadAd, showAd, isAdLoad and destroy all check
 * mInterstitial first, so without an Activity they do nothing or report false.
 */
package com.dorroto.sdk.amberadsdk.interstitial.pubnative;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdImpl;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.manager.AdFactory;
import com.dorroto.sdk.amberadsdk.utils.AdActivityUtils;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.lang.ref.WeakReference;

import net.pubnative.lite.sdk.interstitial.PNInterstitialAd;

public class PubNativeInterstitialAd extends AmberInterstitialAdImpl {

    private static final String TAG = "PubNativeInterstitialAd";
    /**
     * Set only when the weak reference holds an Activity at construction time; an application
     * context leaves it null, and initAd then reports an error.
     */
    private Activity activity;
    /**
     * Stays null until initAd has an Activity to build the PubNative ad with.
     */
    @Nullable
    private PNInterstitialAd mInterstitial;

    public PubNativeInterstitialAd(int step, @NonNull Context context,
                                   @NonNull String amberAppId,
                                   @NonNull String adUnitId,
                                   @NonNull String placementId,
                                   @NonNull AmberInterstitialAdListener listener, int loadMethod,
                                   WeakReference<Context> activityContext) {
        super(step, context, amberAppId, adUnitId, placementId, listener, loadMethod, activityContext);

        if (activityContext.get() instanceof Activity) {
            // get() is read again here; the instanceof check above only decided whether to take
            // it.
            activity = (Activity) activityContext.get();
        }
        // Runs after activity is resolved because initAd reads that field.
        initAd();
    }

    @Override
    protected void initAd() {

        AmberAdLog.v(TAG + "initAd");
        AmberAdLog.i(TAG + "placementId = " + placementId);
        // With no Activity no ad object is made, so the error goes to both the listener and
        // analytics, and a later loadAd is a no-op.
        if (activity == null) {
            mAdListener.onError("activity is null");
            analyticsAdapter.sendAdError("activity is null");
            return;
        }
        // Each PubNative callback maps to the SDK event of the same meaning, passing this wrapper
        // as the ad.
        mInterstitial = new PNInterstitialAd(activity, placementId, new PNInterstitialAd.Listener() {
            @Override
            public void onInterstitialLoaded() {
                AmberAdLog.v(TAG + "onInterstitialLoaded");

                mAdListener.onAdLoaded(PubNativeInterstitialAd.this);
            }

            @Override
            public void onInterstitialLoadFailed(Throwable throwable) {

                AmberAdLog.v(TAG + "onAdFailedToLoad " + throwable.getMessage());

                // The throwable's message is the only detail passed on, to the listener and to
                // analytics alike.
                mAdListener.onError(throwable.getMessage());
                analyticsAdapter.sendAdError(throwable.getMessage());
            }

            @Override
            public void onInterstitialImpression() {

                AmberAdLog.v(TAG + "onInterstitialImpression");

                mAdListener.onLoggingImpression(PubNativeInterstitialAd.this);
            }

            @Override
            public void onInterstitialDismissed() {

                AmberAdLog.v(TAG + "onInterstitialDismissed");

                mAdListener.onAdClose(PubNativeInterstitialAd.this);
            }

            @Override
            public void onInterstitialClick() {

                AmberAdLog.v(TAG + "onInterstitialClick");

                mAdListener.onAdClicked(PubNativeInterstitialAd.this);
            }
        });

        // When the activity is destroyed, the ad is destroyed and this hook unregisters itself;
        // the other lifecycle callbacks do nothing.
        AdActivityUtils.getInstance().addListener(activity, new AdActivityUtils.AdActivityListener() {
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

            @Override
            public void onActivityDestroyed(Activity activity) {
                destroy();
                AdActivityUtils.getInstance().removeListener(this);
            }
        });
    }

    @Override
    protected void loadAd() {
        // onAdRequest is reported only after load() was started, never when no ad object exists.
        if (mInterstitial != null) {
            AmberAdLog.v(TAG + "loadAd");
            mInterstitial.load();
            mAdListener.onAdRequest(this);
        }
    }

    @Override
    public boolean isAdLoad() {
        if (mInterstitial == null) {
            return false;
        }

        // Readiness comes from the PubNative ad itself, so it turns true only after
        // onInterstitialLoaded.
        return mInterstitial.isReady();
    }

    @Override
    public void showAd() {

        if (mInterstitial != null) {
            AmberAdLog.v(TAG + "showAd");
            mInterstitial.show();
        }
    }

    @Override
    public void destroy() {
        // Reached both from callers and from the activity-destroyed hook above.
        if (mInterstitial != null) {
            mInterstitial.destroy();
        }
    }

    @Override
    public int getPlatform() {
        return AdFactory.PLATFORM_PUBNATIVE;
    }

    @Override
    public String getPlatformName() {
        return "pubnative_interstitial";
    }
}
