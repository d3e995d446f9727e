/*
 * Shows one thermostat's schedule as a table of periods for a chosen set of days, either as
 * grouped days (mode 0) or as single days (mode 1), in a read-only "ViewSchedule" layout or in a
 * pending layout with submit, cancel and schedule-other-days buttons. onCreateView picks a layout
 * for the screen class, reads the mode from the current ThermostatDataSession, and picks the
 * starting day set, defaulting to the set that holds today. onResume and every navigation click
 * then go through setUiData, which rebuilds one row per period of the current set. Tapping a row
 * opens the quick edit activity. State is shared through the TotalComfortApp singleton: the
 * current data session, a snapshot of the schedule that the submit event compares against, and
 * static timing fields for how long scheduling took. The hosting activity must implement
 * ViewScheduleListener, and analytics events go through LocalyticsUtils.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.ScheduleConstants;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.ScheduleSettingsHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TemperatureHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TimeHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ViewScheduleListener;
import com.honeywell.mobile.android.totalComfort.model.GroupedDaysSet;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.util.GroupUtils;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.ScheduleGuideMeThroughActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.ScheduleQuickEditActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import timber.log.Timber;

/**
 * The fragment is also the click listener for every table row; setUiData registers it on each row
 * it inflates.
 */
public class ViewScheduleFragment extends Fragment implements View.OnClickListener {

    /**
     * The hosting activity itself, cast in onAttach; it receives the cancel and submit presses of
     * the pending layout.
     */
    private ViewScheduleListener _scheduleViewListener; //listener
    /**
     * Compared case-insensitively with "ViewSchedule" and "PendingSchedule". onCreateView treats
     * any value other than "ViewSchedule" as pending, but initViews only looks up the pending-only
     * views when the value equals "PendingSchedule".
     */
    private final String scheduleViewType;//(ViewSchedule /PendingSchedule)

    private LinearLayout _viewer, tblLayout, contentLayout, pendingButtonLL, buttonLL;
    private Button viewIndividualDaysBtn, guideMeThroughBtn, submitBtn, cancelBtn, scheduleOtherDaysBtn, nextGroupBtn, prevGroupBtn;
    private TextView groupedDaysTV, selectPeriodTV;
    private RelativeLayout modifiedRL;
    private ScrollView tblSV;
    /**
     * currentDaysSetIndex is -1 until a day set is chosen, and setupGroupDayViews replaces -1 with
     * the set holding today. currentMode is 0 for grouped days and 1 for individual days.
     * groupedDaysSetSize is the length of the list being paged, which the next and previous
     * buttons use to wrap around. modifiedPeriodsCount is recounted by each setUiData and reported
     * in the "Schedule Viewed" event.
     */
    private int currentDaysSetIndex = -1, groupedDaysSetSize, modifiedPeriodsCount, currentMode;
    private GroupedDaysSet currentGroup;
    private ThermostatDataSession currentDataSession;
    String locationType;
    /**
     * Set once the guide button has been pressed, and reported as "Used scheduling guide?" when a
     * change is submitted.
     */
    private boolean guideMeThroughBtnClicked;
    /**
     * Constructor
     */
    public ViewScheduleFragment( ) {
        // The no-argument form always yields the pending layout, so a fragment that Android
        // recreates through this constructor shows the pending schedule.
        scheduleViewType = "PendingSchedule";
    }

    /**
     * Carrying the index over keeps the same day set on screen when one fragment replaces another.
     * The copied mode is read again from the data session in onCreateView.
     */
    public ViewScheduleFragment(String scheduleViewType, ViewScheduleFragment previousFragment) {
        this.scheduleViewType = scheduleViewType;
        if(previousFragment != null) {
            this.currentMode = previousFragment.currentMode;
            // To keep track of current schedule day
            this.currentDaysSetIndex = previousFragment.currentDaysSetIndex;
        }
    }

    /**
     * Sets up the _scheduleViewListener on attach.
     *
     * @param activity Activity
     */
    @Override
    public void onAttach(Context activity) {
        // The cast below needs the attached context, so the super call runs first.
        super.onAttach(activity);

        try {
            this._scheduleViewListener = (ViewScheduleListener) activity;
        } catch (ClassCastException e) {
            Timber.e(e);
            // Rethrown with a message naming the context, so a host that does not implement
            // ViewScheduleListener fails as soon as it attaches.
            throw new ClassCastException(activity + " must implement ViewScheduleListener");
        }
    }

