// Stand-in for PubNative's HyBid PNMRectAdView: ad services are not rebuilt; the 300x250 PNAdView.
package net.pubnative.lite.sdk.views;

import android.content.Context;

public class PNMRectAdView extends PNAdView {
    public PNMRectAdView(Context context) {
        super(context, 300, 250);
    }
}
