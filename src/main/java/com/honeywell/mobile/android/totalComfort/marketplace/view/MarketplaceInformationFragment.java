/*
 * Hosts the in-app marketplace: the fragment logs in to the marketplace service, shows the
 * returned marketplace page in a WebView, and runs Google Play in-app purchases started from links
 * in that page. Control moves through asynchronous callbacks: each MarketApi request is followed
 * up by the onEvent subscriber for its response type, and BillingImpl setup, inventory, purchase
 * and consume results arrive in the listener fields. Each product's progress is kept as a
 * one-letter status in a local database record, so an interrupted purchase can be resumed from the
 * owned inventory or the stored record the next time billing is set up. Shared state lives in
 * fields such as product, activePurchase, ownedPurchases and marketplaceToken, plus public static
 * fields that can be set from outside the class.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.marketplace.Utils;
import com.honeywell.mobile.android.totalComfort.marketplace.database.DatabaseOperations;
import com.honeywell.mobile.android.totalComfort.marketplace.database.model.Product;
import com.honeywell.mobile.android.totalComfort.marketplace.events.MarketplaceReloadEvent;
import com.honeywell.mobile.android.totalComfort.marketplace.events.UpdateTransactionResponseEvent;
import com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.BillingImpl;
import com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util.BillingException;
import com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util.Inventory;
import com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util.OnBillingPurchaseFinishedListener;
import com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util.OnBillingSetupFinishedListener;
import com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util.OnConsumeFinishedListener;
import com.honeywell.mobile.android.totalComfort.marketplace.inAppBilling.util.QueryInventoryFinishedListener;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.MarketApi;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.FailureEvent;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response.MarketplaceCreateTransactionResponseBean;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response.MarketplaceGetTransactionDetailsResponseBean;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response.MarketplaceLoginResponseBean;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response.OneClickEnrollmentResponseBean;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.UserInfo;
import com.honeywell.mobile.android.totalComfort.util.FragmentController;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.SecurePreferences;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * Lifecycle order matters here: onCreateView wires the views, onViewCreated starts the login,
 * onResume registers for EventBus events and onStop unregisters, so responses that arrive while
 * stopped wait as sticky events until the next onResume.
 */
public class MarketplaceInformationFragment extends Fragment {

    private static final String TAG = MarketplaceInformationFragment.class.getName();

    /**
     * Message shown when the one-click enrollment response carries no URL.
     */
    private static final String UNKNOWN_SERVICE_ID = "Unknown service ID";

    private static final String PURCHASE_PRODUCT_CLICKED = "C";
    private static final String TRANSACTION_INITIATED = "I";
    private static final String PRODUCT_PURCHASED = "P";
    private static final String UPDATED_PURCHASE_ON_SERVER = "U";
    private static final String TRANSACTION_FAILED ="F";


    private UserInfo userInfo;
    private BillingImpl billing;
    private List<Purchase> ownedPurchases = new ArrayList<>();
    /**
     * Chooses the login follow-up: when true, the login response opens the in-app offer (or
     * one-click enrollment) instead of setting up billing. It is cleared after that one use.
     */
    public static boolean isFromInAppClick;
    private WebView marketplaceWebview;
    private TextView errorText;
    private String marketplaceUrl;
    private boolean reloadMarketplace;
    /**
     * Session token from the login response, passed to every later MarketApi call; empty until
     * login succeeds.
     */
    private String marketplaceToken = "";
    /**
     * Counts login requests since the last reset; initiateMarketplaceLogin stops sending once it
     * passes LOGIN_REQUEST_TIMEOUT.
     */
    private int loginAttempts;
    private LinearLayout loadingProgressBar;
    /**
     * Product currently being bought or resumed; read by the event handlers to update its status
     * and transaction id.
     */
    private Product product;
    /**
     * Play purchase being processed, used when the product reaches status U and must be consumed;
     * cleared after a successful consume.
     */
    private Purchase activePurchase;

    /**
     * Play order id of activePurchase, sent to the server when a purchase is reported with the
     * flag 1.
     */
    private String inAppTransactionId;


    /**
     * Offer URL, URL-decoded from the one-click enrollment response, used by loadInAppUrl to build
     * the external page link.
     */
    public static String offerInAppUrl;
    /**
     * When set before login, the login response triggers a one-click enrollment for this id, after
     * which it is reset to null.
     */
    public static String serviceId;
    private View marketplaceView;

    /**
     * Used as a maximum number of login attempts, not a time: with 5, attempts 1 to 5 send a
     * request and the sixth resets the count and shows the failure prompt.
     */
    private static final int LOGIN_REQUEST_TIMEOUT = 5;
    /**
     * Set when a purchase finishes so the inventory query started there does not reload the
     * marketplace when nothing is owned; the inventory listener clears it.
     */
    private boolean isBroadcastReceived;


    /**
     * Set to true when the login response is handled for an in-app click; this class never reads
     * it.
     */
    public static boolean goBackFromWebView;

    private void checkIfProductInDbAndLoadMarketplace() {
        List<Product> productList = DatabaseOperations.getProductsInDb(getActivity());

        if (productList != null && productList.size() > 0) {
            product = productList.get(0);
            handleProductPurchaseAndConsumptionForDb(productList.get(0), false);
        } else {
            loadMarketplaceInWebview();
        }
    }

