/*
 * Shows a spinning progress image and seven weekday toggles while schedule changes are saved.
 * onAttach binds the host as the listener, and onCreateView restores shared data if needed, picks
 * a layout and starts the spinner. Each call to refreshViews, made from outside, checks the toggle
 * for every day whose schedule entry is marked modified in the current session. It then calls
 * viewRefreshed on the listener.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.ScheduleConstants;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleSavingChangeFragmentListener;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.HashSet;

import timber.log.Timber;

/** Shows the Loading ...-screen for the SavingChanges
 * Also has toggle buttons for showing the progress of the days.
 */
public class ScheduleSavingChangesFragment extends Fragment {

    private ScheduleSavingChangeFragmentListener _listener;

    private LinearLayout _viewer;

    private ImageView progressBar;

    /**
     * One toggle per weekday. This class only ever checks them, never unchecks them, so a day
     * stays marked once it has shown up as modified.
     */
    private ToggleButton sunTb;
    private ToggleButton monTb;
    private ToggleButton tueTb;
    private ToggleButton wedTb;
    private ToggleButton thuTb;
    private ToggleButton friTb;
    private ToggleButton satTb;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try{
            _listener = (ScheduleSavingChangeFragmentListener)activity;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(activity + " must implement ScheduleSavingChangeFragmentListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            restoreDataHandler();
        }

       // Only low-res 7-inch tablets get their own layout; every other device uses the phone
       // layout.
       if(TotalComfortApp.getSharedApplication().isLowRes7InchTablet()){
            _viewer = (LinearLayout) inflater.inflate(R.layout.schedule_saving_fragment_low_res_7_inch, container, false);
        }
        else{
            _viewer = (LinearLayout) inflater.inflate(R.layout.schedule_saving_fragment_phone, container, false);
       }

       initViews();
       return _viewer;
    }

    private void initViews(){
        sunTb = (ToggleButton)_viewer.findViewById(R.id.sunTB);
        monTb = (ToggleButton)_viewer.findViewById(R.id.monTB);
        tueTb = (ToggleButton)_viewer.findViewById(R.id.tueTB);
        wedTb = (ToggleButton)_viewer.findViewById(R.id.wedTB);
        thuTb = (ToggleButton)_viewer.findViewById(R.id.thuTB);
        friTb = (ToggleButton)_viewer.findViewById(R.id.friTB);
        satTb = (ToggleButton)_viewer.findViewById(R.id.satTB);
        progressBar = (ImageView)_viewer.findViewById(R.id.scheduleSavingProgressBar);
        // The spinner starts as soon as the views are looked up and keeps running while this view
        // exists; nothing here stops it.
        Animation splashAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.splash_spinner);
        progressBar.startAnimation(splashAnimation);
    }

    public void restoreDataHandler() {
        Utilities.restoreDataHandler(getActivity());
    }

    public void refreshViews(){
        // Reads the live schedule info, so it needs both the session and the views from
        // onCreateView to exist.
        ScheduleInfoList infoList = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentScheduleInfo().getScheduleInfo();
        HashSet<String> completedDays = new HashSet<>();
        for(ScheduleInfo currentInfo : infoList){
            // Only modified entries check a toggle; if Monday and Friday are modified, monTb and
            // friTb are checked and the rest are left as they were.
            if(currentInfo.isIsModified()){
                completedDays.add(currentInfo.getDay());
                enableToggleButtonForDay(currentInfo.getDay());
            }
        }
        // The listener is notified after every pass, even when no day was modified.
        _listener.viewRefreshed();
    }

    private void enableToggleButtonForDay(String day){
        // Days are matched case-insensitively against the schedule constants; a day string that
        // matches none of the seven is ignored.
        if(day.equalsIgnoreCase(ScheduleConstants.kSunday)){
            sunTb.setChecked(true);
        }else if(day.equalsIgnoreCase(ScheduleConstants.kMonday)){
            monTb.setChecked(true);
        }else if(day.equalsIgnoreCase(ScheduleConstants.kTuesday)){
            tueTb.setChecked(true);
        }else if(day.equalsIgnoreCase(ScheduleConstants.kWednesday)){
            wedTb.setChecked(true);
        }else if(day.equalsIgnoreCase(ScheduleConstants.kThursday)){
            thuTb.setChecked(true);
        }else if(day.equalsIgnoreCase(ScheduleConstants.kFriday)){
            friTb.setChecked(true);
        }else if(day.equalsIgnoreCase(ScheduleConstants.kSaturday)){
            satTb.setChecked(true);
        }
    }
}
