/*
 * Runs one step of a guided schedule setup, where the user picks how many periods a day has and
 * the count goes to the host activity when Next is pressed. onAttach binds the host as the
 * listener. onCreateView restores shared data if needed, picks a layout for the device class, then
 * looks up views, sets the icon and wires the buttons. Up and down wrap the count through 2, 3 and
 * 4, and the count lives only in this fragment. refreshViews is called from outside and fills the
 * phone-only day summary from the session's selected day list.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.helpers.ScheduleSettingsHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleHowManyPeriodsListener;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Iterator;

import timber.log.Timber;

public class ScheduleHowManyPeriodsFragment extends Fragment {

    /**
     * Root of the inflated layout; every findViewById goes through it, so it must be set before
     * initViews runs.
     */
    private LinearLayout _viewer;

    /**
     * On tablets, daysTV and periodIconIV are never looked up and stay null, and each use of them
     * is guarded by an isTab check.
     */
    private TextView daysTV;
    private Button upBtn;
    private Button downBtn;
    private TextView numberTv;
    private Button nextBtn;
    private Button backBtn;
    private ImageView periodIconIV;

    /**
     * Captured in onCreateView, so refreshViews must not run before the view has been created.
     */
    private ThermostatDataSession _currentDataSession;
    /**
     * Kept in the range 2 to 4 by the up and down handlers; it starts at 2 and is not read back
     * from the session.
     */
    private int numberOfPeriods = 2;

    private ScheduleHowManyPeriodsListener _listener;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Casting at attach time fails fast when the host does not implement the listener; the
        // error is logged, then rethrown with a clearer message.
        try{
            _listener = (ScheduleHowManyPeriodsListener) activity;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(activity + " must implement ScheduleHowManyPeriodsListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Shared data is restored before the next line reads the current session, so that the
        // session lookup sees the restored state.
        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            restoreDataHandler();
        }
        _currentDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
        // Device checks run in a fixed priority: Galaxy Note, then low-res 7-inch tablet, then
        // low-res phone, else the default layout; a device matching more than one check gets the
        // first match.
        if(TotalComfortApp.getSharedApplication().isGalaxyNote()){
            _viewer = (LinearLayout)inflater.inflate(R.layout.schedule_how_many_periods_800x1280, container, false);
        }
        else if(TotalComfortApp.getSharedApplication().isLowRes7InchTablet()){
            _viewer = (LinearLayout)inflater.inflate(R.layout.schedule_how_many_periods_low_res_7_inch, container, false);
        }
        else if(TotalComfortApp.getSharedApplication().isLowResolutionPhone()){
            _viewer = (LinearLayout)inflater.inflate(R.layout.schedule_how_many_periods_320x480, container, false);
        }
        else{
            _viewer = (LinearLayout)inflater.inflate(R.layout.schedule_how_many_periods, container, false);
        }
        // The order matters: initViews fills the fields that setUpViews and initClickListeners
        // dereference.
        initViews();
        setUpViews();
        initClickListeners();
        return _viewer;
    }

    public void restoreDataHandler() {
        Utilities.restoreDataHandler(getActivity());
    }

    private void initViews(){
        // Only non-tablets look up the day summary label.
        if(!TotalComfortApp.getSharedApplication().isTab()){
            daysTV = (TextView)_viewer.findViewById(R.id.daysTV);
        }

        upBtn = (Button)_viewer.findViewById(R.id.upBtn);
        downBtn = (Button)_viewer.findViewById(R.id.downBtn);
        numberTv = (TextView)_viewer.findViewById(R.id.numberTV);
        nextBtn = (Button)_viewer.findViewById(R.id.nextBtn);
        backBtn = (Button)_viewer.findViewById(R.id.backBtn);

        if(!TotalComfortApp.getSharedApplication().isTab()){
            periodIconIV = (ImageView)_viewer.findViewById(R.id.periodIconIV);
        }
    }

    private void setUpViews(){
        if(!TotalComfortApp.getSharedApplication().isTab()) {
            periodIconIV.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.occ_icon));

        }
    }

    public void refreshViews(){
        if(!TotalComfortApp.getSharedApplication().isTab()) {
            // A null day list leaves the label as it was. Each day is turned into its
            // abbreviation, and the parts are joined with commas, so three days give the form
            // "a,b,c" with no trailing comma.
            if (_currentDataSession.getSelectedDayListForGuideMeThrough() != null) {
                Iterator<String> iter = _currentDataSession.getSelectedDayListForGuideMeThrough().iterator();
                String result = "";
                while (iter.hasNext()) {
                    String abrn = ScheduleSettingsHelper.getAbrnFromWeekDay(iter.next());
                    if(iter.hasNext()) {
                        abrn += ",";
                    }
                    result += abrn;
                }
                daysTV.setText(ScheduleSettingsHelper.getDaysTextForPhone(getActivity(), result));
            }
        }
    }

    private void initClickListeners(){

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _listener.onScheduleHowManyPeriodsBackButtonPressed();
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the count currently shown; the listener decides what the next step does
                // with it.
                _listener.onScheduleHowManyPeriodsNextButtonClicked(numberOfPeriods);
            }
        });

        upBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Up wraps from 4 back to 2, so repeated taps from 2 give 3, 4, 2, 3.
                numberOfPeriods++;
                if(numberOfPeriods==5){
                    numberOfPeriods = 2;
                }
                setText(numberOfPeriods);
            }
        });

        downBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Down wraps from 2 to 4, so repeated taps from 4 give 3, 2, 4, 3.
                numberOfPeriods--;
                if(numberOfPeriods<2){
                    numberOfPeriods = 4;
                }
                setText(numberOfPeriods);
            }
        });
    }

    /**
     * Called after every change so the label always matches the field.
     */
    private void setText(int numberOfPeriods) {
        numberTv.setText(String.valueOf(numberOfPeriods));
    }
}
