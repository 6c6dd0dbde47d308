/*
 * Checks the PubNative app and placement IDs, initializes the PubNative SDK with the application,
 * then creates and loads one PubNativeInterstitialAd on each call.
 */
package com.dorroto.sdk.amberadsdk.interstitial.pubnative;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialControl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.Map;

import net.pubnative.lite.sdk.PNLite;

public class PubNativeInterstitialControl extends AmberInterstitialControl {

    public PubNativeInterstitialControl(int step,
                                        @NonNull Context context,
                                        @NonNull String amberAppId,
                                        @NonNull Map<String, String> extrasMap,
                                        @Nullable AmberInterstitialAdListener listener,
                                        int loadMethod) {
        super(step, context, amberAppId, extrasMap, listener, loadMethod);
    }

    @Override
    public void loadInterstitialAd() {
        // An empty app or placement ID stops before SDK initialization; the error goes to the
        // adapter listener and no ad is created.
        if (TextUtils.isEmpty(appId)) {
            AmberAdLog.w("pubnative appId is null");
            mAdListenerAdapter.onError("appId is null");
            return;
        }
        if (TextUtils.isEmpty(placementId)) {
            AmberAdLog.w("pubnative placementId is null");
            mAdListenerAdapter.onError("placementId is null");
            return;
        }

        // Initialization runs on every load call, with the application context cast to Application
        // as PNLite requires.
        PNLite.initialize(appId, (Application) context.getApplicationContext());

        // The ad is not kept in a field; its events reach callers only through mAdListenerAdapter.
        new PubNativeInterstitialAd(step, context, amberAppId, adUnitId, placementId, mAdListenerAdapter, loadMethod, activityContext).loadAd();
    }
}
