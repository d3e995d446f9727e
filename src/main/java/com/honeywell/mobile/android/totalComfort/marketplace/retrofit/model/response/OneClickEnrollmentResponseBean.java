/*
 * Adds enrollment data to the shared status fields; the package-private field is read through
 * getData.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response;

/**
 * Model class for oneclickenrollement api response.
 */
public class OneClickEnrollmentResponseBean extends MarketplaceBaseResponseBean {

    OneClickEnrollmentData data;

    public OneClickEnrollmentData getData() {
        return data;
    }
}
