/*
 * Checks the placement id and, when it is present, builds a MopubBannerAd from the base
 * controller's fields and starts its load. Outcomes reach mAdListenerAdapter.
 */
package com.dorroto.sdk.amberadsdk.banner.mopub;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerController;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.Map;

public class MopubBannerController extends AmberBannerController {

  public MopubBannerController(int step, @NonNull Context context,
      @NonNull String amberAppId,
      @NonNull Map<String, String> extrasMap, @Nullable AmberBannerAdListener listener, int loadMethod,
      int bannerSize, ViewGroup containerView) {
    super(step, context, amberAppId, extrasMap, listener, loadMethod, containerView, bannerSize);
  }

  @Override
  public void loadBannerAd() {
    // An empty or null placementId gives an error on the adapter, and no ad is made.
    if (TextUtils.isEmpty(placementId)) {
      AmberAdLog.w("mopub placementId is null");
      mAdListenerAdapter.onError("placementId is null");
      return;
    }
    MopubBannerAd bannerAd = new MopubBannerAd(step, context, amberAppId, adUnitId, placementId,
        mAdListenerAdapter, loadMethod, bannerSize, activityContext);
    // Construction has already built the view and its listeners, so only the request remains.
    bannerAd.loadAd();
  }
}
