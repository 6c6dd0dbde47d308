/*
 * Creates a MoPub interstitial for the configured placement and starts loading it at once. If the
 * placement id is missing, it reports an error to the listener adapter instead.
 */
package com.dorroto.sdk.amberadsdk.interstitial.mopub;

import android.content.Context;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialControl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;

import java.util.Map;

public class MopubInterstitialControl extends AmberInterstitialControl {

    public MopubInterstitialControl(int step, Context context, String amberAppId, Map<String, String> extrasMap
            , AmberInterstitialAdListener listener, int loadMethod) {
        super(step, context, amberAppId, extrasMap, listener, loadMethod);
    }

    @Override
    public void loadInterstitialAd() {

        // TextUtils.isEmpty covers both null and "", so either one yields the "placementId is
        // null" error and no MoPub object is created.
        if (TextUtils.isEmpty(placementId)) {
            AmberAdLog.w("mopub placementId is null");
            mAdListenerAdapter.onError("placementId is null");
        }else{
            // The ad is not kept here; it reaches callers only through the callbacks it sends to
            // mAdListenerAdapter.
            new MopubInterstitialAd(step, context, amberAppId, adUnitId, placementId, mAdListenerAdapter
                    , loadMethod, activityContext)
                    .loadAd();
        }
    }
}
