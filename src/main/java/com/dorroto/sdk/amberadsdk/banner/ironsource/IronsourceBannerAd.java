/*
 * Wraps an ironSource banner layout as an AmberBannerAdImpl, which needs an Activity rather than
 * any Context. The constructor keeps the Activity if the weak reference holds one and calls
 * initAd. initAd sets up the SDK with the placement id, creates the banner and attaches a
 * listener, and loadAd then sends the request. A hasCallBack flag lets only the first load or
 * failure event reach mAdListener, while clicks are always forwarded.
 */
package com.dorroto.sdk.amberadsdk.banner.ironsource;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.manager.AdFactory;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.dorroto.sdk.amberadsdk.utils.IronSourceUtils;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import java.lang.ref.WeakReference;

public class IronsourceBannerAd extends AmberBannerAdImpl {

  private final String TAG = IronsourceBannerAd.class.getSimpleName();
  private IronSourceBannerLayout adView;
  /**
   * Set by the first load or failure callback and never reset, so any later load result is
   * dropped.
   */
  private boolean hasCallBack = false;
  private Activity activity;

  protected IronsourceBannerAd(int step, @NonNull Context context, @NonNull String amberAppId,
      @NonNull String adUnitId, @NonNull String placementId,
      @NonNull AmberBannerAdListener listener,
      int method, int size, WeakReference<Context> activityContext) {
    super(step, context, amberAppId, adUnitId, placementId, listener, method, activityContext,
        size);
    // Only an Activity is kept; any other or already collected context leaves activity
    // null.
    if (activityContext.get() instanceof Activity) {
      this.activity = (Activity) activityContext.get();
    }
    initAd();
  }

  @Override
  protected void initAd() {
    AmberAdLog.v(TAG + " initAd");
    // Without an Activity no banner is created and adView stays null, which makes loadAd return
    // without doing anything.
    if (activity == null) {
      mAdListener.onError("not binding in activity");
      return;
    }
    // SDK set-up goes through IronSourceUtils with the placement id before a banner is created.
    IronSourceUtils.getInstance().initIronSource(activity, placementId);
    ISBannerSize adSize;
    // 1001 selects the standard banner; anything else uses the rectangle
    switch (bannerSize) {
      case 1001:
        adSize = ISBannerSize.BANNER;
        break;
      case 1003:
      default:
        adSize = ISBannerSize.RECTANGLE;
        break;
    }
    // A layout left from an earlier initAd call is dropped before a new one is made.
    if (adView != null) {
      adView.destroyDrawingCache();
      adView = null;
    }
    adView = IronSource.createBanner(activity, adSize);
    AmberAdLog.i(TAG + " placementId = " + placementId);

    adView.setBannerListener(new BannerListener() {
      @Override
      public void onBannerAdLoaded() {
        if (!hasCallBack) {
          AmberAdLog.v(TAG + " onAdLoaded");
          // The layout is handed to the base class before onAdLoaded so the listener can read it.
          setAdView(adView);
          mAdListener.onAdLoaded(IronsourceBannerAd.this);
          hasCallBack = true;
        }
      }

      @Override
      public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
        if (!hasCallBack) {
          AmberAdLog.v(TAG + " onError " + ironSourceError.toString());
          mAdListener.onError(ironSourceError.toString());
          // Errors go to both the listener and the analytics adapter, in the error's string form.
          analyticsAdapter.sendAdError(ironSourceError.toString());
          hasCallBack = true;
        }
      }

      @Override
      public void onBannerAdClicked() {
        AmberAdLog.v(TAG + " onAdClicked");
        mAdListener.onAdClicked(IronsourceBannerAd.this);
      }

      @Override
      public void onBannerAdScreenPresented() {

      }

      @Override
      public void onBannerAdScreenDismissed() {

      }

      @Override
      public void onBannerAdLeftApplication() {

      }
    });
  }

  @Override
  protected void loadAd() {
    AmberAdLog.v(TAG + " loadAd");
    if (adView == null) {
      return;
    }
    // The request time and onAdRequest happen only once a layout exists.
    startRequestTime = System.currentTimeMillis();
    IronSource.loadBanner(adView);
    mAdListener.onAdRequest(this);
  }

  @Override
  public int getPlatform() {
    return AdFactory.PLATFORM_IRONSOURCE;
  }

  @Override
  public String getPlatformName() {
    return "ironsource_banner";
  }

  @Override
  public void destroy() {
    if (adView != null) {
      adView.destroyDrawingCache();
    }
  }
}
