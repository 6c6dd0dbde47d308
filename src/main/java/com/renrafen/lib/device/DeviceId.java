package com.renrafen.lib.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Identifiers of this device (install).
 */
public class DeviceId {
    private static final String SP_NAME = "device_id";
    private static final String KEY_ID = "id";

    public static String getDeviceAndroidID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings can answer null. That is turned into "", which getDeviceId treats as no id.
        return androidId == null ? "" : androidId;
    }

    /**
     * The Android id, or, where the device has none, a random id made once and kept.
     */
    public static String getDeviceId(Context context) {
        String id = getDeviceAndroidID(context);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // A stored id is only ever read when the Android id is empty.
        id = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            // apply writes in the background. Later reads in this process already see the id.
            // Clearing the app's data clears it, and a new one is made.
            context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}
