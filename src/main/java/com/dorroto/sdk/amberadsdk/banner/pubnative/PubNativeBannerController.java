/*
 * Validates the PubNative ids held by the base controller, initializes the PubNative SDK with the
 * application context, then creates a PubNativeBannerAd and starts its load. A missing id is
 * reported through mAdListenerAdapter.onError and nothing is requested.
 */
package com.dorroto.sdk.amberadsdk.banner.pubnative;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAdListener;
import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerController;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.Map;

import net.pubnative.lite.sdk.PNLite;

/**
 * controller :
 * - 初始化PubNative并加载对应的banner广告
 */

public class PubNativeBannerController extends AmberBannerController {

    public PubNativeBannerController(int step, @NonNull Context context, @NonNull String amberAppId, @NonNull Map<String,
            String> extrasMap, @Nullable AmberBannerAdListener listener, int loadMethod, ViewGroup containerView, int bannerSize) {
        super(step, context, amberAppId, extrasMap, listener, loadMethod,containerView,bannerSize);
    }

    @Override
    public void loadBannerAd() {
        // appId is checked first, so when both ids are empty only the appId error is reported.
        if (TextUtils.isEmpty(this.appId)) {
            AmberAdLog.w("pubnative appId is null");
            this.mAdListenerAdapter.onError("appId is null");
            return;
        }

        if (TextUtils.isEmpty(this.placementId)) {
            AmberAdLog.w("pubnative placementId is null");
            this.mAdListenerAdapter.onError("placementId is null");
            return;
        }

        // The cast requires getApplicationContext to return an Application. Initialization runs on
        // every load call, before the ad object is built.
        PNLite.initialize(this.appId, (Application) this.context.getApplicationContext());
        PubNativeBannerAd pubnativeBannerAd = new PubNativeBannerAd(this.step, this.context,
                this.amberAppId, this.adUnitId, this.placementId, this.mAdListenerAdapter,this.loadMethod,activityContext,bannerSize);
        pubnativeBannerAd.loadAd();
    }

}
