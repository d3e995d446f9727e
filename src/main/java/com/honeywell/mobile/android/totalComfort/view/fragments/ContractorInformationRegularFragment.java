/*
 * Shows the stored contractor record from the app's shared data handler as read-only fields, lets
 * the user edit a comment, and hands the submit, cancel and find-a-contractor clicks to the
 * hosting activity through listener interfaces. onCreateView picks a layout by screen class and
 * reads the record. When a record exists, it builds the country and state lookup, fills the fields
 * and wires the clicks. onResume fills the fields again, or asks the host to refresh when no
 * record is loaded yet. Submit stays disabled until the comment text differs from the stored
 * comment, and the host is told whether unsent data exists. Tapping the phone number runs a
 * CALL_PHONE permission flow and dials only once the permission is held.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContractorInformationRegularUnSubmittedDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.RefreshContractorInformationScreenListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ContractorInformationRegularButtonClickListener;
import com.honeywell.mobile.android.totalComfort.model.State;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetPreferredDealersResult;
import com.honeywell.mobile.android.totalComfort.util.EasyPermissions;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.NavigationManager;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own TextWatcher for the comments field and its own EasyPermissions callback
 * target. The host activity must implement the button-click and unsubmitted-data listener
 * interfaces, because onAttach and initViews cast to them without checking.
 */
public class ContractorInformationRegularFragment extends Fragment implements TextWatcher, EasyPermissions.PermissionCallbacks {

    /**
     * Request code passed to EasyPermissions.requestPermissions; onPermissionsGranted marks the
     * phone permission as granted only when this code comes back.
     */
    private static final int REQUEST_PERMISSIONS_CALL_PHONE = 1;

    /**
     * Set when CALL_PHONE was denied and the system will no longer show its prompt; while set,
     * checkPermissions shows a settings dialog instead of requesting again. It is cleared once the
     * permission is found granted.
     */
    private boolean neverAskPhonePermission;

    /**
     * Recomputed from the system on every checkPermissions call, so the callbacks' writes to it
     * only last until the next tap.
     */
    private boolean phonePermission;

    /**
     * Looked up only on tablets and left null on phones; makeStateList touches this field and the
     * state label only under the same isTab check.
     */
    private TextView zipLabelTV;

    private TextView statelabelTV;

    private TextView companyNameTv;

    private TextView mainContactTv;

    private TextView addressTv;

    private TextView cityTv;

    private TextView stateTv;

    private TextView zipCodeTv;

    private TextView countryTv;

    private TextView phoneNoTv;

    private TextView emailIdTv;

    private TextView websiteTv;

    private EditText commentsEt;

    private Button cancelButton;

    private Button submitButton;

    private Button findAContractorButton;

    /**
     * Record the fields are filled from; null until the data handler holds one, and picked up
     * again in onResume if it arrives later.
     */
    GetContractorInformationResult result;

    private View view;

    /**
     * Index 1 is shown for US aliases and index 2 for Canada aliases, so the resource array needs
     * at least three entries.
     */
    private String[] countryArray;

    private ArrayList<State> stateList;

    private LinearLayout loadingProgressbarLayout;

    private ImageView loadingProgressBar;

    private ContractorInformationRegularUnSubmittedDataListener unSubmittedDataListener;

    /**
     * Maps a state code, including the placeholder code "00", to its State, so setUpView can turn
     * a stored code into a display name.
     */
    private HashMap<String, State> stateMap;


    ContractorInformationRegularButtonClickListener
            contractorInformationRegularButtonClickListener;

    RefreshContractorInformationScreenListener refreshContractorInformationScreenListener;

