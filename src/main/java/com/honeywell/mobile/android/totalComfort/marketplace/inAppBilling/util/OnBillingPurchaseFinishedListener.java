package com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

/**
 * Callback that notifies when a purchase is finished.
 */
public interface OnBillingPurchaseFinishedListener {
    /**
     * Gets the billing result for the attempt together with the purchase; info may carry nothing
     * useful when the result is a failure.
     */
    public void onBillingPurchaseFinished(BillingResult result, Purchase info);
}
