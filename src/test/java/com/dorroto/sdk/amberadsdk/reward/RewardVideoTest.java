/*
 * Chains two AdMob rewarded-video controllers. The first has empty ids, and the second loads; its
 * video is then shown, clicked, played to the end and closed. The anonymous listener turns each
 * callback into one word in heard and keeps the loaded ad in loaded, while events gets the
 * analytics. A second test loads a single controller offline and checks that its error reaches the
 * caller.
 */
package com.dorroto.sdk.amberadsdk.reward;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorroto.sdk.amberadsdk.AdSdkTestBase;
import com.dorroto.sdk.amberadsdk.reward.video.admob.AdmobRewardVideoController;
import com.dorroto.sdk.amberadsdk.reward.video.base.AmberRewardVideoControl;
import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAd;
import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAdListener;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Test;

import java.time.Duration;

/**
 * AdMob rewarded videos as a caller chains them, over the AdMob stand-in (a load answers on the
 * main looper; a shown video ends after RewardedVideoAd.VIDEO_MILLIS).
 */
public class RewardVideoTest extends AdSdkTestBase {
    /**
     * Records one word per callback and drops the ad argument, so the tests check only the order
     * of calls; onError keeps its text, as in "error 2".
     */
    private final AmberRewardVideoAdListener listener = new AmberRewardVideoAdListener() {
        @Override
        public void onAdRequest(AmberRewardVideoAd ad) {
            heard.add("request");
        }

        @Override
        public void onAdLoaded(AmberRewardVideoAd ad) {
            heard.add("loaded");
            // Kept so the test can show the ad that loaded.
            loaded = ad;
        }

        @Override
        public void onError(String error) {
            heard.add("error " + error);
        }

        @Override
        public void onVideoStarted(AmberRewardVideoAd ad) {
            heard.add("started");
        }

        @Override
        public void onVideoCompleted(AmberRewardVideoAd ad) {
            heard.add("completed");
        }

        @Override
        public void onRewarded(AmberRewardVideoAd ad) {
            heard.add("rewarded");
        }

        @Override
        public void onAdClicked(AmberRewardVideoAd ad) {
            heard.add("clicked");
        }

        @Override
        public void onAdClose(AmberRewardVideoAd ad) {
            heard.add("close");
        }
    };

    /**
     * The failing first controller shows neither in heard nor in events. There is one "request"
     * and no error, so in this chain only the link that loads is heard.
     */
    @Test
    public void chainMovesOnFromAnErrorAndAWatchedVideoRewardsTheCaller() {
        AmberRewardVideoControl first = new AdmobRewardVideoController(0, activity, "amber", extras("", ""), listener);
        first.nextAdController(new AdmobRewardVideoController(1, activity, "amber", extras("app", "ca-app-pub-0/1"), listener));
        first.loadAd();
        idle();
        AmberRewardVideoAd ad = (AmberRewardVideoAd) loaded;
        assertTrue(ad.isAdLoad());

        ad.showAd();
        shownAd().performClick();
        // Advancing the main looper by the video length plays it out, so completed and rewarded
        // come after clicked and before close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(RewardedVideoAd.VIDEO_MILLIS));
        latestDialog().dismiss();
        idle();

        assertFalse(ad.isAdLoad());
        assertEquals(asList("request", "loaded", "started", "clicked", "completed", "rewarded", "close"), heard);
        // events has no ad_error from the first link and no close event.
        assertEquals(asList("ad_request admob_rewardvideo", "ad_result admob_rewardvideo", "ad_impression admob_rewardvideo",
                "ad_click admob_rewardvideo", "ad_rewarded admob_rewardvideo"), events);
    }

    /**
     * With a single controller the error does reach the listener, as "error 2", and events gets
     * ad_error.
     */
    @Test
    public void theLastErrorReachesTheCallerWithItsAnalytics() {
        setOnline(false);
        new AdmobRewardVideoController(0, activity, "amber", extras("app", "ca-app-pub-0/1"), listener).loadAd();
        idle();

        assertEquals(asList("request", "error 2"), heard);
        assertEquals(asList("ad_request admob_rewardvideo", "ad_error admob_rewardvideo"), events);
    }
}
