// Stand-in for Google Mobile Ads (AdMob) MobileAds: ad services are not rebuilt; starting the SDK does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, String applicationCode) {
    }
}
