/*
 * Guided-setup step that asks whether someone is home, using yes and no radio buttons; each answer
 * is forwarded to the host listener and not stored here. Phones also get back and next buttons and
 * a day summary, and next stays disabled until an answer is picked. On tablets those views are
 * never looked up. There, the radio buttons are disabled on the first load, and on later loads,
 * after setFirstLoadStatus, an answer is preselected from the session's default period list.
 * refreshViews simply reruns setUpViews.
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
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleIsSomeoneHomeListener;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Iterator;

import timber.log.Timber;

public class ScheduleIsSomeoneHomeFragment extends Fragment {

    private ScheduleIsSomeoneHomeListener _scheduleIsSomeoneHomeListener;
    private ThermostatDataSession _currentDataSession;
    /**
     * Stays true until setFirstLoadStatus is called from outside; on tablets it decides whether
     * setUpViews disables the radio buttons or preselects one.
     */
    private boolean firstLoad = true;

    private LinearLayout _viewer;

    private RadioButton yesRB;
    private RadioButton noRB;
    private TextView daysTV;
    private Button backBtn;
    private Button nextBtn;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try{
            // A host that does not implement the listener makes attach fail at once; the cast
            // error is logged and rethrown.
            _scheduleIsSomeoneHomeListener = (ScheduleIsSomeoneHomeListener) activity;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(activity + " must implement GetScheduleListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            // Shared data is restored before the session is read on the next line.
            restoreDataHandler();
        }
        _currentDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
        // Layouts use the same device priority as the other schedule steps: Galaxy Note, low-res
        // 7-inch tablet, low-res phone, then the default.
        if(TotalComfortApp.getSharedApplication().isGalaxyNote()){
            _viewer = (LinearLayout)inflater.inflate(R.layout.schedule_is_someone_home_800x1280, container, false);
        }
        else if(TotalComfortApp.getSharedApplication().isLowRes7InchTablet()){
            _viewer = (LinearLayout)inflater.inflate(R.layout.schedule_is_someone_home_low_res_7_inch, container, false);
        }
        else if(TotalComfortApp.getSharedApplication().isLowResolutionPhone()){
            _viewer = (LinearLayout)inflater.inflate(R.layout.schedule_is_someone_home_320x480, container, false);
        }
        else{
            _viewer = (LinearLayout)inflater.inflate(R.layout.schedule_is_someone_home, container, false);
        }
        initViews();
        setUpViews();
        initClickListeners();
        return _viewer;
    }

    public void restoreDataHandler() {
        Utilities.restoreDataHandler(getActivity());
    }

    private void initViews(){
        // On tablets, backBtn, nextBtn and daysTV stay null, so every use of them is guarded by
        // isTab.
        if(!TotalComfortApp.getSharedApplication().isTab()){
            backBtn = (Button)_viewer.findViewById(R.id.backBtn);
            nextBtn = (Button)_viewer.findViewById(R.id.nextBtn);
            daysTV = (TextView)_viewer.findViewById(R.id.daysTV);
        }
        yesRB = (RadioButton)_viewer.findViewById(R.id.yesRB);
        noRB = (RadioButton)_viewer.findViewById(R.id.noRB);
    }

    private void setUpViews(){
        // Each pass starts by enabling both radio buttons at full opacity, so a refresh undoes any
        // earlier disabling before the tablet first-load branch may disable them again.
        enableViews();

        if(!TotalComfortApp.getSharedApplication().isTab()) {
            // The "next" button stays disabled until an answer is chosen
            if (!yesRB.isChecked() && !noRB.isChecked()) {
                disableNextButton();
                // The day summary is rebuilt only while no answer is checked. Abbreviations are
                // joined with a comma between each pair and none after the last.
                if (_currentDataSession.getSelectedDayListForGuideMeThrough() != null) {
                    Iterator<String> iter = _currentDataSession.getSelectedDayListForGuideMeThrough().iterator();
                    String result = "";
                    while (iter.hasNext()) {
                        String abrn = ScheduleSettingsHelper.getAbrnFromWeekDay(iter.next());
                        if (iter.hasNext()) {
                            abrn += ",";
                        }
                        result += abrn;
                    }
                    daysTV.setText(ScheduleSettingsHelper.getDaysTextForPhone(getActivity(), result));
                }
            }
        }

        // On a tablet's first load the buttons are disabled. disableViews skips the alpha change
        // on tablets, so they stay at the full opacity that enableViews just set.
        if(firstLoad){
            if(TotalComfortApp.getSharedApplication().isTab()) {
                disableViews();
            }
        }
        else{
            if(TotalComfortApp.getSharedApplication().isTab()) {
                // Preselection applies only to four-period days and reads the first four default
                // entries. Kept, cancelled, cancelled, kept checks yes; all four kept checks no;
                // any other pattern leaves both buttons as they were.
                if(_currentDataSession.getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay() == 4) {
                    if(!_currentDataSession.getDefaultInfoListForGuideMeThrough().get(0).isIsCancelled() &&
                            _currentDataSession.getDefaultInfoListForGuideMeThrough().get(1).isIsCancelled() &&
                            _currentDataSession.getDefaultInfoListForGuideMeThrough().get(2).isIsCancelled() &&
                            !_currentDataSession.getDefaultInfoListForGuideMeThrough().get(3).isIsCancelled()){
                        yesRB.setChecked(true);
                        noRB.setChecked(false);
                    } else if(!_currentDataSession.getDefaultInfoListForGuideMeThrough().get(0).isIsCancelled() &&
                            !_currentDataSession.getDefaultInfoListForGuideMeThrough().get(1).isIsCancelled() &&
                            !_currentDataSession.getDefaultInfoListForGuideMeThrough().get(2).isIsCancelled() &&
                            !_currentDataSession.getDefaultInfoListForGuideMeThrough().get(3).isIsCancelled()){
                        noRB.setChecked(true);
                        yesRB.setChecked(false);
                    }
                }
            }
        }
    }

    private void initClickListeners(){

        if(!TotalComfortApp.getSharedApplication().isTab()) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _scheduleIsSomeoneHomeListener.onSomeoneHomebackBtnClicked();
                }
            });

            nextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _scheduleIsSomeoneHomeListener.onSomeoneHomenextBtnClicked();
                }
            });
        }

        yesRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On phones, either answer unlocks next; the listener is told about the answer on
                // every device.
                if(!TotalComfortApp.getSharedApplication().isTab()) {
                    enableNextButton();
                }
                _scheduleIsSomeoneHomeListener.onSomeoneHomeYesButtonClicked();
            }
        });

        noRB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!TotalComfortApp.getSharedApplication().isTab()) {
                    enableNextButton();
                }
                _scheduleIsSomeoneHomeListener.onSomeoneHomeNoButtonClicked();
            }
        });
    }

    /**
     * Reruns the whole setup, including the day summary and the tablet preselection, against the
     * current session.
     */
    public void refreshViews(){
        setUpViews();
    }

    public void disableViews(){
        yesRB.setEnabled(false);
        noRB.setEnabled(false);
        // Dimming is applied only on phones; on tablets, disabled buttons keep their current
        // opacity.
        if(!TotalComfortApp.getSharedApplication().isTab()) {
            setAlphaForDisabledViews();
        }
    }

    private void disableNextButton(){
        nextBtn.setEnabled(false);
    }

    private void enableNextButton(){
        nextBtn.setEnabled(true);
    }

    private void setAlphaForDisabledViews(){
        // mutate gives each background its own drawable state, so the alpha change does not reach
        // other views sharing that drawable. 60 of 255 gives the dimmed look.
        yesRB.getBackground().mutate().setAlpha(60);
        noRB.getBackground().mutate().setAlpha(60);
    }

    public void enableViews(){
        yesRB.setEnabled(true);
        noRB.setEnabled(true);
        // Unlike disableViews, opacity is restored to 255 on every device.
        setAlphaForEnabledViews();
    }

    private void setAlphaForEnabledViews(){
        yesRB.getBackground().mutate().setAlpha(255);
        noRB.getBackground().mutate().setAlpha(255);
    }

    public void setFirstLoadStatus(){
        // One-way switch; nothing in this class sets firstLoad back to true.
        firstLoad = false;
    }
}
