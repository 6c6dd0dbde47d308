package com.dorroto.sdk.amberadsdk.data;

import java.util.Map;

/**
 * One ad source of a multi-native chain: its platform, its style (2 is a banner, any other a
 * native ad), the ids its controller reads ("ad_extras_key_app_id", "ad_extras_key_unit_id",
 * "ad_extras_key_placement_id") and, for the SDK's own Flow ads (platform 50010), the ad itself.
 */
public class AdData {
    /**
     * One of AdFactory's PLATFORM_ ids; AdFactory returns null for any other.
     */
    private final int platform;
    private final int adStyle;
    private final Map<String, String> extras;
    /**
     * AdFactory passes this only to FlowController, for platform 50010.
     */
    private final FlowAdData flowAdData;

    public AdData(int platform, int adStyle, Map<String, String> extras, FlowAdData flowAdData) {
        this.platform = platform;
        this.adStyle = adStyle;
        this.extras = extras;
        this.flowAdData = flowAdData;
    }

    public int getPlatform() {
        return platform;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public FlowAdData getFlowAdData() {
        return flowAdData;
    }
}