    /**
     * Creates the fragment's view.
     *
     * @param inflater           LayoutInflater
     * @param container          ViewGroup
     * @param savedInstanceState Bundle
     * @return View _viewer
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //start schedule time count
        if (!TotalComfortApp.scheduleTimeStarted ) {
            // The start time is stamped only while the flag is false, so later fragments in the
            // same flow keep the first stamp. The "Duration" attribute of the submit event is
            // measured from it.
            TotalComfortApp.scheduleStartTime = System.currentTimeMillis();
            TotalComfortApp.scheduleTimeStarted = true;
        }

        super.onCreateView(inflater, container, savedInstanceState);

        // With no locations result in the app object, the data handler is restored from the
        // activity before the current session is read below.
        if(TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            restoreDataHandler();
        }
        currentDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();


        // A baseline copy of the schedule is taken when there is none, or when it belongs to
        // another device. tagScheduleChangeSubmittedEvent compares against it and then clears it,
        // so the next schedule screen takes a fresh one.
        if(TotalComfortApp.getSharedApplication().getInitialDataSession() == null
                || TotalComfortApp.getSharedApplication().getInitialDataSessionDeviceId() != this.currentDataSession.getDeviceID())
        {
            TotalComfortApp.getSharedApplication().setInitialDataSessionDeviceId( this.currentDataSession.getDeviceID()) ;
            TotalComfortApp.getSharedApplication().setInitialDataSession( this.currentDataSession.getCurrentScheduleInfo().getScheduleInfo() ) ;
        }

        // The mode comes from the session rather than the constructor, so grouped or individual
        // view persists across fragments and activities that share the session.
        if (currentDataSession == null) {
            currentMode = 0;
        }
        else{
            this.currentMode = currentDataSession.getCurrentScheduleMode();
        }

        // The view type picks the layout family first, and the screen class then picks the variant
        // within that family.
        if(scheduleViewType.equalsIgnoreCase("ViewSchedule")) {
            //view the selected schedule

            if (TotalComfortApp.getSharedApplication().isLowResolutionPhone()) {
                _viewer = (LinearLayout) inflater.inflate(
                        R.layout.schedule_view_fragment_320x480, container,
                        false);
            } else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
                _viewer = (LinearLayout) inflater.inflate(
                        R.layout.schedule_view_fragment_low_res_7_inch, container,
                        false);
            } else {
                _viewer = (LinearLayout) inflater.inflate(
                        R.layout.schedule_view_fragment, container,
                        false);
            }
        }
        else{
            //pending schedule
            if(TotalComfortApp.getSharedApplication().isLowRes7InchTablet()){
                _viewer = (LinearLayout) inflater.inflate(
                        R.layout.schedule_pending_fragment_low_res_7_inch, container,
                        false);
            }
            else{
                _viewer = (LinearLayout) inflater.inflate(
                        R.layout.schedule_pending_fragment_phone, container,
                        false);
            }
        }
        // "C" for a commercial location and "R" otherwise; setUpTableRow passes it to the helpers
        // that choose each period's icon and label.
        locationType = currentDataSession.getCurrentUIData().isCommercial() ? "C" : "R";

        // The order matters: initViews must find the buttons before setupGroupDayViews sets the
        // toggle button's text, and before initClickListeners attaches listeners to those buttons.
        initViews();
        setupGroupDayViews();
        initClickListeners();

        return _viewer;

    }

    /**
     * Sends a "Schedule Viewed" event with the thermostat's model ID and name, the action passed
     * in, and modifiedPeriodsCount as left by the last setUiData. If no table has been built yet,
     * the count is 0.
     */
    public void tagScheduleViewedEvent(String action) {
        HashMap<String, String> attributes = new HashMap<>();

        ThermostatInfo currentThermostatInfo = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentThermostatInfo();
        // The returned UI data is not used.
        TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentUIData();


        /**
         * Model Type ID
         * Model Type Name
         * Action Taken
         * Count of Periods modified
         */

        attributes.put("Model Type ID", currentThermostatInfo.getModelTypeID());
        attributes.put("Model Type Name", currentThermostatInfo.getModelTypeName());
        attributes.put("Action Taken", action);
        attributes.put("Count of Periods modified", String.valueOf(modifiedPeriodsCount));

        LocalyticsUtils.tagEventWithAttributes("Schedule Viewed", attributes);
    }

    /**
     * Chooses the starting day set and fills currentGroup. groupSchedules runs on the session's
     * schedule before the grouped-day list is read from the thermostat info.
     */
    private void setupGroupDayViews() {
        ScheduleInfoList currentScheduleInfo = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentScheduleInfo().getScheduleInfo();
        GroupUtils util = new GroupUtils();
        // This empty list is replaced two lines further on by the list from the thermostat info.
        ArrayList<GroupedDaysSet> groupedDaysList = new ArrayList<>();
        util.groupSchedules(currentScheduleInfo);
        groupedDaysList = TotalComfortApp.getSharedApplication().getThermostatData(TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID()).getThermostatInfo().getScheduleGroupedDays();

        // The day name comes from the default locale, for example "Monday". getIndexForGroupeddays
        // compares it case-insensitively with the weekday strings in each set and falls back to
        // set 0 when nothing matches.
        String todayDay = new SimpleDateFormat("EEEE").format(new Date());

        // An index carried over from a previous fragment is kept, so only a new flow starts on
        // today.
        if(currentDaysSetIndex == -1) {
            currentDaysSetIndex = getIndexForGroupeddays(groupedDaysList, todayDay);
        }

        if (currentMode == 0) {
            populateUIForGroupedDays();
        } else {
            populateUIForIndividualDays();
        }
    }

    /**
     * Both branches regroup the session schedule and call setUiData, so the table is rebuilt on
     * every resume whatever the view type.
     */
    private void setUpViews() {
        if (scheduleViewType.equalsIgnoreCase("ViewSchedule"))
            refreshViewsForViewSchedule();
        else
            refreshViewsForChangeSchedule();

    }

