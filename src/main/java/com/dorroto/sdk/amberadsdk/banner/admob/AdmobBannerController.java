/*
 * Starts one AdMob banner attempt for a controller in the chain. It initializes the Mobile Ads
 * SDK, rejects an empty placement id, and then creates an AdmobBannerAd whose callbacks go to the
 * inherited adapter listener.
 */
package com.dorroto.sdk.amberadsdk.banner.admob;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerController;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.google.android.gms.ads.MobileAds;

import java.util.Map;

public class AdmobBannerController extends AmberBannerController {

    public AdmobBannerController(int step, @NonNull Context context, @NonNull  String amberAppId, @NonNull Map<String, String> extrasMap,
                                 @Nullable AmberBannerAdListener listener, int loadMethod, int bannerSize, ViewGroup containerView) {
        super(step, context, amberAppId, extrasMap, listener, loadMethod, containerView, bannerSize);
    }

    @Override
    public void loadBannerAd() {
        // Initializes with the app id from the extras when one is present, and without one
        // otherwise.
        if (TextUtils.isEmpty(appId)) {
            MobileAds.initialize(context);
        } else {
            MobileAds.initialize(context, appId);
        }

        if (TextUtils.isEmpty(placementId)) {
            AmberAdLog.w("admob placementId is null");
            // Reported through the adapter so the chain logic still runs; for example, a serial
            // chain moves on to its next controller.
            mAdListenerAdapter.onError("placementId is null");
            return;
        }

        // The ad is not stored here, so its outcome reaches the controller only through
        // mAdListenerAdapter.
        AdmobBannerAd bannerAd = new AdmobBannerAd(step, context, amberAppId, adUnitId, placementId, mAdListenerAdapter, loadMethod, bannerSize, activityContext);

        bannerAd.loadAd();

    }

}
