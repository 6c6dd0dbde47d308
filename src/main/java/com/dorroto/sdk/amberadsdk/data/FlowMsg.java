/*
 * Holds the title, description and call-to-action of one Flow ad, parsed from its FlowAdData's
 * JSON message, for the caller to put into its views; each text is set once and never changes.
 */
package com.dorroto.sdk.amberadsdk.data;

/**
 * The texts of a Flow ad, parsed from its FlowAdData.
 */
public class FlowMsg {
    private final String title;
    private final String desc;
    /**
     * Read from the message's "call_to_action" key.
     */
    private final String callToAction;

    public FlowMsg(String title, String desc, String callToAction) {
        this.title = title;
        this.desc = desc;
        this.callToAction = callToAction;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getCallToAction() {
        return callToAction;
    }
}
