/*
 * Fills the schedule info screen with one of two title and text pairs, chosen from the current
 * thermostat session. When the view is torn down, it stores the selected system mode in
 * FragmentController's shared bundle under the key "mode".
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.util.FragmentController;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

/**
 * Shows the Infoscreen in case the user chooses
 * the Schedule Tab for a device that doesn't
 * support schedule
 */
public class ScheduleInfoFragment extends Fragment {

    private RelativeLayout _viewer;

    private TextView scheduleInfoTitleTV;
    private TextView scheduleInfoTextTV;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            restoreDataHandler();
        }
        _viewer = (RelativeLayout)inflater.inflate(R.layout.schedule_info_screen, container, false);
        initViews();
        setUiData();
        return _viewer;
    }

    private void initViews(){
        scheduleInfoTitleTV = (TextView)_viewer.findViewById(R.id.scheduleInfoTitle);
        scheduleInfoTextTV = (TextView)_viewer.findViewById(R.id.scheduleInfoText);
    }

    private void setUiData(){
        ThermostatDataSession session = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
        // The coming-soon strings are shown only when a session exists and its device reports
        // schedule support; a null session or an unsupported device gets the loading strings.
        if(session != null && session.getDeviceInfo().willSupportSchedule()){
            scheduleInfoTitleTV.setText(getActivity().getResources().getString(R.string.coming_soon));
            scheduleInfoTextTV.setText(getActivity().getResources().getString(R.string.coming_soon_text));
        } else {
            scheduleInfoTitleTV.setText(getActivity().getResources().getString(R.string.schedule_loading));
            scheduleInfoTextTV.setText(getActivity().getResources().getString(R.string.schedule_loading_text));
        }
    }

    @Override
    public void onDestroyView() {
        // The mode is read from the shared data handler before super.onDestroyView. Any code that
        // reads this bundle must use the same "mode" key.
        Bundle saveState = new Bundle();
        int thermostatMode = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedSystemMode();
        saveState.putInt("mode", thermostatMode );
        FragmentController.setSaveInstanceBundle(saveState);
        super.onDestroyView();
    }

    public void restoreDataHandler() {
        Utilities.restoreDataHandler(getActivity());
    }
}
