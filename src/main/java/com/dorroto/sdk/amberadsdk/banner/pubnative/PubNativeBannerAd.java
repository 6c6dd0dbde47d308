/*
 * Wraps one PubNative banner or medium-rectangle view as an AmberBannerAdImpl. The constructor
 * keeps the activity when the weak context holds one, then calls initAd. initAd builds the view
 * and, if there is an activity, registers a lifecycle listener that destroys the view when that
 * activity is destroyed. loadAd must follow construction. It records the request start time,
 * starts the PubNative load with a listener that forwards loaded, failed, impression and click
 * events to mAdListener, and reports onAdRequest right after starting the load. A loaded view is
 * handed to setAdView before onAdLoaded fires.
 */
package com.dorroto.sdk.amberadsdk.banner.pubnative;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.manager.AdFactory;
import com.dorroto.sdk.amberadsdk.utils.AdActivityUtils;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.lang.ref.WeakReference;

import net.pubnative.lite.sdk.views.PNAdView;
import net.pubnative.lite.sdk.views.PNBannerAdView;
import net.pubnative.lite.sdk.views.PNMRectAdView;

/**
 * 处理banner：
 * - 请求和响应广告
 * - 展示广告view
 * - 回调广告error或者点击
 */

public class PubNativeBannerAd extends AmberBannerAdImpl {

    private static final String TAG = "PubNativeBannerAd";
    /**
     * Built by initAd; a repeated initAd destroys the previous view before replacing it.
     */
    private PNAdView mAdView;
    /**
     * Stays null when the weak context is empty or not an Activity, and then no lifecycle listener
     * is registered.
     */
    private Activity activity;

    protected PubNativeBannerAd(int step, @NonNull Context context, @NonNull String amberAppId, @NonNull String adUnitId, @NonNull String placementId, @NonNull AmberBannerAdListener adListener, int loadMethod, WeakReference<Context> activityContext, int bannerSize) {
        super(step, context, amberAppId, adUnitId, placementId, adListener, loadMethod, activityContext, bannerSize);
        // instanceof is false for null, so a cleared weak reference leaves activity null instead
        // of failing.
        if (activityContext.get() instanceof Activity) {
            this.activity = (Activity) activityContext.get();
        }
        initAd();
    }


    @Override
    protected void initAd() {
        AmberAdLog.v("PubNativeBannerAdinitAd");
        if (this.mAdView != null) {
            this.mAdView.destroy();
            this.mAdView = null;
        }
        // Every size except 1003 gets a standard banner view: bannerSize 1001 yields
        // PNBannerAdView, while 1003 yields PNMRectAdView.
        if (this.bannerSize != 1003) {
            this.mAdView = new PNBannerAdView(this.mContext);
        } else {
            this.mAdView = new PNMRectAdView(this.mContext);
        }
        AmberAdLog.i("PubNativeBannerAd placementId = " + this.placementId);
        //添加Activity周期监听处理
        if (activity != null) {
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
                    // Destroys this ad's view, then unregisters the listener so it does not fire
                    // again for this ad.
                    PubNativeBannerAd.this.destroy();
                    AdActivityUtils.getInstance().removeListener(this);
                }
            });
        }
    }

    @Override
    protected void loadAd() {
        AmberAdLog.v("PubNativeBannerAd loadAd");
        this.startRequestTime = System.currentTimeMillis();
        // The callbacks run later; onAdLoaded wires this same mAdView into the base class before
        // notifying the listener, so the listener can already read the view.
        this.mAdView.load(this.placementId, new PNAdView.Listener() {
            public void onAdLoaded() {
                AmberAdLog.v("PubNativeBannerAd onAdLoaded");
                setAdView(mAdView);
                mAdListener.onAdLoaded(PubNativeBannerAd.this);
            }

            public void onAdLoadFailed(Throwable throwable) {
                AmberAdLog.v("PubNativeBannerAd onAdLoadFailed" + throwable.getMessage());
                // The failure message goes both to the listener and to analytics.
                mAdListener.onError(throwable.getMessage());
                analyticsAdapter.sendAdError(throwable.getMessage());
            }

            public void onAdImpression() {
                AmberAdLog.v("PubNativeBannerAd onAdImpression");
                mAdListener.onLoggingImpression(PubNativeBannerAd.this);
            }

            public void onAdClick() {
                AmberAdLog.v("PubNativeBannerAd onAdClicked");
                mAdListener.onAdClicked(PubNativeBannerAd.this);
            }

        });
        // Called right after the load starts, before any of the callbacks above have necessarily
        // run.
        mAdListener.onAdRequest(this);
    }

    public String getPlatformName() {
        return "pubnative_banner";
    }


    @Override
    public int getPlatform() {
        return AdFactory.PLATFORM_PUBNATIVE;
    }

    /**
     * Does nothing when no view exists; the reference itself is kept after destroy.
     */
    public void destroy() {
        if (this.mAdView != null) {
            this.mAdView.destroy();
        }

    }

}
