/*
 * Callbacks through which a native ad reports its request, load, failure, impression and click;
 * onNativeAdChainBeginRun passes an IAmberNativeManager instead of an ad.
 */
package com.dorroto.sdk.amberadsdk.natived.base;

import com.dorroto.sdk.amberadsdk.manager.IAmberNativeManager;

public interface AmberNativeEventListener {

    void onNativeAdLoaded(AmberNativeAd ad);

    void onNativeAdFailed(String errorMessage);

    void onNativeAdClick(AmberNativeAd ad);

    void onNativeAdImpression(AmberNativeAd ad);

    void onNativeAdChainBeginRun(IAmberNativeManager manager);

    void onNativeAdRequest(AmberNativeAd ad);
}
