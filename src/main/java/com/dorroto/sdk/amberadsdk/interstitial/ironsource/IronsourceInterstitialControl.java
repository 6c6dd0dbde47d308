/*
 * Creates an IronSource interstitial for the configured placement and starts loading it at once.
 * If the placement id is missing, it reports an error to the listener adapter instead.
 */
package com.dorroto.sdk.amberadsdk.interstitial.ironsource;

import android.content.Context;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialControl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.Map;

public class IronsourceInterstitialControl extends AmberInterstitialControl {

    public IronsourceInterstitialControl(int step, Context context, String amberAppId, Map<String,String> extrasMap
            , AmberInterstitialAdListener listener, int loadMethod) {
        super(step, context, amberAppId, extrasMap, listener, loadMethod);
    }

    @Override
    public void loadInterstitialAd() {
        // TextUtils.isEmpty is true for both null and "", so either value reaches the error branch
        // and no ad object is built.
        if (TextUtils.isEmpty(placementId)) {
            AmberAdLog.w("ironsource placementId is null");
            mAdListenerAdapter.onError("placementId is null");
        }else{
            // The new ad is not stored here; callers receive it later through the callbacks sent
            // to mAdListenerAdapter.
            new IronsourceInterstitialAd(step, context, amberAppId, adUnitId, placementId, mAdListenerAdapter
                    , loadMethod, activityContext)
                    .loadAd();
        }
    }
}
