package com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

/**
 * Callback that notifies when a consumption operation finishes.
 */
public interface OnConsumeFinishedListener {
    /**
     * Gets the consumed purchase and the result that tells whether consumption succeeded.
     */
    public void onConsumeFinished(Purchase purchase, BillingResult result);
}
