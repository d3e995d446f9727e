/*
 * Carries the status fields shared by the marketplace responses. The login, transaction and
 * enrollment response beans extend it and add their own data field.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response;

/**
 * parent model class implementation for the  base response class for every API response
 */
public class MarketplaceBaseResponseBean {

    private int statusCode;
    /**
     * Boolean rather than boolean, so it stays null when the response leaves the key out, and
     * unboxing it without a null check throws.
     */
    private Boolean isBusinessValidation;
    private String responseTime;
    private String status;
    private Boolean hasError;
    private String errorMessage;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public Boolean getIsBusinessValidation() {
        return isBusinessValidation;
    }

    public String getResponseTime() {
        return responseTime;
    }

    public String getStatus() {
        return status;
    }

    public Boolean getHasError() {
        return hasError;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
