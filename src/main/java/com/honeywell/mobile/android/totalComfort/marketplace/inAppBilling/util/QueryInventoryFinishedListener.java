package com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util;

import com.android.billingclient.api.BillingResult;

/**
 * Callback that notifies when an inventory query operation completes.
 */
public interface QueryInventoryFinishedListener {
    /**
     * Gets the query result and the inventory built from it; check the result before reading inv.
     */
    public void onQueryInventoryFinished(BillingResult result, Inventory inv);
}
