/*
 * Wraps a Facebook Audience Network banner AdView as an AmberBannerAdImpl. The constructor calls
 * initAd, which picks the size, builds the view and attaches a listener that forwards load, error
 * and click events to mAdListener. The controller then calls loadAd, which stamps the request
 * time, starts the load and reports the request.
 */
package com.dorroto.sdk.amberadsdk.banner.facebook;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdImpl;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.manager.AdFactory;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.lang.ref.WeakReference;

public class FacebookBannerAd extends AmberBannerAdImpl {

  private final String TAG = FacebookBannerAd.class.getSimpleName();
  private AdView adView;

  protected FacebookBannerAd(int step, @NonNull Context context, @NonNull String amberAppId,
      @NonNull String adUnitId, @NonNull String placementId,
      @NonNull AmberBannerAdListener listener,
      int loadMethod, int size, WeakReference<Context> activityContext) {
    // The base constructor takes activityContext before size, the reverse of this constructor's
    // order. initAd runs after it so that bannerSize, placementId and mContext are already set.
    super(step, context, amberAppId, adUnitId, placementId, listener, loadMethod, activityContext,
        size);
    initAd();
  }

  @Override
  protected void initAd() {
    AmberAdLog.v(TAG + " initAd");
    AdSize adSize;
    // 1003 selects the 250dp rectangle; anything else uses the 50dp banner
    switch (bannerSize) {
      case 1003:
        adSize = AdSize.RECTANGLE_HEIGHT_250;
        break;
      case 1001:
      default:
        adSize = AdSize.BANNER_HEIGHT_50;
        break;
    }
    // Destroys any earlier view so that a repeated initAd does not leave one behind.
    if (adView != null) {
      adView.destroy();
      adView = null;
    }
    adView = new AdView(mContext, placementId, adSize);
    AmberAdLog.i(TAG + " placementId = " + placementId);

    // Unlike the AdMob, ironSource and MoPub banners, this listener has no hasCallBack guard, so
    // every load or error event reaches mAdListener.
    adView.setAdListener(new AdListener() {
      @Override
      public void onError(Ad ad, AdError adError) {
        AmberAdLog.v(TAG + " onError " + adError.getErrorMessage());
        // The listener is told of the error before the analytics adapter records the same message.
        mAdListener.onError(adError.getErrorMessage());
        analyticsAdapter.sendAdError(adError.getErrorMessage());
      }

      @Override
      public void onAdLoaded(Ad ad) {
        AmberAdLog.v(TAG + " onAdLoaded");
        // The view is handed to the base class before onAdLoaded so the listener can read it in
        // that callback.
        setAdView(adView);
        mAdListener.onAdLoaded(FacebookBannerAd.this);
      }

      @Override
      public void onAdClicked(Ad ad) {
        AmberAdLog.v(TAG + " onAdClicked");
        mAdListener.onAdClicked(FacebookBannerAd.this);
      }

      @Override
      public void onLoggingImpression(Ad ad) {

      }
    });
  }

  @Override
  protected void loadAd() {
    AmberAdLog.v(TAG + " loadAd");
    // The start time is set just before the request is sent.
    startRequestTime = System.currentTimeMillis();
    adView.loadAd();
    mAdListener.onAdRequest(this);
  }

  @Override
  public int getPlatform() {
    return AdFactory.PLATFORM_FACEBOOK;
  }

  @Override
  public String getPlatformName() {
    return "facebook_banner";
  }

  @Override
  public void destroy() {
    if (adView != null) {
      adView.destroy();
    }
  }
}
