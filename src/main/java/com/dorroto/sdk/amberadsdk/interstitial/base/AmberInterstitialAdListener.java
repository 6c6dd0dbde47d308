/*
 * Callbacks an interstitial reports to; AmberInterstitialControl's adapter implements them, adds
 * timing and analytics, and forwards them to the caller's listener.
 */
package com.dorroto.sdk.amberadsdk.interstitial.base;

public interface AmberInterstitialAdListener {

    void onError(String error);

    void onAdLoaded(AmberInterstitialAd ad);

    void onAdClicked(AmberInterstitialAd ad);

    void onLoggingImpression(AmberInterstitialAd ad);

    void onAdRequest(AmberInterstitialAd ad);

    void onAdClose(AmberInterstitialAd ad);
}
