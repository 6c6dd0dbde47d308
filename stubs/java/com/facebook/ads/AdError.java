// Stand-in for Facebook Audience Network's AdError: ad services are not rebuilt; an error's message.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    /**
     * Unlike Audience Network's AdError, this one carries no error code.
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