    /**
     * Stops a second permission request from being issued while one is pending; every result
     * callback and the settings dialog's OK button clear it.
     */
    private boolean isRequestPermissionShown;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        contractorInformationRegularButtonClickListener =
                (ContractorInformationRegularButtonClickListener) context;
        if (getActivity() instanceof ThermostatDisplayActivity) {
            refreshContractorInformationScreenListener =
                    (RefreshContractorInformationScreenListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup viewGroup, Bundle savedInstanceState) {

        // The checks run in order and the first match wins, so a device matching several screen
        // classes gets the earliest layout listed.
        if (TotalComfortApp.getSharedApplication().isHighResolutionPhone()) {
            view = layoutInflater.inflate(
                    R.layout.contractor_info_regular_fragment_540x960,
                    null);
        } else if (TotalComfortApp.getSharedApplication().isLowResolutionPhone()) {
            view = layoutInflater.inflate(
                    R.layout.contractor_info_regular_fragment_320x480,
                    null);

        } else if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
            view = layoutInflater.inflate(
                    R.layout.contractor_info_regular_fragment_800x1280,
                    null);
        } else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
            view = layoutInflater.inflate(
                    R.layout.contractor_info_regular_fragment_low_res_7_inch,
                    null);
        } else {
            view = layoutInflater.inflate(
                    R.layout.contractor_info_regular_fragment,
                    null);
        }

        // Read before initViews because initViews uses the record to decide whether the
        // find-a-contractor button is shown.
        result = TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult();
        initViews(view);

        // Without a record, the fields stay empty and no clicks are wired; onResume then asks the
        // host to refresh.
        if (TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult() != null) {
            setArrays();
            setUpView();
            setUpClickListeners();
        }

        if (getActivity() instanceof ThermostatDisplayActivity) {
            ((ThermostatDisplayActivity) getActivity()).showTabHost();
        }

        LocalyticsUtils.tagScreen("Regular Contractor");

