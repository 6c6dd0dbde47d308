/*
 * Starts the Mobile Ads SDK, checks that a placement id is configured, then creates an
 * `AdmobRewardVideoAd` wired to the adapter listener and loads it.
 */
package com.dorroto.sdk.amberadsdk.reward.video.admob;

import android.content.Context;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoControl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAdListener;
import com.google.android.gms.ads.MobileAds;

import java.util.Map;

public class AdmobRewardVideoController extends AmberRewardVideoControl {
  public AdmobRewardVideoController(int step, Context context, String amberAppId,
      Map<String, String> paramsMap, AmberRewardVideoAdListener mAdListener) {
    super(step,context, amberAppId, paramsMap, mAdListener);
  }

  @Override public void loadAd() {
    // The SDK is initialized on every call, with the developer app id when one was configured, and
    // before the placement check.
    if(TextUtils.isEmpty(appId)){
      MobileAds.initialize(context);// 开发者帐号
    }else{
      MobileAds.initialize(context, appId);// 开发者帐号
    }

    if (TextUtils.isEmpty(placementId)) {
      AmberAdLog.w("admob placementId is null");
      // Going through the adapter means a missing placement id passes the request to the next
      // controller in the chain, if there is one.
      mAdListenerAdapter.onError("placementId is null");
      return;
    }

    AdmobRewardVideoAd admobRewardVideoAd = new AdmobRewardVideoAd(step, context, amberAppId, adUnitId,
        placementId, mAdListenerAdapter, activityContext);
    admobRewardVideoAd.loadAd();
  }
}
