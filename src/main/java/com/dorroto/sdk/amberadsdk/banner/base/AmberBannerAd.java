package com.dorroto.sdk.amberadsdk.banner.base;

import android.view.View;

/**
 * A banner ad as its listener sees it.
 */
public abstract class AmberBannerAd {
    /**
     * When the ad was last requested, in milliseconds.
     */
    protected long startRequestTime;

    /**
     * The network's view that shows the banner, once it has loaded; null before.
     */
    public abstract View getAdView();
}
