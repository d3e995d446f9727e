package com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response;

/**
 * Data model class for the one click enrollment response: the page to open for the service.
 */
public class OneClickEnrollmentData {

    /**
     * Stays null if the response leaves it out.
     */
    private String url;

    /**
     * There is no setter, so only deserialisation of the response fills url.
     */
    public String getUrl() {
        return url;
    }
}
