// Stand-in for Google Mobile Ads (AdMob) MobileAds: ad services are not rebuilt; starting the SDK does nothing; it hands out one rewarded video ad per context.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.Map;
import java.util.WeakHashMap;

public class MobileAds {
    private static final Map<Context, RewardedVideoAd> rewardedVideoAds = new WeakHashMap<>();

    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, String applicationCode) {
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        RewardedVideoAd ad = rewardedVideoAds.get(context);
        if (ad == null) {
            ad = new RewardedVideoAd(context);
            rewardedVideoAds.put(context, ad);
        }
        return ad;
    }
}
