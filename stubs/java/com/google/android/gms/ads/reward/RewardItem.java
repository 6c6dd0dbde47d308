// Stand-in for Google Mobile Ads (AdMob) RewardItem: ad services are not rebuilt; the reward a watched video earns.
package com.google.android.gms.ads.reward;

/**
 * No getType or getAmount here, unlike the Mobile Ads RewardItem.
 */
public interface RewardItem {
}
