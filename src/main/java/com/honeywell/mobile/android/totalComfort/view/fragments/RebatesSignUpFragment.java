/*
 * Shows the enrollment screen for one rebate, either as the rebate's web page in a WebView or as a
 * native sign-up form built with FormGenerator. onCreateView reads the Rebate, UserAddressInfo and
 * ShortLocationInfo arguments into fields, and the native path uses them to prefill the form.
 * Choosing a country in the form swaps in matching state/zip or province/postal widgets, and
 * submitForm reads whichever pair is present. On a valid submit, the inputs go into a
 * SubmitRebateRequest sent through SubmitRebateApi, with this fragment as both result listener.
 * Each callback logs analytics and a retry event, then either opens the submitted screen or shows
 * an error dialog.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.SubmitRebateApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.SubmitRebateListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.RebateRetryCountHelper;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.Rebate;
import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.UserAddressInfo;
import com.honeywell.mobile.android.totalComfort.model.UserInfo;
import com.honeywell.mobile.android.totalComfort.model.request.SubmitRebateRequest;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.util.VolleySingleton;
import com.honeywell.mobile.android.totalComfort.util.formGenerator.FormGenerator;
import com.honeywell.mobile.android.totalComfort.util.formGenerator.FormListener;
import com.honeywell.mobile.android.totalComfort.view.activities.RebatesActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class RebatesSignUpFragment extends DialogFragment implements SubmitRebateListener, ExceptionListener {

    /**
     * Every argument goes into the Bundle, so the fragment can be recreated without this factory.
     * The three keys written here are the ones onCreateView reads back.
     */
    public static RebatesSignUpFragment newInstance(Rebate rebate, UserAddressInfo userAddressInfo, ShortLocationInfo shortLocationInfo) {
        RebatesSignUpFragment rebatesSignUpFragment = new RebatesSignUpFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(REBATE_KEY, rebate);
        bundle.putSerializable(USER_ADDRESS_INFO_KEY, userAddressInfo);
        bundle.putSerializable(SHORT_LOCATION_INFO_KEY, shortLocationInfo);
        rebatesSignUpFragment.setArguments(bundle);
        return rebatesSignUpFragment;
    }

    /**
     * Bundle keys shared by newInstance and onCreateView. A mismatch would make getSerializable
     * return null and break onCreateView.
     */
    private static final String REBATE_KEY = "rebate";
    private static final String USER_ADDRESS_INFO_KEY = "userAddressInfo";
    private static final String SHORT_LOCATION_INFO_KEY = "shortLocationInfo";

    /**
     * Widget keys for FormGenerator. The same key adds a widget, finds it for removal, and reads
     * its input in submitForm, so each must stay unique among widgets.
     */
    private static final String FORM_POSTAL_CODE = "formPostalCode";
    private static final String FORM_STATE = "formState";
    private static final String FORM_PROVINCE = "formProvince";
    private static final String FORM_ZIP_CODE = "formZipCode";
    private static final String FORM_UTILITY_ACCOUNT_NUMBER = "formUtilityAccountNumber";
    private static final String FORM_EMAIL_ADDRESS = "formEmailAddress";
    private static final String FORM_FIRST_NAME = "formFirstName";
    private static final String FORM_LAST_NAME = "formLastName";
    private static final String FORM_PHONE_NUMBER = "formPhoneNumber";
    private static final String FORM_ADDRESS = "formAddress";
    private static final String FORM_CITY = "formCity";
    private static final String FORM_COUNTRY = "formCountry";
    private static final String FORM_SQUARE_FOOTAGE_OF_HOME = "formSquareFootageOfHome";
    private static final String FORM_CUSTOM_ANSWER_1 = "formCustomAnswer1";
    private static final String FORM_CUSTOM_ANSWER_2 = "formCustomAnswer2";
    private static final String FORM_CUSTOM_ANSWER_3 = "formCustomAnswer3";
    private static final String FORM_CUSTOMER_QUESTION_1 = "formCustomerQuestion1";
    private static final String FORM_CUSTOMER_QUESTION_2 = "formCustomerQuestion2";
    private static final String FORM_CUSTOMER_QUESTION_3 = "formCustomerQuestion3";
    private static final String LINK_TERMS = "linkTerms";

    /**
     * Set in onCreateView before any other method runs. Every later method assumes these are
     * non-null.
     */
    View viewer;
    Activity activity;
    Rebate rebate;
    UserAddressInfo userAddressInfo;
    ShortLocationInfo shortLocationInfo;
    FormGenerator formGenerator;
    /**
     * Set only by the tablet header's back button. onDestroy reads it to tell a deliberate close
     * from any other dismissal.
     */
    boolean closed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LocalyticsUtils.tagScreen("Rebate SignUp Screen");
        viewer = inflater.inflate(R.layout.rebates_sign_up, container, false);
        // Takes the Activity from the application's current context rather than from
        // getActivity(). initViews, image loading and retry events use this field, while dialogs
        // and navigation use getActivity().
        activity = (Activity) TotalComfortApp.getSharedApplication().getCurrentContext();
        // The fields must be filled before initViews and the form builders run, because both read
        // rebate and the location fields.
        rebate = (Rebate) getArguments().getSerializable(REBATE_KEY);
        userAddressInfo = (UserAddressInfo) getArguments().getSerializable(USER_ADDRESS_INFO_KEY);
        if (getArguments().containsKey(SHORT_LOCATION_INFO_KEY)) {
            shortLocationInfo = (ShortLocationInfo) getArguments().getSerializable(SHORT_LOCATION_INFO_KEY);
        }

        initViews();

        // The literal "Web" selects the WebView path. Any other enrollment type builds the native
        // form, and only that path creates formGenerator and the submit handler.
        if (rebate.getEnrollmentType().equals("Web")) {
            showRebateInWebView();
        } else {
            showRebateNatively();
            generateForm();
        }

        // Fires for both enrollment types, once each time the view is created.
        submitDisplayedAnalytics();

        // getDialog() is null when the fragment is embedded instead of shown as a dialog. In that
        // case no window or key setup is done.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With cancelling disabled, neither back nor an outside tap dismisses the dialog by
            // itself. The key listener below sends back to the activity instead.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Returning false lets the touch continue to its normal target. The activity
                    // is only told that the user interacted.
                    getActivity().onUserInteraction();
                    return false;
                }
            });
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acts on the release of the back key, not the press, so one press and release
                    // calls onBackPressed exactly once. Returning true stops any further handling
                    // of that event.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_DOWN) {
                        getActivity().onBackPressed();
                        return true;
                    }
                    return false;
                }
            });
        }

        return viewer;
    }

    @Override
    public void onDestroy() {
        // Tags "Rebate Form closed" only after the tablet back button set closed. Every other
        // exit, including back-key and cancel paths, tags "Rebate Form Dismissed".
        super.onDestroy();
        HashMap<String, String> attr = new HashMap<>();
        String message = closed ? "Rebate Form closed" : "Rebate Form Dismissed";
        attr.put("Closed", message);
        LocalyticsUtils.tagEventWithAttributes("Rebate SignUp Screen", attr);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling is turned into the activity's back navigation, which matches how the back key
        // is handled.
        getActivity().onBackPressed();
    }

    private void initViews() {
        // The custom header with its back button exists only on tablets. On phones the layout's
        // header stays as inflated.
        if (TotalComfortApp.getSharedApplication().isTab()) {
            viewer.findViewById(R.id.header_layout).setVisibility(View.VISIBLE);

            TextView titleText = (TextView) viewer.findViewById(R.id.title_text);
            Utilities.setupHeaderView(activity, titleText, activity.getResources().getString(R.string.rebates_sign_up));

            TextView leftButton = (TextView) viewer.findViewById(R.id.left_button);
            leftButton.setText(getResources().getString(R.string.back));
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closed = true;
                    activity.onBackPressed();
                }
            });
        }
    }

    /**
     * Hides the native content and shows the loading overlay over the WebView until the first page
     * finishes loading.
     */
    private void showRebateInWebView() {
        viewer.findViewById(R.id.content_view).setVisibility(View.GONE);

        final View loadingView = viewer.findViewById(R.id.loading_view);
        WebView webView = (WebView) viewer.findViewById(R.id.web_view);
        loadingView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.VISIBLE);

        String url = rebate.getUrl();
        // With no URL there is nothing to load, so an error alert is shown instead. Its OK button
        // goes back only if the fragment is still attached to an activity.
        if (url == null || url.isEmpty()) {
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
            alertDialog.setTitle(getString(R.string.error_message));
            alertDialog.setMessage("Invalid URL");
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                dialog.dismiss();
                                FragmentActivity activity = getActivity();
                                if (activity != null) {
                                    activity.onBackPressed();
                                }
                            } catch (Exception e) { }
                        }
                    });
            alertDialog.show();
        } else {
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    loadingView.setVisibility(View.GONE);
                    super.onPageFinished(view, url);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loads every link in this same WebView and returns true, so navigation never
                    // leaves the dialog for an external browser.
                    view.loadUrl(url);
                    return true;
                }
            });
            WebSettings webSettings = webView.getSettings();
            // JavaScript and DOM storage are turned on for the rebate page before the first
            // loadUrl call.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webView.loadUrl(url);
        }
    }

    /**
     * Fills the native header: the instruction text with its link, and the rebate icon. A missing
     * or empty icon URL hides the image view.
     */
    private void showRebateNatively() {
        setupClickableLink();
        if (rebate.getIconImage() == null || rebate.getIconImage().isEmpty()) {
            ((ImageView) viewer.findViewById(R.id.icon_image)).setVisibility(View.GONE);
        } else {
            // Requests the icon at 200 dp on each side, converted to pixels for this screen. For
            // example, on a display with density 2.0 that is 400 px.
            final int imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, activity.getResources().getDisplayMetrics());
            VolleySingleton.getInstance(activity).getImageLoader().get(rebate.getIconImage(),
                    new ImageLoader.ImageListener() {
                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            // Volley's ImageLoader can call onResponse with no bitmap before the
                            // download completes. The image is set only once a bitmap is present.
                            if (response.getBitmap() != null) {
                                ImageView iconImage = (ImageView) viewer.findViewById(R.id.icon_image);
                                iconImage.setImageBitmap(response.getBitmap());
                            }
                        }

                        @Override
                        public void onErrorResponse(VolleyError error) { }
                    }, imageSize, imageSize);
        }
    }

    /**
     * Converts the HTML instruction string to styled text so its links can be replaced with in-app
     * actions.
     */
    private void setupClickableLink() {
        Spanned sp = Html.fromHtml(getResources().getString(R.string.rebates_sign_up_instructions));
        SpannableStringBuilder ssb = new SpannableStringBuilder(sp);

        // Replace the URL spans with spans that open the program details screen
        int length = sp.length();
        // Collects the URLSpans before the loop changes the builder. Each new ClickableSpan takes
        // the old span's start, end and flags, and then the URLSpan is removed.
        URLSpan[] spans = ssb.getSpans(0, length, URLSpan.class);
        for (URLSpan span : spans) {
            int start = ssb.getSpanStart(span);
            int end = ssb.getSpanEnd(span);
            int flags = ssb.getSpanFlags(span);
            ClickableSpan myActivityLauncher = new ClickableSpan() {
                // Instead of opening the link's URL, logs a "Program Details" help-link event and
                // asks RebatesActivity to show the program-details web view for this rebate.
                public void onClick(View view) {
                    HashMap<String, String> attributes = new HashMap<>();
                    attributes.put("Clicked", "Program Details");
                    LocalyticsUtils.tagEventWithAttributes("Help Links", attributes);
                    ((RebatesActivity)getActivity()).showRebateWebViewFragment(rebate, RebateWebViewFragment.RebateWebViewType.PROGRAM_DETAILS);
                }
            };
            ssb.setSpan(myActivityLauncher, start, end, flags);
            ssb.removeSpan(span);
        }
        TextView instructionText = (TextView) viewer.findViewById(R.id.instruction_text);
        instructionText.setText(ssb);
        // LinkMovementMethod is what makes the TextView pass taps to the ClickableSpans. Without
        // it, the links would be drawn but never respond.
        instructionText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void generateForm() {
        // The FormListener passes selector changes, help taps and link taps to selectorUpdated,
        // helpClicked and linkClicked.
        formGenerator = new FormGenerator(getActivity(), (LinearLayout) viewer.findViewById(R.id.form_container),
                new FormListener() {
                    @Override
                    public void selectorWidgetUpdated(String key, String changedValue) {
                        selectorUpdated(key, changedValue);
                    }

                    @Override
                    public void helpWidgetClicked(String key) {
                        helpClicked(key);
                    }

                    @Override
                    public void linkWidgetClicked(String key) {
                        linkClicked(key);
                    }
                });


        // Prefill values come from the account (email is the user name, plus first and last name)
        // and from the selected location (street address, city, country).
        String prefillEmail = userAddressInfo.getUserName();
        String prefillFirstName = userAddressInfo.getFirstName();
        String prefillLastName = userAddressInfo.getLastName();
        String prefillAddress = shortLocationInfo.getStreetAddress();
        String prefillCity = shortLocationInfo.getCity();
        String prefillCountry = convertToValidCountryName(shortLocationInfo.getCountryCode());
        
        // Each optional field follows the same three-way rule: "Hide" leaves the widget out,
        // "Mandatory" makes it required, and any other value shows it as optional.
        if (!rebate.getUtilityAccountNumberRequiredInd().equals("Hide")) {
            boolean required = rebate.getUtilityAccountNumberRequiredInd().equals("Mandatory");
            formGenerator.addTextWidget(FORM_UTILITY_ACCOUNT_NUMBER,
                    getResources().getString(R.string.rebates_sign_up_utility_account_number),
                    null, "", null, required, true, true, null);
        }
        formGenerator.addEmailWidget(FORM_EMAIL_ADDRESS,
                getResources().getString(R.string.rebates_sign_up_email_address),
                prefillEmail, "",
                getResources().getString(R.string.rebates_sign_up_email_address_description),
                true, true, false, null);
        formGenerator.addTextWidget(FORM_FIRST_NAME,
                getResources().getString(R.string.rebates_sign_up_first_name),
                prefillFirstName, "", null, true, true, false, null);
        formGenerator.addTextWidget(FORM_LAST_NAME,
                getResources().getString(R.string.rebates_sign_up_last_name),
                prefillLastName, "", null, true, true, false, null);
        if (!rebate.getPhoneNumberRequiredInd().equals("Hide")) {
            boolean required = rebate.getPhoneNumberRequiredInd().equals("Mandatory");
            formGenerator.addPhoneNumberWidget(FORM_PHONE_NUMBER,
                    getResources().getString(R.string.rebates_sign_up_phone_number),
                    null, "", null, required, true, false, null);
        }
        formGenerator.addTextWidget(FORM_ADDRESS,
                getResources().getString(R.string.rebates_sign_up_address),
                prefillAddress, "", null, true, true, false, null);
        formGenerator.addTextWidget(FORM_CITY, getResources().getString(R.string.rebates_sign_up_city),
                prefillCity, null, "", true, true, false, null);
        // The country selector is prefilled through convertToValidCountryName. A country code
        // other than "US" or "CA" leaves it with no preselected value.
        formGenerator.addSelectorWidget(FORM_COUNTRY,
                getResources().getString(R.string.rebates_sign_up_country),
                prefillCountry, "", getCountriesList(), true, false, null);
        formGenerator.addDivider();
        if (!rebate.getSquareFootageRequiredInd().equals("Hide")) {
            boolean required = rebate.getSquareFootageRequiredInd().equals("Mandatory");
            formGenerator.addNumberWidget(FORM_SQUARE_FOOTAGE_OF_HOME,
                    getResources().getString(R.string.rebates_sign_up_square_footage_of_home),
                    null, "", null, required, true, false, null);
        }
        // Up to three custom questions, each added by addCustomField from the rebate's type,
        // label, required indicator and dropdown text.
        addCustomField(rebate.getCustResponse1Type(), FORM_CUSTOM_ANSWER_1, rebate.getCustQ1QuestionText(),
                rebate.getCustQ1RequiredInd(), rebate.getCustQ1Respponse1Dropdown());
        addCustomField(rebate.getCustResponse2Type(), FORM_CUSTOM_ANSWER_2, rebate.getCustQ2QuestionText(),
                rebate.getCustQ2RequiredInd(), rebate.getCustQ2Response2Dropdown());
        addCustomField(rebate.getCustResponse3Type(), FORM_CUSTOM_ANSWER_3, rebate.getCustQ3QuestionText(),
                rebate.getCustQ3RequiredInd(), rebate.getCustQ3Response3Dropdown());
        formGenerator.addLinkWidget(LINK_TERMS,
                getResources().getString(R.string.rebates_sign_up_terms), null);

        viewer.findViewById(R.id.submit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateAllFields returns null when every field passes. Otherwise its message is
                // shown and nothing is submitted.
                String errorMessage = formGenerator.validateAllFields();
                if (errorMessage != null) {
                    Utilities.showDialogOk(getResources().getString(R.string.error_message),
                            errorMessage, getActivity());
                    return;
                }

                submitForm();
            }
        });
    }

    /**
     * Drops the first entry of country_array. Every index into this list is therefore one less
     * than the same entry's index in the full array, so get(0) here is the array's entry 1.
     */
    private List<String> getCountriesList() {
        List<String> list = Arrays.asList(getResources().getStringArray(R.array.country_array));
        return list.subList(1, list.size());
    }

    /**
     * Skips the first resource entry and sorts the rest in place, through the subList view on the
     * array. With trim set, an entry "A, B" becomes "B", and entries without a comma are only
     * trimmed.
     */
    private List<String> getStatesOrTerritoriesList(int resourceId, boolean trim) {
        List<String> list = Arrays.asList(getResources().getStringArray(resourceId));
        List<String> sortedList = list.subList(1, list.size());
        Collections.sort(sortedList);
        if (trim) {
            List<String> newList = new ArrayList<>();
            for (String state : sortedList) {
                if (state.contains(",")) {
                    String[] array = state.split(",");
                    state = array[1];
                }
                newList.add(state.trim());
            }
            return newList;
        }
        return sortedList;
    }

    /**
     * Matches input against each entry's trimmed part after the comma and returns either that part
     * or the whole entry. For example, input "B" matches "A, B". It returns null when nothing
     * matches.
     */
    private String convertToValidStateOrTerritoryName(int resourceId, String input, boolean trim) {
        List<String> listOfStates = getStatesOrTerritoriesList(resourceId, false);
        for (String state : listOfStates) {
            String fixedState = state;
            if (fixedState.contains(",")) {
                String[] array = fixedState.split(",");
                fixedState = array[1];
            }
            fixedState = fixedState.trim();
            if (input.equals(fixedState)) {
                if (trim) {
                    return fixedState;
                } else {
                    return state;
                }
            }
        }
        return null;
    }

    /**
     * Only two codes are mapped: "US" gives the first entry of the trimmed country list and "CA"
     * the second. Every other code gives null.
     */
    private String convertToValidCountryName(String input) {
        switch (input) {
            case "US":
                return getCountriesList().get(0);
            case "CA":
                return getCountriesList().get(1);
            default:
                return null;
        }
    }

    /**
     * Does nothing when the question is hidden or when its type is neither "DropDown" nor "Text".
     */
    private void addCustomField(String fieldType, String key, String label, String fieldOption, String dropDownOptions) {
        if (fieldOption.equals("Hide")) {
            return;
        }

        boolean required = fieldOption.equals("Mandatory");
        switch (fieldType) {
            case "DropDown":
                String hint = getResources().getString(R.string.form_hint_please_select);
                // Dropdown options arrive as one string separated by semicolons. For example,
                // "Yes;No;Unsure" becomes three choices.
                formGenerator.addSelectorWidget(key, label, null, hint, Arrays.asList(dropDownOptions.split(";")), required, false, null);
                break;
            case "Text":
                hint = getResources().getString(R.string.form_hint_please_enter);
                formGenerator.addTextWidget(key, label, null, hint, null, required, true, false, null);
                break;
        }
    }

    /**
     * Reacts only to the country selector. Other selector keys such as state or province are
     * ignored.
     */
    void selectorUpdated(String key, String newValue) {
        if (key.equals(FORM_COUNTRY)) {
            // Compares against country_array entry 1, which is the value convertToValidCountryName
            // gives for "US". That value gets state and zip widgets, and any other value,
            // including null, gets province and postal code.
            if (newValue != null && newValue.equals(Arrays.asList(getResources().getStringArray(R.array.country_array)).get(1))) {
                // Removes the other country's pair before adding this country's, so switching back
                // and forth never leaves both pairs in the form.
                formGenerator.removeWidget(FORM_PROVINCE);
                formGenerator.removeWidget(FORM_POSTAL_CODE);

                List<String> listOfItems = getStatesOrTerritoriesList(R.array.state_list_us, true);
                // Prefills the state only when the location's state equals the name part of a
                // state_list_us entry. Otherwise it gets null, and the selector starts empty.
                String prefillState = convertToValidStateOrTerritoryName(R.array.state_list_us, shortLocationInfo.getState(), true);
                String prefillZipCode = shortLocationInfo.getZipCode();
                formGenerator.addSelectorWidget(FORM_STATE,
                        getResources().getString(R.string.rebates_sign_up_state),
                        prefillState, "", listOfItems, true, false, FORM_COUNTRY);
                formGenerator.addZipCodeWidget(FORM_ZIP_CODE,
                        getResources().getString(R.string.rebates_sign_up_zip_code),
                        prefillZipCode, "", null, true, false, true, FORM_STATE);
            } else {
                formGenerator.removeWidget(FORM_STATE);
                formGenerator.removeWidget(FORM_ZIP_CODE);

                List<String> listOfItems = getStatesOrTerritoriesList(R.array.state_list_canada, true);
                // The same lookup against state_list_canada. The location's zip code is used as
                // the postal code prefill.
                String prefillProvince = convertToValidStateOrTerritoryName(R.array.state_list_canada, shortLocationInfo.getState(), true);
                String prefillPostalCode = shortLocationInfo.getZipCode();
                formGenerator.addSelectorWidget(FORM_PROVINCE,
                        getResources().getString(R.string.rebates_sign_up_province),
                        prefillProvince, "", listOfItems, true, false, FORM_COUNTRY);
                formGenerator.addZipCodeWidget(FORM_POSTAL_CODE,
                        getResources().getString(R.string.rebates_sign_up_postal_code),
                        prefillPostalCode, "", null, true, false, true, FORM_PROVINCE);
            }
        }
    }

    private void hideSoftKeyboard(Activity activity) {
        // The soft keyboard can only be hidden through a focused view's window token. With nothing
        // focused there is nothing to hide.
        if (activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Only the utility account number, zip code and postal code keys open an info screen, each
     * after logging a help-link event. Any other key only hides the keyboard.
     */
    private void helpClicked(String key) {
        hideSoftKeyboard(getActivity());
        HashMap<String, String> attr = new HashMap<>();
        switch (key) {
            case FORM_UTILITY_ACCOUNT_NUMBER:
                attr.put("Clicked", "Utility Account Number");
                LocalyticsUtils.tagEventWithAttributes("Help Links", attr);
                ((RebatesActivity)getActivity()).showRebatesInfoFragment(RebatesInfoFragment.RebatesInfoType.UTILITY_ACCOUNT_NUMBER);
                break;
            case FORM_ZIP_CODE:
                attr.put("Clicked", "ZipCode");
                LocalyticsUtils.tagEventWithAttributes("Help Links", attr);
                ((RebatesActivity)getActivity()).showRebatesInfoFragment(RebatesInfoFragment.RebatesInfoType.ZIP_CODE);
                break;
            case FORM_POSTAL_CODE:
                attr.put("Clicked", "PostalCode");
                LocalyticsUtils.tagEventWithAttributes("Help Links", attr);
                ((RebatesActivity)getActivity()).showRebatesInfoFragment(RebatesInfoFragment.RebatesInfoType.POSTAL_CODE);
                break;
        }
    }

    /**
     * Only the terms link is handled. It logs the privacy policy and EULA view event, then opens
     * the terms web view for this rebate.
     */
    private void linkClicked(String key) {
        hideSoftKeyboard(getActivity());
        switch (key) {
            case LINK_TERMS:
                HashMap<String, String> attr = new HashMap<>();
                attr.put("screenType", "In-App DR Enrollment");
                LocalyticsUtils.tagEventWithAttributes("Viewed Privacy Policy and EULA", attr);
                ((RebatesActivity)getActivity()).showRebateWebViewFragment(rebate, RebateWebViewFragment.RebateWebViewType.TERMS);
                break;
        }
    }

    /**
     * The loading overlay and the form content are always set to opposite visibility. The keyboard
     * is also hidden so it does not cover the overlay.
     */
    private void showLoadingView(boolean show) {
        hideSoftKeyboard(getActivity());

        viewer.findViewById(R.id.loading_view).setVisibility(show ? View.VISIBLE : View.GONE);
        viewer.findViewById(R.id.content_view).setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * The raw callback data goes to analytics and to the retry event, wrapped like "ApiError
     * [timeout]" for data "timeout". The user sees only the generic submit-error text.
     */
    private void handleError(String data) {
        submitSubmittedAnalytics("Error", data);
        String error = "ApiError [" + data + "]";
        RebateRetryCountHelper.sendRebateRetryEvent(activity, rebate, error);
        Utilities.showDialogOk(getResources().getString(R.string.error_message),
                getResources().getString(R.string.rebates_submit_error), getActivity());
    }

    /**
     * The loading overlay stays up until a callback or the exception dialog's OK button hides it
     * again.
     */
    private void submitForm() {
        showLoadingView(true);

        ThermostatInfo device = LocationListHelper.getDeviceInfoForSelectedDevice();
        UserInfo userInfo = TotalComfortApp.getSharedApplication().getDataHandler().getUserInfo();
        // Uses the same country_array entry 1 test as selectorUpdated, so state and zip are read
        // from whichever widget pair that method added.
        boolean isCountryUs = formGenerator.getInput(FORM_COUNTRY).equals(Arrays.asList(getResources().getStringArray(R.array.country_array)).get(1));
        SubmitRebateApi submitRebateApi = new SubmitRebateApi();
        // The retry count goes up before the request is built, so attempts that fail locally are
        // counted too.
        RebateRetryCountHelper.increaseRebateRetryCount(getActivity(), rebate);
        try {
            SubmitRebateRequest request = new SubmitRebateRequest();
            request.setSessionId(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
            // The rebate's API key is stored as text and must parse as an int. A non-numeric value
            // raises NumberFormatException and is reported by the first catch below.
            request.setTccApiKey(Integer.parseInt(rebate.getTccApiKey()));
            request.setUserId(userInfo.getUserID());
            request.setDeviceId(device.getThermostatID());
            request.setUtilityAccountNumber(formGenerator.getInput(FORM_UTILITY_ACCOUNT_NUMBER));
            request.setEmailAddress(formGenerator.getInput(FORM_EMAIL_ADDRESS));
            request.setFirstName(formGenerator.getInput(FORM_FIRST_NAME));
            request.setLastname(formGenerator.getInput(FORM_LAST_NAME));
            request.setPhoneNumber(formGenerator.getInput(FORM_PHONE_NUMBER));
            request.setAddress(formGenerator.getInput(FORM_ADDRESS));
            request.setCity(formGenerator.getInput(FORM_CITY));
            request.setState(formGenerator.getInput(isCountryUs ? FORM_STATE : FORM_PROVINCE));
            request.setZipCode(formGenerator.getInput(isCountryUs ? FORM_ZIP_CODE : FORM_POSTAL_CODE));
            request.setSquareFootageOfHome(formGenerator.getInput(FORM_SQUARE_FOOTAGE_OF_HOME));
            request.setCustomAnswer1(formGenerator.getInput(FORM_CUSTOM_ANSWER_1));
            request.setCustomAnswer2(formGenerator.getInput(FORM_CUSTOM_ANSWER_2));
            request.setCustomAnswer3(formGenerator.getInput(FORM_CUSTOM_ANSWER_3));
            request.setCustomQuestionText1(rebate.getCustQ1QuestionText());
            request.setCustomQuestionText2(rebate.getCustQ2QuestionText());
            request.setCustomQuestionText3(rebate.getCustQ3QuestionText());

            // This fragment is passed as both the SubmitRebateListener and the ExceptionListener,
            // so every outcome comes back through the callback methods below.
            submitRebateApi.submitRebate(request, this, this);
        } catch (NumberFormatException e) {
            handleSubmissionDataException("apiKeyException", e.getLocalizedMessage(), "Problem formatting TCC Key it should be a number");
        } catch (Exception e) {
            handleSubmissionDataException("exception", e.getLocalizedMessage(), "Problem with submission data");
        }
    }

    /**
     * Logs the exception description under the given key, sends a "SubmissionException-" retry
     * event, and shows the message. The loading overlay is hidden only when OK is tapped.
     */
    private void handleSubmissionDataException(String key, String description, String message) {
        HashMap<String, String> attr = new HashMap<>();
        attr.put(key, description);
        LocalyticsUtils.tagEventWithAttributes("Submitted Rebate", attr);
        RebateRetryCountHelper.sendRebateRetryEvent(getActivity(), rebate,
                "SubmissionException-" + description);

        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setTitle(getString(R.string.error_message));
        alertDialog.setMessage(message);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showLoadingView(false);
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /**
     * Logs the selected rebate's settings when the screen is shown. Each required indicator
     * becomes "Yes" only for "Mandatory", so "Hide" and any other value both count as "No".
     */
    private void submitDisplayedAnalytics() {
        HashMap<String, String> attr = new HashMap<>();
        attr.put("rebateServiceId", String.valueOf(rebate.getServiceId()));
        attr.put("rebateSelected", rebate.getServiceProviderName());
        attr.put("rebateService", rebate.getServiceProviderName());
        // Any enrollment type other than "Web" is logged as "In-App", matching the choice made in
        // onCreateView.
        String type = rebate.getEnrollmentType().equals("Web") ?
                "Web" : "In-App";
        attr.put("rebateType", type);
        String uan = rebate.getUtilityAccountNumberRequiredInd().equals("Mandatory") ?
                "Yes" : "No";
        attr.put("uanRequired", uan);
        attr.put("deviceConfiguration", rebate.getDeviceSupportsInd());
        String phone = rebate.getPhoneNumberRequiredInd().equals("Mandatory") ?
                "Yes" : "No";
        attr.put("phoneNumberRequired", phone);
        String square = rebate.getSquareFootageRequiredInd().equals("Mandatory") ?
                "Yes" : "No";
        attr.put("squareFootageRequired", square);
        LocalyticsUtils.tagEventWithAttributes("Displayed Selected Rebate", attr);
    }

    /**
     * Logs the same rebate attributes as submitDisplayedAnalytics, plus the outcome, an optional
     * error description, whether the address was edited and the device model. The error
     * description is added only when it is non-null, as on success.
     */
    private void submitSubmittedAnalytics(String status, String error) {
        HashMap<String, String> attr = new HashMap<>();
        attr.put("status", status);
        if (error != null) {
            attr.put("errorDescription", error);
        }
        attr.put("rebateServiceId", String.valueOf(rebate.getServiceId()));
        attr.put("rebateSelected", rebate.getServiceProviderName());
        attr.put("rebateService", rebate.getServiceProviderName());
        String uan = rebate.getUtilityAccountNumberRequiredInd().equals("Mandatory") ?
                "Yes" : "No";
        attr.put("uanRequired", uan);
        String phone = rebate.getPhoneNumberRequiredInd().equals("Mandatory") ?
                "Yes" : "No";
        attr.put("phoneNumberRequired", phone);
        String square = rebate.getSquareFootageRequiredInd().equals("Mandatory") ?
                "Yes" : "No";
        attr.put("squareFootageRequired", square);
        attr.put("deviceConfiguration", rebate.getDeviceSupportsInd());
        // "No" only when the submitted address exactly equals the location's street address. Any
        // edit, even whitespace, is logged as a change.
        String address = formGenerator.getInput(FORM_ADDRESS).equals(shortLocationInfo.getStreetAddress()) ? "No" : "Yes";
        attr.put("addressChanged", address);
        // Reads the currently selected device again rather than the one used to build the request.
        ThermostatInfo activeThermostatInfo = LocationListHelper.getDeviceInfoForSelectedDevice();
        attr.put("deviceType", activeThermostatInfo.getModelTypeName());

        LocalyticsUtils.tagEventWithAttributes("Submitted Rebate", attr);
    }

    @Override
    public void onSubmitRebateResponseReceived(String jsonData) {
        // A null view means the fragment's view is already gone, so the late callback is dropped
        // without touching the UI or logging analytics.
        if (getView() == null) {
            return;
        }

        // On success the loading overlay is not hidden here. RebatesActivity is asked to show the
        // submitted screen for this rebate.
        submitSubmittedAnalytics("Success", null);
        RebateRetryCountHelper.sendRebateRetryEvent(getActivity(), rebate, "Success");
        ((RebatesActivity)getActivity()).showRebateSubmittedFragment(rebate);
    }

    @Override
    public void onApiStatusError(ApiStatusModel errorModel, String errorName, List<LocalisedApiStatusMessageModel> errorMessages) {

    }

    /**
     * Every failure callback follows the same steps. It skips when the view is gone, otherwise it
     * restores the form and passes the data to handleError.
     */
    @Override
    public void onInvalidCredentialsResponseReceived(String data) {
        if (getView() == null) {
            return;
        }

        showLoadingView(false);
        handleError(data);
    }

    /**
     * The same handling is used when no response arrives, so the user can submit again from the
     * restored form.
     */
    @Override
    public void onFailedToGetResponse(String data) {
        if (getView() == null) {
            return;
        }

        showLoadingView(false);
        handleError(data);
    }

    @Override
    public void onInvalidSessionResponseReceived(String data) {
        if (getView() == null) {
            return;
        }

        showLoadingView(false);
        handleError(data);
    }

    /**
     * A missing network is reported with the same generic error. The retry event records the
     * callback's data.
     */
    @Override
    public void onNetWorkUnavailableResponse(String data) {
        if (getView() == null) {
            return;
        }

        showLoadingView(false);
        handleError(data);
    }

    /**
     * A timed-out request is also treated as a failed attempt and counted in the retry event.
     */
    @Override
    public void onRequestTimedoutResponse(String data) {
        if (getView() == null) {
            return;
        }

        showLoadingView(false);
        handleError(data);
    }

    @Override
    public void onDeviceNotFoundResponse(String data) {
        if (getView() == null) {
            return;
        }

        showLoadingView(false);
        handleError(data);
    }

    /**
     * Session expiry is also only reported as an error here. The form stays open with its entered
     * values.
     */
    @Override
    public void onSessionExpiredResponse(String data) {
        if (getView() == null) {
            return;
        }

        showLoadingView(false);
        handleError(data);
    }
}
