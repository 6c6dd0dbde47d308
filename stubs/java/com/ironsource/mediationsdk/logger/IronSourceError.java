// Stand-in for the ironSource mediation SDK's IronSourceError: ad services are not rebuilt; a code and its message.
package com.ironsource.mediationsdk.logger;

/**
 * Lacks the library's getErrorCode and getErrorMessage.
 */
public class IronSourceError {
    public static final int ERROR_CODE_NO_CONNECTION = 520;

    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + ", errorMessage:" + errorMessage;
    }
}