    /**
     * Caches the views that other methods use. The submit, cancel and schedule-other-days buttons,
     * pendingButtonLL and modifiedRL stay null unless the type is "PendingSchedule", and tblSV
     * stays null except on a low-resolution phone.
     */
    private void initViews() {
        guideMeThroughBtn = (Button) _viewer.findViewById(R.id.guideMeThroughBtn);
        tblLayout = (LinearLayout) _viewer.findViewById(R.id.tblLayout);
        contentLayout = (LinearLayout) _viewer.findViewById(R.id.contentLayout);
        groupedDaysTV = (TextView) _viewer.findViewById(R.id.groupedDaysTV);
        nextGroupBtn = (Button) _viewer.findViewById(R.id.nextGrpBtn);
        prevGroupBtn = (Button) _viewer.findViewById(R.id.prevGrpBtn);
        viewIndividualDaysBtn = (Button) _viewer.findViewById(R.id.viewIndividualDaysBtn);
        buttonLL = (LinearLayout) _viewer.findViewById(R.id.buttonLL);
        selectPeriodTV = (TextView) _viewer.findViewById(R.id.selectPeriodTV);
        if(TotalComfortApp.getSharedApplication().isLowResolutionPhone())
            tblSV = (ScrollView) _viewer.findViewById(R.id.tblSV);


        if (scheduleViewType.equalsIgnoreCase("PendingSchedule")) {
            submitBtn = (Button) _viewer.findViewById(R.id.submitButton);
            cancelBtn = (Button) _viewer.findViewById(R.id.cancelButton);
            scheduleOtherDaysBtn = (Button) _viewer.findViewById(R.id.scheduleOtherDaysBtn);
            pendingButtonLL = (LinearLayout) _viewer.findViewById(R.id.pendingButtonLL);
            modifiedRL = (RelativeLayout) _viewer.findViewById(R.id.modifiedRL);
        }

    }

    /**
     * Builds one set per day from the day map and makes the set at currentDaysSetIndex current, so
     * the index must already lie within the size of that list. A non-null DSindicator, set when
     * returning from the scheduling guide, first moves the index to the set whose first day
     * matches it, and is then cleared so it applies only once.
     */
    private void populateUIForIndividualDays() {

        HashMap<String, ScheduleInfoList> scheduleDayMap = TotalComfortApp.getSharedApplication().getThermostatData(TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID()).getThermostatInfo().getScheduleDayMap() ;


        ArrayList<GroupedDaysSet> daySet = ScheduleSettingsHelper.populateIndividualDaySet(scheduleDayMap);
        groupedDaysSetSize = daySet.size();
        if(currentDataSession.getDSindicator() !=null) { //this a from scheduling guide
            currentDaysSetIndex = getIndex(daySet, currentDataSession.getDSindicator());
            currentDataSession.setDSindicator(null); //reset the indicator
        }
        currentGroup = daySet.get(currentDaysSetIndex);
        viewIndividualDaysBtn.setText(getActivity().getResources().getString(R.string.view_grouped_days));
        // Writing the mode to the session as well keeps the toggle state for the next fragment
        // that reads it.
        this.currentMode = 1;
        currentDataSession.setCurrentScheduleMode(1);
    }

    /**
     * A null-safe equality test in which two nulls count as equal. Number.equals also compares the
     * type, so an Integer 70 and a Double 70.0 count as different.
     */
    private boolean myEquals( Number n1 , Number n2 ){
        if ( n1 == null ) return ( n2 == null ) ;
        else return n1.equals(n2) ;
    }
    private boolean myEquals( String s1 , String s2 ){
        if ( s1 == null ) return ( s2 == null ) ;
        else return s1.equals(s2) ;
    }

