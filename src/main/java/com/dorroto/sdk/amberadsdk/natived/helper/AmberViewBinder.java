/*
 * A Builder collects each view id through chained setters, and build copies them into the binder's
 * final fields, so a binder never changes after it is built. An id that is never set stays 0, the
 * int default.
 */
package com.dorroto.sdk.amberadsdk.natived.helper;

/**
 * Which of the caller's views show a native ad's parts, by view id; a part whose id is not set is
 * not shown.
 */
public class AmberViewBinder {
    public final int titleId;
    public final int textId;
    public final int callToActionId;
    public final int mainImageId;
    public final int iconImageId;

    /**
     * Private, so Builder.build is the only way to create one; since the ids are ints copied here,
     * later changes to the builder leave the binder as it was.
     */
    private AmberViewBinder(Builder builder) {
        titleId = builder.titleId;
        textId = builder.textId;
        callToActionId = builder.callToActionId;
        mainImageId = builder.mainImageId;
        iconImageId = builder.iconImageId;
    }

    public static class Builder {
        private int titleId;
        private int textId;
        private int callToActionId;
        private int mainImageId;
        private int iconImageId;

        public Builder titleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder textId(int textId) {
            this.textId = textId;
            return this;
        }

        public Builder callToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public Builder mainImageId(int mainImageId) {
            this.mainImageId = mainImageId;
            return this;
        }

        public Builder iconImageId(int iconImageId) {
            this.iconImageId = iconImageId;
            return this;
        }

        /**
         * A Builder can be reused: each call copies the ids set so far into a new binder.
         */
        public AmberViewBinder build() {
            return new AmberViewBinder(this);
        }
    }
}
