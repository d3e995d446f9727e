/*
 * Shows an editable list of dealer contacts, each a name plus a phone, email or text value, inside
 * a dialog fragment, and hands the ordered list to the host activity on submit. onCreateView looks
 * up the views, fills the rows according to the host activity and the cached contractor data,
 * wires the buttons and, when shown as a dialog, configures its window. Each row's root and
 * widgets carry that row's DealerInfoContact as their tag, and dealerInfoContactList keeps the
 * contacts in screen order, so the helpers find a row by searching the root for that tag. Edits
 * mark the form dirty through a static flag and two activity listeners. Submitting turns on
 * validation, checks every value and assigns priorities by position.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.fragment.app.DialogFragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContactInformationButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContactsListAdapterUnSubmittedDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContractorInformationRegularUnSubmittedDataListener;
import com.honeywell.mobile.android.totalComfort.model.ContractorInformationInfo;
import com.honeywell.mobile.android.totalComfort.model.DealerInfoContact;
import com.honeywell.mobile.android.totalComfort.model.UserInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetPreferredDealersResult;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.SecurePreferences;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.DealerInvitationActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.MenuActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

/**
 * The host must implement ContactInformationButtonClickListener, checked in onAttach, and both
 * unsubmitted-data listener interfaces, cast in initViews. The row widget fields below are
 * reassigned for every row added, so they always point at the newest row.
 */
public class ContactInformationFragment extends DialogFragment {

    /**
     * Root inflated in onCreateView; every tag lookup starts here. A row root is reached before
     * its widgets, which share its tag, because a view's own tag is tested before its children are
     * searched.
     */
    private RelativeLayout viewer;
    private Button backBtn;
    private Button submitBtn;
    private Button addContactBtn;
    /**
     * The whole footer acts as the add-contact tap target.
     */
    private ViewGroup footer;
    private ViewGroup header;
    private TextView listHeader;
    private LinearLayout listLayout;
    private TextView title;
    /**
     * Both progress views go to the host on submit and are cleared in onPause.
     */
    private LinearLayout loadingProgressbarLayout;
    private ImageView loadingProgressBar;
    /**
     * Widgets of the most recently inflated row; addRowToListView reassigns them before
     * setTagsAndListeners tags them, so that order must be kept.
     */
    private ImageButton removeContactBtn;
    private EditText contactValueET;
    private EditText contactNameET;
    private RadioButton phoneRB;
    private RadioButton emailRB;
    private RadioButton textRB;
    /**
     * Contacts in the same order as the rows in listLayout; rows and entries are appended and
     * removed together, which getContactsInPriorityOrder relies on when numbering priorities.
     */
    ArrayList<DealerInfoContact> dealerInfoContactList = new ArrayList<DealerInfoContact>();
    /**
     * Set from the context in onAttach; receives the back, add-contact and submit actions.
     */
    private ContactInformationButtonClickListener _contactInformationButtonClickListener;
    private RelativeLayout contactInformationMainRL;
    /**
     * Only read and written through its getter and setter.
     */
    private boolean isPerformanceMonitoring = false;
    /**
     * Contractor information cached by the data handler, read in initViews for the company name
     * outside the regular and find-a-contractor types.
     */
    private GetContractorInformationResult result;
    /**
     * Both listeners are the host activity itself, cast in initViews. This one is told about row
     * removals and cleared on submit; the next one about edits, added rows, the reset in
     * setupViews and submit.
     */
    private ContractorInformationRegularUnSubmittedDataListener unSubmittedDataListener;
    private ContactsListAdapterUnSubmittedDataListener contactListUnsubmittedDataListener;

    /* Flag to specify ContactInformationFragment has pending changes which are
        not submitted.
        */
    public static boolean contactInformationUnsubmitedChanges = false;

