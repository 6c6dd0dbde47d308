/*
 * Checks the placement id and, when it is present, builds a FacebookBannerAd from the base
 * controller's fields and starts its load. The ad reports back through mAdListenerAdapter.
 */
package com.dorroto.sdk.amberadsdk.banner.facebook;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerController;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.Map;

public class FacebookBannerController extends AmberBannerController {

  public FacebookBannerController(int step, @NonNull Context context,
      @NonNull String amberAppId, @NonNull Map<String, String> extrasMap,
      @Nullable AmberBannerAdListener
          listener, int loadMethod, int bannerSize, ViewGroup containerView) {
    super(step, context, amberAppId, extrasMap, listener, loadMethod, containerView, bannerSize);
  }

  @Override
  public void loadBannerAd() {
    // An empty or null placementId ends here with an error on the adapter, and no ad object is
    // made.
    if (TextUtils.isEmpty(placementId)) {
      AmberAdLog.w("facebook placementId is null");
      mAdListenerAdapter.onError("placementId is null");
      return;
    }
    FacebookBannerAd bannerAd = new FacebookBannerAd(step, context, amberAppId, adUnitId, placementId, mAdListenerAdapter, loadMethod, bannerSize,activityContext);
    // Constructing the ad already ran initAd, so loadAd only has to start the request.
    bannerAd.loadAd();
  }

}
