/*
 * Wraps a Smaato BannerView as an AmberBannerAdImpl, with appId used as the publisher id and
 * placementId as the ad space id. The constructor stores appId before calling initAd. initAd
 * builds the view, attaches a receive listener, applies settings and size, and for an activity
 * registers a lifecycle listener that destroys the view. loadAd then asks the view for a new
 * banner asynchronously. Each received banner either sets the view and reports onAdLoaded, or
 * reports its error code through onError.
 */
package com.dorroto.sdk.amberadsdk.banner.smaato;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.manager.AdFactory;
import com.dorroto.sdk.amberadsdk.utils.AdActivityUtils;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;

import java.lang.ref.WeakReference;

public class SmaatoBannerAd extends AmberBannerAdImpl {
    private BannerView mBannerView;
    /**
     * Parsed into the long publisher id in initAd.
     */
    private String appId;
    private Activity activity;

    protected SmaatoBannerAd(int step, @NonNull Context context, @NonNull String amberAppId,
                             @NonNull String adUnitId, @NonNull String placementId,
                             @NonNull AmberBannerAdListener adListener,
                             int loadMethod, int bannerSize, WeakReference<Context> activityContext, String appId) {
        super(step, context, amberAppId, adUnitId, placementId, adListener, loadMethod, activityContext, bannerSize);
        // Must be assigned before initAd runs, because initAd reads it.
        this.appId = appId;
        if (activityContext.get() instanceof Activity) {
            this.activity = (Activity) activityContext.get();
        }
        initAd();
    }

    @Override
    protected void initAd() {
        mBannerView = new BannerView(mContext);
        mBannerView.addAdListener(new AdListenerInterface() {
            @Override
            public void onReceiveAd(AdDownloaderInterface adDownloaderInterface, ReceivedBannerInterface receivedBannerInterface) {
                // Any status other than ERROR counts as success.
                if (receivedBannerInterface.getStatus() != BannerStatus.ERROR) {
                    setAdView(mBannerView);
                    mAdListener.onAdLoaded(SmaatoBannerAd.this);
                } else {
                    // Only the numeric error code is passed on, converted to text.
                    mAdListener.onError(String.valueOf(receivedBannerInterface.getErrorCode()));
                }
            }
        });
        // publisherId 为 appId，adspaceId 为 placementId
        try {
            // Both ids must parse as longs. If parsing fails, onError is reported and no view is
            // kept, so loadAd requests nothing.
            mBannerView.getAdSettings().setPublisherId(Long.parseLong(appId));
            mBannerView.getAdSettings().setAdspaceId(Long.parseLong(placementId));
        } catch (Exception e) {
            mAdListener.onError("smatto Long parse error");
            mBannerView = null;
            return;
        }
        // Every banner the view delivers passes through the listener above, so with auto reload
        // on, onAdLoaded or onError may be reported more than once.
        mBannerView.setAutoReloadEnabled(true);
        mBannerView.setLocationUpdateEnabled(true);
        // 1001 maps to the default dimension and 1003 to medium rectangle; any other size leaves
        // the dimension unset here.
        if (bannerSize == 1001) {
            mBannerView.getAdSettings().setAdDimension(AdDimension.DEFAULT);
        } else if (bannerSize == 1003) {
            mBannerView.getAdSettings().setAdDimension(AdDimension.MEDIUMRECTANGLE);
        }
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
                    // Destroys this ad's view first, then unregisters the listener.
                    SmaatoBannerAd.this.destroy();
                    AdActivityUtils.getInstance().removeListener(this);

                }
            });
        }

    }

    @Override
    protected void loadAd() {
        // The view is missing when initAd could not parse the ids.
        if (mBannerView != null) {
            mBannerView.asyncLoadNewBanner();
        }
    }

    @Override
    public void destroy() {
        // Skips the call when initAd dropped the view after a parse failure.
        if (mBannerView != null) {
            mBannerView.destroy();
        }
    }

    @Override
    public int getPlatform() {
        return AdFactory.PLATFORM_SMAATO;
    }

    @Override
    public String getPlatformName() {
        return "smaato_banner";
    }

}
