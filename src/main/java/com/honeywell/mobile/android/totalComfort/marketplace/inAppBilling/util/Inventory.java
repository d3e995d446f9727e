package com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents an inventory of SKU details and purchase details.
 */
public class Inventory {
    /**
     * Keyed by SKU; adding details for a SKU already present replaces the earlier entry.
     */
    Map<String, SkuDetails> mSkuMap =  new HashMap<String, SkuDetails>();
    /**
     * Keyed by SKU, so each SKU holds at most one purchase and a later addPurchase overwrites an
     * earlier one.
     */
    Map<String,Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    /** Returns the listing details for an in-app product. */
    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    /** Returns purchase information for a given product, or null if there is no purchase. */
    public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }

    /** Returns a list of all owned product IDs. */
    public List<String> getAllOwnedSkus(String itemType) {
        // Returns an empty list, never null, when nothing matches.
        List<String> result = new ArrayList<String>();
        for (Purchase p : mPurchaseMap.values()) {
            SkuDetails skuDetails = null;
            // A purchase whose SKU has no details in the map is skipped, because its type cannot
            // be checked.
            if(mSkuMap.containsKey(p.getSkus().get(0))){
                skuDetails = mSkuMap.get(p.getSkus().get(0));
            }
            // Type is matched with exact, case-sensitive equals against itemType.
            if(skuDetails!=null && skuDetails.getType().equals(itemType))
                result.add(p.getSkus().get(0));
        }
        return result;
    }

    /** Returns a list of all purchases. */
    public List<Purchase> getAllPurchases() {
        // Returns a new list, so adding to or removing from it leaves the map untouched.
        return new ArrayList<Purchase>(mPurchaseMap.values());
    }

    public void addSkuDetails(SkuDetails d) {
        mSkuMap.put(d.getSku(), d);
    }

    public void addPurchase(Purchase p) {
        mPurchaseMap.put(p.getSkus().get(0), p);
    }
}
