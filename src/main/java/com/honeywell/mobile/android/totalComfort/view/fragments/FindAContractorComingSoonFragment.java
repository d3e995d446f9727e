/*
 * Shows a "find a contractor" placeholder screen with a back button, choosing one of five layouts
 * by device class. If contractor info has not been loaded, the back button gets no listener, and
 * onResume asks a ThermostatDisplayActivity host to refresh the contractor information screen.
 * Otherwise, on phones, it records its name as the current fragment of a ThermostatDisplayActivity
 * while resumed, clears it again in onPause, and sets the header title. The host must implement
 * FindAContractorComingSoonButtonListener for phone back clicks, and a ThermostatDisplayActivity
 * host also supplies the refresh listener.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.FindAContractorComingSoonButtonListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.RefreshContractorInformationScreenListener;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;

import timber.log.Timber;

public class FindAContractorComingSoonFragment extends DialogFragment {

    /**
     * Assigned in onAttach only for a ThermostatDisplayActivity host; refreshContractorInfoScreen
     * checks the same condition before using it.
     */
    RefreshContractorInformationScreenListener refreshContractorInformationScreenListener;
    private RelativeLayout viewer;
    /**
     * Holds the host activity from initViews.
     */
    private Activity activity;
    private FindAContractorComingSoonButtonListener _findAContractorComingSoonButtonListener;


    /**
     * Public no-argument constructor so the framework can recreate the fragment.
     */
    public FindAContractorComingSoonFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // Checks run in order (high-res phone, low-res phone, Galaxy Note, low-res 7-inch tablet),
        // and the first match picks the layout.
        if (TotalComfortApp.getSharedApplication().isHighResolutionPhone()) {
            viewer = (RelativeLayout) inflater.inflate(R.layout.find_a_contractor_coming_soon_fragment_540x960, container, false);
        }
        else if (TotalComfortApp.getSharedApplication().isLowResolutionPhone()) {
            viewer = (RelativeLayout) inflater.inflate(R.layout.find_a_contractor_coming_soon_fragment_320x480, container, false);
        }
        else if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
            viewer = (RelativeLayout) inflater.inflate(R.layout.find_a_contractor_coming_soon_fragment_800x1280, container, false);
        }
        else if(TotalComfortApp.getSharedApplication().isLowRes7InchTablet()){
			viewer = (RelativeLayout) inflater.inflate(R.layout.find_a_contractor_coming_soon_fragment_low_res_7_inch, container, false);
		} 
        else {
            viewer = (RelativeLayout) inflater.inflate(R.layout.find_a_contractor_coming_soon_fragment, container, false);
        }

        initViews();

        // The back button gets its listener only when contractor info is present at view creation.
        if (TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult() != null) {
            initializeListeners();
        }

        // Only in dialog form: no title bar, and neither back nor an outside touch cancels the
        // dialog.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCancelable(false);
            getDialog().setCanceledOnTouchOutside(false);
        }
        LocalyticsUtils.tagScreen("Contractor Unavailable");
        return viewer;
    }

    @Override
    public void onResume() {

        super.onResume();
        // Returns right after asking for a refresh, so the fragment name and header are not set.
        if (TotalComfortApp.getSharedApplication().getDataHandler().getContractorInfoResult() == null) {
            refreshContractorInfoScreen();
            return;
        }
        else {

            // The fragment name is set only on phones, and onPause clears it under the same
            // conditions.
            if (!TotalComfortApp.getSharedApplication().isTab()) {
                if (getActivity() instanceof ThermostatDisplayActivity) {
                    ((ThermostatDisplayActivity) getActivity()).setCurrentFragment("contractor_info_find_a_contractor_fragment_coming_soon");
                }
            }

            if (!TotalComfortApp.getSharedApplication().isTab()) {
                setHeader();
            }
        }


    }

    @Override
    public void onPause() {

        super.onPause();
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            if (getActivity() instanceof ThermostatDisplayActivity) {
                ((ThermostatDisplayActivity) getActivity()).setCurrentFragment("");
            }
        }
    }

    @Override
    public void onDestroyView() {

        Bundle outState = new Bundle();
        outState.putInt("mode", TotalComfortApp.getSharedApplication().getDataHandler().getSelectedSystemMode());
        super.onDestroyView();
    }

    private void setHeader() {

        ((BaseActivity) getActivity()).setTitleFromActivityLabel(R.id.title_text, getActivity().getResources().getString(R.string.find_a_contractor));
    }

    public void initViews() {

        // Shows the tab host for a ThermostatDisplayActivity host, the opposite of what
        // EmailSendFragment does.
        activity = getActivity();
        if ((getActivity() instanceof ThermostatDisplayActivity)) {
            ((ThermostatDisplayActivity) activity).showTabHost();
        }
    }

    private void refreshContractorInfoScreen() {
        if (getActivity() instanceof ThermostatDisplayActivity) {
            refreshContractorInformationScreenListener.onRefreshContractorInformationScreen();
        }
    }

    private void initializeListeners() {
        View FindAContractorBackIV = viewer.findViewById(R.id.back_button);
        FindAContractorBackIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On tablets, back dismisses the dialog or, when embedded, goes back through the
                // activity. On phones, it goes to the host listener.
                if (TotalComfortApp.getSharedApplication().isTab()) {
                    if (getDialog() != null) {
                        getDialog().dismiss();
                    }
                    else {
                        getActivity().onBackPressed();
                    }
                }
                else {
                    _findAContractorComingSoonButtonListener.onFindAContractorComingSoonBackButtonClicked();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        // A failed cast is logged and swallowed. If the first cast fails, neither listener field
        // is assigned and both stay null.
        try {

            _findAContractorComingSoonButtonListener = (FindAContractorComingSoonButtonListener) context;
            if (getActivity() instanceof ThermostatDisplayActivity) {
                refreshContractorInformationScreenListener = (RefreshContractorInformationScreenListener) context;
            }

        } catch (Exception e) {
            Timber.e(e);
        }
    }
}
