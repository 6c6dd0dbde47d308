/*
 * Sends named events, with or without string parameters, to the Facebook app events logger through
 * one shared instance. init must run first, because it sets the app id, starts the SDK and creates
 * the logger that both sendEvent overloads use; the context passed to sendEvent is not used.
 */
package com.renrafen.lib.statistical.facebook;

import android.content.Context;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.renrafen.lib.statistical.IEventAble;

import java.util.Map;

/**
 * Facebook app events.
 */
public class FacebookEvent implements IEventAble {
    private static final FacebookEvent INSTANCE = new FacebookEvent();

    private AppEventsLogger mLogger;

    private FacebookEvent() {
    }

    public static FacebookEvent getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
        FacebookSdk.setApplicationId(appId);
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        mLogger = AppEventsLogger.newLogger(context.getApplicationContext());
    }

    @Override
    public void sendEvent(Context context, String eventName) {
        // Before init, mLogger is null and this call throws NullPointerException.
        mLogger.logEvent(eventName);
    }

    @Override
    public void sendEvent(Context context, String eventName, Map<String, String> params) {
        mLogger.logEvent(eventName, IEventAble.toBundle(params));
    }
}
