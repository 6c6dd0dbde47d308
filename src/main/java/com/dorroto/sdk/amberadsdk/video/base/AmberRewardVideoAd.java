package com.dorroto.sdk.amberadsdk.video.base;

/**
 * A rewarded video ad as its listener sees it: once loaded, the caller shows it.
 */
public abstract class AmberRewardVideoAd {

    /**
     * Plays the video if it has loaded; otherwise does nothing.
     */
    public abstract void showAd();

    /**
     * showAd plays only while this is true.
     */
    public abstract boolean isAdLoad();

    public abstract void destroy();
}
