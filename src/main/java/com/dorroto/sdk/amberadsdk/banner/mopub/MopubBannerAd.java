/*
 * Wraps a MoPub banner view as an AmberBannerAdImpl, with placementId used as the MoPub ad unit
 * id. The constructor keeps the Activity from the weak reference if there is one and calls initAd.
 * initAd builds the auto-refreshing view and attaches a listener. With an Activity, it also
 * registers a lifecycle listener that destroys the view when an activity is destroyed. loadAd then
 * starts the request, and a hasCallBack flag passes only the first load or failure to mAdListener.
 */
package com.dorroto.sdk.amberadsdk.banner.mopub;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.manager.AdFactory;
import com.dorroto.sdk.amberadsdk.utils.AdActivityUtils;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.lang.ref.WeakReference;

public class MopubBannerAd extends AmberBannerAdImpl {

  private final String TAG = MopubBannerAd.class.getSimpleName();
  private MoPubView adView;
  /**
   * Because autorefresh is on, the view may load again and again. This flag is set by the first
   * result and never reset, which keeps those later results from reaching mAdListener.
   */
  private boolean hasCallBack = false;
  private Activity activity;

  protected MopubBannerAd(int step, @NonNull Context context, @NonNull String amberAppId,
      @NonNull String adUnitId, @NonNull String placementId,
      @NonNull AmberBannerAdListener listener,
      int method, int size, WeakReference<Context> activityContext) {
    super(step, context, amberAppId, adUnitId, placementId, listener, method, activityContext,
        size);
    if (activityContext.get() instanceof Activity) {
      this.activity = (Activity) activityContext.get();
    }
    initAd();
  }

  @Override
  protected void initAd() {
    AmberAdLog.v(TAG + " initAd");
    // A view left from an earlier initAd call is destroyed first.
    if (adView != null) {
      adView.destroy();
      adView = null;
    }
    adView = new MoPubView(mContext);
    adView.setAdUnitId(placementId);
    adView.setAutorefreshEnabled(true);
    AmberAdLog.i(TAG + " placementId = " + placementId);

    adView.setBannerAdListener(new MoPubView.BannerAdListener() {
      @Override
      public void onBannerLoaded(MoPubView moPubView) {
        if (!hasCallBack) {
          AmberAdLog.v(TAG + " onAdLoaded");
          setAdView(adView);
          mAdListener.onAdLoaded(MopubBannerAd.this);
          hasCallBack = true;
        }
      }

      @Override
      public void onBannerFailed(MoPubView moPubView, MoPubErrorCode errorCode) {
        if (!hasCallBack) {
          AmberAdLog.v(TAG + " onError " + errorCode.toString());
          mAdListener.onError(errorCode.toString());
          analyticsAdapter.sendAdError(errorCode.toString());
          hasCallBack = true;
        }
      }

      @Override
      public void onBannerClicked(MoPubView moPubView) {
        AmberAdLog.v(TAG + " onAdClicked");
        mAdListener.onAdClicked(MopubBannerAd.this);
      }

      @Override
      public void onBannerExpanded(MoPubView moPubView) {

      }

      @Override
      public void onBannerCollapsed(MoPubView moPubView) {

      }
    });

    // A missing Activity is not an error here, as it is for the ironSource banner. The view is
    // still built and loaded, only without the lifecycle cleanup.
    if (activity != null) {
      AdActivityUtils.getInstance().addListener(activity, new AdActivityUtils.AdActivityListener() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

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
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
          // The view is destroyed and the listener then removes itself, so it acts only on the
          // first onActivityDestroyed it receives.
          if (adView != null) {
            adView.destroy();
          }

          AdActivityUtils.getInstance().removeListener(this);
        }
      });
    }
  }

  @Override
  protected void loadAd() {
    AmberAdLog.v(TAG + " loadAd");
    // Unlike the ironSource banner, adView cannot be null here, since initAd always creates it.
    startRequestTime = System.currentTimeMillis();
    adView.loadAd();
    mAdListener.onAdRequest(this);
  }

  @Override
  public int getPlatform() {
    return AdFactory.PLATFORM_MOPUB;
  }

  @Override
  public String getPlatformName() {
    return "mopub_banner";
  }

  @Override
  public void destroy() {
    if (adView != null) {
      adView.destroy();
    }
  }
}
