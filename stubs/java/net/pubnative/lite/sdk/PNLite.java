// Stand-in for PubNative's HyBid (PNLite) SDK entry: ad services are not rebuilt; it keeps the app token.
package net.pubnative.lite.sdk;

import android.app.Application;

public class PNLite {
    private static String appToken;

    private PNLite() {
    }

    public static void initialize(String appToken, Application application) {
        PNLite.appToken = appToken;
    }
}
