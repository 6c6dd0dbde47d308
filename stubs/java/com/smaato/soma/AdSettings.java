// Stand-in for Smaato SOMA's AdSettings: ad services are not rebuilt; the dimension a banner asks for (publisher and ad space are ignored).
package com.smaato.soma;

public class AdSettings {
    private AdDimension adDimension = AdDimension.DEFAULT;

    /**
     * Ignored here, unlike the library.
     */
    public void setPublisherId(long publisherId) {
    }

    public void setAdspaceId(long adspaceId) {
    }

    public void setAdDimension(AdDimension adDimension) {
        this.adDimension = adDimension;
    }

    AdDimension getAdDimension() {
        return adDimension;
    }
}
