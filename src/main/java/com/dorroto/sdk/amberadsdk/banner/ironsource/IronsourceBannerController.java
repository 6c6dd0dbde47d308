/*
 * Checks the placement id and, when it is present, builds an IronsourceBannerAd with the
 * controller's activityContext and starts its load. Results come back through mAdListenerAdapter.
 */
package com.dorroto.sdk.amberadsdk.banner.ironsource;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerController;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.Map;

public class IronsourceBannerController extends AmberBannerController {

  public IronsourceBannerController(int step, @NonNull Context context,
      @NonNull String amberAppId,
      @NonNull Map<String, String> extrasMap, @Nullable AmberBannerAdListener listener, int loadMethod,
      int bannerSize, ViewGroup containerView) {
    super(step, context, amberAppId, extrasMap, listener, loadMethod, containerView, bannerSize);
  }

  @Override
  public void loadBannerAd() {
    // An empty or null placementId is reported as an error on the adapter, and no ad object is
    // built.
    if (TextUtils.isEmpty(placementId)) {
      AmberAdLog.w("ironsource placementId is null");
      mAdListenerAdapter.onError("placementId is null");
      return;
    }
    IronsourceBannerAd bannerAd = new IronsourceBannerAd(step, context, amberAppId, adUnitId, placementId,
        mAdListenerAdapter, loadMethod, bannerSize, activityContext);
    // If the ad found no Activity, it has already reported an error and this call returns at once.
    bannerAd.loadAd();
  }
}
