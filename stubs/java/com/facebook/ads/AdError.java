// Stand-in for Facebook Audience Network's AdError: ad services are not rebuilt; a code and its message.
package com.facebook.ads;

public class AdError {
    public static final int NETWORK_ERROR_CODE = 1000;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
