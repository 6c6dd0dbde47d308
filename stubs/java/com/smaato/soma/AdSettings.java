// Stand-in for Smaato SOMA's AdSettings: ad services are not rebuilt; the publisher, ad space and dimension a banner asks for.
package com.smaato.soma;

public class AdSettings {
    private long publisherId;
    private long adspaceId;
    private AdDimension adDimension = AdDimension.DEFAULT;

    public void setPublisherId(long publisherId) {
        this.publisherId = publisherId;
    }

    public void setAdspaceId(long adspaceId) {
        this.adspaceId = adspaceId;
    }

    public void setAdDimension(AdDimension adDimension) {
        this.adDimension = adDimension;
    }

    AdDimension getAdDimension() {
        return adDimension;
    }
}
