// Stand-in for Smaato SOMA's InterstitialAdListener: ad services are not rebuilt; the events of an Interstitial.
package com.smaato.soma.interstitial;

public interface InterstitialAdListener {
    void onReadyToShow();

    void onWillShow();

    void onWillOpenLandingPage();

    void onWillClose();

    void onFailedToLoadAd();
}
