/*
 * Stand-in for the Audience Network SDK (not served here): why a request did not fill.
 */
package com.facebook.ads;

/**
 * Lacks the SDK's code constants and ready errors such as NO_FILL.
 */
public class AdError {

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