    /**
     * Builds the "Schedule Change Submitted" event by comparing the baseline snapshot with the
     * session's current schedule, pairing periods by list position. It clears the snapshot and its
     * device ID before counting, so the next onCreateView takes a new baseline.
     */
    private void tagScheduleChangeSubmittedEvent()
    {
        HashMap<String, String> attributes = new HashMap<>();

        // "No Schedule" only when both the heat and the cool status are nonzero; otherwise
        // "Following Schedule".
        String beginState = (currentDataSession.getCurrentUIData().getStatusHeat() != 0
                && currentDataSession.getCurrentUIData().getStatusCool() != 0)?
                "No Schedule" : "Following Schedule";

        ScheduleInfoList initialInfoList = TotalComfortApp.getSharedApplication().getInitialDataSession() ;
        TotalComfortApp.getSharedApplication().setInitialDataSessionDeviceId(null) ;
        TotalComfortApp.getSharedApplication().setInitialDataSession(null) ;

        ScheduleInfoList changedInfoList = currentDataSession.getCurrentScheduleInfo().getScheduleInfo();

        int periodsAdded = 0 , periodsDeleted = 0 , periodsHeatChanged = 0 , periodsCoolChanged = 0 , periodsFanChanged = 0 ;
        int periodsStartTimeChanged = 0 , periodsModified = 0 ;
        String scheduleLabel = null ;

        // The loop runs over the baseline's length and reads the changed list at the same
        // position, so both lists are expected to hold the same periods in the same order.
        for (int i = 0; i < initialInfoList.size(); i++) {
            ScheduleInfo changedInfo = changedInfoList.get(i);
            ScheduleInfo initialInfo = initialInfoList.get(i);

            // Setpoint, fan, start time and added counts cover only periods flagged as modified.
            // For example, a period that was cancelled in the baseline and is now modified with a
            // new start time adds 1 to periodsModified, 1 to periodsStartTimeChanged and 1 to
            // periodsAdded.
            if (changedInfo.isIsModified() ) {

                periodsModified += 1 ;
                if ( ! myEquals( changedInfo.getHeatSetpoint() , initialInfo.getHeatSetpoint() ) )
                    periodsHeatChanged += 1 ;
                if ( ! myEquals( changedInfo.getCoolSetpoint() , initialInfo.getCoolSetpoint() ) )
                    periodsCoolChanged += 1 ;

                // Fan Switch can be "null" or "", so we just use
                // myEquals on strings.
                if ( ! myEquals( changedInfo.getFanSwitch() , initialInfo.getFanSwitch() ) )
                    periodsFanChanged += 1 ;

                // The start times are compared with != instead of myEquals.
                if ( changedInfo.getStartTime() != initialInfo.getStartTime() )
                    periodsStartTimeChanged += 1 ;

                if (initialInfo.isIsCancelled())
                    periodsAdded += 1;

            }

            // A deletion is counted whether or not the period is flagged modified: it must be
            // cancelled now and not cancelled in the baseline.
            if (changedInfo.isIsCancelled() && !initialInfo.isIsCancelled())
                periodsDeleted += 1;

            // Schedule Labels
            String periodType = changedInfo.getPeriodType();
            // The label is overwritten on every pass, so the event carries the label of the last
            // period: "Home" if its period type contains any of the four constants, otherwise
            // "Building". With an empty baseline it stays null.
            if (periodType.contains(ScheduleConstants.kWakeOcc1)|| periodType.contains(ScheduleConstants.kLeaveUnOcc1)||periodType.contains(ScheduleConstants.kReturnOcc2)
                    ||periodType.contains(ScheduleConstants.kSleepUnOcc2))
                scheduleLabel = "Home";
            else
                scheduleLabel = "Building";

        }

       String usedSchedulingGuid = guideMeThroughBtnClicked?"Yes":"No";
       // The thermostat's displayed units are sent as the temperature scale.
       String scale = currentDataSession.getCurrentUIData().getDisplayedUnits();

        attributes.put("Begin State", beginState) ;
        attributes.put("Periods Added", String.valueOf(periodsAdded)) ;
        attributes.put("Periods deleted", String.valueOf(periodsDeleted)) ;
        attributes.put("Periods with Heat setpoint changed", String.valueOf(periodsHeatChanged)) ;
        attributes.put("Periods with Cool setpoint changed", String.valueOf(periodsCoolChanged)) ;
        attributes.put("Periods with Fan setting changed", String.valueOf(periodsFanChanged)) ;
        attributes.put("Periods with start time changed", String.valueOf(periodsStartTimeChanged)) ;
        attributes.put("Total periods with any change", String.valueOf(periodsModified)) ;
        attributes.put("Schedule Labels", scheduleLabel);
        attributes.put("Used scheduling guide?", usedSchedulingGuid);
        attributes.put("Temp Scale", scale);
        attributes.put("Thermostat Name", currentDataSession.getCurrentThermostatInfo().getUserDefinedDeviceName());
        attributes.put("Model Type ID", currentDataSession.getCurrentThermostatInfo().getModelTypeName());
        // Only two values are reported: "French" when the default language code is "fr", and
        // "English" for every other language.
        attributes.put("Language", Locale.getDefault().getLanguage().equals("fr")?"French":"English");
        // Seconds since onCreateView first stamped scheduleStartTime. A value above 10,000,000
        // seconds, about 115.7 days, is reported as 0.
        long durationSeconds = (System.currentTimeMillis() - TotalComfortApp.scheduleStartTime) / 1000;
        attributes.put("Duration", String.valueOf(durationSeconds > 10000000 ? 0: durationSeconds));


        LocalyticsUtils.tagEventWithAttributes("Schedule Change Submitted", attributes);
    }

