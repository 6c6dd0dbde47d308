package com.dorroto.sdk.amberadsdk.video.base;

/**
 * What a rewarded video reports; a caller overrides the events it wants.
 */
public abstract class AmberRewardVideoAdListener {

    public void onAdRequest(AmberRewardVideoAd ad) {
    }

    public void onAdLoaded(AmberRewardVideoAd ad) {
    }

    /**
     * A failure carries only a message. There is no ad to hand on.
     */
    public void onError(String error) {
    }

    public void onVideoStarted(AmberRewardVideoAd ad) {
    }

    public void onVideoCompleted(AmberRewardVideoAd ad) {
    }

    /**
     * The user watched the video through and earned the reward.
     */
    public void onRewarded(AmberRewardVideoAd ad) {
    }

    public void onAdClicked(AmberRewardVideoAd ad) {
    }

    public void onAdClose(AmberRewardVideoAd ad) {
    }
}
