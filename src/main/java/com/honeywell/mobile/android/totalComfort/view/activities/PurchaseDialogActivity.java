/*
 * Shows a non-cancelable dialog that lets the user buy or restore one in-app product, or cancel,
 * and reports the outcome to the launching activity as a result code. Choosing Purchase or Restore
 * sets isPurchase and creates a BillingImpl. Once billing setup succeeds, that flag picks between
 * launching the purchase flow for VOICE_PRODUCT_KEY and querying the inventory. The purchase
 * listener and the inventory listener both route into the dealWith methods, which set the result
 * and finish. onCreate first sets the result to RESULT_CANCELED, so leaving without any outcome
 * reports a cancellation.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.BillingConstants;
import com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.BillingImpl;
import com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util.Inventory;
import com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util.OnBillingPurchaseFinishedListener;
import com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util.OnBillingSetupFinishedListener;
import com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util.OnConsumeFinishedListener;
import com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util.QueryInventoryFinishedListener;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

public class PurchaseDialogActivity extends FragmentActivity {

    private Button restoreButton;
    private Button purchaseButton;
    private Button cancelButton;
    private RelativeLayout dialogLayout;


    private BillingImpl billing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Utilities.setSecureFlag(this);
        Utilities.setOrientation(this);
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws when the content
        // has already been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.purchase_dialog);
        initViews();
        // Default result; any later setResult call from the billing callbacks replaces it.
        setResult(Activity.RESULT_CANCELED);
    }

    private void initViews() {

        // A transparent window background leaves the alert dialog as the only visible part of this
        // activity.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showPurchaseDialog();

    }

    /**
     * Records which button was pressed, with false meaning restore. The setup callback reads it
     * later, asynchronously, to choose purchase or inventory query.
     */
    boolean isPurchase = false;

    private void showPurchaseDialog() {

        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // With cancel disabled, back presses and outside touches do not dismiss the dialog, so one
        // of the three buttons must be chosen.
        dialog.setCancelable(false);
        dialog.setTitle(getString(R.string.purchase_dialog_title));
        dialog.setMessage(getString(R.string.purchase_dialog_text));

        dialog.setPositiveButton(getString(R.string.purchase),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is set before setup starts because the setup callback reads it.
                        isPurchase = true;
                        setUpInAppBilling();
                        dialog.cancel();
                    }
                });

        dialog.setNeutralButton(getString(R.string.restore),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isPurchase = false;
                        setUpInAppBilling();
                        dialog.cancel();
                    }
                });

        dialog.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Finishes with the RESULT_CANCELED that onCreate already set.
                        finish();
                    }
                });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();


    }

    /**
     * Each click builds a new BillingImpl. The purchase listener passed to initialize is the one
     * that receives the outcome of launchInAppPurchaseFlow.
     */
    private void setUpInAppBilling() {
        billing = new BillingImpl();
        billing.initialize(this, new OnBillingSetupFinishedListener() {

            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // If setup does not succeed, the method returns without setting a result or
                // finishing the activity.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    return;
                }
                if (isPurchase) {
                    billing.launchInAppPurchaseFlow(PurchaseDialogActivity.this, BillingConstants.VOICE_PRODUCT_KEY);
                } else {
                    billing.queryInventoryAsync(mGotInventoryListener);
                }
            }
        }, mPurchaseFinishedListener);

    }

    /**
     * Outcomes by response: ITEM_ALREADY_OWNED gives result 7. Any other non-OK code gives
     * RESULT_CANCELED. OK with a first SKU of "voice.controlled.comfort" gives RESULT_OK. OK with
     * any other SKU keeps the default RESULT_CANCELED.
     */
    OnBillingPurchaseFinishedListener mPurchaseFinishedListener = new OnBillingPurchaseFinishedListener() {
        @Override
        public void onBillingPurchaseFinished(BillingResult result, Purchase purchase) {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                dealWithPurchaseSuccess(result, purchase);

            } else if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                dealWithPurchaseFailed(result);
            } else {
                if ("voice.controlled.comfort".equals(purchase.getSkus().get(0))) {
                    dealWithPurchaseSuccess(result, purchase);
                }
            }
            // Reached on every branch, so the activity closes whatever the purchase outcome.
            finish();
        }
    };

    OnConsumeFinishedListener mConsumeFinishedListener = new OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, BillingResult result) {
            if (billing == null) return;
            result.getResponseCode();
        }
    };
    QueryInventoryFinishedListener mGotInventoryListener = new QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            // Returns early when no billing instance exists yet, since there is nothing to act on
            // without one.
            if (billing == null) return;
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {

                return;
            }
            Purchase purchase = inventory.getPurchase("voice.controlled.comfort");
            // The product counts as owned only when the inventory holds a purchase for it and
            // verifyDeveloperPayload accepts that purchase.
            boolean isPurchased = (purchase != null && verifyDeveloperPayload(purchase));
            if (isPurchased) {
                dealWithPurchaseSuccess(result, purchase);
            } else if (!isPurchase){
                    dealWithRestoreFailed();
            }
        }
    };

    /** Accepts every purchase; the developer payload is read but not checked. */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();


        return true;
    }

    private String payload = "";

    /**
     * A restore found through the inventory passes the query's OK result here, so a restored
     * purchase reports RESULT_OK rather than 7.
     */
    protected void dealWithPurchaseSuccess(BillingResult result, Purchase purchase) {
        if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            setResult(7);
        } else {
            setResult(Activity.RESULT_OK);
        }
        finish();
    }

    protected void dealWithPurchaseFailed(BillingResult result) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }
    /**
     * Result 8 reports a restore that found no owned product.
     */
    private void dealWithRestoreFailed() {
        setResult(8);
        finish();
    }

}
