package com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model;

/**
 * Carries a failure message as a plain value; the message may be null if the caller passes null.
 */
public class FailureEvent {

    private String errorMessage;

    public FailureEvent(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * gets error string when any error occurred.
     *
     * @return String
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
