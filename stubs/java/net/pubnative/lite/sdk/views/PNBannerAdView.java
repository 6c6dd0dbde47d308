// Stand-in for PubNative's HyBid PNBannerAdView: ad services are not rebuilt; the 320x50 PNAdView.
package net.pubnative.lite.sdk.views;

import android.content.Context;

public class PNBannerAdView extends PNAdView {
    public PNBannerAdView(Context context) {
        super(context, 320, 50);
    }
}
