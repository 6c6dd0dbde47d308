package com.dorroto.sdk.amberadsdk.data;

/**
 * One of the SDK's own (Flow) ads: its images, the link a click opens and its texts as a JSON
 * message, {"title": ..., "desc": ..., "call_to_action": ...} (FlowAdUtils.parseFlowMsgFromFlowAdData).
 */
public class FlowAdData {
    private final String iconImg;
    /**
     * FlowInterstitialAd loads this image with Glide and reports the ad loaded only once it
     * arrives.
     */
    private final String mainImg;
    /**
     * Opened by FlowAdUtils.openJumpLink when the shown ad is clicked.
     */
    private final String jumpLink;
    private final String msg;

    public FlowAdData(String iconImg, String mainImg, String jumpLink, String msg) {
        this.iconImg = iconImg;
        this.mainImg = mainImg;
        this.jumpLink = jumpLink;
        this.msg = msg;
    }

    public String getIconImg() {
        return iconImg;
    }

    public String getMainImg() {
        return mainImg;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public String getMsg() {
        return msg;
    }
}
