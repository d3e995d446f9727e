/*
 * Form for up to six notification email addresses, shown either as a dialog or embedded. It picks
 * a layout by device type, fills the first field from the stored user email, and wires the buttons
 * and a shared text watcher. In dialog mode it makes the dialog non-cancelable and sends touches
 * and the back key to the activity. Pressing Next clears notificationEmails and walks the view
 * tree with parseSubElement. formValidation checks each email-tagged field and appends valid
 * addresses, separated by ";". The result goes to the host listener, or a prompt appears if
 * nothing was entered. The host activity must implement NotificationContactsButtonClickListener.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.NotificationContactsButtonClickListener;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.DealerInvitationActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class NotificationContactsFragment extends DialogFragment implements TextWatcher {
    private RelativeLayout viewer;
    private Button nextButton, backButton;
    private EditText firstEmailField, secondEmailField, thirdEmailField, forthEmailField, fifthEmailField, sixthEmailField;
    private NotificationContactsButtonClickListener notificationContactsButtonClickListener;
    private LinearLayout loadingProgressbarLayout;
    private ImageView loadingProgressBar;
    /**
     * Filled by formValidation during a Next press; the click handler resets it to "" first so
     * repeated presses do not append twice.
     */
    private String notificationEmails = "";
    private RelativeLayout notificationContactsMainRL;
    /**
     * Static, so it is shared by all instances; any edit sets it true and nothing here clears it.
     */
    public static boolean notificationunsubmitedChanges = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        //galaxy note
        if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
            viewer = (RelativeLayout) inflater.inflate(R.layout.notification_contacts_800x1280, container, false);
        } else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
            viewer = (RelativeLayout) inflater.inflate(R.layout.notification_contacts_low_res_7_inch, container, false);
        } else {
            viewer = (RelativeLayout) inflater.inflate(R.layout.notification_contacts, container, false);
        }

        initViews();
        setupViews();
        initClickListeners();
        // Watchers are added after setupViews has prefilled the first field, so the prefill does
        // not set notificationunsubmitedChanges.
        textChangeListeners();
        // getDialog() is null when the fragment is embedded rather than shown as a dialog, and the
        // whole setup below is then skipped.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Back presses and outside taps cannot dismiss the dialog; the key listener below
            // handles back instead.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            // Touches are reported to the activity's onUserInteraction; returning false lets
            // normal touch handling continue.
            getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    getActivity().onUserInteraction();
                    return false;
                }
            });
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        // Acting only when the action is not ACTION_DOWN runs onBackPressed once
                        // per press rather than on both down and up; returning true consumes that
                        // event.
                        if (event.getAction() != KeyEvent.ACTION_DOWN) {
                            getActivity().onBackPressed();
                            return true;
                        }
                    }
                    return false;
                }
            });
            // This lookup sits inside the dialog branch, so the main layout gets its touch
            // forwarding only in dialog mode.
            notificationContactsMainRL = (RelativeLayout) viewer.findViewById(R.id.notification_contacts_main_RL);
            notificationContactsMainRL.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    getActivity().onUserInteraction();
                    return false;
                }
            });
        }

        LocalyticsUtils.tagScreen("Create Location 2");

        return viewer;
    }

    /**
     * Set only on tablets in setupViews; it stays null on phones.
     */
    private TextView title;

    private void initViews() {
        nextButton = (Button) viewer.findViewById(R.id.nextButton);
        backButton = (Button) viewer.findViewById(R.id.backButton);
        firstEmailField = (EditText) viewer.findViewById(R.id.email1_field);
        secondEmailField = (EditText) viewer.findViewById(R.id.email2_field);
        thirdEmailField = (EditText) viewer.findViewById(R.id.email3_field);
        forthEmailField = (EditText) viewer.findViewById(R.id.email4_field);
        fifthEmailField = (EditText) viewer.findViewById(R.id.email5_field);
        sixthEmailField = (EditText) viewer.findViewById(R.id.email6_field);
        loadingProgressbarLayout = (LinearLayout) viewer.findViewById(R.id.loadingProgressBarLL);
        loadingProgressBar = (ImageView) viewer.findViewById(R.id.loadingProgressBar);
    }

    private void setupViews() {
        if (TotalComfortApp.getSharedApplication().isTab()) {
            title = (TextView) viewer.findViewById(R.id.title_text);
            Utilities.setupHeaderView(getActivity(), title, "");
        }
        //set the notificationPageLeave to false because we entered the notification page
        DealerInvitationActivity.notificationPageLeave = false;

        //populate the first email field with the logged on user email ID
        SharedPreferences userPrefs = getActivity().getSharedPreferences("userPrefs", Context.MODE_PRIVATE);
        // With no stored "userEmail" the default is empty, so the first field starts blank.
        String userEmailPreference = userPrefs.getString("userEmail", "");
        firstEmailField.setText(userEmailPreference);
    }

    private void initClickListeners() {
        nextButtonClickListener();
        backButtonClickListener();

    }

    private void backButtonClickListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationContactsButtonClickListener.onNotificationContactsBackButtonClicked();
            }
        });
    }

    private void nextButtonClickListener() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("ResourceType")
            @Override
            public void onClick(View v) {
                Resources currentResource = getActivity().getResources();

                notificationEmails = "";
                // A false result means formValidation has already shown the format prompt for the
                // first bad field, and nothing else happens.
                if (parseSubElement(viewer)) {
                    if (notificationEmails.trim() != null && notificationEmails.trim().length() > 0) {
                        // code to remove a trailing semicolon from the emails
                        String emails = notificationEmails;
                        if (emails.endsWith(";")) {
                            emails = emails.substring(0, emails.length() - 1);
                        }
                        notificationContactsButtonClickListener.onNotificationContactsNextButtonClicked(emails.trim(), loadingProgressbarLayout, loadingProgressBar);
                    } else {
                        // Reached when every tagged field was blank.
                        PromptManager.showPromptWithOkButton(currentResource.getString(R.string.error_message),
                                currentResource.getString(R.string.required_field_missing), getActivity());
                    }
                }
            }
        });
    }

    private void textChangeListeners() {
        // The fragment itself is the one watcher for all six fields.
        firstEmailField.addTextChangedListener(this);
        secondEmailField.addTextChangedListener(this);
        thirdEmailField.addTextChangedListener(this);
        forthEmailField.addTextChangedListener(this);
        fifthEmailField.addTextChangedListener(this);
        sixthEmailField.addTextChangedListener(this);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface is logged and rethrown with a message
            // naming it.
            notificationContactsButtonClickListener = (NotificationContactsButtonClickListener) activity;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(activity + " must implement NotificationContactsButtonClickListener");
        }
    }

    private boolean eMailValidation(String emailstr) {
        String emailPattern = ".+@.+\\.[a-z]+";
        Pattern pattern = Pattern.compile(emailPattern);
        Matcher matcher = pattern.matcher(emailstr);
        return matcher.matches();
    }

    //get Edittext and check validation its check valid Edittext .
    private boolean parseSubElement(ViewGroup parent) {
        // Depth-first walk over the whole tree in child order; the first failing field stops the
        // walk, so layout order decides which error is shown.
        int i = 0, count;
        boolean isvalid = true;
        View child;
        for (count = parent.getChildCount(); i < count; ++i) {
            child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                isvalid = parseSubElement((ViewGroup) child);
                if (!isvalid) {
                    return false;
                }
            } else if (child instanceof EditText) {
                isvalid = formValidation((EditText) child, true);
                if (!isvalid) {
                    return false;
                }
            }

        }
        // An empty group leaves isvalid true.
        return isvalid;
    }

    //check validation of Edittext.
    public boolean formValidation(final EditText editText, Boolean showErrorMessage) {
        Resources currentResource = getActivity().getResources();
        Editable editTextInput = editText.getText();
        Object valid;
        valid = "";
        // The tag is a ";"-separated list of rule names; a field with no tag passes and adds
        // nothing.
        Object tagObj = editText.getTag();

        if (tagObj != null) {
            valid = tagObj;
        } else {
            return true;
        }


        String[] strArray = valid.toString().split(";");
        for (String aStrArray : strArray) {
            // Only the "email" rule is recognised, ignoring case; other tokens do nothing, and a
            // blank field passes without being added.
            if (aStrArray.equalsIgnoreCase("email")) {
                if (editTextInput != null && editTextInput.toString().trim().length() > 0) {
                    if (!eMailValidation(editTextInput.toString().trim())) {
                        PromptManager.showPromptWithOkButton(currentResource.getString(R.string.error_message), currentResource
                                .getString(R.string.email_format_warning), getActivity());
                        if (showErrorMessage) {
                            editText.requestFocus();
                        }
                        return false;
                    } else {
                        if (editTextInput != null && editTextInput.toString().trim().length() > 0) {

                            // The first address is stored as is and later ones get a ";" prefix,
                            // so the joined string has no leading separator.
                            if (notificationEmails != null && notificationEmails.trim().length() > 0) {
                                notificationEmails = notificationEmails + ";" + editTextInput.toString().trim(); //adding ; here to take the emails to save in one line
                            } else {
                                notificationEmails = editTextInput.toString().trim();
                            }
                        }
                    }
                }
            }


        }
        return true;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel is treated like pressing back in the activity.
        getActivity().onBackPressed();
    }
	/*EditText.addTextChangeListener*/

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //No action needden.
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any change to any of the six fields marks the form as having unsubmitted changes.
        notificationunsubmitedChanges = true;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
