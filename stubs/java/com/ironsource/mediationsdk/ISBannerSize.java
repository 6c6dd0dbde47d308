// Stand-in for the ironSource mediation SDK's ISBannerSize: ad services are not rebuilt; a banner size in dp.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);
    public static final ISBannerSize RECTANGLE = new ISBannerSize(300, 250);

    final int width;
    final int height;

    public ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
