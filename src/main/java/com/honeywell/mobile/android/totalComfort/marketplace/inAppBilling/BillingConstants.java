/*
 * Holds a single constant product identifier string for in-app billing.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling;

public class BillingConstants {
    public static final String VOICE_PRODUCT_KEY = "voice.controlled.comfort";
}
