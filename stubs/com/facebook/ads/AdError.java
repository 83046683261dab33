package com.facebook.ads;

/**
 * Stand-in for the Facebook Audience Network ad error. The stand-in ads never fail.
 */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
