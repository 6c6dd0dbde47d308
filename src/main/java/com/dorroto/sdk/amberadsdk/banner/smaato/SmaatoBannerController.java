/*
 * Checks that a placement id is present, then creates a SmaatoBannerAd with the base controller's
 * ids, size and activity context and starts its load. An empty placement id is reported through
 * onError and no ad is built.
 */
package com.dorroto.sdk.amberadsdk.banner.smaato;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerController;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.Map;

/**
 * SmaatoBannerController
 */

public class SmaatoBannerController extends AmberBannerController {
    /**
     * Takes bannerSize before containerView, while the base constructor receives containerView
     * first, so the order is swapped when passing them on.
     */
    public SmaatoBannerController(int step, @NonNull Context context, @NonNull String amberAppId, @NonNull Map<String, String> extrasMap, @Nullable AmberBannerAdListener listener, int loadMethod, int bannerSize, ViewGroup containerView) {
        super(step, context, amberAppId, extrasMap, listener, loadMethod, containerView, bannerSize);
    }

    @Override
    public void loadBannerAd() {
        // Only placementId is checked here; a missing appId surfaces later as a parse error inside
        // SmaatoBannerAd.
        if (TextUtils.isEmpty(this.placementId)) {
            AmberAdLog.w("smatto placementId is null");
            this.mAdListenerAdapter.onError("placementId is null");
            return;
        }

        // The ad's constructor already runs initAd, so loadAd here only starts the request, or
        // does nothing if id parsing failed.
        SmaatoBannerAd smaatoBannerAd = new SmaatoBannerAd(this.step, this.context,
                this.amberAppId, this.adUnitId, this.placementId, this.mAdListenerAdapter, this.loadMethod, this.bannerSize, this.activityContext, this.appId);
        smaatoBannerAd.loadAd();
    }
}
