/*
 * Callbacks a banner reports through: its controller's adapter hears load, click, impression,
 * request, close and error events, and a manager announces when its chain starts running.
 */
package com.dorroto.sdk.amberadsdk.banner.base;

import com.dorroto.sdk.amberadsdk.manager.IAmberBannerManager;

public interface AmberBannerAdListener {

    void onError(String error);

    void onAdLoaded(AmberBannerAd ad);

    void onAdClicked(AmberBannerAd ad);

    void onLoggingImpression(AmberBannerAd ad);

    void onAdRequest(AmberBannerAd ad);

    void onAdClose(AmberBannerAd ad);

    void onBannerAdChainBeginRun(IAmberBannerManager adsManager);
}
