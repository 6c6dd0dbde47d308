/*
 * Checks the Smaato placement ID, then starts a SmaatoInterstitialAd load, handing appId on as the
 * publisher ID.
 */
package com.dorroto.sdk.amberadsdk.interstitial.smaato;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialControl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.Map;

public class SmaatoControl extends AmberInterstitialControl{


    public SmaatoControl(int step,
                         @NonNull Context context,
                         @NonNull String amberAppId,
                         @NonNull Map<String,String> extrasMap,
                         @Nullable AmberInterstitialAdListener listener,
                         int loadMethod) {
        super(step, context, amberAppId, extrasMap, listener, loadMethod);
    }

    @Override
    public void loadInterstitialAd() {
        // Only placementId is checked here; an empty or non-numeric appId is caught later by the
        // number parsing in SmaatoInterstitialAd.
        if (TextUtils.isEmpty(placementId)){
            AmberAdLog.w("smaato placementId is null");
            mAdListenerAdapter.onError("placementId is null");
            return;
        }

        // appId goes last because the Smaato ad's constructor takes it after activityContext.
        new SmaatoInterstitialAd(step, context, amberAppId, adUnitId, placementId, mAdListenerAdapter, loadMethod, activityContext, appId).loadAd();
    }
}