    /**
     * Wires the buttons for the view type. The pending type gets cancel, submit and
     * schedule-other-days, and every other type gets the guide button. The toggle and the two
     * paging buttons are wired in both cases.
     */
    private void initClickListeners() {
        if (scheduleViewType.equalsIgnoreCase("PendingSchedule")) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    _scheduleViewListener.onCancelButtonPressed();
                    tagScheduleViewedEvent("Cancel");

                }
            });
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is told first; the submit event then consumes the baseline
                    // snapshot, and the "Schedule Viewed" event follows.
                    _scheduleViewListener.onSubmitButtonPressed();
                    tagScheduleChangeSubmittedEvent();
                    tagScheduleViewedEvent("Submit");
                }
            });
            scheduleOtherDaysBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The guide opens with the day set shown here preselected. From the pending
                    // layout the hosting activity is finished as well.
                    currentDataSession.setDefaultSelectedDayList(currentGroup);
                    Intent intent = new Intent(getActivity(), ScheduleGuideMeThroughActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
        } else {
            guideMeThroughBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the pending branch, the hosting activity stays open, so this fragment
                    // resumes and rebuilds when the guide returns.
                    currentDataSession.setDefaultSelectedDayList(currentGroup);
                    Intent intent = new Intent(getActivity(), ScheduleGuideMeThroughActivity.class);
                    startActivity(intent);
                    tagScheduleViewedEvent("Guide me through scheduling");
                    guideMeThroughBtnClicked = true;
                }
            });
        }
        // Switches between grouped and individual days while staying on a matching day, then
        // rebuilds the table.
        viewIndividualDaysBtn.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //stay on same selected day when switch grouped type
                if (currentMode == 0) {
                    HashMap<String, ScheduleInfoList> scheduleDayMap = TotalComfortApp.getSharedApplication().getThermostatData(TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID()).getThermostatInfo().getScheduleDayMap();
                    ArrayList<GroupedDaysSet> daySet = ScheduleSettingsHelper.populateIndividualDaySet(scheduleDayMap);
                    Calendar cal = Calendar.getInstance();
                    // Today's weekday name comes from the Calendar day number through
                    // ScheduleSettingsHelper.
                    String today = ScheduleSettingsHelper.returnWeekday(cal.get(Calendar.DAY_OF_WEEK));

                    groupedDaysSetSize = daySet.size();

                    // If today is not in the group shown, the first day of that group is used. For
                    // example, with a Monday-to-Friday group shown on a Saturday, the view opens
                    // on that group's first listed day.
                    if(!currentGroup.contains(today)){
                        today = (String) ScheduleSettingsHelper.returnDaysGroupFromGroupString(
                                ScheduleSettingsHelper.returnDaySetString(currentGroup)).get(0);
                    }

                    // This takes the single day at the old grouped index. The following
                    // refreshViewsForViewSchedule replaces it, because populateUIForIndividualDays
                    // reads currentGroup again at the new index.
                    currentGroup = daySet.get(currentDaysSetIndex);


                    currentDaysSetIndex = getIndex(daySet, today);
                    currentMode = 1;
                    currentDataSession.setCurrentScheduleMode(currentMode);
                    viewIndividualDaysBtn.setText(getActivity().getResources().getString(R.string.view_grouped_days));
                    refreshViewsForViewSchedule();
                } else {
                    // The 0 is overwritten a few lines down by the grouped set that contains the
                    // current single day.
                    currentDaysSetIndex = 0;
                    ArrayList<GroupedDaysSet> groupedDaysList = new ArrayList<>();
                    groupedDaysList = TotalComfortApp.getSharedApplication().getThermostatData(TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID()).getThermostatInfo().getScheduleGroupedDays();
                    groupedDaysSetSize = groupedDaysList.size();
                    // For example, showing "Saturday" alone with groups Mon–Fri and Sat–Sun
                    // selects index 1, and currentGroup becomes the Sat–Sun set.
                    currentDaysSetIndex = getIndexForGroupeddays(groupedDaysList, currentGroup.get(0));
                    currentGroup = groupedDaysList.get(getIndexForGroupeddays(groupedDaysList, currentGroup.get(0)));
                    currentMode = 0;
                    currentDataSession.setCurrentScheduleMode(currentMode);
                    viewIndividualDaysBtn.setText(getActivity().getResources().getString(R.string.view_individual_days));
                    refreshViewsForViewSchedule();
                }
                // The same action name is sent in both directions of the toggle.
                tagScheduleViewedEvent("View Individual Days");
            }
        }));


        nextGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps forward: with 3 sets, index 2 becomes 3 and then 0.
                currentDaysSetIndex += 1;
                if (currentDaysSetIndex == groupedDaysSetSize) {
                    currentDaysSetIndex = 0;
                }
                refreshViewsForViewSchedule();
            }
        });

        prevGroupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps backward: index 0 becomes -1 and then groupedDaysSetSize - 1.
                currentDaysSetIndex -= 1;
                if (currentDaysSetIndex < 0) {
                    currentDaysSetIndex = groupedDaysSetSize - 1;
                }
                refreshViewsForViewSchedule();
            }
        });

    }

    /**
     * Returns the index of the first set that contains the day anywhere in it, compared
     * case-insensitively. It returns 0 when no set matches or the list is empty, so callers cannot
     * tell "not found" from the first set.
     */
    private int getIndexForGroupeddays(ArrayList<GroupedDaysSet> daySet, String day) {
        int index = 0;
        for(int i =0;i< daySet.size();i++){
            GroupedDaysSet weekdaySet = daySet.get(i);
            Iterator it = weekdaySet.iterator();
            while(it.hasNext()){
                String weekday = (String)it.next();
                if(weekday.equalsIgnoreCase(day)){
                    index = i;
                    return index;
                }

            }
        }


        return index;
    }

    /**
     * Rebuilds the table for the current set. It re-reads the mode from the session, refreshes
     * currentGroup through the matching populate method, and takes the periods of only the first
     * day in the set from the day map. It then inflates one row per period, adjusts the weights
     * when there are few rows, and finally disables input if the thermostat is unreachable or
     * upgrading.
     */
    private void setUiData() {

        // The row layouts are inflated through the application context.
        LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        HashMap<String, ScheduleInfoList> scheduleDayMap = TotalComfortApp.getSharedApplication().getThermostatData(TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID()).getThermostatInfo().getScheduleDayMap();

        this.currentMode = currentDataSession.getCurrentScheduleMode();

        if (currentMode == 1) {
            populateUIForIndividualDays();
        } else {
            populateUIForGroupedDays();
        }


        String displayedUnits = TotalComfortApp.getSharedApplication().getThermostatData(TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID()).getThermostatInfo().getThermostatUI().getDisplayedUnits();


        Iterator iterator = currentGroup.iterator();
        tblLayout.removeAllViews();
        String daySlot ;
        // An empty set leaves daySlot null, and the day map is then looked up with a null key.
        if (iterator.hasNext()) {
            daySlot = (String) iterator.next();
        }
        else { daySlot =null ;}

        // Reset before the loop so that the count covers only the rows of this table.
        modifiedPeriodsCount = 0;
        ScheduleInfoList scheduleInfoList = scheduleDayMap.get(daySlot);
        groupedDaysTV.setText(ScheduleSettingsHelper.getDaysTextForPhone(getActivity(), ScheduleSettingsHelper.returnDaySetString(currentGroup)));
        for (ScheduleInfo scheduleInfo : scheduleInfoList) {
            LinearLayout tableRowLayout;

            // Active and cancelled periods use different row layouts, and only active rows get
            // their icon, time, setpoints and fan filled in. In both cases a modified period gets
            // a highlight background and is counted.
            if (!scheduleInfo.isIsCancelled()) {
                if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
                    tableRowLayout = (LinearLayout) inflater.inflate(R.layout.schedule_table_item_low_res_7_inch, null);
                } else {
                    tableRowLayout = (LinearLayout) inflater.inflate(R.layout.schedule_table_item_phone, null);
                }

                setUpTableRow(tableRowLayout, scheduleInfo, locationType, displayedUnits);
                if(scheduleInfo.isIsModified()) {
                    tableRowLayout.findViewById(R.id.tbl_item).setBackground(ContextCompat.getDrawable(this.getActivity(), R.drawable.schedule_item_modified_background_selector));
                    modifiedPeriodsCount++;
                }
                // Zero height with weight 1 makes every row take an equal share of tblLayout's
                // height; four rows each get a quarter of it.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
                tableRowLayout.setLayoutParams(layoutParams);
                // The tag carries the period itself, which onClick reads to start quick edit.
                tableRowLayout.setTag(scheduleInfo);
                tableRowLayout.setOnClickListener(this);
                tblLayout.addView(tableRowLayout);
            } else {

                if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
                    tableRowLayout = (LinearLayout) inflater.inflate(R.layout.schedule_table_item_cancelled_low_res_7_inch, null);
                } else {
                    tableRowLayout = (LinearLayout) inflater.inflate(R.layout.schedule_table_item_cancelled_phone, null);
                }


                //if schedule info is modified add background
                if (scheduleInfo.isIsModified()) {
                    tableRowLayout.findViewById(R.id.tbl_item).setBackground(ContextCompat.getDrawable(this.getActivity(), R.drawable.schedule_tbl_item_pending_bg_phone_selector));
                    modifiedPeriodsCount++;
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
                tableRowLayout.setLayoutParams(layoutParams);
                tableRowLayout.setTag(scheduleInfo);
                tableRowLayout.setOnClickListener(this);
                tblLayout.addView(tableRowLayout);
            }
        }
        // With fewer than four rows, the weights of the surrounding sections are set again so that
        // the shorter table does not stretch. The values depend on the view type and, for
        // ViewSchedule, on whether the phone is low resolution.
        if (tblLayout.getChildCount() < 4) {
            if (scheduleViewType.equalsIgnoreCase("ViewSchedule")) {

                if (TotalComfortApp.getSharedApplication().isLowResolutionPhone()) {
                    LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.9f);
                    contentLayout.setLayoutParams(contentLayoutParams);

                    LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.28f);
                    buttonLL.setLayoutParams(btnParams);

                    LinearLayout.LayoutParams tblSVParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.52f);
                    // The weight goes on the scroll view here because tblSV is found only on
                    // low-resolution phones, the same condition initViews checks.
                    tblSV.setLayoutParams(tblSVParams);

                    LinearLayout.LayoutParams selectPeriodTVParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.2f);
                    selectPeriodTV.setLayoutParams(selectPeriodTVParams);
                } else {
                    LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.6f);
                    contentLayout.setLayoutParams(contentLayoutParams);

                    LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.28f);
                    buttonLL.setLayoutParams(btnParams);

                    LinearLayout.LayoutParams tblParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.52f);
                    tblLayout.setLayoutParams(tblParams);

                    LinearLayout.LayoutParams selectPeriodTVParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.2f);
                    selectPeriodTV.setLayoutParams(selectPeriodTVParams);
                }

            } else {
                // Pending layout: modifiedRL and pendingButtonLL exist only when initViews ran for
                // "PendingSchedule".
                LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.55f);
                contentLayout.setLayoutParams(contentLayoutParams);

                LinearLayout.LayoutParams pendingButtonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.3f);
                pendingButtonLL.setLayoutParams(pendingButtonLayoutParams);

                LinearLayout.LayoutParams tblParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.5f);
                tblLayout.setLayoutParams(tblParams);

                LinearLayout.LayoutParams modifiedParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.2f);
                modifiedRL.setLayoutParams(modifiedParams);

            }
        }

        // Runs after the rows are added, so disabling can also reach every new row.
        checkForCommunicationLostError(currentDataSession.getCurrentThermostatInfo().getThermostatAlerts());
    }

    /**
     * Makes a grouped set current and records mode 0. A DSindicator from the scheduling guide
     * moves the index to the set whose first day matches, then is cleared. An index past the end
     * shows set 0; for example, index 5 kept from individual days with 3 groups shows the first
     * group, and currentDaysSetIndex itself stays 5.
     */
    private void populateUIForGroupedDays() {
        ArrayList<GroupedDaysSet> groupedDaysList = new ArrayList<>();
        groupedDaysList = TotalComfortApp.getSharedApplication().getThermostatData(TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID()).getThermostatInfo().getScheduleGroupedDays();
        groupedDaysSetSize = groupedDaysList.size();
        if(currentDataSession.getDSindicator() !=null) { //this a from scheduling guide
            currentDaysSetIndex = getIndex(groupedDaysList, currentDataSession.getDSindicator());
            currentDataSession.setDSindicator(null); //reset the indicator
        }
        if(currentDaysSetIndex >= groupedDaysList.size())
            currentGroup = groupedDaysList.get(0);
        else
            currentGroup = groupedDaysList.get(currentDaysSetIndex);
        viewIndividualDaysBtn.setText(getActivity().getResources().getString(R.string.view_individual_days));
        this.currentMode = 0;
        currentDataSession.setCurrentScheduleMode(currentMode);
    }

    /**
     * Unlike getIndexForGroupeddays, this matches only the first day of each set, compared
     * case-insensitively. It returns 0 when nothing matches.
     */
    private int getIndex(ArrayList<GroupedDaysSet> daySet, String day) {
        int index = 0;
        for(int i =0;i< daySet.size();i++){
            GroupedDaysSet weekdaySet = daySet.get(i);
            String weekday = (String)weekdaySet.get(0);
            if(weekday.equalsIgnoreCase(day)){
                index = i;
                return index;
            }
        }
        return index;
    }

    /**
     * Fills in one schedule table row.
     * @param tableRowLayout
     * @param scheduleInfo
     * @param locationType
     * @param tempScale
     */
    private void setUpTableRow(View tableRowLayout, ScheduleInfo scheduleInfo, String locationType, String tempScale) {
        ImageView scheduleItemIconIV = (ImageView) tableRowLayout.findViewById(R.id.schedulePeriodIconIv);
        TextView scheduleItemTypeTV = (TextView) tableRowLayout.findViewById(R.id.schedulePeriodTypeTV);
        TextView scheduleItemTimeTV = (TextView) tableRowLayout.findViewById(R.id.schedulePeriodTimeTv);
        TextView scheduleItemMeridianTV = (TextView) tableRowLayout.findViewById(R.id.schedulePeriodMeridianTypeTv);
        TextView scheduleItemHeatTempTV = (TextView) tableRowLayout.findViewById(R.id.schedulePeriodTempHeatTv);
        TextView scheduleItemCoolTempTV = (TextView) tableRowLayout.findViewById(R.id.schedulePeriodTempCoolTV);
        TextView scheduleItemFanTV = (TextView) tableRowLayout.findViewById(R.id.schedulePeriodFanTv);

        scheduleItemIconIV.setImageDrawable(ScheduleSettingsHelper.getPeriodIconImage(getActivity(),scheduleInfo.getPeriodType(), locationType));
        scheduleItemTypeTV.setText(ScheduleSettingsHelper.getPeriodTypeText(getActivity(),scheduleInfo.getPeriodType(), locationType));
        scheduleItemTimeTV.setText(setTime((TimeHelper.getStringTimeWithUnitsFromMidnight(scheduleInfo.getStartTime()))));
        scheduleItemMeridianTV.setText(setMeridianType((TimeHelper.getStringTimeWithUnitsFromMidnight(scheduleInfo.getStartTime()))));

        if (scheduleInfo.getHeatSetpoint() != null && scheduleInfo.getHeatSetpoint().toString().trim().length() > 0 && scheduleInfo.getHeatSetpoint().intValue() > 0)
            scheduleItemHeatTempTV.setText(TemperatureHelper.getTempValue(tempScale, scheduleInfo.getHeatSetpoint()) + "\u00b0");
        else
            scheduleItemHeatTempTV.setVisibility(View.GONE);

        if (scheduleInfo.getCoolSetpoint() != null && scheduleInfo.getCoolSetpoint().toString().trim().length() > 0 && scheduleInfo.getCoolSetpoint().intValue() > 0)
            scheduleItemCoolTempTV.setText(TemperatureHelper.getTempValue(tempScale, scheduleInfo.getCoolSetpoint()) + "\u00b0");
        else
            scheduleItemCoolTempTV.setVisibility(View.GONE);

        if (scheduleInfo.getFanSwitch().trim().length() > 0)
            scheduleItemFanTV.setText(getResources().getString(R.string.fan_settings) + ": " + ScheduleSettingsHelper.getFanSwitchText(getActivity(), scheduleInfo.getFanSwitch()));
        else
            scheduleItemFanTV.setVisibility(View.GONE);
    }

    @Override
    public void onResume(){
        // The table is rebuilt on each resume, so changes made in quick edit or the guide show up
        // when returning.
        super.onResume();
        setUpViews();
    }

    /**
     * Regroups the session schedule and then rebuilds the table; the paging and toggle buttons
     * call this whatever the view type.
     */
    public void refreshViewsForViewSchedule(){

        ScheduleInfoList currentScheduleInfo = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentScheduleInfo().getScheduleInfo();
        GroupUtils util = new GroupUtils();
        util.groupSchedules(currentScheduleInfo);
        setUiData();

    }

    /**
     * Same steps as refreshViewsForViewSchedule; setUpViews calls it for the pending type.
     */
    public void refreshViewsForChangeSchedule(){
        ScheduleInfoList currentScheduleInfo = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentScheduleInfo().getScheduleInfo();
        GroupUtils util = new GroupUtils();
        util.groupSchedules(currentScheduleInfo);
        setUiData();
    }

    @Override
    public void onDestroyView(){
        Bundle mode = new Bundle();
        mode.putInt("mode",TotalComfortApp.getSharedApplication().getDataHandler().getSelectedSystemMode() );
        super.onDestroyView();
    }

    public void restoreDataHandler() {
        // Reloads the app's data handler through the hosting activity; onCreateView calls it when
        // the locations result is missing.
        Utilities.restoreDataHandler(getActivity());
    }


    /**
     * Strips the two-character meridian suffix from the time.
     */
    private String setTime(String time){
        // Drops the last two characters, the meridian suffix, so "7:30PM" becomes "7:30". A space
        // before the suffix would stay, and the input needs at least two characters.
        StringBuilder stringBuilder = new StringBuilder(time);
        return  stringBuilder.substring(0, stringBuilder.length()-2);

    }

    /**
     * Set Meridian Type
     */
    private String setMeridianType(String time){
        // "PM" when the text contains "PM" or "pm", otherwise "AM"; a mixed-case "Pm" therefore
        // yields "AM".
        String meridianType = "PM";
        if(!(time.contains("PM") || time.contains("pm"))){
            meridianType = "AM";
        }
        return meridianType;
    }

    /**
     *  Starts schedule quick edit activity.
     * * @param view view
     */
    @Override
    public void onClick(View view) {

        try {
            ScheduleInfo info = ((ScheduleInfo) view.getTag());
            Intent scheduleQuickEditIntent = new Intent(getActivity(), ScheduleQuickEditActivity.class);
            scheduleQuickEditIntent.putExtra("Sched_Info", info);
            scheduleQuickEditIntent.putExtra(ScheduleConstants.kCurrentScheduleDayIndicator,currentGroup.get(0));
            LocationListHelper.getDeviceInfoForSelectedDevice()
                    .setCurrentSelectedDaysList(ScheduleSettingsHelper.returnDaySetString(currentGroup));
            startActivity(scheduleQuickEditIntent);
            tagScheduleViewedEvent("Period Viewed");
        } catch (Exception exception) {
            Timber.e( exception);
        }
    }

    /**
     * The null checks cover the ViewSchedule layout, where the submit and cancel buttons are never
     * looked up. The schedule-other-days button is touched only for non-ViewSchedule types. Each
     * existing row is disabled.
     */
    public void disableViews() {
        tblLayout.setEnabled(false);
        if (submitBtn != null) submitBtn.setEnabled(false);
        if (cancelBtn != null) cancelBtn.setEnabled(false);
        viewIndividualDaysBtn.setEnabled(false);
        tblLayout.setEnabled(false);
        if (submitBtn != null) submitBtn.setEnabled(false);
        if (cancelBtn != null) cancelBtn.setEnabled(false);
        prevGroupBtn.setEnabled(false);
        nextGroupBtn.setEnabled(false);

        for ( int count = 0; count< tblLayout.getChildCount(); count++)
        {
            tblLayout.getChildAt(count).setEnabled(false);
        }
        if(!scheduleViewType.equalsIgnoreCase("ViewSchedule"))
            scheduleOtherDaysBtn.setEnabled(false);
    }

    /**
     * Reverses disableViews for the same views, with the same null checks and view type rule.
     */
    public void enableViews() {
        tblLayout.setEnabled(true);
        if (submitBtn != null) submitBtn.setEnabled(true);
        if (cancelBtn != null) cancelBtn.setEnabled(true);
        viewIndividualDaysBtn.setEnabled(true);
        tblLayout.setEnabled(true);
        if (submitBtn != null) submitBtn.setEnabled(true);
        prevGroupBtn.setEnabled(true);
        nextGroupBtn.setEnabled(true);
        if (cancelBtn != null) cancelBtn.setEnabled(true);

        for ( int count = 0; count< tblLayout.getChildCount(); count++)
        {
            tblLayout.getChildAt(count).setEnabled(true);
        }
        if(!scheduleViewType.equalsIgnoreCase("ViewSchedule"))
            scheduleOtherDaysBtn.setEnabled(true);
    }

    /**
     * One alert whose ID is "CommunicationLost" or "DeviceLost", compared case-insensitively, is
     * enough to disable input. The upgrade check runs afterwards in every case.
     */
    private void checkForCommunicationLostError(ArrayList<ThermostatAlerts> errors) {
        if (errors != null) {
            for (ThermostatAlerts thermostatAlerts : errors) {

                if (thermostatAlerts.getAlertMessageID().equalsIgnoreCase("CommunicationLost") || thermostatAlerts.getAlertMessageID().equalsIgnoreCase("DeviceLost")) {
                    disableViewsForUpgrading();
                    break;
                }
            }
        }
        checkForThermostatUpgrading();
    }

    private void checkForThermostatUpgrading() {
        // The thermostat data is looked up by the current thermostat's ID, and the Boolean is
        // unboxed in the test below.
        Boolean isUpgrading = TotalComfortApp.getSharedApplication().getThermostatData(currentDataSession.getCurrentThermostatInfo().getThermostatID()).getThermostatInfo().isUpgrading();
        if (isUpgrading) {
            disableViewsForUpgrading();
        }


    }

    /**
     * Stops rows from being tapped by making them both disabled and unclickable. In ViewSchedule
     * only the guide button is also disabled, and in the pending layout submit, cancel and
     * schedule-other-days are. The toggle and paging buttons stay active in both.
     */
    private void disableViewsForUpgrading() {
        tblLayout.setEnabled(false);
        tblLayout.setClickable(false);
        for (int count = 0; count < tblLayout.getChildCount(); count++) {
            tblLayout.getChildAt(count).setClickable(false);
            tblLayout.getChildAt(count).setEnabled(false);
        }

        if (scheduleViewType.equalsIgnoreCase("ViewSchedule")) {
            guideMeThroughBtn.setEnabled(false);
        } else {
            submitBtn.setEnabled(false);
            cancelBtn.setEnabled(false);
            scheduleOtherDaysBtn.setEnabled(false);
        }
    }
}
