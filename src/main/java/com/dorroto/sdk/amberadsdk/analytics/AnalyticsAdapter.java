package com.dorroto.sdk.amberadsdk.analytics;

import android.content.Context;

import com.renrafen.lib.statistical.StatisticalManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends one ad's analytics events to the maker's StatisticalManager, each with the ad's platform,
 * placement, step in its chain and ad app id.
 */
public class AnalyticsAdapter {
    private final Context mContext;
    /**
     * Set once in the constructor; each event gets its own copy, so an event's error key never
     * carries over into later events.
     */
    private final Map<String, String> mParams = new HashMap<>();

    public AnalyticsAdapter(Context context, String amberAppId, String platformName, String placementId, int step) {
        mContext = context;
        mParams.put("app_id", amberAppId);
        mParams.put("platform", platformName);
        mParams.put("placement_id", placementId);
        // The step is sent as text, e.g. step 2 becomes "2".
        mParams.put("step", String.valueOf(step));
    }

    public void sendAdRequest() {
        send("ad_request", null);
    }

    /**
     * @param isResult true when the ad is the one its chain delivers to the caller, false for
     *                 every ad the network filled
     */
    public void sendAdFill(boolean isResult) {
        send(isResult ? "ad_result" : "ad_fill", null);
    }

    public void sendAdClick() {
        send("ad_click", null);
    }

    public void sendAdImpression() {
        send("ad_impression", null);
    }

    /**
     * A rewarded video's user earned the reward.
     */
    public void sendAdRewarded() {
        send("ad_rewarded", null);
    }

    public void sendAdError(String error) {
        // String.valueOf turns a null error into the text "null", so an ad_error event always
        // carries an error key.
        send("ad_error", String.valueOf(error));
    }

    private void send(String eventName, String error) {
        Map<String, String> params = new HashMap<>(mParams);
        if (error != null) {
            params.put("error", error);
        }
        StatisticalManager.getInstance().sendAllEvent(mContext, eventName, params);
    }
}
