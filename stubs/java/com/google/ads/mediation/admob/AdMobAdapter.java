// Stand-in for Google Mobile Ads' AdMob mediation adapter: ad services are not rebuilt; only the class that keys a request's AdMob extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
    private AdMobAdapter() {
    }
}
