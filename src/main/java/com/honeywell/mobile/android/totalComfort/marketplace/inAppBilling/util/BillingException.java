package com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util;

import com.android.billingclient.api.BillingResult;

/**
 * Exception thrown when something went wrong with in-app billing.
 * A BillingException has an associated BillingResult (an error).
 * To get the billing result that caused this exception to be thrown,
 * call {@link #getResult()}.
 */
public class BillingException extends Exception {
    /**
     * Holds the billing result passed to the constructor; the billing library supplies its
     * response code and debug message.
     */
    BillingResult mResult;

    public BillingException(BillingResult r) {
        // Chains to the two-argument constructor with no cause, so the message still comes from
        // the result's debug message.
        this(r, null);
    }

    public BillingException(int response, String message) {
        this(BillingResult.newBuilder().setResponseCode(response).setDebugMessage(message).build());

    }

    public BillingException(BillingResult result, Exception cause) {
        // The exception message is the result's debug message, so getMessage() equals
        // getResult().getDebugMessage().
        super(result.getDebugMessage(), cause);
        mResult = result;
    }

    /** Returns the in-app billing result associated with this exception. */
    public BillingResult getResult() { return mResult; }
}
