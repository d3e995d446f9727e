/*
 * Loads the owned location at the data handler's stored edit position, fills the shared location
 * form from it, and turns the back key, back button and save button into calls on the host
 * listener. onAttach caches the host as that listener before any view exists. onCreateView then
 * builds the views, fills the form and wires the buttons in that order, since filling needs the
 * form and wiring needs the buttons. Save checks the form first and builds a fresh copy only if
 * the form is complete. When shown as a dialog, the screen cannot be cancelled and reports touches
 * to the activity as user interaction.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.EditLocationButtonClickListener;
import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import timber.log.Timber;

/**
 * Edits the owned location whose edit button was pressed in the location list: name, address, time
 * zone and daylight saving time. Save hands an edited copy to the host, which sends it and copies it
 * into the list; the host must implement EditLocationButtonClickListener.
 */
public class EditLocationFragment extends DialogFragment {

    /**
     * Static, so the host can read it after this fragment is gone. Set on any edit by the user; the
     * host clears it after a successful save or when the user leaves.
     */
    public static boolean unsubmitedChanges;
    /**
     * Root of the inflated layout; every findViewById lookup goes through it, so it must be set
     * before initViews runs.
     */
    private RelativeLayout viewer;
    private Button backBtn;
    private Button saveBtn;
    private TextView title;
    private LinearLayout loadingProgressbarLayout;
    private ImageView loadingProgressBar;
    /**
     * Form helper shared with CreateLocationFragment and bound to the viewer; it is the only
     * source of the edited field values read on save.
     */
    private CreateLocationFragment.LocationForm locationForm;
    /**
     * The list entry being edited. It is only read here, to fill the form and to carry its ID,
     * type and notification emails into the edited copy.
     */
    private ShortLocationInfo shortLocationInfo;
    /**
     * Set in onAttach; the back key, the back button and the save button all call through it.
     */
    private EditLocationButtonClickListener editLocationButtonClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        viewer = (RelativeLayout) inflater.inflate(R.layout.edit_location_fragment, container, false);

        initViews();
        setupViews();
        initClicKlisteners();

        // getDialog() is null when the fragment is shown embedded rather than as a dialog, and
        // then none of this window setup runs.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With cancel turned off, neither the back key nor an outside tap closes the dialog on
            // its own; the key listener below routes back to the host instead.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            // Returning false passes the touch on to the views, so forwarding it as user
            // interaction does not swallow taps.
            getDialog().getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    getActivity().onUserInteraction();
                    return false;
                }
            });
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the non-down event (the key release) counts, so one press calls the
                    // host once rather than on both down and up; returning true consumes it.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_DOWN)) {
                        editLocationButtonClickListener.onEditLocationBackButtonClicked();
                        return true;
                    }
                    return false;
                }
            });
        }
        LocalyticsUtils.tagScreen("Edit Location");
        return viewer;
    }

    private void initViews() {
        // The title view is looked up only on tablets; on phones it stays null.
        if (TotalComfortApp.getSharedApplication().isTab()) {
            title = (TextView) viewer.findViewById(R.id.title_text);
            Utilities.setupHeaderView(getActivity(), title, "");
        }
        backBtn = (Button) viewer.findViewById(R.id.locationBackButton);
        saveBtn = (Button) viewer.findViewById(R.id.locationNextButton);
        loadingProgressbarLayout = (LinearLayout) viewer.findViewById(R.id.loadingProgressBarLL);
        loadingProgressBar = (ImageView) viewer.findViewById(R.id.loadingProgressBar);
        // The callback sets the static flag; it is the only place in this class that sets it.
        locationForm = new CreateLocationFragment.LocationForm(viewer, new Runnable() {
            @Override
            public void run() {
                unsubmitedChanges = true;
            }
        });
    }

    private void setupViews() {
        // Index into the owned location list, stored in the data handler by the list screen before
        // this fragment opens.
        int position = TotalComfortApp.getSharedApplication().getDataHandler().getEditLocationButtonPosition();
        shortLocationInfo = TotalComfortApp.getSharedApplication().getDataHandler().getOwnedShortLocationInfo().get(position);
        // Arguments go in the order fill expects: name, street, city, state, zip, country, time
        // zone, then the daylight saving flag.
        locationForm.fill(shortLocationInfo.getName(), shortLocationInfo.getStreetAddress(), shortLocationInfo.getCity(),
                shortLocationInfo.getState(), shortLocationInfo.getZipCode(), shortLocationInfo.getCountryCode(),
                shortLocationInfo.getTimeZone(), shortLocationInfo.isUseDayLightSavingTime());
    }

    private void initClicKlisteners() {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editLocationButtonClickListener.onEditLocationBackButtonClicked();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An incomplete form shows an error prompt and returns before anything is built or
                // handed to the host.
                if (!locationForm.isComplete()) {
                    PromptManager.showPromptWithOkButton(getString(R.string.error_message),
                            getString(R.string.required_field_missing), getActivity());
                    return;
                }
                // The host copies every field of this copy back into the list entry, so the ones
                // the form does not show are carried over.
                ShortLocationInfo editedLocationInfo = new ShortLocationInfo();
                editedLocationInfo.setLocationID(shortLocationInfo.getLocationID());
                editedLocationInfo.setType(shortLocationInfo.getType());
                editedLocationInfo.setNotificationEmails(shortLocationInfo.getNotificationEmails());
                locationForm.copyTo(editedLocationInfo);
                // The progress views are passed so the host can show loading while it sends the
                // edit.
                editLocationButtonClickListener.onEditLocationNextButtonClicked(editedLocationInfo,
                        loadingProgressbarLayout, loadingProgressBar);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast at attach time, so every later listener call can rely on a non-null host.
            editLocationButtonClickListener = (EditLocationButtonClickListener) context;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(context + " must implement EditLocationButtonClickListener");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancel is turned off above, so this runs only if the dialog is cancelled by other means;
        // it then defers to the activity's own back handling.
        getActivity().onBackPressed();
    }
}
