package com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model;

/**
 * Payload of the marketplace V2 login response. No code reads any of its values yet, so it
 * declares none; Gson leaves the JSON object's fields out.
 */
public class MarketPlaceV2LoginData {
}
