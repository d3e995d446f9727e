/*
 * A screen fragment that lets the user step the start time of one schedule period in the
 * guide-me-through flow and, on tablets, switch that period on or off. onCreateView picks a layout
 * by device class and sets a commercial or residential flag from the current thermostat session.
 * It then runs initViews, refreshViews and initClickListeners in that order, because each step
 * relies on the views or the period set by the one before. The fragment's tag chooses which period
 * in the session's default info list is edited. Every time change and every toggle writes that
 * ScheduleInfo back at the same index, and toggles also notify the host activity. While firstLoad
 * is true, tablets show the controls disabled, and only setFirstLoadStatus clears it.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.ScheduleConstants;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.helpers.ScheduleSettingsHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TimeHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleSelectTimeListener;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import timber.log.Timber;

public class ScheduleSelectTimeFragment extends Fragment {

    private LinearLayout _viewer;
    private ThermostatDataSession _currentDataSession;
    private TextView timeTV;
    private TextView headerTV;
    private TextView headerTVPhone;
    private ImageView headerIV;
    private Button timeUpBtn;
    private Button timeDownBtn;
    private ToggleButton enableTB;
    private int listIndex;
    private String locationType;
    /**
     * Starts true and only setFirstLoadStatus clears it; while it is true, tablets show every
     * control disabled and dimmed, and onResume redraws on each resume.
     */
    private Boolean firstLoad = true;
    private ScheduleInfo scheduleInfo;
    private LinearLayout timeLayout;
    /**
     * The host activity, cast in onAttach; it is told after each change of the enable toggle.
     */
    private ScheduleSelectTimeListener _listnener;

    public ScheduleSelectTimeFragment(){
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the listener, the error is logged and a
        // ClassCastException naming the context is thrown, so the fragment fails when it is
        // attached rather than on the first toggle.
        try{
            _listnener = (ScheduleSelectTimeListener) context;
        }catch (ClassCastException e){
            Timber.e(e);
            throw new ClassCastException(context + " must implement ScheduleSelectTimeListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater layInf, ViewGroup viewGroup, Bundle savedInstanceState) {

        super.onCreateView(layInf, viewGroup, savedInstanceState);

        // When the app holds no locations result, the data handler is restored before the session
        // is read below.
        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            restoreDataHandler();
        }
        if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
            _viewer = (LinearLayout) layInf.inflate(R.layout.schedule_select_time_fragment_800x1280, viewGroup, false);
        } else if(TotalComfortApp.getSharedApplication().isLowRes7InchTablet()){
            _viewer = (LinearLayout) layInf.inflate(R.layout.schedule_select_time_fragment_low_res_7_inch, viewGroup, false);
        } else {
            _viewer = (LinearLayout) layInf.inflate(R.layout.schedule_select_time_fragment, viewGroup, false);
        }

        _currentDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
        // "C" marks a commercial location and "R" a residential one; later code compares this
        // case-insensitively with "r" to choose icons and whether the toggle is shown.
        if(_currentDataSession.getCurrentUIData().isCommercial()){
            locationType = "C";
        } else{
            locationType = "R";
        }

        // refreshViews reads the views found by initViews, and the listeners use the scheduleInfo
        // and listIndex set during refreshViews, so this order must hold.
        initViews();
        refreshViews();
        initClickListeners();

        return _viewer;
    }

    /**
     * Reloads views with data information.
     */
    public void refreshViews() {
        // Do all your stuff. Do(re-draw) here.
        InitInitialData();
        // InitInitialData must run first, because setUpViews reads scheduleInfo and listIndex.
        setUpViews();
    }

    public void restoreDataHandler() {
        //Restoring handler
        Utilities.restoreDataHandler(getActivity());
    }

    private void initViews(){
        timeTV = _viewer.findViewById(R.id.timeTV);
        headerTV = _viewer.findViewById(R.id.guideMethroughTimeHeaderTV);
        timeUpBtn = _viewer.findViewById(R.id.timeUpBtn);
        timeDownBtn = _viewer.findViewById(R.id.timeDownBtn);
        // The toggle and header icon are looked up only on tablets, and the phone label only on
        // phones, so those fields stay null on the other device class; every later use is guarded
        // by isTab.
        if(TotalComfortApp.getSharedApplication().isTab()) {
            enableTB = _viewer.findViewById(R.id.enableTB);
            headerIV = _viewer.findViewById(R.id.guideMethroughTimeHeaderIV);
        }
        timeLayout = _viewer.findViewById(R.id.timeLayout);
        if(!TotalComfortApp.getSharedApplication().isTab()){
            headerTVPhone = _viewer.findViewById(R.id.timeLabelTV);
        }
    }

    /**
     * Sets data information for views.
     */
    private void setUpViews(){
        timeTV.setText(TimeHelper.getStringTimeWithUnitsFromMidnight(scheduleInfo.getStartTime()));

        // All controls are first reset to enabled and full opacity, so the branches below only
        // need to disable or dim.
        enableViews();

        // On first load, tablets disable and dim the whole view, toggle included, while phones
        // stay enabled.
        if(firstLoad){
            if (TotalComfortApp.getSharedApplication().isTab()) {
                enableTB.setEnabled(false);
                disableViews();
            }
        } else {
            // A cancelled period has its time buttons disabled and dimmed to alpha 60, but its
            // toggle stays enabled and opaque so it can be switched back on; a period that is not
            // cancelled has its tablet toggle checked.
            if (scheduleInfo.isIsCancelled()) {
                timeDownBtn.setEnabled(false);
                timeUpBtn.setEnabled(false);
                if (TotalComfortApp.getSharedApplication().isTab()) {
                    headerTV.setTextColor(Color.argb(60, 0, 0, 0));
                    headerIV.setImageAlpha(60);
                } else {
                    headerTVPhone.setTextColor(Color.argb(60, 0, 0, 0));
                }
                timeLayout.getBackground().mutate().setAlpha(60);
                timeUpBtn.getBackground().mutate().setAlpha(60);
                timeDownBtn.getBackground().mutate().setAlpha(60);
                timeTV.setTextColor(Color.argb(60, 0, 0, 0));

                if (TotalComfortApp.getSharedApplication().isTab()) {
                    enableTB.setEnabled(true);
                    enableTB.getBackground().mutate().setAlpha(255);
                }
            } else if (TotalComfortApp.getSharedApplication().isTab()) {
                enableTB.setChecked(true);
            }
        }

        if (TotalComfortApp.getSharedApplication().isTab()) {
            setHeadingAndIcon();

            // The toggle is made visible only for commercial locations; residential ones keep the
            // visibility set by the layout.
            if (!locationType.equalsIgnoreCase("r")) {
                enableTB.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets heading and icon for corresponding view in tabs for it to show the correct information.
     */
    private void setHeadingAndIcon(){

        // The returned array is read at indexes 0 to 3 by listIndex, so it needs four entries for
        // a four-period day.
        String[] headerTextAndIconText = ScheduleSettingsHelper.getHeaderTextForPeriod(getActivity(), locationType, ScheduleConstants.kTime);

        // Residential headers get an icon for each period. At index 1 the icon depends on the
        // day's period count: with 4 periods it uses kLeaveUnOcc1, otherwise kSleepUnOcc2.
        // Commercial headers hide the icon and set only the text.
        if(locationType.equalsIgnoreCase("r")){
            if (listIndex == 0) {
                headerIV.setImageDrawable(ScheduleSettingsHelper.getPeriodIconImage(getActivity(), ScheduleConstants.kWakeOcc1, locationType));
                headerTV.setText(headerTextAndIconText[0]);
            } else if (listIndex == 1) {
                if(_currentDataSession.getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay() == 4){
                    headerIV.setImageDrawable(ScheduleSettingsHelper.getPeriodIconImage(getActivity(), ScheduleConstants.kLeaveUnOcc1, locationType));
                } else {
                    headerIV.setImageDrawable(ScheduleSettingsHelper.getPeriodIconImage(getActivity(), ScheduleConstants.kSleepUnOcc2, locationType));
                }
                headerTV.setText(headerTextAndIconText[1]);
            } else if (listIndex == 2) {
                headerIV.setImageDrawable(ScheduleSettingsHelper.getPeriodIconImage(getActivity(), ScheduleConstants.kReturnOcc2, locationType));
                headerTV.setText(headerTextAndIconText[2]);
            } else if (listIndex == 3) {
                headerIV.setImageDrawable(ScheduleSettingsHelper.getPeriodIconImage(getActivity(), ScheduleConstants.kSleepUnOcc2, locationType));
                headerTV.setText(headerTextAndIconText[3]);
            }
        } else {
            headerIV.setVisibility(View.GONE);

            if (listIndex == 0) {
                headerTV.setText(headerTextAndIconText[0]);
            } else if (listIndex == 1) {
                headerTV.setText(headerTextAndIconText[1]);
            } else if (listIndex == 2) {
                headerTV.setText(headerTextAndIconText[2]);
            } else if (listIndex == 3) {
                headerTV.setText(headerTextAndIconText[3]);
            }
        }
    }

    private void initClickListeners(){
        timeUpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The start time is stepped up by one and normalised by
                // TimeHelper.loopNextPeriodWithMinAndMax, then shown, stored and written back to
                // the shared list.
                int minsToAdd = scheduleInfo.getStartTime() + 1;
                minsToAdd = TimeHelper.loopNextPeriodWithMinAndMax(minsToAdd);
                timeTV.setText(TimeHelper.getStringTimeWithUnitsFromMidnight(minsToAdd));
                scheduleInfo.setStartTime(minsToAdd);
                updateScheduleInfoInDefaultList();
            }
        });

        timeDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This mirrors the up button: the start time is stepped down by one and normalised
                // by the same helper before it is shown and stored.
                int minsToSubtract = scheduleInfo.getStartTime() - 1;
                minsToSubtract = TimeHelper.loopNextPeriodWithMinAndMax(minsToSubtract);
                timeTV.setText(TimeHelper.getStringTimeWithUnitsFromMidnight(minsToSubtract));
                scheduleInfo.setStartTime(minsToSubtract);
                updateScheduleInfoInDefaultList();
            }
        });

        if (TotalComfortApp.getSharedApplication().isTab()) {
            enableTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Checked means the period is active. Unchecked marks it cancelled and dims
                    // the view, but then re-enables the toggle at full opacity, because
                    // disableViews also disables it. Both paths write the period back before
                    // notifying the host.
                    if (b) {
                        scheduleInfo.setIsCancelled(false);
                        updateScheduleInfoInDefaultList();
                        _listnener.onEnablebuttonToggled();
                        enableViews();
                    } else {
                        scheduleInfo.setIsCancelled(true);
                        updateScheduleInfoInDefaultList();
                        _listnener.onEnablebuttonToggled();
                        disableViews();
                        enableTB.setEnabled(true);
                        enableTB.getBackground().mutate().setAlpha(255);
                    }
                }
            });
        }
    }

    /**
     * The fragment must be added with a tag. "timeFirstFragment" and "timeSecondFragment" always
     * map to 0 and 1, while "timeThirdFragment" and "timeFourthFragment" map to 2 and 3 only when
     * a day has 4 periods. Any other tag leaves listIndex unchanged, which is 0 initially.
     */
    private void InitInitialData(){
        //setting listIndex, i.e. which period from 0 to 3 from the default list will be edited.
        String tag = getTag();

        if(tag.equalsIgnoreCase("timeSecondFragment")) {
            listIndex = 1;
        } else if(tag.equalsIgnoreCase("timeFirstFragment")) {
            listIndex = 0;
        }

        if(_currentDataSession.getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay() == 4){
            if(tag.equalsIgnoreCase("timeThirdFragment")) {
                listIndex = 2;
            } else if(tag.equalsIgnoreCase("timeFourthFragment")) {
                listIndex = 3;
            }
        }

        scheduleInfo = _currentDataSession.getDefaultInfoListForGuideMeThrough().get(listIndex);
    }

    private void updateScheduleInfoInDefaultList(){
        // Stores scheduleInfo back in the slot it was read from, so the session list holds the
        // edited period.
        _currentDataSession.getDefaultInfoListForGuideMeThrough().set(listIndex, scheduleInfo);
    }

    public void disableViews(){
        timeDownBtn.setEnabled(false);
        timeUpBtn.setEnabled(false);
        if (TotalComfortApp.getSharedApplication().isTab()) {
            enableTB.setEnabled(false);
        }

        setAlphaForDisabledViews();
    }

    private void setAlphaForDisabledViews() {
        if (TotalComfortApp.getSharedApplication().isTab()) {
            headerTV.setTextColor(Color.argb(60, 0, 0, 0));
            headerIV.setImageAlpha(60);
        } else {
            headerTVPhone.setTextColor(Color.argb(60, 0, 0, 0));
        }
        timeLayout.getBackground().mutate().setAlpha(60);
        timeUpBtn.getBackground().mutate().setAlpha(60);
        timeDownBtn.getBackground().mutate().setAlpha(60);
        timeTV.setTextColor(Color.argb(60, 0, 0, 0));

        // The toggle background is dimmed only during first load; when the toggle is switched off
        // later, the toggle listener restores it to full opacity itself.
        if (firstLoad && TotalComfortApp.getSharedApplication().isTab()) {
            enableTB.getBackground().mutate().setAlpha(60);
        }
    }

    public void enableViews(){
        if(TotalComfortApp.getSharedApplication().isTab()) {
            enableTB.setEnabled(true);
        }
        timeDownBtn.setEnabled(true);
        timeUpBtn.setEnabled(true);

        setAlphaForEnabledViews();
    }

    private void setAlphaForEnabledViews() {
        if (TotalComfortApp.getSharedApplication().isTab()) {
            enableTB.getBackground().mutate().setAlpha(255);
            headerTV.setTextColor(Color.argb(255, 0, 0, 0));
            headerIV.setImageAlpha(255);
        } else {
            // The phone label returns to grey (120,120,120) rather than black, matching its
            // enabled look.
            headerTVPhone.setTextColor(Color.argb(255, 120, 120, 120));
        }
        timeLayout.getBackground().mutate().setAlpha(255);
        timeUpBtn.getBackground().mutate().setAlpha(255);
        timeDownBtn.getBackground().mutate().setAlpha(255);
        timeTV.setTextColor(Color.argb(255, 0, 0, 0));

        if(TotalComfortApp.getSharedApplication().isTab()) {
            enableTB.getBackground().mutate().setAlpha(255);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On tablets, each resume during first load redraws the view, which keeps the period
        // disabled until setFirstLoadStatus is called.
        if(firstLoad && TotalComfortApp.getSharedApplication().isTab()) { //Disable Start Time fragment for tabs.
            refreshViews();
        }
    }

    /**
     * This only clears the flag; the new state shows on the next refreshViews.
     */
    public void setFirstLoadStatus(){
        firstLoad = false;
    }

}
