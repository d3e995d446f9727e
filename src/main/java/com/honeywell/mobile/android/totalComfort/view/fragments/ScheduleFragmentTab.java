/*
 * Builds and shows a weekly thermostat schedule as a table, with one header row of period icons
 * and seven day rows from Monday to Sunday, filled from the current data session's schedule
 * grouped by day. The host activity must implement ViewScheduleListenerTab, and the submit, cancel
 * and edit buttons report to it. Tapping a filled cell opens the quick-edit activity for that
 * period and day. The buttons start hidden and disabled and are shown once the table has been laid
 * out. Communication-lost or device-lost alerts, or a thermostat that is upgrading, disable the
 * table and all buttons.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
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
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ViewScheduleListenerTab;
import com.honeywell.mobile.android.totalComfort.model.GroupedDaysSet;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.util.GroupUtils;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.MenuActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.ScheduleQuickEditActivity;

import java.util.ArrayList;
import java.util.HashMap;

import timber.log.Timber;

/**
 * @file ScheduleFragmentTab.java
 * @brief This class presents views for schedule screen.
 */
public class ScheduleFragmentTab extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout; initViews finds every other view through it, so it must be
     * inflated first.
     */
    private LinearLayout _viewer;
    /**
     * Set in onAttach and used by all three button handlers without a null check.
     */
    private ViewScheduleListenerTab _scheduleViewListener;
    private TableLayout tblLayout;
    private RelativeLayout loadingProgressbarLayout;
    private TextView coolSetPointTV;
    private TextView heatSetPointTV;
    private TextView timeTV;
    private TextView timeTypeTV;
    private TextView dayTV;
    private TextView fanStatusTV;
    private Button editSCheduleBtn, cancelBtn,submitButton;
    private LinearLayout buttonsRL, saveChangesLL, pendingScheduleUpdate, pendingLL;
    /**
     * Reassigned on each refreshViews; setScheduleRowUI and checkForThermostatUpgrading read it,
     * so they depend on refreshViews having run.
     */
    private ThermostatDataSession thermostatDataSession;
    /**
     * Set to "C" (commercial) or "R" in refreshViews before the header cells are filled;
     * ScheduleSettingsHelper uses it to pick each period's icon and label.
     */
    private String locationType;
    private ImageView loadingProgressBar;
    private ImageView progressBar;
    /**
     * The five lRowItem fields are scratch cells for the row being built: refreshViews reassigns
     * them for the header and then for each day row, and setScheduleRowUI writes into whatever
     * they hold at that moment.
     */
    private LinearLayout lRowItem1;
    private LinearLayout lRowItem2;
    private LinearLayout lRowItem3;
    private LinearLayout lRowItem4;
    private LinearLayout lRowItem5;
    private LinearLayout tblLayoutParentLL;

    /**
     * Called when a fragment is first attached to its context.
     * onCreateView(LayoutInflater, ViewGroup, Bundle) will
     * be called after this.
     *
     * @param context Context to attach
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails the cast; the error is logged and
            // rethrown with a message naming the context, so the fragment cannot attach to that
            // host.
            _scheduleViewListener = (ViewScheduleListenerTab) context;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(context + " must implement GetScheduleListener");
        }
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This will be called between onCreate(Bundle) and onViewCreated(View, Bundle).
     * The inflater will be the one from getLayoutInflater(Bundle), initialized in the superclass.
     *
     * @param inflater           Inflator used to inflate view
     * @param container          Parent view that the fragment should attach to
     * @param savedInstanceState Saved information regarding fragment
     * @return schedule view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        // If the app holds no locations result, the shared data is restored through Utilities
        // before any view reads it.
        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            restoreDataHandler();
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        _viewer = (LinearLayout) inflater.inflate(R.layout.schedule_fragment_large, container, false);
        // The order matters: views are looked up, then disabled, then given listeners, then
        // hidden; they stay hidden until the layout callback in refreshViews shows them.
        initViews();
        setUpViews();
        initClickListeners();
        hideEditScheduleButton();
        hideCancelButton();
        hideSubmitButton();
        LocalyticsUtils.tagScreen("Schedule");

        return _viewer;
    }

    private void setUpViews() {
        disableButtons();
        disableEditScheduleButton();
    }

    /**
     * Initialize the UI components of the current view.
     */
    private void initViews() {
        loadingProgressbarLayout = _viewer.findViewById(R.id.loadingProgressBarLayout);
        tblLayout = _viewer.findViewById(R.id.tblLayout);
        cancelBtn = _viewer.findViewById(R.id.cancelButton);
        editSCheduleBtn = _viewer.findViewById(R.id.editScheduleButton);
        submitButton = _viewer.findViewById(R.id.submitButton);
        pendingScheduleUpdate = _viewer.findViewById(R.id.pendingScheduleUpdateLL);
        saveChangesLL = _viewer.findViewById(R.id.saveChangesLL);
        buttonsRL = _viewer.findViewById(R.id.buttonsRL);
        progressBar = _viewer.findViewById(R.id.scheduleProgressBar);
        loadingProgressBar = _viewer.findViewById(R.id.loadingProgressBar);
        Animation animSpin;
        // One spinning animation drives both progress images; the loading overlay is visible from
        // the start and is cleared only after the table is laid out.
        animSpin = AnimationUtils.loadAnimation(getActivity(), R.anim.splash_spinner);
        animSpin.setRepeatMode(Animation.INFINITE);
        loadingProgressbarLayout.setVisibility(View.VISIBLE);
        loadingProgressBar.startAnimation(animSpin);
        progressBar.startAnimation(animSpin);
        tblLayoutParentLL = _viewer.findViewById(R.id.tblLayoutParent);

    }
    public void hideProgressBar() {
        // The null check allows this to be called before onCreateView has found the overlay.
        if(loadingProgressbarLayout != null) {
            loadingProgressbarLayout.setVisibility(View.INVISIBLE);
        }
    }
    private void initClickListeners() {
        // Submit locks the table, hides the button row and the pending banner, shows the
        // save-changes panel, and only then notifies the host; the host can undo this through
        // public methods such as showButtonsLayout, hideSaveChangesLayout and enableTableLayout.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                disableTableLayout();
                hideButtonsLayout();
                hideScheduleUpdateLayout();
                showSaveChangesLayout();
                _scheduleViewListener.onSubmitButtonClicked();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancel only locks the table here; everything else is left to the host's handler.
                disableTableLayout();
                _scheduleViewListener.onCancelButtonClicked();
            }
        });
        editSCheduleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                _scheduleViewListener.onEditScheduleButtonClicked();
                // The edit button stays disabled after notifying the host until enableButtons runs
                // or refreshViews' layout callback re-enables it.
                editSCheduleBtn.setEnabled(false);
            }
        });
    }

    /**
     * Set data to UI components of current view.
     */
    private void setUiData() {
        // Refreshes only when schedule info exists; otherwise the loading overlay started in
        // initViews stays up.
        if (TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentScheduleInfo() != null) {
            refreshViews();
        }
    }

    /**
     * Called when the Fragment is visible to the user. This is generally
     * tied to Activity.onResume of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onResume() {
        super.onResume();
        setUiData();
        // Outside demo mode, the periodic schedule refresh timer is stopped while this tab is
        // resumed.
        if (!TotalComfortApp.getSharedApplication().isDemo()) {
            TotalComfortApp.getSharedApplication().getScheduleTimer().stopScheduleDataRefreshTimer();
        }

    }

    public void refreshViews() {

        // When the host reports a cancelled API call, the pending banner is made invisible but
        // keeps its space; setScheduleRowUI shows it again if any period is marked modified.
        if(((MenuActivity)getActivity()).isApiCancelled()) {
            pendingScheduleUpdate.setVisibility(View.INVISIBLE);
        }
        LayoutInflater inflater = (LayoutInflater) getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        thermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
        GroupUtils grpUtilObj = new GroupUtils();
        if (thermostatDataSession != null && thermostatDataSession.getCurrentScheduleInfo() != null) {
            // groupDayMaps returns the session's periods keyed by the ScheduleConstants day names;
            // each day's list is then read with those same keys.
            HashMap<String, ScheduleInfoList> scheduleInfo = grpUtilObj.groupDayMaps(thermostatDataSession.getCurrentScheduleInfo().getScheduleInfo());
            ScheduleInfoList sundayScheduleList = new ScheduleInfoList();
            ScheduleInfoList mondayScheduleList = new ScheduleInfoList();
            ScheduleInfoList tuesdayScheduleList = new ScheduleInfoList();
            ScheduleInfoList wednesdayScheduleList = new ScheduleInfoList();
            ScheduleInfoList thursdayScheduleList = new ScheduleInfoList();
            ScheduleInfoList fridayScheduleList = new ScheduleInfoList();
            ScheduleInfoList saturdayScheduleList = new ScheduleInfoList();
            sundayScheduleList = scheduleInfo.get(ScheduleConstants.kSunday);
            mondayScheduleList = scheduleInfo.get(ScheduleConstants.kMonday);
            tuesdayScheduleList = scheduleInfo.get(ScheduleConstants.kTuesday);
            wednesdayScheduleList = scheduleInfo.get(ScheduleConstants.kWednesday);
            thursdayScheduleList = scheduleInfo.get(ScheduleConstants.kThursday);
            fridayScheduleList = scheduleInfo.get(ScheduleConstants.kFriday);
            saturdayScheduleList = scheduleInfo.get(ScheduleConstants.kSaturday);

            // Old rows are removed first so that repeated refreshes rebuild the table instead of
            // appending to it.
            tblLayout.removeAllViews();
            tblLayout.setStretchAllColumns(true);
            tblLayout.setBackgroundColor(Color.WHITE);


            // locationType must be set here, before setTableHeaderItemImageAndText reads it for
            // the header cells.
            if (TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentUIData().isCommercial()) {

                locationType = "C";
            } else {
                locationType = "R";
            }
            Integer.toString(tblLayout.getWidth());
            //header Row
            TableRow headerRow = new TableRow(getActivity());
            // Height 0 with weight 1 makes every row take an equal share of the table height, so
            // the header gets one of eight shares.
            TableLayout.LayoutParams headerTableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
            headerRow.setLayoutParams(headerTableRowParams);
            // The first header cell is a blank spacer above the day-name column.
            lRowItem1 = (LinearLayout) inflater.inflate(R.layout.schedule_blanc_item, null);
            lRowItem2 = (LinearLayout) inflater.inflate(R.layout.schedule_table_header_item, null);
            lRowItem3 = (LinearLayout) inflater.inflate(R.layout.schedule_table_header_item, null);
            lRowItem4 = (LinearLayout) inflater.inflate(R.layout.schedule_table_header_item, null);
            lRowItem5 = (LinearLayout) inflater.inflate(R.layout.schedule_table_header_item, null);
            //get wake occ1 , leaveUnOcc1 ,returnOcc and sleepOcc icons
            setTableHeaderItemImageAndText(lRowItem2, ScheduleConstants.kWakeOcc1);
            setTableHeaderItemImageAndText(lRowItem3, ScheduleConstants.kLeaveUnOcc1);
            setTableHeaderItemImageAndText(lRowItem4, ScheduleConstants.kReturnOcc2);
            setTableHeaderItemImageAndText(lRowItem5, ScheduleConstants.kSleepUnOcc2);

            headerRow.addView(lRowItem1);
            headerRow.addView(lRowItem2);
            headerRow.addView(lRowItem3);
            headerRow.addView(lRowItem4);
            headerRow.addView(lRowItem5);
            // Width weights are 0.6 for the day column and 1.1 for each period column; with all
            // five shown the total is 5.0, so the day column gets 12% and each period 22% of the
            // width.
            setTableItemAllignment(lRowItem1, 0.6F);
            setTableItemAllignment(lRowItem2, 1.1F);
            setTableItemAllignment(lRowItem3, 1.1F);
            setTableItemAllignment(lRowItem4, 1.1F);
            setTableItemAllignment(lRowItem5, 1.1F);

            // With two periods per day, residential schedules hide the leave and return columns,
            // keeping wake and sleep, while commercial schedules hide the last two, keeping the
            // first occupied and unoccupied pair.
            if (thermostatDataSession.getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay() == 2) {
                if (!thermostatDataSession.getCurrentUIData().isCommercial()) {
                    lRowItem3.setVisibility(View.GONE);
                    lRowItem4.setVisibility(View.GONE);
                } else {
                    lRowItem4.setVisibility(View.GONE);
                    lRowItem5.setVisibility(View.GONE);
                }
            }
            tblLayout.addView(headerRow);
            // create seven content rows:
            for (int i = 0; i < 7; i++) {
                TableRow tableRow = new TableRow(getActivity());
                TableLayout.LayoutParams tableRowParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, 0, 1.0f);
                tableRow.setLayoutParams(tableRowParams);
                // Cells are inflated fresh for each row and stored in the fields before
                // setScheduleRowUI, which fills them.
                lRowItem1 = (LinearLayout) inflater.inflate(R.layout.schedule_table_day_item, null);
                lRowItem2 = (LinearLayout) inflater.inflate(R.layout.schedule_tableitem, null);
                lRowItem3 = (LinearLayout) inflater.inflate(R.layout.schedule_tableitem, null);
                lRowItem4 = (LinearLayout) inflater.inflate(R.layout.schedule_tableitem, null);
                lRowItem5 = (LinearLayout) inflater.inflate(R.layout.schedule_tableitem, null);
                if (i == 0) {
                    setScheduleRowUI(mondayScheduleList, ScheduleConstants.kMonday);
                } else if (i == 1) {
                    setScheduleRowUI(tuesdayScheduleList, ScheduleConstants.kTuesday);
                } else if (i == 2) {
                    setScheduleRowUI(wednesdayScheduleList, ScheduleConstants.kWednesday);
                } else if (i == 3) {
                    setScheduleRowUI(thursdayScheduleList, ScheduleConstants.kThursday);
                } else if (i == 4) {
                    setScheduleRowUI(fridayScheduleList, ScheduleConstants.kFriday);
                } else if (i == 5) {
                    setScheduleRowUI(saturdayScheduleList, ScheduleConstants.kSaturday);
                } else if (i == 6) {
                    setScheduleRowUI(sundayScheduleList, ScheduleConstants.kSunday);
                }

                tableRow.addView(lRowItem1);
                tableRow.addView(lRowItem2);
                tableRow.addView(lRowItem3);
                tableRow.addView(lRowItem4);
                tableRow.addView(lRowItem5);
                setTableItemAllignment(lRowItem1, 0.6F);
                setTableItemAllignment(lRowItem2, 1.1F);
                // Period columns alternate dark, light, dark, light backgrounds.
                setBackgroundDarkGrey(lRowItem2);
                setTableItemAllignment(lRowItem3, 1.1F);
                setBackgroundLightGrey(lRowItem3);
                setTableItemAllignment(lRowItem4, 1.1F);
                setBackgroundDarkGrey(lRowItem4);
                setTableItemAllignment(lRowItem5, 1.1F);
                setBackgroundLightGrey(lRowItem5);
                // The same column hiding as the header, so cells line up under their icons.
                if (thermostatDataSession.getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay() == 2) {
                    if (!thermostatDataSession.getCurrentUIData().isCommercial()) {
                        lRowItem3.setVisibility(View.GONE);
                        lRowItem4.setVisibility(View.GONE);
                    } else {
                        lRowItem4.setVisibility(View.GONE);
                        lRowItem5.setVisibility(View.GONE);
                    }
                }
                // add table row
                tblLayout.addView(tableRow);
            }
            // Runs after the table has been measured, because the sizing below needs the parent's
            // real width; the listener removes itself, so each refresh registers one listener that
            // runs once.
            tblLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // For two-period schedules the table, pending banner and save panel take half
                    // the parent width plus 100 px, for example 1200 becomes 700; a width of 0 is
                    // kept as 0. Weights 0.77, 0.08, 0.20 and 0.15 share the parent's height, and
                    // the button row spans the full width.
                    if (TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay() == 2) {
                        int width = tblLayoutParentLL.getWidth();
                        if (width == 0) {
                            width = 0;
                        } else {
                            width = (width / 2) + 100;
                        }
                        tblLayout.setLayoutParams(new LinearLayout.LayoutParams(width, 0, 0.77f));
                        pendingScheduleUpdate.setLayoutParams(new LinearLayout.LayoutParams(width, 0, 0.08f));
                        saveChangesLL.setLayoutParams(new LinearLayout.LayoutParams(width, 0, 0.20f));
                        buttonsRL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.15f));
                    }
                    // The table and buttons are shown, and the edit button enabled, only at this
                    // point, after a real layout pass.
                    tblLayout.setVisibility(View.VISIBLE);
                    showCancelButton();
                    showSubmitButton();
                    showEditScheduleButton();
                    enableEditScheduleButton();
                    loadingProgressBar.clearAnimation();
                    loadingProgressbarLayout.setVisibility(View.GONE);
                    tblLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // In demo mode with two periods, the same half-width-plus-100 sizing is
                    // applied again after the buttons are shown.
                    if (TotalComfortApp.getSharedApplication().isDemo() && TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay() == 2) {
                        int width = tblLayoutParentLL.getWidth();
                        if (width == 0) {
                            width = 0;
                        } else {
                            width = (width / 2) + 100;
                        }
                        tblLayout.setLayoutParams(new LinearLayout.LayoutParams(width, 0, 0.77f));
                        pendingScheduleUpdate.setLayoutParams(new LinearLayout.LayoutParams(width, 0, 0.08f));
                        saveChangesLL.setLayoutParams(new LinearLayout.LayoutParams(width, 0, 0.20f));
                        buttonsRL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 0.15f));
                    }

                    // Alerts are checked again after the buttons were enabled above; otherwise
                    // enableEditScheduleButton would undo a communication-lost or upgrading lock.
                    ArrayList<ThermostatAlerts> alertsList = thermostatDataSession.getCurrentThermostatInfo().getThermostatAlerts();
                    checkForCommunicationLostError(alertsList);

                }
            });
        }
        // validate Communication Lost Error
        ArrayList<ThermostatAlerts> alertsList = thermostatDataSession.getCurrentThermostatInfo().getThermostatAlerts();
        // This synchronous check locks the table as soon as it is built, before the layout
        // callback runs.
        checkForCommunicationLostError(alertsList);
    }


    @Override
    public void onDestroyView() {
        Bundle outState = new Bundle();
        outState.putInt("mode", TotalComfortApp.getSharedApplication().getDataHandler().getSelectedSystemMode());
        super.onDestroyView();
    }

    public void restoreDataHandler() {
        // Delegates to Utilities with the host activity; onCreateView calls it when no locations
        // result is loaded.
        Utilities.restoreDataHandler(getActivity());
    }


    /**
     * Writes the day label into the current day cell, then routes each period by type into a cell.
     * Commercial schedules without four periods put wake in cell 2 and leave in cell 3; other
     * schedules put wake in cell 2 and sleep in cell 5. Four-period schedules also put leave in
     * cell 3 and return in cell 4. For example, a residential four-period day with wake, leave,
     * return and sleep fills cells 2 to 5 in that order. Periods with no type leave their cells
     * empty.
     */
    private void setScheduleRowUI(ScheduleInfoList scheduleInfoList, final String headerTV) {
        dayTV = (TextView) lRowItem1.findViewById(R.id.dayTV);
        dayTV.setText(ScheduleSettingsHelper.getDayText(getActivity(), headerTV));
        pendingLL = (LinearLayout) lRowItem1.findViewById(R.id.pendingLL);
        for (int j = 0; j < scheduleInfoList.size(); j++) {
            ScheduleInfo scheduleinfo = scheduleInfoList.get(j);
            // A modified period while the API call is cancelled shows this day's pending marker
            // and the shared banner, and enables all three buttons.
            if (scheduleinfo != null && scheduleinfo.isIsModified() && ((MenuActivity)getActivity()).isApiCancelled()){
                pendingLL.setVisibility(View.VISIBLE);
                pendingScheduleUpdate.setVisibility(View.VISIBLE);
                enableButtons();
            }

            if (scheduleinfo.getPeriodType() != null) {
                //get wake occ1
                if (thermostatDataSession.getCurrentUIData().isCommercial() && !(thermostatDataSession.getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay() == 4)) {

                    if (scheduleinfo.getPeriodType().equalsIgnoreCase(ScheduleConstants.kWakeOcc1)) {
                        inflateScheduleItem(scheduleinfo, lRowItem2);
                    } else if (scheduleinfo.getPeriodType().equalsIgnoreCase(ScheduleConstants.kLeaveUnOcc1)) {
                        inflateScheduleItem(scheduleinfo, lRowItem3);
                    }
                } else {
                    if (scheduleinfo.getPeriodType().equalsIgnoreCase(ScheduleConstants.kWakeOcc1)) {
                        inflateScheduleItem(scheduleinfo, lRowItem2);
                    } else if (scheduleinfo.getPeriodType().equalsIgnoreCase(ScheduleConstants.kSleepUnOcc2)) {
                        inflateScheduleItem(scheduleinfo, lRowItem5);
                    }
                }
                //get LeaveUnOcc1 and ReturnOcc
                if (thermostatDataSession.getCurrentScheduleInfo().getMaxNumberOfPeriodsInDay() == 4) {
                    if (scheduleinfo.getPeriodType().equalsIgnoreCase(ScheduleConstants.kLeaveUnOcc1)) {
                        inflateScheduleItem(scheduleinfo, lRowItem3);
                    } else if (scheduleinfo.getPeriodType().equalsIgnoreCase(ScheduleConstants.kReturnOcc2)) {
                        inflateScheduleItem(scheduleinfo, lRowItem4);
                    }
                }

            }
        }
    }

    /**
     * Fills one period cell. The tag and click listener are attached first, so even cancelled
     * periods stay tappable. Cancelled periods hide their setpoints and time but keep the space;
     * the fan line stays invisible when both setpoints exist and is otherwise removed. Active
     * periods show the time split into digits and AM/PM, each setpoint with a degree sign, and the
     * fan setting.
     */
    private void inflateScheduleItem(ScheduleInfo scheduleinfo, LinearLayout lRowItemTag) {
        heatSetPointTV = lRowItemTag.findViewById(R.id.heatSetPointTV);
        coolSetPointTV = (TextView) lRowItemTag.findViewById(R.id.coolSetPointTV);
        timeTV = (TextView) lRowItemTag.findViewById(R.id.timeTV);
        timeTypeTV = (TextView) lRowItemTag.findViewById(R.id.timeTypeTV);
        fanStatusTV = (TextView) lRowItemTag.findViewById(R.id.fanStatusTV);
        setTagAndOnclickListener(scheduleinfo, lRowItemTag);
        if (scheduleinfo.isIsCancelled()) {
            heatSetPointTV.setVisibility(View.INVISIBLE);
            coolSetPointTV.setVisibility(View.INVISIBLE);
            coolSetPointTV = (TextView) lRowItemTag.findViewById(R.id.coolSetPointTV);
            timeTV.setVisibility(View.INVISIBLE);
            if(scheduleinfo.getCoolSetpoint() != null && scheduleinfo.getHeatSetpoint() !=null) {
                fanStatusTV.setVisibility(View.INVISIBLE);
            }  else {
                fanStatusTV.setVisibility(View.GONE);
            }

        } else {
            heatSetPointTV.setVisibility(View.VISIBLE);
            coolSetPointTV.setVisibility(View.VISIBLE);
            // The displayed units come from the thermostat data of the current session's device
            // and are used to convert both setpoints.
            String displayUnit = TotalComfortApp.getSharedApplication().getThermostatData(TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID()).getThermostatInfo().getThermostatUI().getDisplayedUnits();
            if (scheduleinfo != null) {

                // The same formatted start time feeds both views: setTime strips the AM/PM suffix
                // and setMeridianType reads it.
                setTime(TimeHelper.getStringTimeWithUnitsFromMidnight(scheduleinfo.getStartTime()));
                setMeridianType(TimeHelper.getStringTimeWithUnitsFromMidnight(scheduleinfo.getStartTime()));

                // A setpoint is shown only when present, non-blank and greater than 0; a value of
                // 0 or below removes the view, and so does a missing one.
                if (scheduleinfo.getHeatSetpoint() != null && scheduleinfo.getHeatSetpoint().toString().trim().length() > 0 && scheduleinfo.getHeatSetpoint().intValue() > 0) {
                    heatSetPointTV.setText(TemperatureHelper.getTempValue(displayUnit, scheduleinfo.getHeatSetpoint()) + "\u00b0");
                } else {
                    heatSetPointTV.setVisibility(View.GONE);
                }
                if (scheduleinfo.getCoolSetpoint() != null && scheduleinfo.getCoolSetpoint().toString().trim().length() > 0 && scheduleinfo.getCoolSetpoint().intValue() > 0) {
                    coolSetPointTV.setText(TemperatureHelper.getTempValue(displayUnit, scheduleinfo.getCoolSetpoint()) + "\u00b0");
                } else {
                    coolSetPointTV.setVisibility(View.GONE);
                }
                // The fan line reads as the fan_settings label, " : ", then the helper's text for
                // the switch value; a blank value removes the line.
                if (scheduleinfo.getFanSwitch().trim().length() > 0) {
                    fanStatusTV.setText(getResources().getString(R.string.fan_settings) + " : " + ScheduleSettingsHelper.getFanSwitchText(getActivity(), scheduleinfo.getFanSwitch()));
                }else
                {
                    fanStatusTV.setVisibility(View.GONE);
                }
            }
        }
    }
    /**
     * Drops the last two characters when they are the meridian suffix, e.g. "7:30 AM" becomes "7:30 ".
     */
    private void setTime(String stTime){
        // Strings shorter than two characters get an empty suffix and are shown unchanged; the
        // check ignores case, so "am" and "pm" are stripped as well.
        String suffix = stTime.length() >= 2 ? stTime.substring(stTime.length() - 2) : "";
        String time = suffix.equalsIgnoreCase("AM") || suffix.equalsIgnoreCase("PM") ? stTime.substring(0,stTime.length()-2) : stTime;
        timeTV.setText(time);
    }
    /**
     * PM is tested first, so "12:00 PM" sets "PM"; when neither marker appears, the view keeps the
     * text it already had.
     */
    private  void setMeridianType(String meridian){
        if( meridian.contains("PM") || meridian.contains("pm")){
            timeTypeTV.setText("PM")  ;
        }else  if( meridian.contains("AM") || meridian.contains("am")){
            timeTypeTV.setText("AM")  ;
        }

    }

    /**
     * Width 0 plus the weight lets the TableRow split its width by weight; despite its name,
     * weightSum is the child's own weight, not a sum.
     */
    private void setTableItemAllignment(LinearLayout lRowItem, float weightSum) {
        TableRow.LayoutParams lrowParams = new TableRow.LayoutParams(
                0, TableRow.LayoutParams.MATCH_PARENT, weightSum);
        lRowItem.setVerticalGravity(Gravity.CENTER);
        lRowItem.setLayoutParams(lrowParams);

    }

    private void setBackgroundDarkGrey(LinearLayout lRowItem) {

        // Both background helpers look up tableItemBG inside the inflated cell, so the
        // schedule_tableitem layout must contain that id.
        LinearLayout tableItemBG = (LinearLayout) lRowItem.findViewById(R.id.tableItemBG);
        tableItemBG.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.schedule_tab_dark_gray_table_item_bg));
    }

    private void setBackgroundLightGrey(LinearLayout lRowItem) {
        LinearLayout tableItemBG = (LinearLayout) lRowItem.findViewById(R.id.tableItemBG);
        tableItemBG.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.schedule_tab_light_gray_table_item_bg));

    }

    private void setTableHeaderItemImageAndText(LinearLayout clRowItem, final String parentTV) {
        TextView headerTV = (TextView) clRowItem.findViewById(R.id.headerTV);
        ImageView headerIV = (ImageView) clRowItem.findViewById(R.id.headerIV);
        // Icon and label depend on both the period constant and locationType, so locationType must
        // be set first.
        headerIV.setImageDrawable(ScheduleSettingsHelper.getPeriodIconImage(getActivity(), parentTV, locationType));
        headerTV.setText(ScheduleSettingsHelper.getPeriodTypeText(getActivity(), parentTV, locationType));
    }


    private void setTagAndOnclickListener(ScheduleInfo scheduleinfo, LinearLayout lRowItem) {
        // The tag carries the ScheduleInfo that onClick passes on to the quick-edit activity.
        lRowItem.setTag(scheduleinfo);
        lRowItem.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only period cells given a tag get this listener, so the cast reads a ScheduleInfo. The
        // period's single day is saved as the selected device's current day list before the
        // quick-edit activity starts, with the period passed under the "Sched_Info" extra.
        ScheduleInfo info = (ScheduleInfo) v.getTag();
        Intent intent = new Intent(getActivity(), ScheduleQuickEditActivity.class);
        intent.putExtra("Sched_Info", info);
        GroupedDaysSet gdSet = new GroupedDaysSet();
        gdSet.add(info.getDay());
        LocationListHelper.getDeviceInfoForSelectedDevice().setCurrentSelectedDaysList(ScheduleSettingsHelper.returnDaySetString(gdSet));
        startActivity(intent);
    }

    /**
     * Disables submit, cancel and edit together; enableButtons below enables all three together.
     */
    public void disableButtons() {
        disableSubmitButton();
        disableCancelButton();
        disableEditScheduleButton();

    }

    public void enableButtons() {
        enableSubmitButton();
        enableCancelButton();
        enableEditScheduleButton();
    }

    private void enableSubmitButton() {
        submitButton.setEnabled(true);
    }

    private void disableSubmitButton() {
        submitButton.setEnabled(false);
    }

    private void enableCancelButton() {
        cancelBtn.setEnabled(true);
    }

    private void disableCancelButton() {
        cancelBtn.setEnabled(false);
    }

    private void enableEditScheduleButton() {
        editSCheduleBtn.setEnabled(true);
    }

    private void disableEditScheduleButton() {
        editSCheduleBtn.setEnabled(false);
    }

    public void enableTableLayout() {
        // getTouchables collects the table's touchable views, which are the period cells given
        // click listeners; a disabled view does not perform its click, so these calls switch
        // quick-edit taps on and off.
        ArrayList<View> touchables = tblLayout.getTouchables();
        for (View v : touchables) {
            v.setEnabled(true);
        }
    }

    public void disableTableLayout() {
        ArrayList<View> touchables = tblLayout.getTouchables();
        for (View v : touchables) {
            v.setEnabled(false);
        }
    }

    private void showSaveChangesLayout() {
        saveChangesLL.setVisibility(View.VISIBLE);
    }
    /**
     * hideSaveChangesLayout uses GONE, removing the panel's space; showSaveChangesLayout is the
     * matching call made on submit.
     */
    public void hideSaveChangesLayout() {
        saveChangesLL.setVisibility(View.GONE);
    }
    public void showButtonsLayout() {
        buttonsRL.setVisibility(View.VISIBLE);
    }

    private void hideButtonsLayout() {
        buttonsRL.setVisibility(View.GONE);
    }

    /**
     * GONE removes the banner's space entirely, while invisibleScheduleUpdateLayout below keeps
     * it.
     */
    private void hideScheduleUpdateLayout() {
        pendingScheduleUpdate.setVisibility(View.GONE);

    }

    public void invisibleScheduleUpdateLayout() {
        pendingScheduleUpdate.setVisibility(View.INVISIBLE);

    }
    public void showScheduleUpdateLayout() {
        pendingScheduleUpdate.setVisibility(View.VISIBLE);

    }
    public void hideLoadingProgressBar() {
        loadingProgressBar.setVisibility(View.GONE);

    }

    /**
     * Alert IDs are compared ignoring case against "CommunicationLost" and "DeviceLost"; the first
     * match disables the views and ends the loop. A null list skips the loop, and the upgrading
     * check runs in every case.
     */
    private void checkForCommunicationLostError(ArrayList<ThermostatAlerts> alertsList) {
        if (alertsList != null) {
            for (ThermostatAlerts alert : alertsList) {
                String commLostMsg = alert.getAlertMessageID();
                String deviceLost = "DeviceLost";
                if (commLostMsg.equalsIgnoreCase("CommunicationLost") || commLostMsg.equalsIgnoreCase(deviceLost)) {
                    disableViewsForThermostatUpgrading();
                    break;
                }
            }
        }
        checkForThermostatUpgrading();
    }

    /**
     * Locks the table cells and all three buttons; nothing in this file re-enables the table after
     * this, so the host must call enableTableLayout and enableButtons.
     */
    private void disableViewsForThermostatUpgrading() {
        disableTableLayout();
        disableSubmitButton();
        disableCancelButton();
        disableEditScheduleButton();
    }

    private void checkForThermostatUpgrading() {
        // Looks up the thermostat by the session's thermostat ID and checks its upgrading flag.
        if (TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getCurrentThermostatInfo().getThermostatID()).getThermostatInfo().isUpgrading()) {
            disableViewsForThermostatUpgrading();
        }
    }

    /**
     * The hide methods for edit, cancel and submit use INVISIBLE, so the button row keeps its
     * layout while they are hidden.
     */
    private void showEditScheduleButton() {
        editSCheduleBtn.setVisibility(View.VISIBLE);
    }

    private void hideEditScheduleButton() {
        editSCheduleBtn.setVisibility(View.INVISIBLE);
    }

    private void showCancelButton() {
        cancelBtn.setVisibility(View.VISIBLE);
    }

    private void hideCancelButton() {
        cancelBtn.setVisibility(View.INVISIBLE);
    }

    private void showSubmitButton() {
        submitButton.setVisibility(View.VISIBLE);
    }

    private void hideSubmitButton() {
        submitButton.setVisibility(View.INVISIBLE);
    }
}
