/*
 * Base for preference stores in which each subclass names its preference file and mode, and the
 * protected getters and setters read and write int and long values there. The file is looked up
 * from the given context on every call, so its name and mode may depend on that context. The
 * constructor keeps nothing.
 */
package com.renrafen.lib.storage.impl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A preference table whose name and mode each subclass gives.
 */
public abstract class AbsConfigSharedPreference {

    protected AbsConfigSharedPreference(Context context) {
    }

    protected abstract String getTabName(Context context);

    protected abstract int getTabMode(Context context);

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(getTabName(context), getTabMode(context));
    }

    /**
     * Reading a key stored as a long through the int getter, or the reverse, makes
     * SharedPreferences throw ClassCastException, so each key must keep one type.
     */
    protected int getConfig(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    protected long getConfig(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    /**
     * A literal such as 5 picks this int overload; pass 5L to store a long.
     */
    protected void setConfig(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    protected void setConfig(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }
}
