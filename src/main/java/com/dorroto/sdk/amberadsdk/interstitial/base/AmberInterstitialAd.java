package com.dorroto.sdk.amberadsdk.interstitial.base;

/**
 * An interstitial ad as its listener sees it: once loaded, the caller shows it.
 */
public abstract class AmberInterstitialAd {
    /**
     * When the ad was last requested, in milliseconds.
     */
    protected long startRequestTime;

    /**
     * Shows the ad full screen if it has loaded; otherwise does nothing.
     */
    public abstract void showAd();

    /**
     * True once the ad can be shown; in FlowInterstitialAd it turns false again after one showing.
     */
    public abstract boolean isAdLoad();

    /**
     * Releases the ad; its listener hears nothing more.
     */
    public abstract void destroy();
}
