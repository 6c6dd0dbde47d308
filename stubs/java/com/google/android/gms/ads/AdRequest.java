// Stand-in for Google Mobile Ads (AdMob) AdRequest: ad services are not rebuilt; a request only carries its extras.
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final Map<Class<?>, Bundle> networkExtras;

    private AdRequest(Map<Class<?>, Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static class Builder {
        private final Map<Class<?>, Bundle> networkExtras = new HashMap<>();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass, extras);
            return this;
        }

        /**
         * Extras are stored only; no adapter ever sees them.
         */
        public AdRequest build() {
            return new AdRequest(networkExtras);
        }
    }
}
