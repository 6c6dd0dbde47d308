package com.renrafen.lib.statistical;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/**
 * One analytics platform that StatisticalManager sends events to.
 */
public interface IEventAble {

    void sendEvent(Context context, String eventName);

    void sendEvent(Context context, String eventName, Map<String, String> params);

    /**
     * Event parameters as the Bundle that the Facebook and Firebase SDKs take.
     */
    static Bundle toBundle(Map<String, String> params) {
        Bundle bundle = new Bundle();
        // A null map gives an empty Bundle, not null, so each platform gets an event without
        // parameters.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }
}
