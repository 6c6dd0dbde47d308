/*
 * Stores the user's answer to the data-collection question in a private preference file and shows
 * the consent dialog. It also judges from telephony or locale whether the user is in the EEA or
 * the United Kingdom. The dialog's buttons store the answer through the same setter whose value
 * isUserRefusedAuthorizeDataCollection reads back. The listener gets onShow after the dialog is
 * shown and onDismissed with the result once it closes.
 */
package com.renrafen.lib.statistical.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renrafen.lib.statistical.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The user's consent to data collection (GDPR), asked of users in the EEA.
 */
public class PrivacyManager {
    /** The consent dialog's results: closed unanswered, agreed, refused. */
    public static final int RESULT_NONE = 0;
    public static final int RESULT_AGREED = 1;
    public static final int RESULT_REFUSED = 2;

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

    /**
     * Gives false until an answer is stored, so a user who was never asked counts as not having
     * refused.
     */
    public boolean isUserRefusedAuthorizeDataCollection(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(USER_REFUSED, false);
    }

    /**
     * apply writes to disk later, but the in-memory preferences change at once, so the getter
     * above sees the new value straight away.
     */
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
        // Reached with null when there is no telephony service, or with an empty string when both
        // telephony answers are empty. The locale's country may itself be empty, which matches no
        // code and gives false.
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Telephony gives lower-case codes such as "fr", so the code is upper-cased with a fixed
        // locale; upper-casing with the default locale could map letters differently, as in
        // Turkish.
        return EEA_COUNTRIES.contains(country.toUpperCase(Locale.US));
    }

    /**
     * Asks for consent now: the answer is stored as the user's choice, and the listener hears the
     * dialog shown and then closed with its result.
     */
    public void showGDPRDialogNow(final Activity activity, final IPrivacyDialogListener listener) {
        // A one-element array lets the anonymous click listener set the result that the dismiss
        // listener reads later. It stays RESULT_NONE if the dialog closes without a button press,
        // for example by the back key.
        final int[] result = {RESULT_NONE};
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this listener, so the button id decides the answer: negative
                // means refusal, and positive means agreement.
                boolean refused = which == DialogInterface.BUTTON_NEGATIVE;
                setUserRefusedAuthorizeDataCollection(activity, refused);
                result[0] = refused ? RESULT_REFUSED : RESULT_AGREED;
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.gdpr_title)
                .setMessage(R.string.gdpr_message)
                .setPositiveButton(R.string.gdpr_agree, answer)
                .setNegativeButton(R.string.gdpr_refuse, answer)
                .create();
        // A button press also dismisses the dialog, so onClick has already set result by the time
        // onDismiss reads it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismissed(result[0]);
            }
        });
        dialog.show();
        // Called after show returns, so the listener hears onShow before any onDismissed.
        listener.onShow();
    }

    public interface IPrivacyDialogListener {
        void onShow();

        /** @param result RESULT_AGREED, RESULT_REFUSED or RESULT_NONE */
        void onDismissed(int result);
    }
}
