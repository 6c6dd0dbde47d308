/*
 * Ads pair a listener with their activity through addListener. For each lifecycle callback from
 * the application, the listeners paired with that exact activity object are collected under the
 * instance lock and then called outside it. The map is keyed by listener, so one listener follows
 * one activity at a time, and LinkedHashMap calls listeners in the order they were first added.
 */
package com.dorroto.sdk.amberadsdk.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands each activity's lifecycle events to the ads bound to that activity. AmberAdSdk.initSDK
 * registers it with the application.
 */
public class AdActivityUtils implements Application.ActivityLifecycleCallbacks {
    private static final AdActivityUtils INSTANCE = new AdActivityUtils();

    /** Each listener with the activity it follows. */
    private final Map<AdActivityListener, Activity> mListeners = new LinkedHashMap<>();

    private AdActivityUtils() {
    }

    public static AdActivityUtils getInstance() {
        return INSTANCE;
    }

    /**
     * Adding a listener again moves it to the new activity but keeps its original place in the
     * calling order, because LinkedHashMap does not reorder a key that is put again.
     */
    public synchronized void addListener(Activity activity, AdActivityListener listener) {
        mListeners.put(listener, activity);
    }

    /**
     * Removing a listener that is not present does nothing.
     */
    public synchronized void removeListener(AdActivityListener listener) {
        mListeners.remove(listener);
    }

    /**
     * The listeners of this activity, copied so that a listener may remove itself while it is
     * called.
     */
    private synchronized ArrayList<AdActivityListener> listenersOf(Activity activity) {
        ArrayList<AdActivityListener> listeners = new ArrayList<>();
        for (Map.Entry<AdActivityListener, Activity> entry : mListeners.entrySet()) {
            // Compared by identity: a recreated activity is a new object, so listeners added for
            // the old one are not called for it.
            if (entry.getValue() == activity) {
                listeners.add(entry.getKey());
            }
        }
        return listeners;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The lock is released when listenersOf returns, so a listener can add or remove listeners
        // from inside its callback without deadlock or concurrent-modification errors.
        for (AdActivityListener listener : listenersOf(activity)) {
            listener.onActivityCreated(activity, savedInstanceState);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (AdActivityListener listener : listenersOf(activity)) {
            listener.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (AdActivityListener listener : listenersOf(activity)) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (AdActivityListener listener : listenersOf(activity)) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (AdActivityListener listener : listenersOf(activity)) {
            listener.onActivityStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        for (AdActivityListener listener : listenersOf(activity)) {
            listener.onActivitySaveInstanceState(activity, outState);
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (AdActivityListener listener : listenersOf(activity)) {
            // Listeners are not dropped on destroy; each stays in the map until removeListener is
            // called for it.
            listener.onActivityDestroyed(activity);
        }
    }

    /**
     * The lifecycle events of the one activity an ad is bound to.
     */
    public interface AdActivityListener extends Application.ActivityLifecycleCallbacks {
    }
}
