/*
 * Binds a radio group to the first entry of the data handler's level-of-access list, creating that
 * list first when none exists, and writes each real change of choice into that shared entry. Next
 * is enabled only while an entry exists and its level is not "None". Next tells the host first and
 * then dismisses; the back button and the back key go to the host's back handler. The two static
 * helpers translate between the words "Full", "Partial" and "None" and the radio button IDs, and
 * LevelOfAccessMultipleFragment uses them too. The header text is built from the pending
 * invitation's contractor contact person, so that invitation must be selected before this screen
 * opens.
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.SingleLevelOfAccessButtonClickListener;
import com.honeywell.mobile.android.totalComfort.model.LocationLevelOfAccess;
import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Dialog where the user picks Full, Partial or None access for the one location of the invitation
 * (the single selected location, or the location just created). The choice is written into the
 * data handler's level-of-access list, which the accept call reads; the host must implement
 * SingleLevelOfAccessButtonClickListener.
 */
public class LevelOfAccessSingleFragment extends DialogFragment {

    /**
     * Static, so the host activity can read it after this fragment is gone. Set when the user picks
     * another level; cleared by the host's leave prompt and by the accepted screen.
     */
    public static boolean levelofAccessSingleUnsubmitedChanges;
    /**
     * Root of the inflated layout; all view lookups go through it.
     */
    private RelativeLayout viewer;
    private Button backBtn;
    private Button nextBtn;
    private RadioGroup levelOfAccessRG;
    private TextView title;
    /**
     * First entry of the shared list, or null when the list is empty; then radio changes are
     * ignored and Next stays disabled.
     */
    private LocationLevelOfAccess locationLevelOfAccess;
    private SingleLevelOfAccessButtonClickListener singleLevelOfAccessButtonClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        viewer = (RelativeLayout) inflater.inflate(R.layout.level_of_access_single_fragment, container, false);

        // Listeners are wired after setupViews, so the initial check of the stored level does not
        // reach the change listener or set the unsubmitted flag.
        initViews();
        setupViews();
        initClicKlisteners();

