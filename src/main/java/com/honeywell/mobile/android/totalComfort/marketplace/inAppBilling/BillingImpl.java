/*
 * Wraps the Play Billing client for one-time product purchases, consumption and queries of owned
 * purchases. initialize must run first: it builds the client with pending purchases enabled,
 * registers this object as the purchases listener, starts the connection and hands the setup
 * result to the caller. launchInAppPurchaseFlow looks up the SKU details and opens the billing
 * screen. Its outcome, like any failure of the details lookup, reaches the stored purchase
 * listener through onPurchasesUpdated. queryInventory gathers owned in-app items and, when
 * supported, subscriptions into one Inventory, and queryInventoryAsync runs it on a new thread and
 * posts the answer back.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util.BillingException;
import com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util.Inventory;
import com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util.OnBillingPurchaseFinishedListener;
import com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util.OnBillingSetupFinishedListener;
import com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util.OnConsumeFinishedListener;
import com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util.QueryInventoryFinishedListener;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class BillingImpl implements PurchasesUpdatedListener {

    //flag to log in debug messages
    boolean mDebugLog = false;
    private String mDebugTag = BillingImpl.class.getName();
    //billing client
    private BillingClient billingClient;
    //listener for purchase events
    private OnBillingPurchaseFinishedListener onPurchaseFinishedListener;

    /**
     * Initialize the billing client
     */
    public void initialize(Context context, final OnBillingSetupFinishedListener onSetupFinishedListener, final OnBillingPurchaseFinishedListener onPurchaseFinishedListener) {
        // Stored before the client is built, because onPurchasesUpdated calls it for every
        // purchase result. The other methods use billingClient without a null check, so initialize
        // must come first.
        this.onPurchaseFinishedListener = onPurchaseFinishedListener;
        //initialize BillingClient
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        // start set up connection
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // The setup result is passed on unchanged; the caller must check its response code
                // before starting purchases or queries.
                onSetupFinishedListener.onBillingSetupFinished(billingResult);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Disconnection is only logged, and only when mDebugLog is set; the connection is
                // not restarted here.
                logDebug("Billing service disconnected.");
            }

        });
    }

    /**
     * The three log helpers stay silent unless mDebugLog is set to true, since it defaults to
     * false.
     */
    void logDebug(String msg) {
        if (mDebugLog) {
            Timber.tag(mDebugTag).d(msg);
        }
    }

    void logError(String msg) {
        if (mDebugLog) {
            Timber.tag(mDebugTag).e(msg);
        }
    }

    void logWarn(String msg) {
        if (mDebugLog) {
            Timber.tag(mDebugTag).w(msg);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // Each purchase gets its own callback with the shared billingResult, so a list of two
        // purchases gives two calls. A null or empty list gives one call with a null purchase, so
        // the listener hears about every update at least once.
        if (null != list && list.size() > 0) {
            for (Purchase purchase : list) {
                onPurchaseFinishedListener.onBillingPurchaseFinished(billingResult, purchase);
            }
        } else {
            onPurchaseFinishedListener.onBillingPurchaseFinished(billingResult, null);
        }
    }

    /**
     * Queries Google Play for products that the user has already purchased.
     * Asynchronous wrapper to queryInventory that runs in a separate thread;
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {

        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one. The listener then runs on that thread, not on the worker thread.
        final Handler handler = new Handler();
        new Thread(new Runnable() {
            public void run() {
                // Starts as OK and is replaced by the exception's result on failure, in which case
                // inventory stays null.
                BillingResult result = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).setDebugMessage("Inventory refresh successful.").build();
                Inventory inventory = null;
                try {
                    inventory = queryInventory();
                } catch (BillingException ex) {
                    Timber.e(ex);
                    result = ex.getResult();
                }

                // With a null listener the query still runs, but its result is discarded.
                if (null != listener) {
                    // Copied into final locals so the posted Runnable can capture them.
                    final BillingResult finalResult = result;
                    final Inventory finalInventory = inventory;
                    handler.post(new Runnable() {
                        public void run() {
                            listener.onQueryInventoryFinished(finalResult, finalInventory);
                        }
                    });
                }
            }
        }).start();
    }

    public Inventory queryInventory() throws BillingException {
        Inventory inventory = new Inventory();
        // A failed in-app query throws at once, so subscriptions are not queried.
        Purchase.PurchasesResult inappPurchaseResult = queryPurchases(inventory, BillingClient.SkuType.INAPP);
        if (inappPurchaseResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            throw new BillingException(inappPurchaseResult.getResponseCode(), "Error refreshing inventory (querying owned items).");
        }

        /**Check for the supports subscriptions or not*/
        if (billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS).getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Subscription purchases are added into the same Inventory as the in-app ones.
            Purchase.PurchasesResult subsPurchaseResult = queryPurchases(inventory, BillingClient.SkuType.SUBS);
            if (subsPurchaseResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                throw new BillingException(subsPurchaseResult.getResponseCode(), "Error refreshing inventory (querying owned subscriptions).");
            }
        }
        return inventory;
    }

    private Purchase.PurchasesResult queryPurchases(Inventory inventory, String itemType) {

        // Purchases are added only when the response is OK. The result is returned either way, so
        // queryInventory decides whether to throw.
        Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(itemType);
        if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            List<Purchase> purchases = purchasesResult.getPurchasesList();
            if (purchases != null) {
                for (Purchase purchase : purchases) {
                    inventory.addPurchase(purchase);
                }
            }

        }
        return purchasesResult;
    }

    /**
     * Start a purchase flow
     */
    public void launchInAppPurchaseFlow(final Activity activity, String skuID) {

        // A one-item list with type INAPP, so this method only launches one-time products, not
        // subscriptions.
        List<String> skuList = new ArrayList<> ();
        skuList.add(skuID);
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                // With no details found, the failure is routed through onPurchasesUpdated with a
                // null purchase. The purchase listener therefore receives it through the same path
                // as a real purchase result.
                if(list != null && list.size() != 0) {
                    // Launch billing for the first returned SKU details
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build();
                    // The outcome of the billing screen arrives later through onPurchasesUpdated,
                    // because this object is the client's purchases listener.
                    billingClient.launchBillingFlow(activity, flowParams);
                }
                else{
                    onPurchasesUpdated(billingResult,null);
                }

            }});
    }

    /**
     * Asynchronous wrapper for consuming an item.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        // Consumption is keyed by the purchase token alone.
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                // Called on success and on failure alike, with the original Purchase object; the
                // listener must check billingResult.
                listener.onConsumeFinished(purchase, billingResult);
            }
        });
        
    }
}
