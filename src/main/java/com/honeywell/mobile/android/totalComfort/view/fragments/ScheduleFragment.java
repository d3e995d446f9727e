/*
 * Hosts the schedule screen: it shows a spinning progress image, then places a child fragment in
 * scheduleLayout according to the current thermostat session. If the device reports
 * willSupportSchedule, the info fragment goes in straight away. If it can control the schedule,
 * the host is asked to load it, or in demo mode refreshViews runs at once. refreshViews shows the
 * info fragment when the schedule is unavailable or still loading, and otherwise a
 * ViewScheduleFragment, also opening SchedulePendingActivity when any period is modified.
 * onDestroyView stops the refresh timers and saves the selected system mode in a bundle held by
 * FragmentController.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleFragmentListener;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.util.FragmentController;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.SchedulePendingActivity;

import timber.log.Timber;

public class ScheduleFragment extends Fragment {

    private RelativeLayout _viewer;
    private ImageView progressBar;
    private ScheduleInfoFragment _scheduleinfoFragment;
    /**
     * Public, and replaced on each refresh; the previous instance is passed into the constructor
     * of the new one.
     */
    public ViewScheduleFragment _viewScheduleFragment;
    private ScheduleFragmentListener _listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            _listener = ((ScheduleFragmentListener) context);
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(context +
                    " must implement ScheduleFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Resets the shared static flag every time the view is created.
        TotalComfortApp.scheduleTimeStarted = false;
        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            restoreDataHandler();
        }
        _viewer = (RelativeLayout) inflater.inflate(R.layout.schedule_fragment, container, false);
        initViews();

        if (!TotalComfortApp.getSharedApplication().isTab()) {
            LocalyticsUtils.tagScreen("Schedule");
        }

        return _viewer;
    }

    private void initViews() {
        progressBar = (ImageView) _viewer.findViewById(R.id.progressBar);

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.splash_spinner);
        progressBar.startAnimation(animation);

        ThermostatDataSession thermostat = TotalComfortApp.getSharedApplication()
                .getCurrentThermostatDataSession();

        // willSupportSchedule is checked first and returns early, so no schedule load starts. If
        // neither check passes, the spinner keeps running and no child fragment is placed.
        if (thermostat != null && thermostat.getDeviceInfo().willSupportSchedule()) {
            progressBar.setVisibility(View.GONE);
            _scheduleinfoFragment = new ScheduleInfoFragment();
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.replace(R.id.scheduleLayout, _scheduleinfoFragment);
            ft.commit();
            return;
        }
        if (thermostat != null && thermostat.getDeviceInfo().canControlSchedule()) {
            // Demo mode has no API call, so refreshViews runs directly.
            if (!TotalComfortApp.getSharedApplication().isDemo()) {
                callGetScheduleAPI();
            } else {
                refreshViews();
            }
        }
    }

    private void callGetScheduleAPI() {
        // Loading is delegated to the host activity through the listener set in onAttach.
        _listener.onScheduleFragmentLoaded();
    }

    @Override
    public void onResume() {
        super.onResume();
        RelativeLayout header = (RelativeLayout) getActivity().findViewById(R.id.header_layout);
        // The header belongs to the activity and is made visible each time this fragment resumes.
        header.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        // Timers are stopped only outside demo mode, and only when they exist.
        if (!TotalComfortApp.getSharedApplication().isDemo() &&
                TotalComfortApp.getSharedApplication().getScheduleTimer() != null) {
            TotalComfortApp.getSharedApplication()
                    .getScheduleTimer().stopScheduleDataRefreshTimer();
        }
        if (!TotalComfortApp.getSharedApplication().isDemo() &&
                TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null) {
            TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
        }

        // The selected system mode is stored under "mode" in FragmentController's bundle, so it is
        // kept after this view is gone.
        Bundle bundle = new Bundle();
        bundle.putInt("mode", TotalComfortApp.getSharedApplication().getDataHandler().getSelectedSystemMode());
        FragmentController.setSaveInstanceBundle(bundle);
        super.onDestroyView();
    }

    public void restoreDataHandler() {
        Utilities.restoreDataHandler(getActivity());
    }

    /**
     * Returns true at the first modified period and false when none is modified or the list is
     * empty. For example, with flags [false, true, false] it returns true at the second entry.
     */
    public boolean hasModifiedPeriods() {
        boolean isModified = false;
        for (ScheduleInfo info : TotalComfortApp.getSharedApplication().
                getCurrentThermostatDataSession().getCurrentScheduleInfo().getScheduleInfo()) {
            if (info.isIsModified()) {
                isModified = info.isIsModified();
                return isModified;
            }
        }
        return false;
    }

    public void refreshViews() {
        progressBar.clearAnimation();
        progressBar.setVisibility(View.GONE);
        ThermostatDataSession thermostat = TotalComfortApp.getSharedApplication()
                .getCurrentThermostatDataSession();

        // The null checks come before canControlSchedule is called, and the loading check comes
        // last. Any of these conditions falls back to the info fragment.
        if (thermostat == null || thermostat.getDeviceInfo() == null ||
                !thermostat.getDeviceInfo()
                        .canControlSchedule()||thermostat.getCurrentScheduleInfo().isLoading()) {
            _scheduleinfoFragment = new ScheduleInfoFragment();
            // A failed transaction is only logged, so a refresh never throws out of this method.
            try {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.scheduleLayout, _scheduleinfoFragment);
                ft.commit();
            } catch (Exception e) {
                Timber.e(e);
            }
        } else {
            // With no modified periods, the schedule view is shown and the periodic schedule
            // refresh is stopped.
            if(!hasModifiedPeriods()) {
                _viewScheduleFragment = new ViewScheduleFragment("ViewSchedule", _viewScheduleFragment);
                try {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.scheduleLayout, _viewScheduleFragment);
                    ft.commit();
                } catch (Exception e) {
                    Timber.e(e);
                }
                if (!TotalComfortApp.getSharedApplication().isDemo()
                        && TotalComfortApp.getSharedApplication()
                        .getScheduleTimer() != null) {
                    TotalComfortApp.getSharedApplication()
                            .getScheduleTimer().stopScheduleDataRefreshTimer();
                }
            } else {
                // With modified periods, SchedulePendingActivity is started without animation, and
                // then the schedule view is placed and the refresh timer stopped, as in the other
                // branch.
                Intent intent = new Intent(getActivity(), SchedulePendingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                _viewScheduleFragment = new ViewScheduleFragment("ViewSchedule", _viewScheduleFragment);
                try {
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.scheduleLayout, _viewScheduleFragment);
                    ft.commit();
                } catch (Exception e) {
                    Timber.e(e);
                }
                if (!TotalComfortApp.getSharedApplication().isDemo()
                        && TotalComfortApp.getSharedApplication()
                        .getScheduleTimer() != null) {
                    TotalComfortApp.getSharedApplication()
                            .getScheduleTimer().stopScheduleDataRefreshTimer();
                }
            }
        }
    }

    public void disableButtons() {
    }
}
