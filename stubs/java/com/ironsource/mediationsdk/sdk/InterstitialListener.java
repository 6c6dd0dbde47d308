// Stand-in for the ironSource mediation SDK's InterstitialListener: ad services are not rebuilt; the events of the SDK's one interstitial.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Lacks the library's opened and show-failed events.
 */
public interface InterstitialListener {
    void onInterstitialAdReady();

    void onInterstitialAdLoadFailed(IronSourceError error);

    void onInterstitialAdShowSucceeded();

    void onInterstitialAdClicked();

    void onInterstitialAdClosed();
}
