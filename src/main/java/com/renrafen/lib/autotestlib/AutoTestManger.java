package com.renrafen.lib.autotestlib;

import android.content.Context;

import java.util.Map;

/**
 * The auto-test event logger that analytics events are handed to; AutoTestMangerImpl does the
 * logging.
 */
public abstract class AutoTestManger {
    /**
     * Package-visible, so code in this package may set it before the first getInstance.
     */
    static AutoTestManger sInstance;

    /**
     * Synchronized, so two first callers cannot build two loggers.
     */
    public static synchronized AutoTestManger getInstance() {
        if (sInstance == null) {
            sInstance = new AutoTestMangerImpl();
        }
        return sInstance;
    }

    /**
     * Logs an event with its params: stored and, with the float option, shown in the floating window.
     */
    public void setAutoTestLog(Context context, String keyString, Map<String, String> valueHashMap) {
        onSetAutoTestLog(context, keyString, valueHashMap);
    }

    protected abstract void onSetAutoTestLog(Context context, String keyString, Map<String, String> valueHashMap);

    public abstract void onSetAutoTestLog(Context context, String keyString);

    public abstract void onSaveTestLogOnly(Context context, String keyString, Map<String, String> valueHashMap);

    public abstract void onSaveTestLogOnly(Context context, String keyString);
}
