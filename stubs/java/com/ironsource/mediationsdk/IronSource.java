// Stand-in for the ironSource mediation SDK's IronSource: ad services are not rebuilt; it keeps the app key and builds and loads banner layouts.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class IronSource {
    private static String appKey;

    private IronSource() {
    }

    public static void init(Activity activity, String appKey) {
        IronSource.appKey = appKey;
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        banner.load();
    }
}
