/*
 * Shows a rebate's program-details page or its terms page in a WebView inside a dialog fragment.
 * newInstance packs the rebate and the chosen page kind into the arguments bundle. onCreateView
 * unpacks them into the shared rebate and type fields, and then initViews sets the header,
 * setupWebView picks and loads the URL, and submitAnalytics logs the view. The dialog is made
 * non-cancelable, and the back key, the tablet back button, the error alert and dialog cancel all
 * leave by calling onBackPressed on the host activity.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.model.Rebate;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.RebatesActivity;

import java.util.HashMap;

public class RebateWebViewFragment extends DialogFragment {

    /**
     * Activity taken from the shared application's current context in onCreateView. initViews
     * needs it for string resources and for the tablet back button, so it must be set before
     * initViews runs.
     */
    Activity activity;

    /**
     * Root of the inflated rebate_details layout; every view lookup in this fragment goes through
     * it.
     */
    View viewer;

    /**
     * newInstance writes both bundle keys and onCreateView reads them back, so changing a key on
     * only one side breaks argument recovery.
     */
    private static final String REBATE_KEY = "rebate";
    private static final String REBATE_WEB_VIEW_TYPE_KEY = "rebateWebViewType";

    /**
     * Restored from the arguments. setupWebView reads its URLs and submitAnalytics reads its
     * names, so it must not be null for either page type.
     */
    Rebate rebate;

    /**
     * Selects both the header text and which of the rebate's URLs is loaded.
     */
    RebateWebViewType type;

    /*
     * Content shown by the rebate web view
     */
    public enum RebateWebViewType {
        PROGRAM_DETAILS, TERMS
    }

    /*
     * Rebate web view instantiation
     */
    public static RebateWebViewFragment newInstance(final Rebate rebate, final RebateWebViewType type) {

        RebateWebViewFragment fragment = new RebateWebViewFragment();
        Bundle args = new Bundle();
        args.putSerializable(REBATE_KEY, rebate);
        // The enum is stored as its name and restored with valueOf, so the stored string must
        // match a constant exactly, e.g. "TERMS".
        args.putString(REBATE_WEB_VIEW_TYPE_KEY, type.toString());
        fragment.setArguments(args);
        return fragment;
    }

    /*
     * Create view to show WebView view
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        viewer = inflater.inflate(R.layout.rebate_details, container, false);
        activity = (Activity) TotalComfortApp.getSharedApplication().getCurrentContext();

        // Retrieve arguments
        rebate = (Rebate) this.getArguments().getSerializable(REBATE_KEY);
        // Both fields are filled before the setup calls because all three of those calls read
        // rebate or type.
        type = RebateWebViewType.valueOf(this.getArguments().getString(REBATE_WEB_VIEW_TYPE_KEY));

        // Setup
        initViews();
        setupWebView();
        submitAnalytics();

        // getDialog returns null when the fragment is added as a plain view rather than shown as a
        // dialog, and the window setup is skipped in that case.
        if (getDialog() != null) {
            this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getDialog().setCancelable(false);
            this.getDialog().setCanceledOnTouchOutside(false);
            // Returning false lets the touch still reach the dialog's views; the listener only
            // reports user activity to the host.
            this.getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent e) {
                    getActivity().onUserInteraction();
                    return false;
                }
            });
            this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        // Back is consumed on the release event, not the press, so one key tap
                        // gives one onBackPressed. The press returns false and passes through.
                        if (event.getAction() != KeyEvent.ACTION_DOWN) {
                            getActivity().onBackPressed();
                            return true;
                        }
                    }
                    return false;
                }
            });
        }

        return viewer;
    }

    /*
     * Setup all views on given screen
     */
    private void initViews() {

        viewer.findViewById(R.id.header_layout).setVisibility(View.VISIBLE);

        // Whether the device is a tablet drives two choices: the full or short header string, and
        // whether the header and back button live in this layout or in the host activity.
        final boolean isTablet = TotalComfortApp.getSharedApplication().isTab();

        // Sets header string value, based upon screen style
        String headerText = null;
        switch (type) {

            case PROGRAM_DETAILS:
                headerText = isTablet ? activity.getResources().getString(R.string.rebate_program_details) :
                                        activity.getResources().getString(R.string.rebate_program_details_short);
                break;

            case TERMS:
                headerText = isTablet ? activity.getResources().getString(R.string.rebates_sign_up_terms) :
                                        activity.getResources().getString(R.string.rebates_sign_up_terms_short);
                break;
        }

        // Header
        if (isTablet) {
            // On tablets the title goes into this layout's own header. On phones, the cast below
            // requires the host activity to be a RebatesActivity, which shows the title instead.
            final TextView headerTextView = (TextView) viewer.findViewById(R.id.title_text);
            Utilities.setupHeaderView(activity, headerTextView, headerText);

        } else {
            ((RebatesActivity) getActivity()).updateHeader(headerText);
        }

        // Left header button
        if (isTablet) {
            // Only tablets get an in-layout back button. It calls back on the stored activity, not
            // on getActivity().
            final TextView rebateBackText = (TextView) viewer.findViewById(R.id.left_button);
            rebateBackText.setText(getResources().getString(R.string.back));
            rebateBackText.setVisibility(View.VISIBLE);
            rebateBackText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    activity.onBackPressed();
                }
            });
        }
    }

    /*
     * Setups up the web view to load external rebate informational web urls
     */
    private void setupWebView() {

        final WebView rebateDetailsView = (WebView) this.viewer.findViewById(R.id.web_view);

        // Load requested URL
        String url = null;
        switch (type) {

            case PROGRAM_DETAILS:
                url = this.rebate.getProgramUrl();
                break;

            case TERMS:
                url = this.rebate.getTermsCondsUrl();
                break;
        }

        // An empty string counts as missing too. For such a rebate an error alert is shown instead
        // of the page, and the WebView is never loaded.
        if (url == null || url.isEmpty()) {

            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle(getString(R.string.error_message));
            alertDialog.setMessage("Invalid URL");

            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            // Pressing OK dismisses the alert and leaves the screen. The null
                            // check covers the fragment having been detached by then, and any
                            // exception during the back navigation is swallowed.
                            try {
                                dialog.dismiss();

                                final FragmentActivity fragmentActivity = getActivity();
                                if(fragmentActivity != null) {
                                    fragmentActivity.onBackPressed();
                                }

                            } catch (Exception ignored) {
                            }
                        }
                    });

            alertDialog.show();

        } else {

            // Load web view
            rebateDetailsView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(final WebView view, final String url) {
                    // The progress bar stays visible until a page finishes loading.
                    viewer.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the link in this same view and returning true keeps followed links
                    // inside the dialog instead of handing them to another app.
                    view.loadUrl(url);
                    return true;
                }
            });

            // Script and DOM storage are enabled before loadUrl, so the first page load already
            // has them.
            rebateDetailsView.getSettings().setJavaScriptEnabled(true);
            rebateDetailsView.getSettings().setDomStorageEnabled(true);
            rebateDetailsView.loadUrl(url);
        }
    }

    /*
     * Submits analytics, upon screen display
     */
    private void submitAnalytics() {

        // Determine if tracking analytics
        if (type == RebateWebViewType.PROGRAM_DETAILS) {

            final HashMap<String,String> attributes = new HashMap<String,String>();
            // The attributes come from the rebate: its program name and its service provider name.
            attributes.put("rebateName", this.rebate.getProgramName());
            attributes.put("rebateSelected", this.rebate.getServiceProviderName());
            LocalyticsUtils.tagEventWithAttributes("Viewed Rebate Program Details", attributes);
        }
    }

    /*
     * Dialog: go back on cancel
     */
    @Override
    public void onCancel(final DialogInterface dialog) {
        // Cancelling the dialog leaves the screen the same way the back key does.
        super.onCancel(dialog);
        getActivity().onBackPressed();
    }
}
