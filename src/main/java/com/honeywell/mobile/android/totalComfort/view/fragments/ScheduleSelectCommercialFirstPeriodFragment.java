/*
 * Shows a guided commercial-schedule step where the user picks whether the first period is
 * occupied or unoccupied, and on Next records the choice as cancellation flags on the first four
 * entries of the session's guide-me-through info list before notifying the host activity. onAttach
 * binds the host as the listener. onCreateView restores app data when needed, picks a layout by
 * device class, finds the views, preselects occupied and wires the buttons. refreshViews fills the
 * days label and relies on onCreateView having set the session and views.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.helpers.ScheduleSettingsHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleSelectCommercialFirstPeriodListener;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Iterator;

import timber.log.Timber;

/**
 * A fragment for Schedule : commercial first period selection screen
 */
public class ScheduleSelectCommercialFirstPeriodFragment extends Fragment {
    //layout
    private LinearLayout _viewer;

    //data
    private ScheduleSelectCommercialFirstPeriodListener _listener;
    /**
     * Assigned in onCreateView; it supplies the selected day list read by refreshViews and the
     * period info list written by the Next handler.
     */
    private ThermostatDataSession _currentDataSession;

    //UI
    private RadioButton occRB;
    private RadioButton unoccRB;
    private Button nextBtn;
    private Button backBtn;
    private TextView daysTV;


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // The host must implement the listener; the cast failure is logged and rethrown with a
            // clearer message, so attaching fails immediately rather than at the first button
            // click.
            _listener = (ScheduleSelectCommercialFirstPeriodListener) activity;
        } catch (ClassCastException e) {
            //The activity has not implemented our listener interface, throw exception.
            Timber.e(e);
            throw new ClassCastException(activity
                    + " must implement ScheduleSelectCommercialFirstPeriodListener");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A null locations result means app data is absent, so it is restored before the current
        // session is read on the next line.
        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            restoreDataHandler();
        }
        _currentDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();



        // Checks run in order and the first match wins, so a device passing several checks gets
        // the Galaxy Note layout first; the default layout applies when none match.
        if(TotalComfortApp.getSharedApplication().isGalaxyNote()){
            _viewer = (LinearLayout)inflater.inflate(R.layout.schedule_commercial_first_period_800x1280, container, false);
        }
        else if(TotalComfortApp.getSharedApplication().isLowRes7InchTablet()){
            _viewer = (LinearLayout)inflater.inflate(R.layout.schedule_commercial_first_period_low_res_7_inch, container, false);
        }
        else if(TotalComfortApp.getSharedApplication().isLowResolutionPhone())
        {
            _viewer = (LinearLayout)inflater.inflate(R.layout.schedule_commercial_first_period_320x480, container, false);
        }
        else {
            _viewer = (LinearLayout)inflater.inflate(R.layout.schedule_commercial_first_period, container, false);
        }

        initViews();

        setUpViews();

        initClickListeners();


        return _viewer;
    }

    public void restoreDataHandler(){
        Utilities.restoreDataHandler(getActivity());
    }
    private void initViews()
    {
        // The days label is only looked up off tablets, so on tablets daysTV stays null and
        // refreshViews repeats this same check before using it.
        if(!TotalComfortApp.getSharedApplication().isTab())
        {
            daysTV = (TextView)_viewer.findViewById(R.id.daysTV);
        }
        occRB = (RadioButton)_viewer.findViewById(R.id.occRB);
        unoccRB = (RadioButton)_viewer.findViewById(R.id.unOccRB);
        nextBtn = (Button)_viewer.findViewById(R.id.nextBtn);
        backBtn = (Button)_viewer.findViewById(R.id.backBtn);
    }

    private void setUpViews()
    {
        // Occupied is the initial choice, so Next applies the occupied pattern unless the user
        // changes it.
        occRB.setChecked(true);
    }

    public void refreshViews()
    {
        if(!TotalComfortApp.getSharedApplication().isTab())
        {
            // A null day list leaves the label as it was.
            if(_currentDataSession.getSelectedDayListForGuideMeThrough()!=null)
            {
                String daysText = "";
                Iterator<String> iter = _currentDataSession.getSelectedDayListForGuideMeThrough().iterator();
                // Joins day abbreviations with a comma added only when another day follows, so two
                // days give "abbrA,abbrB" with no trailing comma, and an empty list gives an empty
                // string.
                while(iter.hasNext())
                {
                    String day = iter.next();
                    String dayAbrn = ScheduleSettingsHelper.getAbrnFromWeekDay(day);

                    if(iter.hasNext()){
                        dayAbrn = dayAbrn + ",";
                    }
                    daysText = daysText +dayAbrn;
                }

                daysTV.setText(ScheduleSettingsHelper.getDaysTextForPhone(getActivity(),daysText));
            }

        }
    }

    private void initClickListeners() {
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Occupied keeps periods 0 to 2 active and cancels period 3; unoccupied cancels
                // period 0 and keeps 1 to 3 active. The info list needs at least four entries or
                // get throws IndexOutOfBoundsException; if neither radio is checked the flags are
                // left untouched.
                if(occRB.isChecked())
                {
                    // Keep the first period active
                    _currentDataSession.getDefaultInfoListForGuideMeThrough().get(0).setIsCancelled(false);
                    // Keep the second period active
                    _currentDataSession.getDefaultInfoListForGuideMeThrough().get(1).setIsCancelled(false);
                    // Keep the third period active
                    _currentDataSession.getDefaultInfoListForGuideMeThrough().get(2).setIsCancelled(false);
                    // Cancel the fourth period
                    _currentDataSession.getDefaultInfoListForGuideMeThrough().get(3).setIsCancelled(true);

                }
                if(unoccRB.isChecked())
                {
                    // Cancel the first period
                    _currentDataSession.getDefaultInfoListForGuideMeThrough().get(0).setIsCancelled(true);
                    // Keep the second period active
                    _currentDataSession.getDefaultInfoListForGuideMeThrough().get(1).setIsCancelled(false);
                    // Keep the third period active
                    _currentDataSession.getDefaultInfoListForGuideMeThrough().get(2).setIsCancelled(false);
                    // Keep the fourth period active
                    _currentDataSession.getDefaultInfoListForGuideMeThrough().get(3).setIsCancelled(false);
                }
                // The listener is called only after the flags are written, so the next step sees
                // the updated periods.
                _listener.onScheduleCommercialFirstPeriodNextButtonClicked();
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going back leaves the period flags as they were.
                _listener.onScheduleCommercialFirstPeriodBackButtonPressed();
            }
        });
    }

}
