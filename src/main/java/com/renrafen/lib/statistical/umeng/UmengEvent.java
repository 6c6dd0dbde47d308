/*
 * Sends named events, with or without string parameters, to Umeng analytics through one shared
 * instance. init configures the Umeng SDK for a phone device with the app key and channel. Both
 * sendEvent overloads pass the context on to MobclickAgent and hand it the parameter map as it is,
 * not as a bundle.
 */
package com.renrafen.lib.statistical.umeng;

import android.content.Context;

import com.renrafen.lib.statistical.IEventAble;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

/**
 * Umeng analytics.
 */
public class UmengEvent implements IEventAble {
    private static final UmengEvent INSTANCE = new UmengEvent();

    private UmengEvent() {
    }

    public static UmengEvent getInstance() {
        return INSTANCE;
    }

    /**
     * @param channel the distribution channel reported with every event
     */
    public void init(Context context, String channel, String appKey) {
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    @Override
    public void sendEvent(Context context, String eventName) {
        MobclickAgent.onEvent(context, eventName);
    }

    @Override
    public void sendEvent(Context context, String eventName, Map<String, String> params) {
        MobclickAgent.onEvent(context, eventName, params);
    }
}
