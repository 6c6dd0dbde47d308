/*
 * Builds a native ad from flow ad data that the caller passed in. `loadNativeAd` runs four checks
 * in order: unit id, placement id, data object, then network. It stops at the first that fails and
 * reports the reason through the adapter listener. If all pass, it creates a `FlowNativeAd`,
 * copies the image URLs, jump link and any parsed text onto it, and calls its `loadAd`.
 */
package com.dorroto.sdk.amberadsdk.natived.flow;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.data.FlowAdData;
import com.dorroto.sdk.amberadsdk.data.FlowMsg;
import com.dorroto.sdk.amberadsdk.natived.base.AmberController;
import com.dorroto.sdk.amberadsdk.natived.base.AmberNativeEventListener;
import com.dorroto.sdk.amberadsdk.natived.helper.AmberViewBinder;
import com.dorroto.sdk.amberadsdk.utils.AmberAdLog;
import com.dorroto.sdk.amberadsdk.utils.FlowAdUtils;

import java.util.Map;

public class FlowController extends AmberController {

  /**
   * Supplied by the constructor and may be null; `loadNativeAd` turns a null value into a failure
   * callback.
   */
  private FlowAdData mFlowAdData;

  public FlowController(int step, @NonNull Context context, @NonNull String amberAppId,
      @Nullable AmberViewBinder viewBinder, @NonNull Map<String, String> paramsMap,
      @Nullable AmberNativeEventListener mAdListener, int loadMethod, FlowAdData flowAdData) {
    super(step, context, amberAppId, viewBinder, paramsMap, mAdListener, loadMethod);
    mFlowAdData = flowAdData;
  }

  @Override public void loadNativeAd() {

    // Each failed check logs a warning, reports one failure message and returns, so at most one
    // failure is reported per call.
    if (TextUtils.isEmpty(adUnitId)) {
      AmberAdLog.w("flow adUnitId is null");
      mAdListenerAdapter.onNativeAdFailed("adUnitId is null");
      return;
    }

    if (TextUtils.isEmpty(placementId)) {
      AmberAdLog.w("flow native placementId is null");
      mAdListenerAdapter.onNativeAdFailed("placementId is null");
      return;
    }

    if(null == mFlowAdData){
      AmberAdLog.w("FlowAdData is null");
      mAdListenerAdapter.onNativeAdFailed("Flow ad data is null");
      return;
    }

    //判断网络是否允许请求广告
    if (!FlowAdUtils.checkNetworkCanUse(context)) {
      AmberAdLog.w("the network is unavailable");
      mAdListenerAdapter.onNativeAdFailed("the network is unavailable");
      return; //网络不允许不执行
    }

    // The ad gets the adapter listener rather than the caller's listener, so its events pass
    // through the base controller first.
    FlowNativeAd flowNativeAd =
        new FlowNativeAd(step, context, amberAppId, viewBinder, adUnitId,
            placementId, mAdListenerAdapter, loadMethod, activityContext);
    flowNativeAd.setIconImageUrl(mFlowAdData.getIconImg());
    flowNativeAd.setMainImageUrl(mFlowAdData.getMainImg());
    flowNativeAd.setJumpLink(mFlowAdData.getJumpLink());

    // The parse may return null. In that case title, description and call to action are never set,
    // and the ad loads with images and link only.
    FlowMsg flowMsg = FlowAdUtils.parseFlowMsgFromFlowAdData(mFlowAdData);

    if (null != flowMsg) {
      flowNativeAd.setTitle(flowMsg.getTitle());
      flowNativeAd.setDescription(flowMsg.getDesc());
      flowNativeAd.setCallToAction(flowMsg.getCallToAction());
    }

    flowNativeAd.loadAd();
  }

  /**
   * This controller always answers false for timeout handling.
   */
  @Override protected boolean isNeedHandleTimeOut() {
    return false;
  }


}