    private void handleProductConsumeFlow() {
        Product productDb = DatabaseOperations.getProductFromDatabase(getActivity(), ownedPurchases.get(0).getSkus().get(0));
        // activePurchase and inAppTransactionId must be set before the resume, because the status
        // handlers read them to report or consume.
        activePurchase = ownedPurchases.get(0);
        inAppTransactionId = activePurchase.getOrderId();

        if (productDb != null) {
            product = productDb;
            handleProductPurchaseAndConsumptionForDb(productDb, true);
        } else {
            new MarketApi(getActivity()).getTransactionDetails(userInfo.getUserID(), ownedPurchases.get(0).getSkus().get(0), marketplaceToken);
            loadingProgressBar.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Marks the current product as failed, saves it and reports the transaction to the server with
     * the flag 0 and an empty order id. Does nothing when no product has been chosen yet.
     */
    private void updateTransactionFailed() {
        if (product != null) {
            product.setPurchaseStatus(TRANSACTION_FAILED);
            DatabaseOperations.createOrUpdate(getActivity(), product);
            new MarketApi(getActivity()).updateTransactionRequest(userInfo.getUserID(),
                    product.getTransactionId(), 0,
                    product.getServiceId(), "", "PlayStore", 100, product.getThermostatId(), marketplaceToken);
            loadingProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the marketplace layout and binds its views before onViewCreated runs, since the
     * login flow there uses the progress bar and error text.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        RelativeLayout marketplaceLayout = (RelativeLayout) inflater.inflate(R.layout.marketplace_info_fragment, container, false);

        initViews(marketplaceLayout);

        return marketplaceLayout;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept so the WebView can be looked up again later if the field is ever null.
        marketplaceView = view;

        // Demo mode never reaches the marketplace; the prompt also leaves the screen.
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            // Both branches start the same login; whether the in-app offer or the billing setup
            // follows is decided later from isFromInAppClick when the login response arrives.
            if (isFromInAppClick) {
                if (Utilities.isNetworkAvailable(getActivity())) {
                    loadingProgressBar.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.INVISIBLE);
                    // A fresh screen starts with a full set of login attempts.
                    loginAttempts = 0;
                    initiateMarketplaceLogin();

                } else {
                    PromptManager.showPromptWithOkButton(getString(R.string.connection_error), getString(R.string.no_internet_message), getActivity());
                }
            } else {
                if (Utilities.isNetworkAvailable(getActivity())) {

                    loadingProgressBar.setVisibility(View.VISIBLE);
                    errorText.setVisibility(View.INVISIBLE);
                    loginAttempts = 0;
                    initiateMarketplaceLogin();

                } else {
                    PromptManager.showPromptWithOkButton(getString(R.string.connection_error), getString(R.string.no_internet_message), getActivity());
                }
            }

        } else {
            PromptManager.showPromptOkWithGoBack("Sorry", "You cannot access marketplace in demo mode", getActivity());
        }
    }


    /**
     * Sends one marketplace login with the stored password and the selected location and
     * thermostat, counting the attempt. Reached from the view setup, the error-text tap and each
     * login failure event, so repeated failures stop after LOGIN_REQUEST_TIMEOUT tries.
     */
    private void initiateMarketplaceLogin() {
        if (Utilities.isNetworkAvailable(getActivity())) {
            loginAttempts = loginAttempts + 1;
            if (loginAttempts <= LOGIN_REQUEST_TIMEOUT) {
                MarketApi marketApi = new MarketApi(getActivity());

                // If the secure preferences cannot be read the error is logged and login continues
                // with an empty password.
                String pass = "";
                try {
                    SecurePreferences preferences = new SecurePreferences(getActivity(), "myPrefs", true);
                    pass = preferences.getString("new password");
                } catch (Exception e) {
                    Timber.e(e);
                }

                userInfo = TotalComfortApp.getSharedApplication().getDataHandler().getUserInfo();

                // Selected thermostat index within the selected location; both positions come from
                // the shared data handler.
                int pos = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedDevicePosition();
                ArrayList<LocationInfo> locationInfoList = TotalComfortApp.getSharedApplication().getDataHandler().getLocationList();

                // With no location list no login request is sent, but the attempt is still
                // counted.
                if (locationInfoList != null) {
                    LocationInfo locationInfo = locationInfoList.get(TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition());
                    marketApi.login(userInfo.getUserID(), userInfo.getUserName(), pass, locationInfo.getLocationID(), ((ThermostatInfo) locationInfo.getThermostats().get(pos)).getThermostatID(), locationInfo.getZipCode(), ((ThermostatInfo) locationInfo.getThermostats().get(pos)).getMacID(), userInfo.getFirstName(), userInfo.getLastName());
                    loadingProgressBar.setVisibility(View.VISIBLE);
                }

            } else {
                // Resetting the count means a later retry, such as tapping the error text, gets
                // the full number of attempts again.
                loginAttempts = 0;
                PromptManager.showPromptOkWithGoBack("", getString(R.string.connection_to_marketplace_could_not_be_established), getActivity());
            }
        } else {
            PromptManager.showPromptWithOkButton(getString(R.string.connection_error), getString(R.string.no_internet_message), getActivity());
        }
    }

    /**
     * Creates the billing helper and, once setup succeeds, queries the owned inventory, whose
     * listener decides between resuming a purchase and loading the marketplace.
     * mPurchaseFinishedListener is registered here, so every later purchase result comes back
     * through it.
     */
    private void initialiseBilling() {
        billing = new BillingImpl();
        billing.initialize(getContext(), new OnBillingSetupFinishedListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Timber.tag(TAG).d("Setup finished.");

                // Without working billing the marketplace cannot sell, so the screen is closed:
                // the tab activity finishes, any other host goes back.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {

                    if (getActivity() instanceof MarketplaceTabActivity)
                        getActivity().finish();
                    else
                        getActivity().onBackPressed();

                    return;
                }

                // billing is nulled in onDestroy, so a setup result arriving after that is
                // ignored.
                if (billing == null) {
                    return;
                }

                Timber.tag(TAG).d("Setup successful. Querying inventory.");
                try {
                    billing.queryInventoryAsync(mGotInventoryListener);
                } catch (IllegalStateException e) {
                    Timber.e(e);

                    // A failed inventory query closes the screen in the same way as a failed
                    // setup.
                    if (getActivity() instanceof MarketplaceTabActivity)
                        getActivity().finish();
                    else
                        getActivity().onBackPressed();
                }
            }
        }, mPurchaseFinishedListener);
    }

    // Listener that's called when we finish querying the items and
    // subscriptions we own
    private QueryInventoryFinishedListener mGotInventoryListener = new QueryInventoryFinishedListener() {
        // Three outcomes: owned in-app SKUs start the consume flow for the first purchase; an
        // empty result right after a purchase only clears isBroadcastReceived; otherwise stored
        // records are checked and the marketplace loaded. A failed query returns early and leaves
        // the progress bar as it was.
        public void onQueryInventoryFinished(BillingResult result, Inventory inventory) {
            Timber.tag(TAG).d("Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (billing == null) return;

            // Is it a failure?
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                return;
            }

            // Do we have the  product?
            if (inventory != null && inventory.getAllOwnedSkus(BillingClient.SkuType.INAPP).size() > 0) {
                // Replaces the list; the consume flow then works through it one purchase at a time
                // from the head.
                ownedPurchases = inventory.getAllPurchases();
                handleProductConsumeFlow();
            } else if (isBroadcastReceived) {
                isBroadcastReceived = false;
            } else {
                checkIfProductInDbAndLoadMarketplace();
            }
            // Reached on every successful query, even if the branch above has just shown the
            // progress bar for a new request.
            loadingProgressBar.setVisibility(View.GONE);
        }
    };

    // Called when consumption is complete
    private OnConsumeFinishedListener mConsumeFinishedListener = new OnConsumeFinishedListener() {
        // On success the product's local record is deleted, the handled purchase is removed from
        // the head of ownedPurchases and the next one is processed, or the marketplace is loaded
        // when none remain. A failed consume changes nothing and leaves the progress bar visible.
        public void onConsumeFinished(Purchase purchase, BillingResult result) {
            if (billing == null) return;

            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // The record is keyed by the purchase's first SKU, the same key used when it was
                // stored.
                Product productDb = DatabaseOperations.getProductFromDatabase(getActivity(), purchase.getSkus().get(0));
                if (productDb != null) {
                    DatabaseOperations.removeProduct(getActivity(), productDb);
                }
                activePurchase = null;
                if (!ownedPurchases.isEmpty()) {
                    // The head entry is the purchase that handleProductConsumeFlow picked, so
                    // removing index 0 moves on to the next.
                    ownedPurchases.remove(0);
                    if (ownedPurchases.size() > 0) {
                        handleProductConsumeFlow();
                    } else {
                        loadMarketplaceInWebview();
                    }
                }
                loadingProgressBar.setVisibility(View.GONE);
            }
        }
    };


    /**
     * Handles the result of launchInAppPurchaseFlow. It always re-queries the inventory first,
     * then treats an already-owned item, any other failure, and a successful purchase separately;
     * only a purchase in the PURCHASED state is reported to the server with the flag 1 and its
     * order id.
     */
    private OnBillingPurchaseFinishedListener mPurchaseFinishedListener = new OnBillingPurchaseFinishedListener() {
        public void onBillingPurchaseFinished(BillingResult result, Purchase purchase) {
            // After onDestroy no billing call can be made, so the pending transaction is marked
            // failed on the server.
            if (billing == null) {
                updateTransactionFailed();
                return;
            }

            // Tells the inventory listener that this query follows a purchase, so an empty
            // inventory does not reload the marketplace.
            isBroadcastReceived = true;
            billing.queryInventoryAsync(mGotInventoryListener);

            // For an already-owned item the local record of the product that was being bought
            // decides the next step; without one the server is asked for the transaction details.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                if (purchase != null) {
                    activePurchase = purchase;
                    inAppTransactionId = purchase.getOrderId();
                }

                // Check if product already present in our local database
                Product productDb = DatabaseOperations.getProductFromDatabase(getActivity(), product.getProductId());

                if (productDb == null) {
                    MarketApi marketApi = new MarketApi(getActivity());
                    marketApi.getTransactionDetails(userInfo.getUserID(), product.getProductId(), marketplaceToken);
                    loadingProgressBar.setVisibility(View.VISIBLE);
                } else {
                    // A pending purchase is left alone; only a non-pending one is marked P and
                    // reported.
                    if (purchase != null && purchase.getPurchaseState() != Purchase.PurchaseState.PENDING) {
                        productDb.setPurchaseStatus(PRODUCT_PURCHASED);
                        DatabaseOperations.createOrUpdate(getActivity(), productDb);
                        product = productDb;
                        handleProductPurchaseAndConsumptionForDb(productDb, true);
                    }
                }
                // Returns so the already-owned result is not also treated as a failure by the next
                // check.
                return;
            }

            // Cancelled or failed purchases end here; the record becomes F and the server is told.
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                updateTransactionFailed();
                return;
            }

            activePurchase = purchase;
            inAppTransactionId = purchase.getOrderId();

            // Looked up by the purchase's first SKU, not by the product field.
            Product productDb = DatabaseOperations.getProductFromDatabase(getActivity(), purchase.getSkus().get(0));

            if (productDb != null) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    productDb.setPurchaseStatus(PRODUCT_PURCHASED);
                    DatabaseOperations.createOrUpdate(getActivity(), productDb);

                    DatabaseOperations.getProductFromDatabase(getActivity(), productDb.getProductId());

                    // Offline, the record stays at P and the server update is not sent; the stored
                    // status lets a later inventory check resume it.
                    if (Utilities.isNetworkAvailable(getActivity())) {
                        MarketApi marketApi = new MarketApi(getActivity());
                        marketApi.updateTransactionRequest(userInfo.getUserID(), productDb.getTransactionId(),
                                1, productDb.getServiceId(), inAppTransactionId, "PlayStore", 100, productDb.getThermostatId(), marketplaceToken);
                        loadingProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        PromptManager.showPromptWithOkButton(getString(R.string.connection_error), getString(R.string.no_internet_message), getActivity());
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        Timber.tag(TAG).d("Destroying helper.");
        // Nulling billing is what every billing listener checks to ignore results that arrive
        // after the fragment is gone.
        billing = null;
        DatabaseOperations.releaseHelper();
    }

    /**
     * Only in-app items are bought; any other SKU type is ignored without a message.
     */
    private void purchaseItem(String skuId, String skuType) {
        if (skuType.equals(BillingClient.SkuType.INAPP)) {
            billing.launchInAppPurchaseFlow(getActivity(), skuId);
        }
    }

    /**
     * Consumes only purchases in the PURCHASED state that are not yet acknowledged; its result
     * arrives in mConsumeFinishedListener.
     */
    private void consumeItem(Purchase purchase) {
        if (!purchase.isAcknowledged() &&  purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            billing.consumeAsync(purchase, mConsumeFinishedListener);
        }
    }


    /**
     * Binds the error text, WebView and progress bar and installs the retry, back-key and
     * URL-interception handlers. JavaScript is enabled because the marketplace page runs in this
     * WebView.
     */
    private void initViews(View rootView) {

        errorText = (TextView) rootView.findViewById(R.id.errorText);
        marketplaceWebview = (WebView) rootView.findViewById(R.id.marketplace_webview);
        loadingProgressBar = (LinearLayout) rootView.findViewById(R.id.loadingProgressBar);

        // Tapping the error text restarts login with the attempt count reset to zero.
        errorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Utilities.isNetworkAvailable(getActivity())) {
                    errorText.setVisibility(View.INVISIBLE);
                    loadingProgressBar.setVisibility(View.VISIBLE);
                    loginAttempts = 0;
                    initiateMarketplaceLogin();
                } else {
                    PromptManager.showPromptWithOkButton(getString(R.string.connection_error), getString(R.string.no_internet_message), getActivity());
                }
            }
        });

        // Handles the back key inside the WebView's page history before the host activity sees it.
        marketplaceWebview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down action is handled, so each press moves back at most one page.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                // On the marketplace home page the history is cleared and false
                                // returned, so the key falls through to the host instead of
                                // returning to an older page.
                                if (webView.getUrl().equalsIgnoreCase(marketplaceUrl)) {
                                    webView.clearHistory();
                                    return false;

                                } else if (Utilities.isNetworkAvailable(getActivity())) {
                                    // Returning true consumes the key so the host does not also go
                                    // back.
                                    webView.goBack();
                                    return true;

                                } else {
                                    // Offline, the page still goes back but the no-internet prompt
                                    // is also shown.
                                    webView.goBack();
                                    PromptManager.showPromptWithOkButton(getString(R.string.connection_error), getString(R.string.no_internet_message), getActivity());
                                    return true;
                                }
                            }
                            break;
                    }
                }
                // Any other key, or a back press with no page history, is left to the host.
                return false;
            }
        });

        marketplaceWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Every finished page hides the progress bar that onPageStarted showed.
                loadingProgressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);

                // After a reload the history is cleared once the home page has loaded, so back
                // cannot return to the page seen before the reload.
                if (reloadMarketplace) {
                    marketplaceWebview.clearHistory();
                    reloadMarketplace = false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loadingProgressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            // Returning true stops the WebView loading the URL; checkUrl decides which links the
            // app handles itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return checkUrl(url);
            }
        });

        marketplaceWebview.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Routes WebView links: purchase links start or resume a purchase, openweb links open another
     * activity and the close action leaves the screen; true means the app handled the link. While
     * offline every link is blocked with a prompt, and when the fragment is detached every link is
     * left to the WebView.
     */
    private boolean checkUrl(String url) {
        if (getActivity() != null) {
            if (Utilities.isNetworkAvailable(getActivity())) {

                if (url.contains("/CreatePurchaseTransaction?productid=")) {

                    // Builds the product from the purchase link; its product, service and
                    // thermostat ids feed the transaction request below.
                    product = Utils.parseUrl(url);

                    // Check if product already present in our local database
                    Product productDb = DatabaseOperations.getProductFromDatabase(getActivity(), product.getProductId());

                    // A stored record already past status C is resumed instead of starting a
                    // second transaction; a missing record or one left at C starts a new one.
                    if (productDb != null && !productDb.getPurchaseStatus().equals(PURCHASE_PRODUCT_CLICKED)) {
                        product = productDb;
                        handleProductPurchaseAndConsumptionForDb(productDb, false);
                    } else {
                        // Saved as C before the server call, so an interrupted request leaves a
                        // record that the next billing setup will clear.
                        product.setPurchaseStatus(PURCHASE_PRODUCT_CLICKED);

                        DatabaseOperations.createOrUpdate(getActivity(), product);

                        MarketApi marketApi = new MarketApi(getActivity());
                        // The created transaction's id arrives in the
                        // MarketplaceCreateTransactionResponseBean handler, which then starts the
                        // Play purchase.
                        marketApi.createTransactionRequest(product.getServiceId(), userInfo.getUserID(), product.getThermostatId(), product.getProductId(), marketplaceToken);
                        loadingProgressBar.setVisibility(View.VISIBLE);
                    }

                    return true;
                } else if (url.contains("tccopenweb://openweb?tccpagetitle=")) {
                    Intent intent = new Intent(getActivity(), AdditionalWebViewActivity.class);
                    String urlString = "";
                    String titleString = "";
                    Pattern pattern = Pattern.compile("tccpagetitle=(.*?)&");
                    Matcher matcher = pattern.matcher(url);
                    if (matcher.find())
                    {
                        titleString = matcher.group(1);
                    }

                    pattern = Pattern.compile("tccexturl=(.*)");
                    matcher = pattern.matcher(url);
                    if (matcher.find())
                    {
                        urlString = matcher.group(1);
                    }
                    // Both extras are passed even when a pattern did not match, in which case they
                    // stay empty strings.
                    intent.putExtra("url", urlString);
                    intent.putExtra("title", titleString);
                    startActivity(intent);
                    return true;
                } else if (url.contains("tccopenweb://action?closeBaseWebView")) {
                    // Tablets finish the host activity; other devices go back, as the close link
                    // asks.
                    if (Utilities.isTabletDevice(getActivity())) {
                        getActivity().finish();
                    } else {
                        getActivity().onBackPressed();
                    }
                    return true;
                } else {
                    // Any other link loads normally inside the WebView.
                    return false;
                }

            } else {
                // The prompt is shown and the link blocked, so no page change happens while
                // offline.
                PromptManager.showPromptWithOkButton(getString(R.string.connection_error), getString(R.string.no_internet_message), getActivity());
                return true;
            }
        } else {
            return false;
        }
    }


    /**
     * Sticky, so a response posted while the fragment is stopped is still handled on the next
     * registration; the sticky event is removed afterwards so it is not delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(OneClickEnrollmentResponseBean oneClickEnrollmentResponseBean) {
        if (oneClickEnrollmentResponseBean != null) {
            if (oneClickEnrollmentResponseBean.getData().getUrl() != null) {
                String url = oneClickEnrollmentResponseBean.getData().getUrl();

                try {
                    // The URL is decoded before use because it is later placed inside an openweb
                    // link.
                    offerInAppUrl = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException exception) {
                    Timber.e(exception);
                }
                // Runs even if decoding throws, using whatever offerInAppUrl already held.
                loadInAppUrl();

            } else {
                PromptManager.showPromptOkWithGoBack("", UNKNOWN_SERVICE_ID, getActivity());
            }

            EventBus.getDefault().removeStickyEvent(oneClickEnrollmentResponseBean);
        }
    }

    /**
     * Stores the marketplace URL and token, then picks the follow-up: for an in-app click,
     * one-click enrollment when serviceId is set or the offer page otherwise; for a normal visit,
     * billing setup. The attempt count is reset because login succeeded.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MarketplaceLoginResponseBean marketplaceLoginResponseBean) {
        if (marketplaceLoginResponseBean != null) {
            marketplaceUrl = marketplaceLoginResponseBean.getData().getMarketPlaceUrl();
            marketplaceToken = marketplaceLoginResponseBean.getData().getToken();

            if (isFromInAppClick) {
                isFromInAppClick = false;
                goBackFromWebView = true;
                // serviceId is cleared only after the request is sent; offline or detached, no
                // request goes out and the id is kept.
                if (serviceId != null) {
                    if (getActivity() != null) {
                        if (Utilities.isNetworkAvailable(getActivity())) {
                            MarketApi marketApi = new MarketApi(getActivity());
                            marketApi.oneClickEnrollment(serviceId, marketplaceToken);
                            serviceId = null;
                            loadingProgressBar.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    loadInAppUrl();
                }

                EventBus.getDefault().removeStickyEvent(marketplaceLoginResponseBean);
                loginAttempts = 0;
            } else {
                // Billing is set up only after login, because the inventory flow needs
                // marketplaceToken and userInfo for its server calls.
                initialiseBilling();
                EventBus.getDefault().removeStickyEvent(marketplaceLoginResponseBean);
                loginAttempts = 0;
            }
        }
    }

    /**
     * Opens the offer in AdditionalWebViewActivity by passing a synthesized openweb link through
     * checkUrl instead of loading it in this WebView. The title part is empty, so the page title
     * extra is an empty string.
     */
    private void loadInAppUrl() {
        if (marketplaceWebview == null) {
            marketplaceWebview = (WebView) marketplaceView.findViewById(R.id.marketplace_webview);
        }

        marketplaceWebview.getSettings().setDomStorageEnabled(true);
        // Hidden as INVISIBLE since no page load in this WebView will follow to hide it.
        loadingProgressBar.setVisibility(View.INVISIBLE);

        // Everything after tccexturl= becomes the external URL, including the query: for a user id
        // of 42 it ends with /?customerId=TCC42&source=InApp.
        checkUrl("tccopenweb://openweb?tccpagetitle=&tccexturl=" + offerInAppUrl + "/" + marketplaceToken
                + "/?customerId=TCC" + String.valueOf(userInfo.getUserID()) + "&source=InApp");

        // Cookie settings are set after the link is routed; setAcceptThirdPartyCookies exists only
        // from Android 5.0, hence the version check.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.setAcceptFileSchemeCookies(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(marketplaceWebview, true);
        }
    }

    /**
     * Loads the marketplace home page only when the WebView has nothing loaded, so a page already
     * showing is kept. For a user id of 42 the URL gets ?customerId=TCC42&source=MarketPlace
     * appended.
     */
    private void loadMarketplaceInWebview() {
        if (marketplaceWebview == null) {
            marketplaceWebview = (WebView) marketplaceView.findViewById(R.id.marketplace_webview);
        }

        // DOM storage is enabled before loading, as the marketplace page may use web storage.
        marketplaceWebview.getSettings().setDomStorageEnabled(true);

        if (marketplaceWebview.getUrl() == null || marketplaceWebview.getUrl().isEmpty()) {
            marketplaceWebview.loadUrl(marketplaceUrl + "?customerId=TCC" + String.valueOf(userInfo.getUserID())
                    + "&source=MarketPlace");

            // The progress bar is hidden right away; onPageStarted shows it again while the page
            // loads.
            if (loadingProgressBar.getVisibility() == View.VISIBLE) {
                loadingProgressBar.setVisibility(View.GONE);
            }
        }

        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.setAcceptFileSchemeCookies(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(marketplaceWebview, true);
        }
    }

    /**
     * Records the server transaction on the product, moving it to status I, and then launches the
     * Play purchase flow, whose result arrives in mPurchaseFinishedListener. The progress bar is
     * hidden even for a null event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MarketplaceCreateTransactionResponseBean transactionRequestResponseBean) {
        if (transactionRequestResponseBean != null) {
            // Status and transaction id are saved before the purchase starts, so an interrupted
            // purchase can be resumed from the record.
            product.setPurchaseStatus(TRANSACTION_INITIATED);
            product.setTransactionId(transactionRequestResponseBean.getData().getTransactionId());
            DatabaseOperations.createOrUpdate(getActivity(), product);
            purchaseItem(product.getProductId(), BillingClient.SkuType.INAPP);
            EventBus.getDefault().removeStickyEvent(transactionRequestResponseBean);
        }

        loadingProgressBar.setVisibility(View.GONE);
    }


    /**
     * On an update marked 1 the product becomes U, the page returns to the product's return URL or
     * the home page, and the owned purchase is consumed; otherwise the record is deleted and the
     * marketplace reloaded.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateTransactionResponseEvent updateTransactionResponseEvent) {
        if (updateTransactionResponseEvent.getResponseBean() != null) {
            if (updateTransactionResponseEvent.getTransactionSuccess() == 1) {
                product.setPurchaseStatus(UPDATED_PURCHASE_ON_SERVER);
                product.setTransactionId(updateTransactionResponseEvent.getResponseBean().getData().getTransactionId());
                DatabaseOperations.createOrUpdate(getActivity(), product);

                // The false argument clears the WebView's memory cache but keeps files on disk.
                marketplaceWebview.clearCache(false);

                if (product.getReturnUrl() != null && !product.getReturnUrl().isEmpty()) {
                    // The return URL is only loaded when a page is already showing; a blank
                    // WebView gets the home page instead.
                    if (marketplaceWebview.getUrl() == null || marketplaceWebview.getUrl().isEmpty()) {
                        loadMarketplaceInWebview();
                    } else {
                        marketplaceWebview.loadUrl(product.getReturnUrl());
                    }
                } else {
                    marketplaceWebview.loadUrl(marketplaceUrl + "?customerId=TCC" + String.valueOf(userInfo.getUserID())
                            + "&source=MarketPlace");
                }

                try {
                    // Synchronous inventory query; an owned purchase for the product is consumed,
                    // and with none left only the local record is removed.
                    Purchase purchase = billing.queryInventory().getPurchase(product.getProductId());

                    if (purchase != null) {
                        consumeItem(purchase);
                    } else {
                        Product productDb = DatabaseOperations.getProductFromDatabase(getActivity(), product.getProductId());

                        if (productDb != null) {
                            DatabaseOperations.removeProduct(getActivity(), productDb);
                        }
                    }
                } catch (BillingException e) {
                    Timber.e(e);
                } catch (Exception e) {
                    Timber.e(e);
                }
            } else {
                // A failed update drops the local record so the product is not resumed again.
                Product productDb = DatabaseOperations.getProductFromDatabase(getActivity(), product.getProductId());

                if (productDb != null) {
                    DatabaseOperations.removeProduct(getActivity(), productDb);
                }

                checkIfProductInDbAndLoadMarketplace();

                loadMarketplaceInWebview();
            }

            // Removed only for a non-null response; the progress bar is hidden either way.
            EventBus.getDefault().removeStickyEvent(updateTransactionResponseEvent);
        }
        loadingProgressBar.setVisibility(View.GONE);
    }

    /**
     * Rebuilds a local record from the server's transaction details for the first owned purchase
     * and resumes it from the mapped status. The numeric server statuses 1, 2 and 3 become I, U
     * and F; any other value is stored unchanged.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(MarketplaceGetTransactionDetailsResponseBean transactionDetailsResponseBean) {
        if (transactionDetailsResponseBean != null) {
            String status = transactionDetailsResponseBean.getData().getStatus();

            // With no status there is nothing to resume, so only the marketplace is shown.
            if (status == null) {
                loadMarketplaceInWebview();
                EventBus.getDefault().removeStickyEvent(transactionDetailsResponseBean);
                return;
            } else if (status.equals("1")) {
                status = TRANSACTION_INITIATED;
            } else if (status.equals("2")) {
                status = UPDATED_PURCHASE_ON_SERVER;
            } else if (status.equals("3")) {
                status = TRANSACTION_FAILED;
            }

            try {
                // Re-reads the owned purchases synchronously; the record is created for the first
                // one's first SKU, matching the SKU used to request these details.
                ownedPurchases = billing.queryInventory().getAllPurchases();
                Product tempProduct = new Product(ownedPurchases.get(0).getSkus().get(0), transactionDetailsResponseBean.getData().getThermostatId(),
                        transactionDetailsResponseBean.getData().getTransactionId(), status, transactionDetailsResponseBean.getData().getServiceId());

                // The record is saved and then read back, so the resume works on the stored
                // version.
                DatabaseOperations.createOrUpdate(getActivity(), tempProduct);
                Product productDb = DatabaseOperations.getProductFromDatabase(getActivity(), ownedPurchases.get(0).getSkus().get(0));
                if (productDb != null) {
                    product = productDb;
                    handleProductPurchaseAndConsumptionForGetTransaction(productDb);
                }

                EventBus.getDefault().removeStickyEvent(transactionDetailsResponseBean);
            } catch (BillingException e) {
                Timber.e(e);

                // If the inventory query fails and no page is showing, the screen is left instead
                // of staying blank.
                if (marketplaceWebview == null) {
                    marketplaceWebview = (WebView) marketplaceView.findViewById(R.id.marketplace_webview);
                }
                if (marketplaceWebview.getUrl() == null || marketplaceWebview.getUrl().isEmpty()) {
                    getActivity().onBackPressed();
                }
            }
        }
        loadingProgressBar.setVisibility(View.GONE);
    }

    private void handleProductPurchaseAndConsumptionForDb(Product productDb, boolean isBroadcastReceived) {
        // A record left at C never got a server transaction, so it is dropped and the marketplace
        // shown.
        if (productDb.getPurchaseStatus().equals(PURCHASE_PRODUCT_CLICKED)) {
            DatabaseOperations.removeProduct(getActivity(), product);
            loadMarketplaceInWebview();
        } else if (productDb.getPurchaseStatus().equals(TRANSACTION_INITIATED)) {
            if (isBroadcastReceived) {
                MarketApi marketApi = new MarketApi(getActivity());
                marketApi.updateTransactionRequest(userInfo.getUserID(), productDb.getTransactionId(),
                        1, productDb.getServiceId(), inAppTransactionId, "PlayStore", 100, productDb.getThermostatId(), marketplaceToken);
                loadingProgressBar.setVisibility(View.VISIBLE);
            } else {
                MarketApi marketApi = new MarketApi(getActivity());
                marketApi.updateTransactionRequest(userInfo.getUserID(), productDb.getTransactionId(),
                        0, productDb.getServiceId(), "", "PlayStore", 100, productDb.getThermostatId(), marketplaceToken);
                loadingProgressBar.setVisibility(View.VISIBLE);
            }
        } else if (productDb.getPurchaseStatus().equals(TRANSACTION_FAILED)) {
            MarketApi marketApi = new MarketApi(getActivity());
            marketApi.updateTransactionRequest(userInfo.getUserID(), productDb.getTransactionId(),
                    0, productDb.getServiceId(), "", "PlayStore", 100, productDb.getThermostatId(), marketplaceToken);
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else if (productDb.getPurchaseStatus().equals(PRODUCT_PURCHASED)) {
            MarketApi marketApi = new MarketApi(getActivity());
            marketApi.updateTransactionRequest(userInfo.getUserID(), product.getTransactionId(),
                    1, product.getServiceId(), inAppTransactionId, "PlayStore", 100, product.getThermostatId(), marketplaceToken);
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else if (productDb.getPurchaseStatus().equals(UPDATED_PURCHASE_ON_SERVER)) {
            if (activePurchase != null) {
                consumeItem(activePurchase);
            }
        }
    }

    private void handleProductPurchaseAndConsumptionForGetTransaction(Product product) {
        if (product.getPurchaseStatus().equals(TRANSACTION_INITIATED)) {
            MarketApi marketApi = new MarketApi(getActivity());
            marketApi.updateTransactionRequest(userInfo.getUserID(), product.getTransactionId(),
                    1, product.getServiceId(), inAppTransactionId, "PlayStore", 100, product.getThermostatId(), marketplaceToken);
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else if (product.getPurchaseStatus().equals(TRANSACTION_FAILED)) {
            DatabaseOperations.removeProduct(getActivity(), product);
            loadMarketplaceInWebview();
        } else if (product.getPurchaseStatus().equals(UPDATED_PURCHASE_ON_SERVER)) {
            consumeItem(activePurchase);
        } else {
            loadMarketplaceInWebview();
        }
    }


    /**
     * Not sticky, so failures posted while the fragment is unregistered are not delivered here. A
     * login failure retries login, which counts toward the attempt limit; other failures show a
     * toast and the retry text only when no page is showing.
     */
    @Subscribe
    public void onEvent(FailureEvent failureEvent) {
        loadingProgressBar.setVisibility(View.GONE);
        if (failureEvent.getErrorMessage().contains("LOGIN FAILED")) {
            initiateMarketplaceLogin();
            loadingProgressBar.setVisibility(View.VISIBLE);
        } else {
            if (marketplaceWebview == null) {
                marketplaceWebview = (WebView) marketplaceView.findViewById(R.id.marketplace_webview);
            }

            marketplaceWebview.getSettings().setDomStorageEnabled(true);

            if (marketplaceWebview.getUrl() == null || marketplaceWebview.getUrl().isEmpty()) {
                Toast.makeText(getActivity(), getString(R.string.connection_to_marketplace_could_not_be_established), Toast.LENGTH_SHORT).show();
                errorText.setVisibility(View.VISIBLE);
            }
        }

        // Removing the sticky event has no effect on events posted without sticky delivery but
        // keeps any sticky copy from being delivered again.
        EventBus.getDefault().removeStickyEvent(failureEvent);
    }

    @Override
    public void onResume() {
        // Hides the host activity's header so the WebView fills the screen; this requires the host
        // to contain a header_layout view.
        RelativeLayout headerLayout = (RelativeLayout) getActivity().findViewById(R.id.header_layout);
        headerLayout.setVisibility(View.GONE);

        super.onResume();

        // Registering here delivers any sticky responses that arrived while the fragment was
        // stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Before the login response has set up billing the field is null, and the resulting
        // NullPointerException is caught and logged.
        try {
            billing.queryInventory();
        } catch (BillingException e) {
            Timber.e(e);
        } catch (NullPointerException exe) {
            Timber.e(exe);
        }
    }

    @Override
    public void onStop() {
        // Unregistered on stop, so responses arriving while stopped are held only if posted as
        // sticky events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {

        // Saves the selected system mode in a bundle through FragmentController when the view is
        // torn down.
        Bundle bundle = new Bundle();
        bundle.putInt("mode", TotalComfortApp.getSharedApplication().getDataHandler().getSelectedSystemMode());
        FragmentController.setSaveInstanceBundle(bundle);

        super.onDestroyView();
    }

    /**
     * Reloads the marketplace base page: the blank page stops the current one, and the URL is cut
     * at the first "/#", so base/#/route loads base. reloadMarketplace makes onPageFinished clear
     * the history once the reload is done.
     */
    @Subscribe
    public void onEvent(MarketplaceReloadEvent event) {
        marketplaceWebview.loadUrl("about:blank");
        // With no "/#" in the URL the whole URL is loaded.
        String[] splittedArray = marketplaceUrl.split("/#");
        reloadMarketplace = true;
        marketplaceWebview.loadUrl(splittedArray[0]);
    }


}
