/*
 * Dialog that lists the locations chosen for a pending contractor invitation and lets the user
 * pick a level of access for each. The list lives in the shared data handler. loadList, called
 * from onActivityCreated, creates a default list with every selected location set to "Full" when
 * none exists outside demo mode, then binds the adapter. Each radio-button callback from the
 * adapter reruns checkNextButtonState, which enables Next only while at least one location is not
 * set to "None". Back and Next are forwarded to the attached context, which must implement
 * LevelOfAccessListButtonClickListener, and Next also dismisses the dialog.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.adapters.LevelOfAccessListAdapter;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.LevelOfAccessListButtonClickListener;
import com.honeywell.mobile.android.totalComfort.model.LocationLevelOfAccess;
import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.DealerInvitationActivity;

import java.util.ArrayList;

import timber.log.Timber;

public class LevelOfAccessListFragment extends DialogFragment
        implements LevelOfAccessListAdapter.LevelOfAccessListAdapterListener {

    /**
     * This field is static, so every instance shares it. getLevelOfAccessList replaces it and also
     * stores it in the data handler.
     */
    private static ArrayList<LocationLevelOfAccess> locationLevelOfAccessList;
    public static boolean levelofAccessUnsubmitedChanges;
    private RelativeLayout viewer;
    private Button backBtn;
    private Button nextBtn;
    private ListView accessListView;
    private LevelOfAccessListAdapter adapter;
    Activity activity;
    private TextView title;
    private LevelOfAccessListButtonClickListener levelOfAccessListButtonClickListener;
    private ViewGroup header;
    private RelativeLayout levelOfAccessListMainRL;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Every branch inflates the same layout, so the device type does not change what is shown.
        if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
            viewer = (RelativeLayout) inflater.inflate(R.layout.level_of_access_list_fragment, container, false);
        } else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
            viewer = (RelativeLayout) inflater.inflate(R.layout.level_of_access_list_fragment, container, false);
        } else {
            viewer = (RelativeLayout) inflater.inflate(R.layout.level_of_access_list_fragment, container, false);
        }

        initViews();
        initClicKlisteners();
        // The activity used for the adapter and for the help-button cast comes from the
        // application's stored current context, not from getActivity().
        activity = (Activity) TotalComfortApp.getSharedApplication().getCurrentContext();

        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is not cancelable and ignores outside touches, so back presses are
            // handled only by the key listener below.
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
            getDialog().getWindow().getDecorView()
                    .setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Forwards each touch to the activity as user interaction. Returning
                            // false lets the touch carry on to normal handling.
                            getActivity().onUserInteraction();
                            return false;
                        }
                    });

            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Reacts only when the action is not ACTION_DOWN, so one back press triggers
                    // the listener once rather than on both down and up.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_DOWN)) {
                        levelOfAccessListButtonClickListener.onLevelOfAccessListBackButtonClicked();
                        return true;
                    } else {
                        return false; // pass on to be processed as normal
                    }
                }
            });

            levelOfAccessListMainRL = (RelativeLayout) viewer.findViewById(R.id.levelOfAccess_list_main_RL);

            levelOfAccessListMainRL.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    getActivity().onUserInteraction();
                    return false;
                }
            });
        }

        // Runs before onActivityCreated binds the adapter. It reads the data handler's list
        // directly, so Next already reflects any saved choices.
        checkNextButtonState();
        LocalyticsUtils.tagScreen("Multiple Level Of Access List");
        return viewer;
    }

    private void initViews() {

        if (TotalComfortApp.getSharedApplication().isTab()) {
            title = (TextView) viewer.findViewById(R.id.title_text);
            Utilities.setupHeaderView(getActivity(), title, "");
        }
        nextBtn = (Button) viewer.findViewById(R.id.multipleAccessNextBtn);
        backBtn = (Button) viewer.findViewById(R.id.multipleAccessBackBtn);
        accessListView = (ListView) viewer.findViewById(R.id.multipleAccessListView);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is inflated with the list as parent so it gets layout params, but it is not
        // attached. addHeaderView below adds it as a non-selectable row.
        header = (ViewGroup) inflater.inflate(R.layout.thermostat_location_list_header, accessListView, false);
        TextView txtViewheader = (TextView) header.findViewById(R.id.listHeader);
        // This requires a selected pending invitation that has contractor information; the contact
        // person's name sits between the two header strings.
        String cotractorPersonName = TotalComfortApp.getSharedApplication().getDataHandler()
                .getSelectedPendingInvitationInfo().getContractorInformation().getContactPerson();
        txtViewheader.setText(
                getActivity().getResources().getString(R.string.levelofaccess_header_text_one) + cotractorPersonName
                        + getActivity().getResources().getString(R.string.shortlocation_header_text_two));
        accessListView.addHeaderView(header, null, false);
    }

    private void setupViews() {

        // Next starts disabled and is re-evaluated once the adapter is bound.
        nextBtn.setEnabled(false);

        adapter = new LevelOfAccessListAdapter(activity, this,
                TotalComfortApp.getSharedApplication().getDataHandler().getLocationLevelOfAccessList());
        accessListView.setAdapter(adapter);
        checkNextButtonState();
    }

    private void checkNextButtonState() {

        nextBtn.setEnabled(false);
        ArrayList<LocationLevelOfAccess> levelOfAccessList = TotalComfortApp.getSharedApplication()
                .getDataHandler().getLocationLevelOfAccessList();
        if (levelOfAccessList != null && levelOfAccessList.size() > 0) {
            for (LocationLevelOfAccess levelOfAccess : levelOfAccessList) {
                // For example, levels [Full, None] enable Next, while [None, None] or an empty or
                // null list leave it disabled.
                if (!levelOfAccess.getLevelOfAccess().equals("None")) {
                    nextBtn.setEnabled(true);
                    break;
                }
            }
        }
    }

    private void initClicKlisteners() {
        nextButtonClickListener();
        backButtonClickListener();
    }

    private void backButtonClickListener() {
        backBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelOfAccessListButtonClickListener.onLevelOfAccessListBackButtonClicked();
            }
        }
        );
    }

    private void nextButtonClickListener() {
        nextBtn.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                levelOfAccessListButtonClickListener.onLevelOfAccessListNextButtonClicked();
                // The listener runs before the dialog is dismissed.
                dismiss();
            }
        }
        );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The context must implement the listener. Rethrowing gives a message that names the
            // context.
            levelOfAccessListButtonClickListener = (LevelOfAccessListButtonClickListener) context;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(context + " must implement LevelOfAccessListButtonClickListener");
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        getActivity().onBackPressed();
    }

    @Override
    public void onLevelOfAccessListItemHelpButtonClicked() {
        ((DealerInvitationActivity) activity).showLevelOfAccessMultipleFragment();
        dismiss();
    }

    private void getLevelOfAccessList() {

        ArrayList<ShortLocationInfo> selectedLocations = TotalComfortApp.getSharedApplication().getDataHandler()
                .getSelectedShortLocations();
        locationLevelOfAccessList = new ArrayList<LocationLevelOfAccess>();
        for (ShortLocationInfo location : selectedLocations) {
            LocationLevelOfAccess locationLevelAccess = new LocationLevelOfAccess();
            locationLevelAccess.setLocationId(location.getLocationID());
            // Every location defaults to "Full", so Next is enabled as soon as at least one
            // location is selected.
            locationLevelAccess.setLevelOfAccess("Full");
            locationLevelOfAccessList.add(locationLevelAccess);
        }
        TotalComfortApp.getSharedApplication().getDataHandler()
                .setLocationLevelOfAccessList(locationLevelOfAccessList);
        setupViews();
    }

    @Override
    public void onLevelOfAccessListRadioButtonClicked() {

        checkNextButtonState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        //Save the fragment's list position
        super.onSaveInstanceState(outState);
        // Saves the first visible row and the pixel offset of the top child so scrolling can be
        // restored. If no child exists, the offset is 0.
        if (accessListView != null) {
            int index = accessListView.getFirstVisiblePosition();
            View top = accessListView.getChildAt(0);
            int pixelsTop = top != null ? top.getTop() : 0;
            outState.putInt("Index", index);
            outState.putInt("top", pixelsTop);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        //Restore the list position from the Bundle
        super.onActivityCreated(savedInstanceState);
        int index = 0;
        int top = 0;
        if (savedInstanceState != null) {
            // A bundle without "Index" yields -1 and skips the restore. With no bundle at all,
            // index stays 0 and top stays 0, so the list is set to row 0 at offset 0.
            index = savedInstanceState.getInt("Index", -1);
            top = savedInstanceState.getInt("top", 0);
        }
        if (index != -1) {
            accessListView.setSelectionFromTop(index, top);
        }
        loadList();
    }


    private void loadList() {
        // A default list is built only when none exists and the app is not in demo mode. Otherwise
        // setupViews binds whatever the data handler holds, which is null in demo mode when no
        // list was stored.
        if (TotalComfortApp.getSharedApplication().getDataHandler().getLocationLevelOfAccessList() == null
                && !TotalComfortApp.getSharedApplication().isDemo()) {
            getLevelOfAccessList();
        }
        else {
            setupViews();
        }
    }
}