    /**
     * Order matters: initViews must run first because setupViews and the click setup use the views
     * and listeners it assigns, and the rows built in setupViews need listLayout and
     * addContactBtn.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
            viewer = (RelativeLayout) inflater.inflate(R.layout.contact_information,
                    container, false);
        } else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
            viewer = (RelativeLayout) inflater.inflate(R.layout.contact_information,
                    container, false);
        } else {
            viewer = (RelativeLayout) inflater.inflate(R.layout.contact_information,
                    container, false);
        }

        initViews();
        setupViews();
        initClicKlisteners();
        setupForDialogue();
        return viewer;
    }

    /**
     * Does anything only when the fragment is shown as a dialog, since getDialog is null
     * otherwise. The dialog has no title and cannot be cancelled by outside touches or by itself,
     * so closing goes through the buttons or the key listener below.
     */
    private void setupForDialogue() {
        if (this.getDialog() != null) {
            this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getDialog().setCancelable(false);
            this.getDialog().setCanceledOnTouchOutside(false);

            this.getDialog().getWindow().getDecorView()
                    .setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Touches are reported to the activity as user interaction and then
                            // not consumed, so the views underneath still receive them.
                            getActivity().onUserInteraction();
                            return false;
                        }
                    });

            this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Back is acted on for any action other than the press-down, so one press
                    // calls onBackPressed once instead of on both down and up; returning true
                    // stops the dialog's own handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() != KeyEvent.ACTION_DOWN) {
                            getActivity().onBackPressed();
                            return true;
                        }
                    }
                    return false; // pass on to be processed as usual
                }
            });

            // The main layout gets the same interaction forwarding as the window decor.
            contactInformationMainRL = (RelativeLayout) viewer.findViewById(R.id.contact_information_main_RL);
            contactInformationMainRL
                    .setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            getActivity().onUserInteraction();
                            return false;
                        }
                    });
        }
    }

    /**
     * On tablets inside MenuActivity, and only for the regular contractor-information type, the
     * activity records this fragment as current; onPause clears the name again under the same
     * conditions.
     */
    public void onResume() {
        super.onResume();
        setupHeaderViews();
        if (TotalComfortApp.getSharedApplication().isTab()) {
            if (getActivity() instanceof MenuActivity) {
                if (TotalComfortApp.getSharedApplication().getDataHandler().
                        getCurrentContractorInformationType().equals("contractor_info_regular_fragment"))
                    ((MenuActivity) getActivity()).setCurrentFragment("ContactInformationFragment");
            }
        }
    }

    public void onPause() {
        super.onPause();
        // Hides the loading indicator that was handed to the host with the last submit.
        Utilities.clearProgressBar(loadingProgressbarLayout, loadingProgressBar);
        if (TotalComfortApp.getSharedApplication().isTab()) {
            if (getActivity() instanceof MenuActivity) {
                if (TotalComfortApp.getSharedApplication().getDataHandler().
                        getCurrentContractorInformationType().equals("contractor_info_regular_fragment"))
                    ((MenuActivity) getActivity()).setCurrentFragment("");
            }
        }
    }

    /**
     * Adds a blank row: inflates the item layout for the device, appends it, points the row widget
     * fields at its views and builds a new contact for it. The row is attached first so later
     * lookups from viewer can find it once it is tagged.
     */
    private void addRowToListView() {
        LayoutInflater infalter = LayoutInflater.from(getActivity());
        RelativeLayout v = null;
        if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
            v = (RelativeLayout) infalter.inflate(
                    R.layout.contact_information_item_800x1280, null, false);
        } else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
            v = (RelativeLayout) infalter.inflate(
                    R.layout.contact_information_item__low_res_7_inch, null, false);
        } else {
            v = (RelativeLayout) infalter.inflate(
                    R.layout.contact_information_item, null, false);
        }

        listLayout.addView(v);
        removeContactBtn = (ImageButton) v
                .findViewById(R.id.removeContactButton);
        contactValueET = (EditText) v.findViewById(R.id.contactValueET);
        contactNameET = (EditText) v.findViewById(R.id.contactNameET);
        phoneRB = (RadioButton) v.findViewById(R.id.phoneRB);
        emailRB = (RadioButton) v.findViewById(R.id.emailRB);
        textRB = (RadioButton) v.findViewById(R.id.textRB);
        makeNewContact(v);
    }

    /**
     * Starts a Phone contact with an empty value and validation off, so no alerts appear before
     * submit. The name comes from the stored first and last names, or from the demo user's info;
     * with both empty it is a single space, which the name alert treats as empty and submit trims
     * away.
     */
    private void makeNewContact(RelativeLayout v) {

        DealerInfoContact contact = new DealerInfoContact();
        SharedPreferences user = getActivity().getSharedPreferences("myPrefs",
                Context.MODE_PRIVATE);
        String first_name = "", last_name = "";

        if (user != null) {
            first_name = user.getString("first name", "");
            last_name = user.getString("last name", "");
        }
        if (TotalComfortApp.getSharedApplication().isDemo()) {
            UserInfo userInfo = TotalComfortApp.getSharedApplication().getDataHandler().getUserInfo();
            first_name = userInfo.getFirstName();
            last_name = userInfo.getLastName();
        }
        contact.setContactValue("");
        contact.setContactName(first_name + " " + last_name);
        contact.setContactType("Phone");
        contact.setValidationEnabled(false);
        // Called before the add below, so its count excludes this contact.
        checkForButtonVisibility();
        // Only the first contact gets the account username remembered as its email value.
        if (dealerInfoContactList != null && dealerInfoContactList.size() == 0) {
            addEmailForFirstContact(contact);
        }
        dealerInfoContactList.add(contact);
        setTagsAndListeners(contact, v);
    }

    /**
     * Reads the account username from SecurePreferences; any exception is logged and leaves it
     * empty, and demo mode replaces it with a fixed address. It is stored as the contact's email
     * value without changing the current type or field text.
     */
    private void addEmailForFirstContact(DealerInfoContact contact) {
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "myPrefs", Context.MODE_PRIVATE);
        String username = "";
        try {
            SecurePreferences prefs1 = new SecurePreferences(getActivity(), "myPrefs",
                    true);

            if (prefs != null)
                username = prefs1.getString("username");
        } catch (Exception e) {
            Timber.e(e);
        }

        if (TotalComfortApp.getSharedApplication().isDemo()) {
            username = "demoUser@example.com";
        }

        contact.setEmailContactValue(username);
    }

    /**
     * The row root and each of its widgets get the same contact tag, which is how listeners and
     * helpers reach their contact and row later. Text is set before the watchers are attached, so
     * filling a row does not mark the form dirty; the radio selection and input type come last
     * because they look up the row by the tag set just above.
     */
    private void setTagsAndListeners(DealerInfoContact contact, RelativeLayout v) {

        removeContactBtn.setTag(contact);
        phoneRB.setTag(contact);
        emailRB.setTag(contact);
        textRB.setTag(contact);
        contactValueET.setTag(contact);
        contactNameET.setTag(contact);
        removeContactBtn.setOnClickListener(removeButtonOnClickListener);
        contactValueET.setText(contact.getContactValue());
        contactNameET.setText(contact.getContactName());
        setTextChangeListeners(contactValueET);
        setTextChangeListeners(contactNameET);
        v.setTag(contact);
        setupRadioGroupSelectionAndAlertMessage(contact);
        setAttributesToContactValueEditText(contact);
    }

    /**
     * The watcher reads the field's tag in its constructor, so this must run after the field is
     * tagged. Radio listeners for the current row's buttons are attached here as well.
     */
    private void setTextChangeListeners(EditText editText) {
        CustomFormListener customFormListener = new CustomFormListener(editText);
        editText.setOnEditorActionListener(customFormListener);
        editText.addTextChangedListener(customFormListener);
        phoneRB.setOnClickListener(phoneRBClickListener);
        emailRB.setOnClickListener(emailRBClickListener);
        textRB.setOnClickListener(textRBClickListener);
    }

    /**
     * Works on the newest row's remove button and runs before the new contact joins the list, so
     * the sizes count earlier rows: with 0 the first row's remove button is hidden, with 1 it
     * shows, and with 2 the add button becomes invisible as the third row appears.
     */
    private void checkForButtonVisibility() {
        if (dealerInfoContactList.size() == 0) {
            removeContactBtn.setVisibility(View.GONE);
        } else {
            removeContactBtn.setVisibility(View.VISIBLE);
        }

        if (dealerInfoContactList.size() >= 2) {
            addContactBtn.setVisibility(View.INVISIBLE);
        } else {
            addContactBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as the blank-row version but for a contact copied from the stored contractor
     * information, whose type, value and priority are kept.
     */
    private void addRowToListView(DealerInfoContact contact) {
        LayoutInflater infalter = LayoutInflater.from(getActivity());
        RelativeLayout v = null;
        if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
            v = (RelativeLayout) infalter.inflate(
                    R.layout.contact_information_item_800x1280, null, false);
        } else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
            v = (RelativeLayout) infalter.inflate(
                    R.layout.contact_information_item__low_res_7_inch, null, false);
        } else {
            v = (RelativeLayout) infalter.inflate(
                    R.layout.contact_information_item, null, false);
        }

        listLayout.addView(v);
        removeContactBtn = (ImageButton) v.findViewById(R.id.removeContactButton);
        contactValueET = (EditText) v.findViewById(R.id.contactValueET);
        contactNameET = (EditText) v.findViewById(R.id.contactNameET);
        phoneRB = (RadioButton) v.findViewById(R.id.phoneRB);
        emailRB = (RadioButton) v.findViewById(R.id.emailRB);
        textRB = (RadioButton) v.findViewById(R.id.textRB);
        setupExistingContact(contact, v);
    }



    /**
     * Like makeNewContact without resetting any fields, so the stored type and value stay; the
     * first row still gets the account username as its email value.
     */
    private void setupExistingContact(DealerInfoContact contact, RelativeLayout v) {
        checkForButtonVisibility();

        if (dealerInfoContactList != null && dealerInfoContactList.size() == 0) {
            addEmailForFirstContact(contact);
        }

        dealerInfoContactList.add(contact);
        setTagsAndListeners(contact, v);
    }

    /**
     * Under ThermostatDisplayActivity or MenuActivity a nonzero contractor ID means an existing
     * contractor, shown with its address and saved contacts; otherwise the regular
     * performance-monitoring screen with one blank row. Under DealerInvitationActivity a blank row
     * is added only when the list is empty. Each path tags a different analytics screen.
     */
    private void setupViews() {
        if (getActivity() instanceof ThermostatDisplayActivity
                || getActivity() instanceof MenuActivity) {
            if (TotalComfortApp.getSharedApplication().getDataHandler()
                    .getContractorInfoResult().getContractorID() != 0) {
                setContractorInformationPreferred();
                LocalyticsUtils.tagScreen("Edit Contractor Information");
            } else {
                setContractorInformationRegular();
                LocalyticsUtils.tagScreen("Performance Monitoring");
            }
        } else if (getActivity() instanceof DealerInvitationActivity) {
            if (dealerInfoContactList != null && dealerInfoContactList.size() == 0) {
                addRowToListView();
            }
            LocalyticsUtils.tagScreen("Contact Information");
        }

        /* Resetting the unsubmitted changes flags. */
        contactInformationUnsubmitedChanges = false;
        // The activity listener is cleared together with the static flag, so neither reports
        // pending changes right after setup.
        contactListUnsubmittedDataListener.contactsListHasUnSubmittedData(false);
    }

    /**
     * Builds the header and the submit caption around the selected preferred dealer's name,
     * leaving the name empty when the dealer list is missing or empty, then adds one blank row.
     */
    private void setContractorInformationRegular() {
        backBtn.setText(R.string.cancel);
        String company_name = "";
        if (getActivity() instanceof DealerInvitationActivity) {
            company_name = TotalComfortApp.getSharedApplication().getDataHandler().getPreferredDealersResult().getContractorList().get(TotalComfortApp.getSharedApplication().getDataHandler().getSelectedPreferredDealerIndex()).getContractorName();
        } else {
            int index = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedPreferredDealerIndex();
            GetPreferredDealersResult result = TotalComfortApp.getSharedApplication().getDataHandler().getPreferredDealersResult();
            if (result != null) {
                ArrayList<ContractorInformationInfo> contractorInformationInfos = result.getContractorList();
                if (contractorInformationInfos != null && contractorInformationInfos.size() > 0) {
                    // The selected index is used as is and must lie within the non-empty list.
                    company_name = contractorInformationInfos.get(index).getContractorName();
                }
            }
        }
        TextView nameView = (TextView) header.findViewById(R.id.NameTV);
        nameView.setText(getActivity().getResources().getString(
                R.string.performance_monitoring_text_prefix) + company_name
                + getActivity().getResources().getString(
                R.string.performance_monitoring_text_suffix));

        TextView submitText = (TextView) viewer
                .findViewById(R.id.contactInfoSubmitText);
        submitText.setText(getActivity().getResources().getString(
                R.string.performance_monitoring_submit_text)
                + company_name);
        viewer.findViewById(R.id.contactInfoSubmitText).setVisibility(
                View.VISIBLE);
        addRowToListView();
    }

    /**
     * Shows the address block instead of the name header and fills it from the cached contractor
     * information; city, state and zip share one line, e.g. Austin, TX 73301.
     */
    private void setContractorInformationPreferred() {
        backBtn.setText(R.string.cancel);
        header.findViewById(R.id.NameTV).setVisibility(View.GONE);
        header.findViewById(R.id.edit_contractor_info_layout).setVisibility(View.VISIBLE);
        GetContractorInformationResult result = TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult();

        TextView company_name_tv = (TextView) header.findViewById(R.id.edit_contractor_info_company_name_tv);
        // Concatenating with an empty string turns a null field into the text null instead of
        // passing null to setText.
        company_name_tv.setText("" + result.getCompanyName());
        TextView contact_name_tv = (TextView) header.findViewById(R.id.edit_contractor_info_contact_name_tv);
        contact_name_tv.setText("" + result.getMainContact());
        TextView street_name_tv = (TextView) header.findViewById(R.id.edit_contractor_info_street_tv);
        street_name_tv.setText("" + result.getStreetAddress());
        TextView city_name_tv = (TextView) header.findViewById(R.id.edit_contractor_info_state_tv);
        city_name_tv.setText(result.getCity() + ", " + result.getState() + " " + result.getZipCode());
        TextView country_name_tv = (TextView) header.findViewById(R.id.edit_contractor_info_country_tv);
        country_name_tv.setText("" + result.getCountry());

        ArrayList<DealerInfoContact> contacts = result.getContacts();
        if (contacts != null && contacts.size() > 0) {
            // Each saved contact is copied into a new object with value, name, type and priority,
            // so on-screen edits change only the copies; when nothing is saved, one blank row is
            // offered.
            for (DealerInfoContact contact : contacts) {
                DealerInfoContact contact1 = new DealerInfoContact();
                contact1.setContactValue(contact.getContactValue());
                contact1.setContactName(contact.getContactName());
                contact1.setContactType(contact.getContactType());
                contact1.setContactPriority(contact.getContactPriority());
                addRowToListView(contact1);
            }
        } else {
            addRowToListView();
        }
    }

    /**
     * Tablets use the title view inside this layout, phones the activity's title bar. Under the
     * contractor activities the title reads find-a-contractor for the regular and
     * find-a-contractor types and contractor information otherwise; under other hosts only tablets
     * get a header, with empty text.
     */
    private void setupHeaderViews() {
        if (getActivity() instanceof ThermostatDisplayActivity
                || getActivity() instanceof MenuActivity) {
            if (TotalComfortApp.getSharedApplication().isTab()) {
                title = (TextView) viewer.findViewById(R.id.title_text);
            } else {
                title = (TextView) getActivity().findViewById(R.id.title_text);
            }

            if (TotalComfortApp.getSharedApplication().getDataHandler().
                    getCurrentContractorInformationType().equals("contractor_info_find_a_contractor_fragment") ||
                    TotalComfortApp.getSharedApplication().getDataHandler().
                            getCurrentContractorInformationType().equals("contractor_info_regular_fragment")) {
                Utilities.setupHeaderView(
                        getActivity(),
                        title,
                        getActivity().getResources().getString(R.string.find_a_contractor));
            } else {
                Utilities.setupHeaderView(
                        getActivity(),
                        title,
                        getActivity().getResources().getString(
                                R.string.contractor_information));
            }
        } else if (TotalComfortApp.getSharedApplication().isTab()) {
            title = (TextView) viewer.findViewById(R.id.title_text);
            Utilities.setupHeaderView(getActivity(), title, "");
        }
    }

    /**
     * The three radio listeners pass the localized label; setupContactType compares it with the
     * same string resources to choose the stored type name.
     */
    View.OnClickListener phoneRBClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            manageRadioButtonClick(v, getActivity().getResources().getString(
                    R.string.phone));
        }
    };

    View.OnClickListener emailRBClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            manageRadioButtonClick(v, getActivity().getResources().getString(
                    R.string.email));
        }
    };

    View.OnClickListener textRBClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            manageRadioButtonClick(v, getActivity().getResources().getString(
                    R.string.text));
        }
    };

    /**
     * Marks pending changes through the regular-information listener, then finds the row by the
     * button's contact tag and removes both the row and its list entry, keeping list and screen
     * order aligned. The add button is shown again because at most two rows remain.
     */
    OnClickListener removeButtonOnClickListener = new OnClickListener() {
        public void onClick(View v) {
            /*
            Mark the ContactInformationFragment as unsubmitted changes are
            present.
             */
            contactInformationUnsubmitedChanges = true;
            unSubmittedDataListener.contractorInfoRegularHasUnSubmittedData(
                    true);

            DealerInfoContact contact = (DealerInfoContact) v.getTag();
            if (contact != null) {
                RelativeLayout rl = (RelativeLayout) viewer.findViewWithTag(contact);
                LinearLayout parent = (LinearLayout) rl.getParent();
                parent.removeView(rl);
                dealerInfoContactList.remove(contact);
                addContactBtn.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Adds a blank row only while fewer than three exist; adding counts as an unsubmitted change.
     */
    public void refreshListView() {
        if (dealerInfoContactList.size() < 3) {
            /*
            Mark the ContactInformationFragment as unsubmitted changes are
            present.
             */
            contactInformationUnsubmitedChanges = true;
            contactListUnsubmittedDataListener.contactsListHasUnSubmittedData(true);
            addRowToListView();
        }
    }

    /**
     * One instance per edit field, bound to that field and to the contact tagged on it when
     * constructed.
     */
    private class CustomFormListener implements OnEditorActionListener, TextWatcher {
        private final EditText mEditText;
        private final DealerInfoContact contact;

        public CustomFormListener(EditText editText) {
            mEditText = editText;
            contact = (DealerInfoContact) editText.getTag();
        }

        /**
         * Returning false leaves the editor action to the default handling.
         */
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

            return false;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        /**
         * Every edit marks the form dirty, refreshes both alerts (which stay hidden until
         * validation is enabled), and in the value field reformats phone numbers and remembers the
         * value under the current type.
         */
        @Override
        public void afterTextChanged(Editable s) {
            /*
            Mark the ContactInformationFragment as unsubmitted changes are
            present.
             */
            contactInformationUnsubmitedChanges = true;
            contactListUnsubmittedDataListener.contactsListHasUnSubmittedData(true);

            setVisibilityForContactNameAlert(contact);
            validateContactValueFieldAndShowAlert(contact);
            // Only the value field is reformatted and remembered; edits to the name field just
            // refresh the alerts.
            if (mEditText.getId() == R.id.contactValueET) {
                // Formatting comes before storing: the setText inside formatNumber re-enters this
                // method, and the nested call finds the number already formatted, so both calls
                // store the formatted text.
                formatPhoneNumber(contact, mEditText);
                holdContactValueForEachContactType(contact, mEditText);
            }
        }
    }

    /**
     * Casts the host to both unsubmitted-data listeners, so a host that lacks either fails here
     * with ClassCastException. Under DealerInvitationActivity the company name is the pending
     * invitation's contact person; otherwise, provided the preferred dealer list is non-empty, it
     * is the selected dealer's name for the regular and find-a-contractor types or the cached
     * company name for other types, and empty in all remaining cases.
     */
    private void initViews() {

        contactListUnsubmittedDataListener = (ContactsListAdapterUnSubmittedDataListener) getActivity();
        unSubmittedDataListener = (ContractorInformationRegularUnSubmittedDataListener) getActivity();
        String company_name = "";
        if (getActivity() instanceof DealerInvitationActivity) {
            company_name = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedPendingInvitationInfo().getContractorInformation().getContactPerson();
        } else {
            result = TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult();
            int index = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedPreferredDealerIndex();
            GetPreferredDealersResult preferredDealersResult = TotalComfortApp.getSharedApplication().getDataHandler().getPreferredDealersResult();
            if (preferredDealersResult != null) {
                ArrayList<ContractorInformationInfo> contractorInformationInfos = preferredDealersResult.getContractorList();
                if (contractorInformationInfos != null && contractorInformationInfos.size() > 0) {
                    if (TotalComfortApp.getSharedApplication().getDataHandler().
                            getCurrentContractorInformationType().equals("contractor_info_regular_fragment") ||
                            TotalComfortApp.getSharedApplication().getDataHandler().
                                    getCurrentContractorInformationType().equals("contractor_info_find_a_contractor_fragment")) {
                        company_name = contractorInformationInfos.get(index).getContractorName();
                    } else {
                        company_name = result.getCompanyName();
                    }
                }
            }
        }
        footer = (ViewGroup) viewer.findViewById(R.id.list_footer_layout);
        header = (ViewGroup) viewer.findViewById(R.id.list_header_layout);
        loadingProgressbarLayout = (LinearLayout) viewer.findViewById(R.id.loadingProgressBarLL);
        loadingProgressBar = (ImageView) viewer.findViewById(R.id.loadingProgressBar);
        backBtn = (Button) viewer.findViewById(R.id.contactInfoBackBtn);
        submitBtn = (Button) viewer.findViewById(R.id.contactInfoSubmitBtn);
        // The header is the company name between two resource strings joined by spaces;
        // setContractorInformationRegular later overwrites it and
        // setContractorInformationPreferred hides it.
        listHeader = (TextView) header.findViewById(R.id.NameTV);
        listHeader.setText(getActivity().getResources().getString(
                R.string.contact_info_header_1)
                + " "
                + company_name
                + " "
                + getActivity().getResources().getString(
                R.string.contact_info_header_2));
        listLayout = (LinearLayout) viewer.findViewById(R.id.listLL);
        addContactBtn = (Button) viewer.findViewById(R.id.addContactBtn);
    }

    private void initClicKlisteners() {
        setupBackButtonClickListener();
        setupFooterClickListener();
        setupSubmitButtonClickListener();
    }

    /**
     * Under the contractor activities back goes to the activity's back handling whether or not a
     * dialog is showing; any other host is told through the button listener.
     */
    private void setupBackButtonClickListener() {
        backBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (getActivity() instanceof MenuActivity
                        || getActivity() instanceof ThermostatDisplayActivity) {
                    if (getDialog() != null) {
                        getActivity().onBackPressed();
                    } else {
                        getActivity().onBackPressed();
                    }
                } else {
                    _contactInformationButtonClickListener
                            .onContactInformationBackButtonClicked();
                }
            }
        });
    }

    /**
     * Defers to the host listener rather than adding a row here.
     */
    private void setupFooterClickListener() {
        footer.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                _contactInformationButtonClickListener
                        .onContactInformationAddContactButtonClicked();
            }
        });
    }

    /**
     * Validation is switched on for every row first so each invalid field shows its alert, not
     * only the first; validateContactListFields then stops at the first invalid value. Only the
     * value fields decide whether submit proceeds.
     */
    private void setupSubmitButtonClickListener() {
        submitBtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                enableValidationForContactsItems();
                boolean validated = validateContactListFields();

                if (validated == true) {
                    // Under the contractor activities the pending-change state is cleared before
                    // the hand-over; other hosts get the same call without that reset. The loading
                    // views go along with the contacts.
                    if (getActivity() instanceof ThermostatDisplayActivity
                            || getActivity() instanceof MenuActivity) {
                            /*
                            Setting unsubmitted changes to false before
                            submitting the information.
                             */
                        unSubmittedDataListener
                                .contractorInfoRegularHasUnSubmittedData(false);
                        contactListUnsubmittedDataListener
                                .contactsListHasUnSubmittedData(false);
                        _contactInformationButtonClickListener
                                .onContactInformationSubmitButtonClicked(
                                        getContactsInPriorityOrder(),
                                        loadingProgressbarLayout, loadingProgressBar);
                    } else {
                        _contactInformationButtonClickListener
                                .onContactInformationSubmitButtonClicked(
                                        getContactsInPriorityOrder(),
                                        loadingProgressbarLayout, loadingProgressBar);
                    }
                }
            }
        });
    }

    /**
     * Throws a ClassCastException at attach time when the host lacks
     * ContactInformationButtonClickListener, because the footer and submit handlers call it
     * unconditionally.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        try {
            this._contactInformationButtonClickListener = (ContactInformationButtonClickListener) activity;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(activity
                    + " must implement DelearInvitationButtonClickListener");
        }
    }

    /**
     * Cancelling routes to the activity's back handling, like the back key in the dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        getActivity().onBackPressed();
    }

    public boolean isPerformanceMonitoring() {
        return isPerformanceMonitoring;
    }

    public void setPerformanceMonitoring(boolean isPerformanceMonitoring) {
        this.isPerformanceMonitoring = isPerformanceMonitoring;
    }

    /**
     * Reads each row's current field text, trimmed, rather than the contact's stored value. Types
     * ending in Email are checked as email and all others as phone numbers; an empty value fails
     * either way. Returns false at the first failure and true for an empty list.
     */
    private boolean validateContactListFields() {
        int contactsCount = dealerInfoContactList.size();
        for (int i = 0; i < contactsCount; i++) {
            DealerInfoContact contact = dealerInfoContactList.get(i);
            RelativeLayout mainLayout = (RelativeLayout) viewer.findViewWithTag(contact);
            EditText mContactValue = (EditText) mainLayout.findViewById(R.id.contactValueET);
            String contactValue = mContactValue.getText().toString().trim();

            if (contact.getContactType().endsWith("Email")) {
                if (!Utilities.validateEmail(contactValue) || !(contactValue.length() > 0)) {
                    return false;
                }
            } else {
                if (!Utilities.validatePhoneNumber(contactValue) || !(contactValue.length() > 0)) {
                    return false;
                }
            }

        }
        return true;
    }

    /**
     * Writes the trimmed field text back into each contact and numbers them by list order from 1,
     * e.g. two rows get priorities 1 and 2. It returns the fragment's own list object.
     */
    private ArrayList<DealerInfoContact> getContactsInPriorityOrder() {
        int priority = 1;
        for (DealerInfoContact contact : dealerInfoContactList) {
            RelativeLayout mainLayout = (RelativeLayout) viewer.findViewWithTag(contact);
            EditText mContactValue = (EditText) mainLayout.findViewById(R.id.contactValueET);
            EditText mContactName = (EditText) mainLayout.findViewById(R.id.contactNameET);
            contact.setContactValue(mContactValue.getText().toString().trim());
            contact.setContactName(mContactName.getText().toString().trim());
            contact.setContactPriority(priority);
            priority++;
        }
        return dealerInfoContactList;
    }

    /**
     * Validation stays on for these contacts afterwards, so later edits update the alerts as the
     * user types.
     */
    private void enableValidationForContactsItems() {
        int contactsCount = dealerInfoContactList.size();
        for (int i = 0; i < contactsCount; i++) {
            DealerInfoContact contact = dealerInfoContactList.get(i);
            contact.setValidationEnabled(true);
            validateContactValueFieldAndShowAlert(contact);
            setVisibilityForContactNameAlert(contact);
        }
    }

    /**
     * The clicked radio button carries its row's contact as tag, so the type change applies only
     * to that row.
     */
    private void manageRadioButtonClick(View v, String contactType) {
        DealerInfoContact contact = (DealerInfoContact) v.getTag();
        setupContactType(contactType, contact);
        setAttributesToContactValueEditText(contact);
    }

    /**
     * Switching type restores the value remembered for that type: the phone or text value typed
     * earlier, or for Email the stored username. Putting it into the field fires the watcher,
     * which marks the form dirty and remembers the value under the new type, since the type is
     * already set.
     */
    private void setupContactType(String contactType, DealerInfoContact contact) {
        contact.setContactValue("");
        if (contactType.equals(getActivity().getResources().getString(
                R.string.phone))) {
            contact.setContactValue(contact.getPhoneContactValue());
            contact.setContactType("Phone");

        } else if (contactType.equals(getActivity().getResources().getString(
                R.string.email))) {
            contact.setContactValue(getUserName());
            contact.setContactType("Email");
        } else {
            contact.setContactValue(contact.getTextContactValue());
            contact.setContactType("Text");
        }

        if (contact != null) {
            RelativeLayout mainLayout = (RelativeLayout) viewer.findViewWithTag(contact);
            EditText mContactValue = (EditText) mainLayout.findViewById(R.id.contactValueET);
            mContactValue.setText(contact.getContactValue());
        }
    }

    /**
     * Prefers a non-empty new username from SecurePreferences; if that read fails, which is
     * logged, or is empty, the plain username preference is used, defaulting to an empty string.
     */
    private String getUserName() {
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "myPrefs", Context.MODE_PRIVATE);
        String newUserNamePref = null;
        try {
            SecurePreferences prefs1 = new SecurePreferences(getActivity(), "myPrefs",
                    true);
            newUserNamePref = prefs1.getString("new username");
        } catch (Exception e) {
            Timber.e(e);
        }
        String previousUserNamePresernce = prefs
                .getString("username", "");

        if (newUserNamePref != null && newUserNamePref.length() > 0) {
            return newUserNamePref;
        }
        return previousUserNamePresernce;
    }

    /**
     * Text uses the phone keyboard like Phone and differs only in its hint; Email gets the email
     * address variation.
     */
    private void setAttributesToContactValueEditText(DealerInfoContact contact) {
        RelativeLayout mainLayout = (RelativeLayout) viewer.findViewWithTag(contact);
        EditText mContactValue = (EditText) mainLayout.findViewById(R.id.contactValueET);

        if (contact.getContactType().equals("Phone")) {
            mContactValue.setHint(getActivity().getResources().getString(
                    R.string.phone_number));
            mContactValue
                    .setInputType(InputType.TYPE_CLASS_PHONE);

        } else if (contact.getContactType().equals("Email")) {
            mContactValue.setHint(getActivity().getResources().getString(
                    R.string.email));
            mContactValue
                    .setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else {
            mContactValue.setHint(getActivity().getResources().getString(
                    R.string.text));
            mContactValue.setInputType(InputType.TYPE_CLASS_PHONE);
        }
    }

    /**
     * Selects the radio button matching the stored type, with any type other than Phone or Email
     * selecting Text; check does not fire the click listeners, so the field keeps its value.
     */
    private void setupRadioGroupSelectionAndAlertMessage(DealerInfoContact contact) {
        RelativeLayout mainLayout = (RelativeLayout) viewer.findViewWithTag(contact);
        RadioGroup rGroup = (RadioGroup) mainLayout.findViewById(R.id.radio_group);

        if (contact.getContactType().equals("Phone")) {
            rGroup.check(R.id.phoneRB);
        } else if (contact.getContactType().equals("Email")) {
            rGroup.check(R.id.emailRB);
        } else {
            rGroup.check(R.id.textRB);
        }
    }

    /**
     * With validation off the alert is always hidden. Phone and Text share the phone rule and
     * Email uses the email rule; the show methods set the message before it is made visible, and a
     * type outside these three leaves the alert as it was.
     */
    private void validateContactValueFieldAndShowAlert(DealerInfoContact contact) {
        RelativeLayout mainLayout = (RelativeLayout) viewer.findViewWithTag(contact);
        TextView mEmailPhoneNumberAlertTV = (TextView) mainLayout.findViewById(R.id.contactValueTV);
        EditText mContactValue = (EditText) mainLayout.findViewById(R.id.contactValueET);
        if (contact.isValidationEnabled()) {
            if (contact.getContactType().equals("Phone")
                    || contact.getContactType().equals("Text")) {
                if (!Utilities.validatePhoneNumber(mContactValue.getText()
                        .toString().trim())) {
                    showPhoneNumberAlert(contact);
                    mEmailPhoneNumberAlertTV.setVisibility(View.VISIBLE);
                } else {
                    mEmailPhoneNumberAlertTV.setVisibility(View.GONE);
                }

            } else if (contact.getContactType().equals("Email")) {
                if (!Utilities
                        .validateEmail(mContactValue.getText()
                                .toString().trim())) {
                    showEmailAlert(contact);
                    mEmailPhoneNumberAlertTV.setVisibility(View.VISIBLE);
                } else {
                    mEmailPhoneNumberAlertTV.setVisibility(View.GONE);
                }
            }
        } else {
            mEmailPhoneNumberAlertTV.setVisibility(View.GONE);
        }
    }

    /**
     * Only numbers that already pass Utilities.validatePhoneNumber are reformatted, so partial
     * input stays as typed.
     */
    private void formatPhoneNumber(DealerInfoContact contact,
                                   EditText mContactValue) {
        if (contact.getContactType().equals("Phone")
                || contact.getContactType().equals("Text")) {
            if (Utilities.validatePhoneNumber(mContactValue
                    .getText().toString().trim())) {
            } else {
                return;
            }
            formatNumber(mContactValue);
        }
    }

    // Rewrites a plain 10-digit number as (XXX)XXX-XXXX unless it is already formatted.
    private void formatNumber(EditText mContactValue) {
        boolean formatNumber = validateNumber(mContactValue.getText()
                .toString());
        String phoneNumber = PhoneNumberUtils
                .stripSeparators(mContactValue.getText().toString());
        // Example: 5551234567 becomes (555)123-4567 with the cursor at the end; for (555)123-4567
        // the pattern matches and nothing changes, which also ends the watcher re-entry. Any other
        // digit count after stripping separators is left untouched.
        if (phoneNumber.length() == 10 && formatNumber == false) {
            phoneNumber = "(" + phoneNumber.substring(0, 3) + ")"
                    + phoneNumber.substring(3, 6) + "-"
                    + phoneNumber.substring(6);

            mContactValue.setText(phoneNumber);
            mContactValue.setSelection(phoneNumber.trim()
                    .length());
        }
    }

    /**
     * Accepts a parenthesised three-digit group, an optional space, three digits, an optional dash
     * and four digits, e.g. (555)123-4567 or (555) 1234567; the whole string must match.
     */
    private boolean validateNumber(String phnoneNum) {
        Pattern p = Pattern.compile("^\\(\\d{3}\\) ?\\d{3}(|-)?\\d{4}");
        Matcher m = p.matcher(phnoneNum);
        return m.matches();
    }

    /**
     * Only sets the alert text, leaving visibility to the caller: non-empty input gets the email
     * format warning, empty input the required-field message.
     */
    private void showEmailAlert(DealerInfoContact contact) {
        RelativeLayout mainLayout = (RelativeLayout) viewer.findViewWithTag(contact);
        TextView mEmailPhoneNumberAlertTV = (TextView) mainLayout.findViewById(R.id.contactValueTV);
        EditText mContactValue = (EditText) mainLayout.findViewById(R.id.contactValueET);
        if (mContactValue.getText().toString().trim().length()
                > 0) {
            mEmailPhoneNumberAlertTV
                    .setText(getActivity().getResources()
                            .getString(R.string.email_format_warning));
        } else {
            mEmailPhoneNumberAlertTV
                    .setText(getActivity().getResources()
                            .getString(R.string.required_field_missing));
        }
    }

    /**
     * Same choice as showEmailAlert, with the phone format message for non-empty input.
     */
    private void showPhoneNumberAlert(DealerInfoContact contact) {
        RelativeLayout mainLayout = (RelativeLayout) viewer.findViewWithTag(contact);
        TextView mEmailPhoneNumberAlertTV = (TextView) mainLayout.findViewById(R.id.contactValueTV);
        EditText mContactValue = (EditText) mainLayout.findViewById(R.id.contactValueET);
        if (mContactValue.getText().toString().trim().length()
                > 0) {
            mEmailPhoneNumberAlertTV
                    .setText(getActivity()
                            .getResources()
                            .getString(
                                    R.string.phone_number_format_alert_text));
        } else {
            mEmailPhoneNumberAlertTV
                    .setText(getActivity().getResources()
                            .getString(R.string.required_field_missing));
        }
    }

    /**
     * Shown only when validation is on and the trimmed name is empty, so a name made of spaces
     * counts as missing.
     */
    private void setVisibilityForContactNameAlert(DealerInfoContact contact) {
        RelativeLayout mainLayout = (RelativeLayout) viewer.findViewWithTag(contact);
        TextView mContactNameAlertTV = (TextView) mainLayout.findViewById(R.id.contactNameTV);
        EditText mContactName = (EditText) mainLayout.findViewById(R.id.contactNameET);

        if (contact.isValidationEnabled()) {
            if (mContactName.getText().toString().trim().length() > 0) {
                mContactNameAlertTV
                        .setVisibility(View.GONE);
            } else {
                mContactNameAlertTV
                        .setVisibility(View.VISIBLE);
            }
        } else {
            mContactNameAlertTV
                    .setVisibility(View.GONE);
        }
    }

    /**
     * Remembers the untrimmed field text under the current type so switching away and back
     * restores it; any type other than Phone or Text is stored as the email value.
     */
    private void holdContactValueForEachContactType(
            DealerInfoContact contact, EditText mContactValue) {

        if (contact.getContactType().equals("Phone")) {
            contact.setPhoneContactValue(mContactValue
                    .getText().toString());
        } else if (contact.getContactType().equals("Text")) {
            contact.setTextContactValue(mContactValue
                    .getText().toString());
        } else {
            contact.setEmailContactValue(mContactValue
                    .getText().toString());
        }
    }
}
