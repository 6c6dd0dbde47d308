package com.renrafen.lib.statistical.privacy;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The user's consent to data collection (GDPR), asked of users in the EEA.
 */
public class PrivacyManager {
    private static final String SP_NAME = "privacy";
    private static final String USER_REFUSED = "user_refused_data_collection";

    /** EEA countries, and the United Kingdom, by ISO 3166 code. */
    private static final Set<String> EEA_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT",
            "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO",
            "GB"));

    private static final PrivacyManager INSTANCE = new PrivacyManager();

    private PrivacyManager() {
    }

    public static PrivacyManager getInstance() {
        return INSTANCE;
    }

    public boolean isUserRefusedAuthorizeDataCollection(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(USER_REFUSED, false);
    }

    public void setUserRefusedAuthorizeDataCollection(Context context, boolean refused) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean(USER_REFUSED, refused).apply();
    }

    /**
     * By the SIM's country, else the network's, else the locale's.
     */
    public boolean isEEAUser(Context context) {
        String country = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            country = telephonyManager.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = telephonyManager.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country != null && EEA_COUNTRIES.contains(country.toUpperCase(Locale.US));
    }
}
