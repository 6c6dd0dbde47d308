// Stand-in for PubNative's HyBid (PNLite) SDK entry: ad services are not rebuilt; starting it does nothing.
package net.pubnative.lite.sdk;

import android.app.Application;

public class PNLite {
    private PNLite() {
    }

    /**
     * Empty here; the real call initializes the SDK with this token.
     */
    public static void initialize(String appToken, Application application) {
    }
}
