/*
 * Callbacks a multi-native chain's caller receives; each event but a failure carries the slot's
 * AmberMultiNativeAd, which holds either a native ad or a banner.
 */
package com.dorroto.sdk.amberadsdk.multinative.base;

import com.dorroto.sdk.amberadsdk.manager.IAmberMultiNativeManager;

public interface AmberMultiNativeAdListener {

    void onAdFailed(String errorMessage);

    void onAdRequest(AmberMultiNativeAd nativeAd);

    void onAdClose(AmberMultiNativeAd nativeAd);

    void onAdLoaded(AmberMultiNativeAd nativeAd);

    void onAdClick(AmberMultiNativeAd nativeAd);

    void onAdImpression(AmberMultiNativeAd nativeAd);

    /**
     * Tells the caller which manager has started running the chain.
     */
    void onMultiNativeAdChainBeginRun(IAmberMultiNativeManager manager);
}
