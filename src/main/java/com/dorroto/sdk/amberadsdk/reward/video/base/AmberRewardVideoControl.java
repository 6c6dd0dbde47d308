/*
 * Base for a chain of rewarded video controllers. Each controller reads the ids it needs from the
 * parameter map and owns an `AdapterEventListener`. That listener forwards events to the caller's
 * listener and records analytics on the ad. On error, the adapter starts the next controller in
 * the chain instead of reporting the error. Only the last controller reports a failure to its own
 * listener.
 */
package com.dorroto.sdk.amberadsdk.reward.video.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAd;
import com.dorroto.sdk.amberadsdk.video.base.AmberRewardVideoAdListener;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 该类作为广告适配每一个广告控制的基类，该类控制着请求流程 ：加载广告，活动监听等。
 */

public abstract class AmberRewardVideoControl {

  // 上下文
  protected final Context context;

  // 广告事件监听
  @Nullable private AmberRewardVideoAdListener mAdListener;

  // 广告控制： 此请求的失败后的下一个请求
  private AmberRewardVideoControl mNextAdController;

  // 实际发起网络请求的广告
  private AmberRewardVideoAdImpl amberRewardVideoAd;

  // 广告事件监听本地
  @NonNull protected final AdapterEventListener mAdListenerAdapter;

  // 以下是外部传参的数据

  // amber平台的appid
  protected final String amberAppId;

  // 请求广告步数标记
  protected final int step;

  protected final String appId;// 开发者注册账号ID

  protected final String adUnitId;// 广告位ID

  protected final String placementId;// 放置ID

  // 获取当前context对象，主要用于加载广告需要的上下文
  protected final WeakReference<Context> activityContext;

  /**
   * @param mAdListener 监听广告事件参数，请开发者传入该变量
   */
  protected AmberRewardVideoControl(int step, @NonNull Context context, @NonNull String amberAppId,
      @NonNull Map<String, String> paramsMap, @Nullable AmberRewardVideoAdListener mAdListener) {
    // Only the application context is kept strongly; the context the caller passed is held weakly
    // in `activityContext`.
    this.context = context.getApplicationContext();
    this.mAdListener = mAdListener;
    this.amberAppId = amberAppId;
    this.step = step;
    this.mAdListenerAdapter = new AdapterEventListener();

    // 【传给平台用】
    appId = paramsMap.get("ad_extras_key_app_id");
    // A missing key yields null, which subclasses check with `TextUtils.isEmpty` before use.
    adUnitId = paramsMap.get("ad_extras_key_unit_id");
    placementId = paramsMap.get("ad_extras_key_placement_id");

    // 获取当前activity
    activityContext = new WeakReference<>(context);
  }

  public AmberRewardVideoControl getNextAdController() {
    return mNextAdController;
  }

  public boolean isNextAdController() {
    return mNextAdController != null;
  }

  // 设置该请求的失败后下一个请求
  public AmberRewardVideoControl nextAdController(@NonNull AmberRewardVideoControl nextAdController) {
    // Returns the argument so chains can be written as
    // `a.nextAdController(b).nextAdController(c)`.
    mNextAdController = nextAdController;
    return nextAdController;
  }

  // 加载广告
  public abstract void loadAd();

  /**
   * Non-static so it can read the outer controller's listener and next controller.
   */
  public class AdapterEventListener extends AmberRewardVideoAdListener {

    protected AdapterEventListener() {
    }

    @Override public void onAdLoaded(AmberRewardVideoAd ad) {
      if (mAdListener != null) {
        mAdListener.onAdLoaded(ad);
      }
      // Assumes every ad passed in is an `AmberRewardVideoAdImpl`; any other type throws
      // `ClassCastException` here.
      AmberRewardVideoAdImpl rewardVideoAd = (AmberRewardVideoAdImpl) ad;
      // Counts a successful fill for the ad that loaded.
      rewardVideoAd.analyticsAdapter.sendAdFill(true);
    }

    @Override public void onAdClose(AmberRewardVideoAd ad) {
      if (mAdListener != null) {
        mAdListener.onAdClose(ad);
      }
    }

    @Override public void onAdClicked(AmberRewardVideoAd ad) {
      if (mAdListener != null) {
        mAdListener.onAdClicked(ad);
      }
      AmberRewardVideoAdImpl rewardVideoAd = (AmberRewardVideoAdImpl) ad;
      rewardVideoAd.analyticsAdapter.sendAdClick();
    }

    @Override public void onError(String error) {
      // With the chain A to B to C, an error in A calls `B.loadAd`. B's errors go to B's adapter,
      // which calls C. C has no next controller, so C's own listener gets the error, not A's.
      if (isNextAdController()) {
        mNextAdController.loadAd();
      } else {
        if (mAdListener != null) {
          mAdListener.onError(error);
        }
      }
    }

    @Override public void onVideoStarted(AmberRewardVideoAd ad) {
      if (mAdListener != null) {
        mAdListener.onVideoStarted(ad);
      }
      AmberRewardVideoAdImpl rewardVideoAd = (AmberRewardVideoAdImpl) ad;
      // An impression is recorded when playback starts, not when the ad opens.
      rewardVideoAd.analyticsAdapter.sendAdImpression();
    }

    @Override public void onRewarded(AmberRewardVideoAd ad) {
      if (mAdListener != null) {
        mAdListener.onRewarded(ad);
      }
      AmberRewardVideoAdImpl rewardVideoAd = (AmberRewardVideoAdImpl) ad;
      rewardVideoAd.analyticsAdapter.sendAdRewarded();
    }

    @Override public void onVideoCompleted(AmberRewardVideoAd ad) {
      // Completion is forwarded but sends no analytics event.
      if (mAdListener != null) {
        mAdListener.onVideoCompleted(ad);
      }
    }

    @Override public void onAdRequest(AmberRewardVideoAd ad) {
      AmberRewardVideoAdImpl rewardVideoAd = (AmberRewardVideoAdImpl) ad;
      // Timestamp and request analytics are recorded before the caller's listener is told, so they
      // happen even when that listener is null.
      rewardVideoAd.startRequestTime = System.currentTimeMillis();

      rewardVideoAd.analyticsAdapter.sendAdRequest();

      if (mAdListener != null) {
        mAdListener.onAdRequest(rewardVideoAd);
      }
    }
  }
}
