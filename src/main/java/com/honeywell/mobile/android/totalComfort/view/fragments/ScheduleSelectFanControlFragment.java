package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleSelectFanControlListener;

import timber.log.Timber;

/**
 * Tablet guide-me-through step asking whether the user wants to choose the fan setting of each
 * period. Yes and No go to the listener, which unlocks the fan slots or applies default fan
 * settings. The answers stay locked until the host calls setUpViews once days are picked.
 */
public class ScheduleSelectFanControlFragment extends Fragment {

    private ScheduleSelectFanControlListener _listener;
    private LinearLayout _viewer;
    private RadioButton yesRB;
    private RadioButton noRB;
    /**
     * Stays true until setFirstLoadStatus is called; while true, refreshViews locks the answers.
     */
    private boolean firstLoad = true;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            _listener = (ScheduleSelectFanControlListener) activity;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(activity + " must implement ScheduleSelectFanControlListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        _viewer = (LinearLayout) inflater.inflate(R.layout.schedule_select_fan_control_fragment, container, false);
        initViews();
        // On first creation firstLoad is true, so both answers start locked.
        refreshViews();
        initClickListeners();
        return _viewer;
    }

    private void initViews() {
        yesRB = (RadioButton) _viewer.findViewById(R.id.yesRB);
        noRB = (RadioButton) _viewer.findViewById(R.id.noRB);
    }

    private void initClickListeners() {
        yesRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled radio buttons receive no clicks, so the listener only hears answers
                // given while unlocked.
                _listener.onYesButtonClicked();
            }
        });

        noRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _listener.onNoButtonClicked();
            }
        });
    }

    /**
     * Unlocks the answers, keeping the one already given.
     */
    public void setUpViews() {
        // firstLoad is left as it is. Unless setFirstLoadStatus was called, a later refreshViews
        // locks the answers again.
        yesRB.setEnabled(true);
        noRB.setEnabled(true);
    }

    /**
     * Locks the answers on first load. Later refreshes leave them as they are, so they stay locked
     * when the host has locked them because no day is picked.
     */
    public void refreshViews() {
        if (firstLoad) {
            disableViews();
        }
    }

    /**
     * The checked state is kept, so isFanEnabled still reports the last answer while locked.
     */
    public void disableViews() {
        yesRB.setEnabled(false);
        noRB.setEnabled(false);
    }

    public void setFirstLoadStatus() {
        // A one-way switch: nothing sets firstLoad back to true on this instance.
        firstLoad = false;
    }

    /**
     * True when the user chose to set the fan of each period.
     */
    public boolean isFanEnabled() {
        // With neither answer checked this is false, the same result as No.
        return yesRB.isChecked();
    }
}
