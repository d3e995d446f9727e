/*
 * Holder that pairs a marketplace update-transaction response bean with an int success code. Both
 * are set once in the constructor and exposed only through getters, so the event cannot be changed
 * after it is created.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.events;

import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response.MarketplaceUpdateTransactionResponseBean;

public class UpdateTransactionResponseEvent {

    private MarketplaceUpdateTransactionResponseBean responseBean;
    private int transactionSuccess;

    public UpdateTransactionResponseEvent(MarketplaceUpdateTransactionResponseBean responseBean, int transactionSuccess) {
        this.responseBean = responseBean;
        this.transactionSuccess = transactionSuccess;
    }

    public MarketplaceUpdateTransactionResponseBean getResponseBean() {
        return responseBean;
    }

    public int getTransactionSuccess() {
        return transactionSuccess;
    }
}
