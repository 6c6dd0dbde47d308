/*
 * Guards the load of a flow interstitial: it needs a placement id, a FlowAdData object given at
 * construction, and a usable network, checked in that order. The first one missing is reported
 * through onError and no ad is built. When all checks pass, it creates a FlowInterstitialAd with
 * the controller's ids, activity context and the FlowAdData, and starts its load. It also tells
 * the base control not to handle timeouts.
 */
package com.dorroto.sdk.amberadsdk.interstitial.flow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.data.FlowAdData;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialAdListener;
import com.dorroto.sdk.amberadsdk.interstitial.base.AmberInterstitialControl;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.dorroto.sdk.amberadsdk.utils.FlowAdUtils;

import java.util.Map;

/**
 * flow Interstitial Control
 */
public class FlowInterstitialControl extends AmberInterstitialControl {
    /**
     * Supplied by the caller and passed to the ad this control builds; a null value blocks
     * loading.
     */
    private FlowAdData flowAdData;
    public FlowInterstitialControl(int step, @NonNull Context context, @NonNull String amberAppId, @NonNull Map<String,
            String> extrasMap, @Nullable AmberInterstitialAdListener listener, int loadMethod, FlowAdData flowAdData) {
        super(step, context, amberAppId, extrasMap, listener, loadMethod);
        this.flowAdData = flowAdData;
    }

    @Override
    public void loadInterstitialAd() {
        if (TextUtils.isEmpty(this.placementId)) {
            AmberAdLog.w("flow interstitial placementId is null");
            this.mAdListenerAdapter.onError("placementId is null");
            return;
        }
        // Runs after the placement check, so an empty placement id is reported even when the data
        // is also null.
        if (this.flowAdData == null) {
            AmberAdLog.w("FlowAdData placementId is null");
            this.mAdListenerAdapter.onError("FlowAdData is null");
            return;
        }
        // Checked last, so a missing id or missing data is reported even when the device is
        // offline.
        if (!FlowAdUtils.checkNetworkCanUse(context)) {
            AmberAdLog.w("the network is unavailable");
            this.mAdListenerAdapter.onError("the network is unavailable");
            return;
        }
        FlowInterstitialAd flowInterstitialAd = new FlowInterstitialAd(this.step, this.context,
                this.amberAppId, this.adUnitId, this.placementId, this.mAdListenerAdapter, this.loadMethod,this.activityContext, flowAdData);
        flowInterstitialAd.loadAd();
    }

    @Override
    protected boolean isNeedHandleTimeOut() {
        return false;
    }
}
