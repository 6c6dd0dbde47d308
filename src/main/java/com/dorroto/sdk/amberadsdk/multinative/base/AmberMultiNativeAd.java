package com.dorroto.sdk.amberadsdk.multinative.base;

import com.dorroto.sdk.amberadsdk.banner.base.AmberBannerAd;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeAd;

/**
 * What a multi-native slot loaded: a native ad, which the caller renders into its views, or a
 * banner, which is already in the slot's container.
 */
public class AmberMultiNativeAd {
    /**
     * Either field may be set, and nothing here keeps both from being set.
     */
    private AmberNativeAd amberNativeAd;
    private AmberBannerAd amberBannerAd;

    public AmberNativeAd getAmberNativeAd() {
        return amberNativeAd;
    }

    public void setAmberNativeAd(AmberNativeAd amberNativeAd) {
        this.amberNativeAd = amberNativeAd;
    }

    public AmberBannerAd getAmberBannerAd() {
        return amberBannerAd;
    }

    public void setAmberBannerAd(AmberBannerAd amberBannerAd) {
        this.amberBannerAd = amberBannerAd;
    }

    /**
     * True only when neither a native ad nor a banner is set.
     */
    public boolean isEmpty() {
        return amberNativeAd == null && amberBannerAd == null;
    }
}
