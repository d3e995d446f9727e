/*
 * Carries the outcome of a failed badge-count fetch: the response bean, an error message and an
 * integer code.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.retrofit;

import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response.MarketplaceBadgeCountResponseBean;

public class MarketPlaceFetchBadgeErrorEvent {
    private int code;
    private String errorMessage;
    private MarketplaceBadgeCountResponseBean bean;

    /**
     * Arguments come in the order bean, message, code, unlike the field order; code and bean have
     * setters, but the message is fixed once constructed.
     */
    public MarketPlaceFetchBadgeErrorEvent(MarketplaceBadgeCountResponseBean bean,String error,int code) {
        this.errorMessage = error;
        this.code=code;
        this.bean=bean;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public MarketplaceBadgeCountResponseBean getBean() {
        return bean;
    }

    public void setBean(MarketplaceBadgeCountResponseBean bean) {
        this.bean = bean;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
