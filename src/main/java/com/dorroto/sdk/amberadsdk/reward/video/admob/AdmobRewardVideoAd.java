/*
 * Adapts the AdMob rewarded video API to the `AmberRewardVideoAdListener` callbacks. The
 * constructor calls `initAd`, which obtains the AdMob instance and registers a listener that
 * forwards each AdMob event. `loadAd`, `showAd`, `destroy` and `isAdLoad` all dereference that
 * instance, so they rely on `initAd` having run first. A request carries the placement id as the
 * AdMob unit. When the user refused data collection, it also carries a non-personalized flag. Load
 * failures go both to the listener and to the analytics adapter.
 */
package com.dorroto.sdk.amberadsdk.reward.video.admob;

import android.content.Context;
import android.os.Bundle;

import com.renrafen.lib.statistical.privacy.PrivacyManager;
import com.dorroto.sdk.amberadsdk.manager.AdFactory;
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoAdImpl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.lang.ref.WeakReference;

public class AdmobRewardVideoAd extends AmberRewardVideoAdImpl {

  private RewardedVideoAd mRewardedVideoAd;
  /**
   * The trailing colon separates the class name from each message in log lines.
   */
  private final String TAG = AdmobRewardVideoAd.class.getSimpleName() + ":";

  public AdmobRewardVideoAd(int step, Context context, String amberAppId, String adUnitId,
      String placementId, AmberRewardVideoAdListener listener,
      WeakReference<Context> activityContext) {
    super(step, context, amberAppId, adUnitId, placementId, listener, activityContext);
    // Runs here because the shared `mRewardedVideoAd` field must be set before any other method of
    // this class is called.
    initAd();
  }

  @Override protected void loadAd() {
    AmberAdLog.v(TAG + " loadAd");

    // When the listener is the controller's adapter, its `onAdRequest` sets this timestamp again
    // right after the request is sent.
    startRequestTime = System.currentTimeMillis();
    AdRequest adRequest;
    // An "npa" value of "1" in the AdMob network extras asks for non-personalized ads. Users who
    // did not refuse get a plain request.
    if (PrivacyManager.getInstance().isUserRefusedAuthorizeDataCollection(context)) {
      Bundle bundle = new Bundle();
      bundle.putString("npa", "1");// npa: 0 表示为用户授权; 1 表示为用户非个性化广告
      adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
    } else {
      adRequest = new AdRequest.Builder().build();
    }

    AmberAdLog.i(TAG + " placementId = " + placementId);

    // The placement id, not `adUnitId`, is what AdMob receives as its ad unit.
    mRewardedVideoAd.loadAd(placementId, adRequest);
    // Fires as soon as the request is issued, before AdMob answers. Loaded or failed arrives later
    // through the registered listener.
    mAdListener.onAdRequest(this);
  }

  @Override public void showAd() {
    // Calling this before the ad has loaded does nothing and reports nothing.
    if (mRewardedVideoAd.isLoaded()) {
      mRewardedVideoAd.show();
    }
  }

  @Override public void destroy() {
    mRewardedVideoAd.destroy();
  }

  @Override public int getPlatform() {
    return AdFactory.PLATFORM_ADMOB;
  }

  @Override public String getPlatformName() {
    return "admob_rewardvideo";
  }

  @Override public boolean isAdLoad() {
    return mRewardedVideoAd.isLoaded();
  }

  @Override protected void initAd() {
    AmberAdLog.v(TAG + " initAd");
    // Every callback below refers back to this wrapper through `AdmobRewardVideoAd.this`.
    mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
    mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
      @Override public void onRewardedVideoAdLoaded() {

        AmberAdLog.v(TAG + " onRewardedVideoAdLoaded");

        mAdListener.onAdLoaded(AdmobRewardVideoAd.this);
      }

      @Override public void onRewardedVideoAdOpened() {

        AmberAdLog.v(TAG + "onRewardedVideoAdOpened");
      }

      @Override public void onRewardedVideoStarted() {

        AmberAdLog.v(TAG + "onRewardedVideoStarted");
        mAdListener.onVideoStarted(AdmobRewardVideoAd.this);
      }

      @Override public void onRewardedVideoAdClosed() {

        AmberAdLog.v(TAG + "onRewardedVideoAdClosed");
        mAdListener.onAdClose(AdmobRewardVideoAd.this);
        // The instance is destroyed once the ad closes, so this wrapper is finished after one
        // showing.
        mRewardedVideoAd.destroy(context);
      }

      @Override public void onRewarded(RewardItem rewardItem) {

        AmberAdLog.v(TAG + "onRewarded");
        mAdListener.onRewarded(AdmobRewardVideoAd.this);
      }

      // AdMob reports that the user left the app, and this is reported upstream as a click.
      @Override public void onRewardedVideoAdLeftApplication() {
        AmberAdLog.v(TAG + "onRewardedVideoAdLeftApplication");
        mAdListener.onAdClicked(AdmobRewardVideoAd.this);
      }

      @Override public void onRewardedVideoAdFailedToLoad(int i) {

        AmberAdLog.v(TAG + "onRewardedVideoAdFailedToLoad");
        // The numeric AdMob error code is passed on as text; a code of 3 arrives as "3" in both
        // the listener and analytics.
        mAdListener.onError(String.valueOf(i));
        analyticsAdapter.sendAdError(String.valueOf(i));
      }

      @Override public void onRewardedVideoCompleted() {
        AmberAdLog.v(TAG + "onRewardedVideoCompleted");
        mAdListener.onVideoCompleted(AdmobRewardVideoAd.this);
      }
    });
  }
}