        // Null when embedded rather than shown as a dialog; the window setup is skipped then.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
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
                    // Only the key release counts, so one press reaches the host once; returning
                    // true consumes it.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_DOWN)) {
                        singleLevelOfAccessButtonClickListener.onSingleLevelOfAccessBackButtonClicked();
                        return true;
                    }
                    return false;
                }
            });
        }
        LocalyticsUtils.tagScreen("Single Level Of Access");
        return viewer;
    }

    private void initViews() {
        // Only tablets have this title view.
        if (TotalComfortApp.getSharedApplication().isTab()) {
            title = (TextView) viewer.findViewById(R.id.title_text);
            Utilities.setupHeaderView(getActivity(), title, "");
        }
        backBtn = (Button) viewer.findViewById(R.id.singleAccessBackBtn);
        nextBtn = (Button) viewer.findViewById(R.id.singleAccessNextBtn);
        levelOfAccessRG = (RadioGroup) viewer.findViewById(R.id.levelOfAccessRG);

        // The header is two string resources with the contact person placed between them; this
        // needs a selected pending invitation whose contractor information is present.
        String contactPerson = TotalComfortApp.getSharedApplication().getDataHandler()
                .getSelectedPendingInvitationInfo().getContractorInformation().getContactPerson();
        ((TextView) viewer.findViewById(R.id.listHeader)).setText(
                getActivity().getResources().getString(R.string.levelofaccess_header_text_one) + contactPerson
                        + getActivity().getResources().getString(R.string.shortlocation_header_text_two));
    }

    /**
     * The list is built here only when no earlier step left one: after a new location the create
     * call has stored it, otherwise the one selected location gets "Full" access by default.
     */
    private void setupViews() {
        ArrayList<LocationLevelOfAccess> levelOfAccessList = TotalComfortApp.getSharedApplication().getDataHandler()
                .getLocationLevelOfAccessList();
        // A list left by an earlier step, such as the create call after a new location, is reused
        // as it stands.
        if (levelOfAccessList == null) {
            levelOfAccessList = new ArrayList<LocationLevelOfAccess>();
            ArrayList<ShortLocationInfo> selectedLocations = TotalComfortApp.getSharedApplication().getDataHandler()
                    .getSelectedShortLocations();
            // A null or empty selection leaves the new list empty, so no entry is bound and Next
            // stays off.
            if (selectedLocations != null && selectedLocations.size() > 0) {
                LocationLevelOfAccess levelOfAccess = new LocationLevelOfAccess();
                // Only the first selected location gets an entry, since this screen covers a
                // single location.
                levelOfAccess.setLocationId(selectedLocations.get(0).getLocationID());
                levelOfAccess.setLevelOfAccess("Full");
                levelOfAccessList.add(levelOfAccess);
            }
            // Stored back so the accept call and any later opening of this screen read the same
            // list.
            TotalComfortApp.getSharedApplication().getDataHandler().setLocationLevelOfAccessList(levelOfAccessList);
        }
        if (levelOfAccessList.size() > 0) {
            locationLevelOfAccess = levelOfAccessList.get(0);
            levelOfAccessRG.check(getRadioButtonId(locationLevelOfAccess.getLevelOfAccess()));
        }
        checkNextButtonState();
    }

    /**
     * Exact, case-sensitive match: "Partial" gives the partial button, but "partial", null or any
     * other string falls through to the Full button.
     */
    static int getRadioButtonId(String levelOfAccess) {
        if ("Partial".equals(levelOfAccess)) {
            return R.id.partial_access_button;
        } else if ("None".equals(levelOfAccess)) {
            return R.id.none_button;
        }
        return R.id.full_access_button;
    }

    /**
     * Any ID other than the partial or none button yields "Full", including -1, which RadioGroup
     * reports when its selection is cleared.
     */
    static String getLevelOfAccess(int radioButtonId) {
        if (radioButtonId == R.id.partial_access_button) {
            return "Partial";
        } else if (radioButtonId == R.id.none_button) {
            return "None";
        }
        return "Full";
    }

    /**
     * As in the list screen, Next stays off while the location would get no access.
     */
    private void checkNextButtonState() {
        // "Full" and "Partial" enable Next; "None" or a missing entry disables it.
        nextBtn.setEnabled(locationLevelOfAccess != null && !locationLevelOfAccess.getLevelOfAccess().equals("None"));
    }

    private void initClicKlisteners() {
        levelOfAccessRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // With no entry bound there is nothing to write, and Next keeps the state
                // setupViews gave it.
                if (locationLevelOfAccess == null) {
                    return;
                }
                String levelOfAccess = getLevelOfAccess(checkedId);
                // Re-picking the level the entry already holds neither marks a change nor rewrites
                // the entry.
                if (!levelOfAccess.equals(locationLevelOfAccess.getLevelOfAccess())) {
                    levelofAccessSingleUnsubmitedChanges = true;
                    locationLevelOfAccess.setLevelOfAccess(levelOfAccess);
                }
                // Rechecked on every change, so moving to None disables Next at once and moving
                // away enables it.
                checkNextButtonState();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same host handler as the back key, so both exits behave alike.
                singleLevelOfAccessButtonClickListener.onSingleLevelOfAccessBackButtonClicked();
            }
        });
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host acts on the list before the dialog closes.
                singleLevelOfAccessButtonClickListener.onSingleLevelOfAccessNextButtonClicked();
                dismiss();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails fast at attach time, so later listener calls always have a host.
            singleLevelOfAccessButtonClickListener = (SingleLevelOfAccessButtonClickListener) context;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(context + " must implement SingleLevelOfAccessButtonClickListener");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancel is turned off above, so this runs only if the dialog is cancelled some other way;
        // it defers to the activity's back handling.
        getActivity().onBackPressed();
    }
}
