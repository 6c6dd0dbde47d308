/*
 * Sends named events, with or without string parameters, to Firebase Analytics through one
 * instance made on first request. The first getInstance call fixes the application context, and
 * later calls ignore their context. Events without parameters are logged with a null bundle, and
 * the context passed to sendEvent is unused.
 */
package com.renrafen.lib.statistical.firebase;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.renrafen.lib.statistical.IEventAble;

import java.util.Map;

/**
 * Firebase analytics.
 */
public class FirebaseEvent implements IEventAble {
    private static FirebaseEvent sInstance;

    private final FirebaseAnalytics mAnalytics;

    private FirebaseEvent(Context context) {
        mAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized so that two threads making the first call still create only one instance.
     */
    public static synchronized FirebaseEvent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseEvent(context);
        }
        return sInstance;
    }

    @Override
    public void sendEvent(Context context, String eventName) {
        mAnalytics.logEvent(eventName, null);
    }

    @Override
    public void sendEvent(Context context, String eventName, Map<String, String> params) {
        mAnalytics.logEvent(eventName, IEventAble.toBundle(params));
    }
}
