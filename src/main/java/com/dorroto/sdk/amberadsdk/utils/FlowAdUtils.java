package com.dorroto.sdk.amberadsdk.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.dorroto.sdk.amberadsdk.data.FlowAdData;
import com.dorroto.sdk.amberadsdk.data.FlowMsg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the SDK's own (Flow) ads share.
 */
public class FlowAdUtils {

    private FlowAdUtils() {
    }

    /**
     * A Flow ad fetches its images, so it is requested only while the device is online.
     */
    public static boolean checkNetworkCanUse(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the device has no active network.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /**
     * @return the texts of the ad's JSON message, or null when it has none or it is not JSON
     */
    public static FlowMsg parseFlowMsgFromFlowAdData(FlowAdData flowAdData) {
        if (TextUtils.isEmpty(flowAdData.getMsg())) {
            return null;
        }
        try {
            JSONObject msg = new JSONObject(flowAdData.getMsg());
            // A missing key gives an empty string, not null.
            return new FlowMsg(msg.optString("title"), msg.optString("desc"), msg.optString("call_to_action"));
        } catch (JSONException e) {
            AmberAdLog.w("flow msg is not JSON: " + e.getMessage());
            return null;
        }
    }

    /**
     * Opens a clicked Flow ad's jump link, if it has one.
     */
    public static void openJumpLink(Context context, String jumpLink) {
        if (TextUtils.isEmpty(jumpLink)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpLink));
        // The context may not be an activity, and starting an activity from such a context needs a
        // new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // With no app able to open the link, the click is only logged.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AmberAdLog.w("nothing opens the flow jump link " + jumpLink);
        }
    }
}
