/*
 * Platforms join through addEventAble and stay registered. Each sendAllEvent goes through the
 * current list in order and then hands the event to AutoTestManger. The copy-on-write list lets
 * sending run while another thread adds a platform, with each loop seeing the list as it was when
 * the loop began.
 */
package com.renrafen.lib.statistical;

import android.content.Context;

import com.renrafen.lib.autotestlib.AutoTestManger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends each analytics event to every registered platform, and to the auto-test logger.
 */
public class StatisticalManager {
    private static final StatisticalManager INSTANCE = new StatisticalManager();

    private final List<IEventAble> mEventAbles = new CopyOnWriteArrayList<>();

    private StatisticalManager() {
    }

    public static StatisticalManager getInstance() {
        return INSTANCE;
    }

    /**
     * A platform is registered once; adding it again is ignored.
     */
    public void addEventAble(IEventAble eventAble) {
        // Duplicates are judged by the platform's equals method.
        if (!mEventAbles.contains(eventAble)) {
            mEventAbles.add(eventAble);
        }
    }

    public void sendAllEvent(Context context, String eventName) {
        for (IEventAble eventAble : mEventAbles) {
            eventAble.sendEvent(context, eventName);
        }
        AutoTestManger.getInstance().onSetAutoTestLog(context, eventName);
    }

    public void sendAllEvent(Context context, String eventName, Map<String, String> params) {
        for (IEventAble eventAble : mEventAbles) {
            eventAble.sendEvent(context, eventName, params);
        }
        // With params the public setAutoTestLog is used; the method without params calls the
        // abstract onSetAutoTestLog directly.
        AutoTestManger.getInstance().setAutoTestLog(context, eventName, params);
    }
}