        return view;
    }

    /**
     * Called from onResume after setUpView has written the stored comment, so filling the field
     * does not by itself enable submit. On later resumes the watcher sees that same text, which
     * equals the stored comment and enables nothing.
     */
    private void addTextWatchers()
    {
        //Add text change listener for enabling submit when the comments change
        commentsEt.addTextChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refresh the screen when no contractor data is loaded yet.
        if (TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult() == null) {

            // Still no record, so nothing is filled; the host is asked to reload the screen.
            refreshContractorInfoScreen();

        } else {
            // A null result means onCreateView ran before the record arrived, so the lookup arrays
            // and click listeners are built once here. The fields are refilled on every resume.
            if (result == null) {
                result = TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult();
                setArrays();
                setUpClickListeners();
            }
            setUpView();

            addTextWatchers();

            // On phones the host records this fragment's name while it is showing; onPause clears
            // it again.
            if (!TotalComfortApp.getSharedApplication().isTab()
                    && getActivity() instanceof ThermostatDisplayActivity) {
                ((ThermostatDisplayActivity) getActivity())
                        .setCurrentFragment("contractor_info_regular_fragment");
            }

            if (!TotalComfortApp.getSharedApplication().isTab()) {
                setHeader();
            }
        }
    }

    private void refreshContractorInfoScreen() {
        if (getActivity() instanceof ThermostatDisplayActivity) {
            refreshContractorInformationScreenListener.onRefreshContractorInformationScreen();
        }

    }

    /**
     * Assumes the host is a BaseActivity; called on phones only.
     */
    private void setHeader() {
        ((BaseActivity) getActivity()).setTitleFromActivityLabel(R.id.title_text,
                getActivity().getResources().getString(
                        R.string.contractor_information));
    }


    @Override
    public void onPause() {
        super.onPause();

        // Clearing the current fragment name on phones
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            if (getActivity() instanceof ThermostatDisplayActivity) {
                ((ThermostatDisplayActivity) getActivity())
                        .setCurrentFragment("");
            }
        }
    }

    /**
     * Requires setArrays to have run, because countryArray and stateMap are read here. Country
     * aliases are matched ignoring case, e.g. "us" shows countryArray[1] and "CANADA" shows
     * countryArray[2]; any other value is shown as stored.
     */
    private void setUpView() {

        companyNameTv.setText(result.getCompanyName());
        mainContactTv.setText(result.getMainContact());
        addressTv.setText(result.getStreetAddress());
        zipCodeTv.setText(result.getZipCode());
        cityTv.setText(result.getCity());
        phoneNoTv.setText(result.getTelephone());
        emailIdTv.setText(result.getEmail());
        websiteTv.setText(result.getWebsite());

        if (result.getCountry() != null &&
                (result.getCountry().equalsIgnoreCase("USA")
                        || result.getCountry().equalsIgnoreCase("US")
                        || result.getCountry().equalsIgnoreCase("United States"))) {
            countryTv.setText(countryArray[1]);
        } else if (result.getCountry() != null
                && (result.getCountry().equalsIgnoreCase("CAN")
                || result.getCountry().equalsIgnoreCase("CANADA")
                || result.getCountry().equalsIgnoreCase("CA")
                || result.getCountry().equalsIgnoreCase("Canada"))) {
            countryTv.setText(countryArray[2]);
        } else {
            countryTv.setText(result.getCountry());
        }

        // A stored code found in stateMap shows that entry's name, and an unknown value is shown
        // raw. A null or empty state leaves the field's text unchanged.
        if (result.getState() != null && !result.getState().equals("")) {
            State state = stateMap.get(result.getState());
            if (state != null) {
                stateTv.setText(state.getName());
            } else {
                stateTv.setText(result.getState());
            }
        }

        // The comment is overwritten only while submit is disabled, that is with no pending edit,
        // so a resume does not discard text the user has not sent.
        if (!submitButton.isEnabled()) {
            commentsEt.setText(result.getComments());
        }
    }

    private void initViews(View view) {
        // Assumes the host activity implements the unsubmitted-data listener; the cast fails
        // otherwise.
        unSubmittedDataListener =
                (ContractorInformationRegularUnSubmittedDataListener) getActivity();

        companyNameTv = (TextView) view.findViewById(R.id.company_name_tv);
        companyNameTv.setFocusable(true);
        mainContactTv = (TextView) view.findViewById(R.id.main_contact_tv);
        addressTv = (TextView) view.findViewById(R.id.address_tv);
        cityTv = (TextView) view.findViewById(R.id.city_tv);
        commentsEt = (EditText) view.findViewById(R.id.comments_content_et);
        stateTv = (TextView) view.findViewById(R.id.state_tv);
        zipCodeTv = (TextView) view.findViewById(R.id.zip_tv);
        countryTv = (TextView) view.findViewById(R.id.country_tv);
        phoneNoTv = (TextView) view.findViewById(R.id.phone_tv);
        emailIdTv = (TextView) view.findViewById(R.id.email_tv);
        websiteTv = (TextView) view.findViewById(R.id.website_tv);
        cancelButton = (Button) view.findViewById(R.id.cancel_button);
        // Cancel is made focusable in touch mode so the requestFocus call in disableButtons can
        // actually move focus onto it.
        cancelButton.setFocusable(true);
        cancelButton.setFocusableInTouchMode(true);
        submitButton = (Button) view.findViewById(R.id.submit_button);
        if (TotalComfortApp.getSharedApplication().isTab()) {
            zipLabelTV = (TextView) view.findViewById(R.id.zip_label_tv);
            statelabelTV = (TextView) view.findViewById(R.id.state_label_tv);
        }

        loadingProgressbarLayout = (LinearLayout) view
                .findViewById(R.id.loadingProgressBarLL);
        loadingProgressBar = (ImageView) view
                .findViewById(R.id.loadingProgressBar);

        findAContractorButton =
                (Button) view.findViewById(R.id.find_a_contractor_button);

        // Submit starts disabled whether or not a record exists; only a comment change enables it.
        disableButtons();

        // No contractor data yet; the screen is refreshed on resume
        if (result == null) {
            // Returning here leaves the find-a-contractor button at whatever visibility the layout
            // declares.
            return;
        }

        int contractorID = result.getContractorID();
        int dealerInfoID = result.getDealerInfoID();
        boolean tradeTstat = result.isTradeThermostatInstalled();

        // Visibility rule: with contractorID 0 and dealerInfoID 5, a trade thermostat hides the
        // button; otherwise it shows only when a preferred-dealer list with at least one entry is
        // loaded. A nonzero contractorID, or both IDs 0, always shows it.
        if (contractorID == 0 && dealerInfoID != 0) {
            if (tradeTstat) {
                findAContractorButton.setVisibility(View.GONE);
            } else {
                // Get pref dealers
                GetPreferredDealersResult preferredDealersResult =
                        TotalComfortApp.getSharedApplication().getDataHandler().getPreferredDealersResult();

                if (preferredDealersResult != null && preferredDealersResult.getContractorList() != null
                        && preferredDealersResult.getContractorList().size() > 0) {
                    findAContractorButton.setVisibility(View.VISIBLE);
                } else {
                    findAContractorButton.setVisibility(View.GONE);
                }

            }
        } else {
            findAContractorButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs the views from initViews and a loaded record; it runs once from onCreateView or once
     * from the first resume that finds the record.
     */
    private void setUpClickListeners() {
        phoneNoTextViewClickListener();
        emailIdTextViewClickListener();
        websiteUrlClickListener();
        findAContractorButtonClickListener();
        submitButtonClickListener();
        cancelButtonClickListener();
    }

    private void findAContractorButtonClickListener() {
        findAContractorButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The host handles the navigation; the tab host hidden here is shown again
                        // by onCreateView when this screen is recreated.
                        contractorInformationRegularButtonClickListener
                                .findAContractorButtonForRegularFragmentClicked();
                        if (getActivity() instanceof ThermostatDisplayActivity) {
                            ((ThermostatDisplayActivity) getActivity()).hideTabHost();
                        }

                    }
                });
    }

    private void submitButtonClickListener() {
        submitButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The unsent-data flag is cleared and submit disabled before the host is
                        // called, so a second tap cannot resend while the request runs. The
                        // comment is trimmed, so leading and trailing spaces are not sent.
                        unSubmittedDataListener.contractorInfoRegularHasUnSubmittedData(false);
                        disableButtons();
                        contractorInformationRegularButtonClickListener
                                .submitButtonForRegularContractorClicked(loadingProgressbarLayout,
                                        loadingProgressBar,
                                        commentsEt.getText().toString().trim());
                    }
                });
    }

    private void cancelButtonClickListener() {
        // Setting onclick listener for cancel button
        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the unsent-data flag but leaves the typed comment in place.
                        // Inside ThermostatDisplayActivity the host handles cancel; any other host
                        // just goes back.
                        unSubmittedDataListener.contractorInfoRegularHasUnSubmittedData(false);
                        if (getActivity() instanceof ThermostatDisplayActivity) {
                            contractorInformationRegularButtonClickListener
                                    .cancelButtonForRegularContractorClicked();
                        } else {
                            getActivity().onBackPressed();
                        }
                    }
                });
    }

    private void websiteUrlClickListener() {
        websiteTv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only non-blank text opens a page, so an empty website field does nothing
                        // when tapped.
                        if (websiteTv.getText().toString() != null) {
                            if (websiteTv.getText().toString().trim().length() > 0) {
                                openWebPage(websiteTv.getText().toString());
                            }

                        }
                    }
                });
    }

    private void emailIdTextViewClickListener() {
        emailIdTv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View emailTextView) {
                        // Opens a mail chooser addressed to whatever text the field shows, even if
                        // it is empty.
                        mailerFunction(emailIdTv.getText().toString());
                    }
                });
    }

    private void phoneNoTextViewClickListener() {
        phoneNoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts the permission flow; dialing happens inside checkPermissions once
                // CALL_PHONE is held.
                if (phoneNoTv.getText() != null && !phoneNoTv.getText().toString().
                        equalsIgnoreCase("")) {
                    checkPermissions();
                }
            }
        });
    }

    /**
     * ACTION_CALL places the call without a dialer confirmation and throws a SecurityException
     * without CALL_PHONE, so the permission is checked again and the method returns silently when
     * it is missing.
     */
    private void callFunction(String phoneNo) {
        Intent callIntent = new Intent(Intent.ACTION_CALL);
        callIntent.setData(Uri.parse("tel:" + phoneNo));

        if (ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        getActivity().startActivity(callIntent);
    }

    private void mailerFunction(String email) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The rfc822 MIME type steers the chooser toward email clients; the address goes in as a
        // one-element EXTRA_EMAIL array.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        Intent mailer = Intent.createChooser(intent, "Send mail");
        getActivity().startActivity(mailer);
    }

    private void openWebPage(String url) {

        if (!url.startsWith("http")) {
            url = "http://" + url;
        }

        NavigationManager.getInstance().pushWebpage(getActivity(), url);
    }

    /**
     * Builds a fresh list and map on each call and picks the region by the same country aliases
     * setUpView uses: 1 for US, 2 for Canada, 0 for anything else, null included.
     */
    private void setArrays() {

        countryArray = getActivity().getResources().getStringArray(R.array.country_array);
        stateList = new ArrayList<State>();
        stateMap = new HashMap<String, State>();
        if (result.getCountry() != null && (result.getCountry().equalsIgnoreCase("USA")
                || result.getCountry().equalsIgnoreCase("US") || result.getCountry().equalsIgnoreCase("United States"))) {
            makeStateList(1);
        } else if (result.getCountry() != null && (result.getCountry().equalsIgnoreCase("CAN")
                || result.getCountry().equalsIgnoreCase("CANADA")
                || result.getCountry().equalsIgnoreCase("CA")
                || result.getCountry().equalsIgnoreCase("Canada"))) {
            makeStateList(2);
        } else {
            makeStateList(0);
        }

    }

    private void makeStateList(int countryId) {

        // Defaults to a single entry, so region 0 yields only the placeholder row.
        String[] stateIds = {getActivity().getResources().getString(R.string.state)};

        stateList.clear();
        stateMap.clear();

        switch (countryId) {
            case 0:
                // Region 0 sets only the zip hint and leaves the state hint as the layout declares
                // it.
                zipCodeTv.setHint(getActivity().getResources().getString(R.string.zip));
                break;
            case 1:
                stateIds = getActivity().getResources().getStringArray(R.array.state_list_us);
                zipCodeTv.setHint(getActivity().getResources().getString(R.string.zip));
                stateTv.setHint(getActivity().getResources().getString(R.string.state));
                break;
            case 2:
                stateIds = getActivity().getResources().getStringArray(R.array.state_list_canada);
                zipCodeTv.setHint(getActivity().getResources().getString(R.string.postal_code));
                stateTv.setHint(getActivity().getResources().getString(R.string.province));
                break;
        }

        int index;
        for (index = 0; index < stateIds.length; index++) {

            State state = new State();

            // Each entry after the first must be "code,name"; split takes the part before the
            // first comma as the code and the next part as the name. An entry without a comma
            // would throw.
            if (index > 0) {
                String[] stateInfo = stateIds[index].split(",");
                state.setCode(stateInfo[0]);
                state.setName(stateInfo[1]);
            } else {
                // Row 0 is always a placeholder with code "00". Its name is "state" for US aliases
                // and "province" for any other non-empty country, including unknown ones from
                // region 0. A null or empty country leaves it unnamed.
                state.setCode("00");
                if (result.getCountry() != null &&
                        !result.getCountry().equals("")) {
                    if (result.getCountry() != null && (result.getCountry().equalsIgnoreCase("USA")
                            || result.getCountry().equalsIgnoreCase("US") || result.getCountry().equalsIgnoreCase("United States"))) {
                        state.setName(getActivity().getResources().getString(R.string.state));
                        // On tablets, the field labels are switched to match the region as well as
                        // the hints.
                        if (TotalComfortApp.getSharedApplication().isTab()) {
                            statelabelTV.setText(getActivity().getResources().getString(R.string.state));
                            zipLabelTV.setText(getActivity().getResources().getString(R.string.zip));
                        }

                    } else {
                        state.setName(getActivity().getResources().getString(R.string.province));
                        if (TotalComfortApp.getSharedApplication().isTab()) {
                            statelabelTV.setText(getActivity().getResources().getString(R.string.province));
                            zipLabelTV.setText(getActivity().getResources().getString(R.string.postal_code));
                        }

                    }
                }

            }
            state.setPosition(index);

            stateList.add(state);
            // A code appearing twice keeps both rows in the list, but the map holds only the later
            // one.
            stateMap.put(state.getCode(), state);
        }


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * A null stored comment counts as "", so typing "a" into an empty field differs from it, sets
     * the unsent flag and enables submit. This path only enables: typing the stored text back
     * leaves submit enabled.
     */
    @Override
    public void afterTextChanged(Editable s) {

        // Checking to enable submit button if comments edittext is changed
        if (result != null && !(result.getComments() == null ? "" : result.getComments()).equals(s.toString())) {
            unSubmittedDataListener.contractorInfoRegularHasUnSubmittedData(true);
            enableButtons();
        }
    }

    public void enableButtons() {
        submitButton.setEnabled(true);
    }

    /**
     * Also moves focus to cancel, which initViews made focusable in touch mode.
     */
    public void disableButtons() {
        submitButton.setEnabled(false);
        cancelButton.requestFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Reloads the comment from the stored contractor info and disables submit.
     */
    public void updateComment() {

        // Reads the data handler's current record rather than the result field, and needs it to be
        // non-null.
        commentsEt.setText(TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult().getComments());
        // Disabled after setText because setText fires afterTextChanged, which may have just
        // enabled submit.
        submitButton.setEnabled(false);
        unSubmittedDataListener.contractorInfoRegularHasUnSubmittedData(false);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        isRequestPermissionShown = false;
        if (requestCode == REQUEST_PERMISSIONS_CALL_PHONE
                && list.contains(Manifest.permission.CALL_PHONE)) {
            phonePermission = true;
            neverAskPhonePermission = false;
        }
        checkPermissions();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        isRequestPermissionShown = false;
        if (list.contains(Manifest.permission.CALL_PHONE)) {
            phonePermission = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isRequestPermissionShown = false;
        // EasyPermissions dispatches to onPermissionsGranted or onPermissionsDenied first, so a
        // grant dials before the loop below runs. A denial marks never-ask only afterwards, and
        // the settings dialog appears on the next tap.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

        for (int index = 0; index < permissions.length; index++) {
            String permission = permissions[index];
            if (grantResults[index] == PackageManager.PERMISSION_DENIED) {
                // After a denial, a false rationale answer means the system will not show the
                // prompt again, so later taps go to the settings dialog.
                if (!shouldShowRequestPermissionRationale(permission)) {
                    if (permission.equals(Manifest.permission.CALL_PHONE)) {
                        neverAskPhonePermission = true;
                    }
                }
            }
        }
    }

    /**
     * Three outcomes: dial if CALL_PHONE is held; show a settings dialog if it was permanently
     * denied; otherwise request it, unless a request is already pending.
     */
    private void checkPermissions() {

        phonePermission = (EasyPermissions.hasPermissions(
                getActivity(), Manifest.permission.CALL_PHONE));

        // A permission granted later through system settings clears the never-ask flag, so no
        // settings dialog follows the call.
        if (phonePermission && neverAskPhonePermission) {
            neverAskPhonePermission = false;
        }

        if (phonePermission) {
            callFunction(phoneNoTv.getText().toString());
        }

        if (neverAskPhonePermission) {
            // The dialog cannot be dismissed by back or an outside tap; only OK closes it, after
            // opening this app's details page in system settings.
            AlertDialog appSettingsAlertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.app_needs_phone_permission_settings))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            startActivity(
                                    new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", getActivity().getPackageName(), null)));
                            isRequestPermissionShown = false;
                            dialog.dismiss();
                        }
                    })
                    .create();
            appSettingsAlertDialog.setCancelable(false);
            appSettingsAlertDialog.setCanceledOnTouchOutside(false);
            appSettingsAlertDialog.show();
        } else {

            // hasPermissions is asked again, so a granted permission that just dialed never
            // triggers a request. The pending flag keeps repeated taps from stacking requests.
            if (!isRequestPermissionShown && !EasyPermissions.hasPermissions(
                    getActivity(), Manifest.permission.CALL_PHONE)) {
                EasyPermissions.requestPermissions(this, getString(R.string.app_needs_phone_permission),
                        REQUEST_PERMISSIONS_CALL_PHONE, Manifest.permission.CALL_PHONE);
                isRequestPermissionShown = true;
            }
        }
    }
}
