package com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util;

import com.android.billingclient.api.BillingResult;

/**
 * Callback that notifies when a setup is finished.
 */
public interface OnBillingSetupFinishedListener {
    /**
     * Gets the result of connecting to the billing service; check the response code before
     * starting any billing call.
     */
    public void onBillingSetupFinished(BillingResult result);
}
