/*
 * Shows the thermostat system-mode buttons (emergency heat, heat, off, cool, auto), marks the
 * current switch position and lets the user pick a new one. onCreateView inflates a layout chosen
 * by screen class and finds the views. On phones it then runs setUiData, which wires the click
 * handlers, selects the current position and enables or disables the buttons from hold status,
 * session state, communication-lost alerts and the upgrade flag. On phones a pick waits for Submit
 * and is compared with initialSystemMode, while Cancel reloads the stored data; on tablets each
 * pick goes at once to the host activity, which onAttach requires to implement both listener
 * interfaces. Mode clicks pause the volatile data refresh timer, and the submit and cancel paths
 * send analytics events.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.helpers.HoldStatusHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.SystemModeHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.SubmitButtonStateListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.SystemSelectedListener;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import timber.log.Timber;

/**
 * Mode selection fragment.
 *
 * Allows user to select the required mode and submit it.
 */
public class SystemFragment extends Fragment {
    /**
     * Host activity cast in onAttach; tablet mode clicks call it to enable the host's submit
     * button.
     */
    private SubmitButtonStateListener _submitButtonStateListener;
    private Button hot;
    private Button emHeat;
    private Button off;
    private Button cool;
    private Button auto;
    private Button submit;
    private Button cancel;
    private RelativeLayout _viewer;
    /**
     * Set by checkForThermostatUpgrading on every setUiData pass; while true, all mode buttons are
     * disabled.
     */
    private boolean isThermostatUpgrading = false;
    /**
     * Reset to false and recomputed from the alert list by checkForCommunicationLostError;
     * enableButtons does nothing while it is true, so the mode buttons stay disabled.
     */
    private Boolean isCommunicationLost = false;
    /**
     * Host activity cast in onAttach; it receives both the immediate selection
     * (onSystemItemSelected) and the submitted change (onSystemItemChanged).
     */
    private SystemSelectedListener _click;
    public static int _selected = 0;
    /**
     * Switch position read at the end of setUiData, and on phones replaced by the submitted mode
     * in doSubmitActions; UpdateSubmitBtnProperties compares each phone pick against it to decide
     * whether Submit and Cancel stay enabled.
     */
    private int initialSystemMode;

    /**
     * Label of the mode in effect, refreshed from the session at the start of every system-viewed
     * event.
     */
    private String startingMode;

    /**
     * Sends a "System Viewed" analytics event with the given action (doSubmitActions passes
     * "Submit", the cancel handler "Cancel"). The starting mode is the session's current switch
     * position and the ending mode is the last picked mode. It reads the position before
     * doSubmitActions writes the new one, so a submit reports the old position as the start.
     */
    public void tagSystemViewedEvent(String action) {
        startingMode = getMode(TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentUIData().getSystemSwitchPosition());

        HashMap<String, String> attributes = new HashMap<String, String>();

        ThermostatInfo tStatInfo = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentThermostatInfo();
        TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getCurrentUIData();

        attributes.put("Starting Mode", startingMode);
        attributes.put("Ending Mode", getMode(mode));
        attributes.put("Model Type ID", tStatInfo.getModelTypeID());
        attributes.put("Model Type Name", tStatInfo.getModelTypeName());
        attributes.put("Action Taken", action);

        LocalyticsUtils.tagEventWithAttributes("System Viewed", attributes);
    }

    /**
     * Maps a system switch code to its analytics label: 0 emergency heat, 1 heat, 2 off, 3 cool, 4
     * and 5 auto, 6 cool. Any other value reports as Off (for example 9 gives "Off"), unlike
     * setSelection(int), whose default selects the heat button.
     */
    private String getMode(int systemMode) {
        String retMode = "";
        switch (systemMode) {
            case 0:
                retMode = "Emergency Heat";
                break;
            case 1:
                retMode = "Heat";
                break;
            case 2:
                retMode = "Off";
                break;
            case 3:
                retMode = "Cool";
                break;
            case 4:
                retMode = "Auto";
                break;
            case 5:
                retMode = "Auto";
                break;
            case 6:
                retMode = "Cool";
                break;
            default:
                retMode = "Off";
                break;
        }
        return retMode;
    }

    /**
     * Sends the "Mode Change Submitted" event. The old mode comes from the session's switch
     * position, so on phones doSubmitActions must call this before setSystemMode overwrites it.
     * intValue truncates temperatures and set points to whole numbers, and the language is French
     * only for an "fr" default locale and English otherwise.
     */
    private void tagModeChangeSubmittedEvent() {
        HashMap<String, String> attributes = new HashMap<String, String>();

        String oldMode = SystemModeHelper.getSystemStatus(thermostatDataSession.getCurrentUIData().getSystemSwitchPosition());
        String newMode = SystemModeHelper.getSystemStatus(mode);

        int indoorTemp = thermostatDataSession.getCurrentUIData().getDispTemperature().intValue();
        int heatSetPoint = thermostatDataSession.getCurrentUIData().getHeatSetpoint().intValue();
        int coolSetPoint = thermostatDataSession.getCurrentUIData().getCoolSetpoint().intValue();
        String tempScale = thermostatDataSession.getCurrentUIData().getDisplayedUnits();
        attributes.put("Old Mode", oldMode);
        attributes.put("New Mode", newMode);
        attributes.put("Outdoor Temp", String.valueOf(TotalComfortApp.outdoorTempForLocalytics));
        attributes.put("Indoor Temp", String.valueOf(indoorTemp));
        attributes.put("Heat Set Point", String.valueOf(heatSetPoint));
        attributes.put("Cool Set Point", String.valueOf(coolSetPoint));
        attributes.put("Temp Scale", tempScale);
        attributes.put("Thermostat Name", thermostatDataSession.getCurrentThermostatInfo().getUserDefinedDeviceName());
        attributes.put("Model Type ID", thermostatDataSession.getCurrentThermostatInfo().getModelTypeName());
        attributes.put("Language", Locale.getDefault().getLanguage().equals("fr") ? "French" : "English");

        // Seconds since the first mode click; startTime is then cleared so the next change is
        // timed from its own first click. Example: a first click 45,500 ms before submit gives 45.
        long duration = (System.currentTimeMillis() - startTime) / 1000;
        startTime = 0;
        // If no click set startTime it is still 0, so the subtraction yields the whole epoch time
        // in seconds, far above this cap; such a value is reported as 0 instead.
        if (duration > 10000000) {
            duration = 0;
        }

        attributes.put("Duration", String.valueOf(duration));
        LocalyticsUtils.tagEventWithAttributes("Mode Change Submitted", attributes);
    }

    /**
     * Code of the mode set by the latest mode-button click; submit sends it, and both analytics
     * events report it as the new or ending mode.
     */
    private int mode;
    private ThermostatDataSession thermostatDataSession;
    /**
     * Millisecond time of the first mode click of the pending change; 0 means no change is being
     * timed. It is reset in onCreateView and after each submitted event.
     */
    private long startTime;
    /**
     * True from a mode click until submit, cancel or refreshViews clears it; callers read it
     * through isModeChanged.
     */
    private boolean modeChanged;

	/*
     * #########################
	 * LIFECYCLE CALLBACK METHODS
	 * #########################
	 */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // When the app holds no locations result, the data handler is rebuilt from the activity
        // before the session is read below.
        super.onCreateView(inflater, container, savedInstanceState);
        if(TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            restoreDataHandler();
        }
        startTime = 0;
        thermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
        // The first matching screen class wins; a device that matches none uses the default
        // system_fragment layout.
        if (TotalComfortApp.getSharedApplication().isHighResolutionPhone()) {
            _viewer = (RelativeLayout) inflater.inflate(
                    R.layout.system_fragment_540x960, container, false);
        } else if (TotalComfortApp.getSharedApplication().isLowResolutionPhone()) {
            _viewer = (RelativeLayout) inflater.inflate(
                    R.layout.system_fragment_320x480, container, false);
        } else if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
            _viewer = (RelativeLayout) inflater.inflate(
                    R.layout.system_fragment_800x1280, container, false);
        } else if (TotalComfortApp.getSharedApplication()
                .isLowRes7InchTablet()) {
            _viewer = (RelativeLayout) inflater.inflate(
                    R.layout.system_fragment_low_res_7_inch, container, false);
        } else {
            _viewer = (RelativeLayout) inflater.inflate(R.layout.system_fragment,
                    container, false);
        }

        // Must run before setUiData and the submit/cancel helpers, which dereference the buttons
        // it finds.
        initViews();

        // On tablets setUiData is not run here, so click handlers and button state are set only
        // when a caller invokes refreshViews.
        if (!TotalComfortApp.getSharedApplication().isTab()) {

            disableSubmitAndCancelButtonsForPhone();
            setUiData();
        }

        LocalyticsUtils.tagScreen("System");

        return _viewer;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Phones show the host activity's header_layout while this screen is visible; the cast
        // assumes the activity's layout contains that view.
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            RelativeLayout header = (RelativeLayout) getActivity()
                    .findViewById(R.id.header_layout);
            header.setVisibility(View.VISIBLE);
        }

    }

    private void initViews() {
        /* Initialize all the needed Views */
        hot = _viewer.findViewById(R.id.hot);
        cool = _viewer.findViewById(R.id.cool);
        auto = _viewer.findViewById(R.id.auto);
        off = _viewer.findViewById(R.id.off);
        emHeat = _viewer.findViewById(R.id.emergency);

        // for phone
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            // Submit and Cancel are looked up only on phones, so on tablets they stay null; that
            // is why disableButtons null-checks them and the ForPhone helpers skip tablets.
            submit = _viewer.findViewById(R.id.submitBtn);
            cancel = _viewer.findViewById(R.id.cancelBtn);

        }
    }

    /**
     * Decides on phones whether the pending pick differs from initialSystemMode. Position 5 is
     * first folded into 4, overwriting initialSystemMode, because the auto button always sends 4.
     * Example: a thermostat at 5 with auto picked gives 4 == 4, so Submit and Cancel are disabled,
     * the unsubmitted flag is cleared and, outside demo mode, the volatile refresh timer restarts.
     * Any other pick leaves the buttons enabled.
     */
    private void UpdateSubmitBtnProperties(int mode) {
        if (initialSystemMode == 5 ||
                initialSystemMode == 4) {
            initialSystemMode = 4; // both auto positions compare as auto
        }
        if (mode == initialSystemMode) {
            disableSubmitAndCancelButtonsForPhone();
            TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(
                    false);
            if (!TotalComfortApp.getSharedApplication().isDemo()) {
                // Starts the Volatile thermostat data timers.
                TotalComfortApp.getSharedApplication()
                        .getVolatileThermostatDataTimer()
                        .startVolatileThermostatDataRefreshTimer();
            }
        } else {
            enableSubmitAndCancelButtonsForPhone();
        }
    }

    /**
     * Sets the click handlers. setUiData calls it on every pass, and setOnClickListener replaces
     * any earlier handler, so repeated calls do not stack handlers. Submit and Cancel handlers are
     * set only on phones and only when those buttons were found.
     */
    private void initClickListeners() {
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            if (submit != null) {
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TotalComfortApp.getSharedApplication().isTab()) {
                            TotalComfortApp.getSharedApplication()
                                    .setHasUnsubmittedChange(false);
                        }
                        doSubmitActions();

                    }
                });
            }

            if (cancel != null) {
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!TotalComfortApp.getSharedApplication().isTab()) {
                            TotalComfortApp.getSharedApplication()
                                    .setHasUnsubmittedChange(false);
                        }
                        // Reloads the stored thermostat data and reruns setUiData, which discards
                        // the pending pick and reselects the thermostat's current position.
                        refreshViews();

                        setModeChanged(false);

                        // start the timer on cancel button click only for non
                        // demo mode.
                        if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null &&
                                !TotalComfortApp.getSharedApplication().isDemo()) {
                            TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().startVolatileThermostatDataRefreshTimer();
                        }

                        // The Cancel event's starting mode is read from the session that
                        // refreshViews reloaded, while its ending mode is still the cancelled pick
                        // held in mode.
                        disableSubmitAndCancelButtonsForPhone();
                        tagSystemViewedEvent("Cancel");
                    }
                });
            }
        }

        // Each of the five mode handlers runs the same sequence. It starts the change timer on the
        // first click only, flags an unsubmitted change (phone or tablet flag), stores the code in
        // the data handler, highlights the button and sets mode. It then notifies a tablet host at
        // once, pauses the volatile refresh timer and, on phones, compares the pick with
        // initialSystemMode. This handler sends code 1.
        hot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first click of a pending change sets the start, so the submitted
                // duration spans all clicks; for example, picks at 0 s and 5 s followed by submit
                // at 12 s report 12.
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }
                if (!TotalComfortApp.getSharedApplication().isTab()) {
                    enableSubmitAndCancelButtonsForPhone();
                    TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
                } else{
                    TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(true);
                }
                // The chosen code is also kept in the app's data handler, separately from the mode
                // field.
                TotalComfortApp.getSharedApplication().getDataHandler()
                        .setSelectedSystemMode(1);
                setSelection(hot);
                setModeChanged(true);
                mode = 1;

                // Tablets have no local Submit, so the host is told of the pick immediately and
                // its submit button is enabled.
                if (TotalComfortApp.getSharedApplication().isTab()) {
                    callSystemSelectedListeners(mode);
                    _submitButtonStateListener.enableSubmitButton(true);
                }

                // stop the timer on button click only for non demo mode.
                if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null &&
                        !TotalComfortApp.getSharedApplication().isDemo()) {
                    // Paused here and restarted by Cancel, or by UpdateSubmitBtnProperties when
                    // the pick matches the original mode; doSubmitActions does not restart it.
                    TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
                }

                // for phone
                if (!TotalComfortApp.getSharedApplication().isTab()) {
                    // enabling the submit and cancel buttons as per the mode selections.
                    UpdateSubmitBtnProperties(mode);
                }


            }
        });

        // Sends code 3. Unlike the heat handler, this one sets the phone pending-change flag
        // before the branch, so on tablets both the phone and tablet flags become true; the auto,
        // off and emergency heat handlers do the same.
        cool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }
                TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);

                if (!TotalComfortApp.getSharedApplication().isTab()) {
                    enableSubmitAndCancelButtonsForPhone();
                    TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
                }else {
                    TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(true);
                }

                TotalComfortApp.getSharedApplication().getDataHandler().setSelectedSystemMode(3);
                setSelection(cool);
                setModeChanged(true);
                mode = 3;

                if (TotalComfortApp.getSharedApplication().isTab()) {
                    callSystemSelectedListeners(mode);
                    _submitButtonStateListener.enableSubmitButton(true);

                }

                if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null &&
                        !TotalComfortApp.getSharedApplication().isDemo()) {
                    TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
                }


                // for phone
                if (!TotalComfortApp.getSharedApplication().isTab()) {
                    // enabling the submit and cancel buttons as per the mode selections.
                    UpdateSubmitBtnProperties(mode);
                }


            }
        });

        // Sends code 4 only; UpdateSubmitBtnProperties matches position 5 to it.
        auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }
                TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);

                if (!TotalComfortApp.getSharedApplication().isTab()) {
                    enableSubmitAndCancelButtonsForPhone();
                    TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
                }else {
                    TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(true);
                }

                TotalComfortApp.getSharedApplication().getDataHandler()
                        .setSelectedSystemMode(4);
                setSelection(auto);
                setModeChanged(true);
                mode = 4;

                if (TotalComfortApp.getSharedApplication().isTab()) {
                    callSystemSelectedListeners(mode);
                    _submitButtonStateListener.enableSubmitButton(true);
                }

                if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null &&
                        !TotalComfortApp.getSharedApplication().isDemo()) {
                    TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
                }


                // for phone
                if (!TotalComfortApp.getSharedApplication().isTab()) {
                    // enabling the submit and cancel buttons as per the mode selections.
                    UpdateSubmitBtnProperties(mode);// enabling the submit button
                    // after any change is made
                }


            }
        });

        // Sends code 2; here mode is assigned before setModeChanged, an order that has no effect
        // on the outcome.
        off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }
                TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
                if (!TotalComfortApp.getSharedApplication().isTab()) {
                    enableSubmitAndCancelButtonsForPhone();
                    TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
                }else {
                    TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(true);
                }
                TotalComfortApp.getSharedApplication().getDataHandler()
                        .setSelectedSystemMode(2);
                setSelection(off);
                mode = 2;
                setModeChanged(true);

                if (TotalComfortApp.getSharedApplication().isTab()) {
                    callSystemSelectedListeners(mode);
                    _submitButtonStateListener.enableSubmitButton(true);
                }

                if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null &&
                        !TotalComfortApp.getSharedApplication().isDemo()) {
                    TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
                }

                // for phone
                if (!TotalComfortApp.getSharedApplication().isTab()) {
                    // enabling the submit and cancel buttons as per the mode selections.
                    UpdateSubmitBtnProperties(mode);
                }


            }
        });

        // EmHeat onClickListener
        emHeat.setOnClickListener(new View.OnClickListener() {
            // Sends code 0, the emergency heat position.
            @Override
            public void onClick(View v) {
                if (startTime == 0) {
                    startTime = System.currentTimeMillis();
                }
                TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
                if (!TotalComfortApp.getSharedApplication().isTab()) {
                    enableSubmitAndCancelButtonsForPhone();
                    TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
                } else {
                    TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(true);
                }
                TotalComfortApp.getSharedApplication().getDataHandler()
                        .setSelectedSystemMode(0);
                setSelection(emHeat);
                setModeChanged(true);
                mode = 0;

                if (TotalComfortApp.getSharedApplication().isTab()) {
                    callSystemSelectedListeners(mode);
                    _submitButtonStateListener.enableSubmitButton(true);
                }

                if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null &&
                        !TotalComfortApp.getSharedApplication().isDemo()) {
                    TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
                }


                // for phone
                if (!TotalComfortApp.getSharedApplication().isTab()) {
                    // enabling the submit and cancel buttons as per the mode selections.
                    UpdateSubmitBtnProperties(mode);
                }


            }
        });

    }

    /**
     * Phones write the submitted code straight into the session's current UI data, which the next
     * system-viewed event reads as its starting mode; tablets leave the session unchanged.
     */
    private void setSystemMode(int mode) {
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            thermostatDataSession.getCurrentUIData()
                    .setSystemSwitchPosition(mode);
        }
    }

    /**
     * Both helpers forward to the host activity cast in onAttach; onSystemItemChanged is called
     * only from doSubmitActions.
     */
    private void callSystemChangeListeners(int mode) {
        _click.onSystemItemChanged(mode);
    }

    private void callSystemSelectedListeners(int mode) {
        _click.onSystemItemSelected(mode);
    }

    /**
     * Guarded to phones because submit and cancel are null on tablets.
     */
    private void disableSubmitAndCancelButtonsForPhone() {
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            submit.setEnabled(false);
            cancel.setEnabled(false);
        }
    }

    private void enableSubmitAndCancelButtonsForPhone() {
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            submit.setEnabled(true);
            cancel.setEnabled(true);
        }
    }

    /**
     * Rebuilds the screen from the session: it wires handlers, prepares display data, selects the
     * current switch position and sets visibility and enabled state. Buttons are disabled for a
     * vacation hold, dehumidifier away or holiday message, or when HoldStatusHelper reports dehum
     * away. Otherwise tablets enable them, and phones enable them only in session states 1, 2 or 5
     * while no data is being sent.
     */
    private void setUiData() {
        try {
            thermostatDataSession = TotalComfortApp.getSharedApplication()
                    .getCurrentThermostatDataSession();

            initClickListeners();

            UiInfo uiData = thermostatDataSession.getCurrentUIData();
            thermostatDataSession.initDisplayData();

            setSelection(uiData.getSystemSwitchPosition());

            // The hold text is matched against localized strings from getString, which throws
            // IllegalStateException when the fragment has no context; the catch below logs it and
            // skips the rest of the pass.
            String holdMessage = HoldStatusHelper.getZoneTextForHoldStatus(
                    uiData.isDualSetpointStatus(),
                    uiData.getSystemSwitchPosition(),
                    uiData.getStatusHeat(), uiData.getStatusCool(),
                    uiData.isCommercial(), uiData.isScheduleCapable(),
                    uiData.getVacationHold());

            if (uiData != null) {
                setButtonVisibility(uiData);

                if (holdMessage
                        .equalsIgnoreCase(getString(R.string.vacation_hold))
                        || holdMessage
                        .equalsIgnoreCase(getString(R.string.dehum_away))
                        || holdMessage
                        .equalsIgnoreCase(getString(R.string.holiday))) {
                    disableButtons(null);
                } else if (HoldStatusHelper._isDehumAway) {
                    disableButtons(null);
                } else {
                    if (TotalComfortApp.getSharedApplication().isTab()) {
                        enableButtons();
                    } else {
                        if (thermostatDataSession.getCurrentState() == 2
                                || thermostatDataSession.getCurrentState() == 1
                                || thermostatDataSession.getCurrentState() == 5) {
                            if (TotalComfortApp._isDataSending) {
                                disableButtons(null);
                                disableSubmitAndCancelButtonsForPhone();
                            } else {
                                enableButtons();
                            }
                        } else {
                            disableButtons(null);
                        }
                    }

                }

            }

            // Runs after the enable or disable decision, so a communication-lost alert or an
            // upgrade in progress disables the buttons whatever that decision was.
            checkForCommunicationLostError(thermostatDataSession.getCurrentThermostatInfo().getThermostatAlerts());

            // Captured last, so a pass that throws earlier leaves the previous initialSystemMode
            // in place.
            initialSystemMode = uiData.getSystemSwitchPosition();

        } catch (IllegalStateException e) {
            Timber.e(e);
        }

    }


    /**
     * Clears the selected state on all five mode buttons and marks the given one; null leaves none
     * selected.
     */
    public void setSelection(Button selected) {
        hot.setSelected(false);
        cool.setSelected(false);
        auto.setSelected(false);
        off.setSelected(false);
        emHeat.setSelected(false);
        if (selected != null) {
            selected.setSelected(true);
        }

    }

    /**
     * Maps a switch code to its button with the same codes as getMode: 4 and 5 both select auto, 3
     * and 6 both select cool, and an unknown code selects heat.
     */
    public void setSelection(int position) {
        switch (position) {
            case 0:
                setSelection(emHeat);
                break;
            case 1:
                setSelection(hot);
                break;
            case 2:
                setSelection(off);
                break;
            case 3:
                setSelection(cool);
                break;
            case 4:
                setSelection(auto);
                break;
            case 5:
                setSelection(auto);
                break;
            case 6:
                setSelection(cool);
                break;
            default:
                setSelection(hot);
                break;
        }

    }

    /**
     * Both casts fail fast with ClassCastException if the host activity lacks either interface, so
     * the listener fields are set before the view is created.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            _click = (SystemSelectedListener) activity;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(activity
                    + " must implement SystemSelectedListener");
        }
        try {
            _submitButtonStateListener = (SubmitButtonStateListener) activity;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(activity
                    + " must implement SubmitButtonStateListener");
        }

    }

    /**
     * This method will get the uiData and according to the values the buttons
     * will be changed.
     *
     * @param uiData
     */
    public void setButtonVisibility(UiInfo uiData) {

        // Everything is made visible first, so a button hidden by an earlier pass reappears when
        // the thermostat allows that mode again; each capability flag that is false then hides its
        // button.
        showAll();

        if (uiData.isCanSetSwitchAuto() == false) {
            auto.setVisibility(View.GONE);
        }
        if (uiData.isCanSetSwitchHeat() == false) {
            hot.setVisibility(View.GONE);
        }
        if (uiData.isCanSetSwitchCool() == false) {
            cool.setVisibility(View.GONE);
        }
        if (uiData.isCanSetSwitchOff() == false) {
            off.setVisibility(View.GONE);
        }
        if (uiData.isCanSetSwitchEmergencyHeat() == false) {
            emHeat.setVisibility(View.GONE);
        }
        // dehumidifier position: only the cool button stays visible
        if (uiData.getSystemSwitchPosition() == 6) {
            auto.setVisibility(View.GONE);
            hot.setVisibility(View.GONE);
            off.setVisibility(View.GONE);
            emHeat.setVisibility(View.GONE);
            // At position 6 only cool remains visible, and the host is told of code 6 immediately
            // on phones and tablets alike.
            callSystemSelectedListeners(6);
        }
    }

    private void showAll() {
        emHeat.setVisibility(View.VISIBLE);
        hot.setVisibility(View.VISIBLE);
        cool.setVisibility(View.VISIBLE);
        auto.setVisibility(View.VISIBLE);
        off.setVisibility(View.VISIBLE);
    }

    /**
     * Disables all five mode buttons, plus Submit and Cancel when present, then swaps in disabled
     * backgrounds with the current mode's button highlighted.
     */
    public void disableButtons(Button selected) {

        emHeat.setEnabled(false);
        hot.setEnabled(false);
        cool.setEnabled(false);
        auto.setEnabled(false);
        off.setEnabled(false);

        if (submit != null) {
            submit.setEnabled(false);
        }
        if (cancel != null) {
            cancel.setEnabled(false);
        }

        disableButtonBackgrounds();

    }

    /**
     * Has no effect while isCommunicationLost is true. Submit and Cancel are left as they are; on
     * phones the mode click handlers enable those.
     */
    public void enableButtons() {

        if (!isCommunicationLost) {
            emHeat.setEnabled(true);
            hot.setEnabled(true);
            cool.setEnabled(true);
            auto.setEnabled(true);
            off.setEnabled(true);

            enableButtonBackgrounds();
        }
    }

    /**
     * Clears the pending flag and, on phones, replaces the session's UI data with the thermostat
     * data stored under the device's ID before rerunning setUiData; tablets rerun setUiData on the
     * session as it stands.
     */
    public void refreshViews() {
        setModeChanged(false);
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            ThermostatInfo thermostatInfo = TotalComfortApp
                    .getSharedApplication().getThermostatData(
                            thermostatDataSession.getDeviceInfo()
                                    .getThermostatID()).getThermostatInfo();

            thermostatDataSession.setCurrentUIData(thermostatInfo
                    .getThermostatUI());

            thermostatDataSession.initDisplayData();
        }
        setUiData();
    }

    @Override
    public void onDestroyView() {
        Bundle b = new Bundle();
        b.putInt("mode", TotalComfortApp.getSharedApplication().getDataHandler()
                .getSelectedSystemMode());
        super.onDestroyView();
    }

    private void enableButtonBackgrounds() {
        if (thermostatDataSession != null) {
            if (TotalComfortApp.getSharedApplication().isTab()) {
                setEnabledSelectorTab();
            } else {
                setEnabledSelectorPhone();
                // Phones reselect the thermostat's stored switch position after restoring the
                // selector backgrounds, so any pending-pick highlight is replaced.
                setSelection(thermostatDataSession.getCurrentUIData()
                        .getSystemSwitchPosition());
            }
        }
    }

    /**
     * Every mode button first gets the generic disabled background, then the matching
     * setDisabledSelector helper gives the button for the session's new switch position its
     * mode-specific disabled background.
     */
    private void disableButtonBackgrounds() {
        if (TotalComfortApp.getSharedApplication().isTab()) {
            emHeat.setBackgroundResource(R.drawable.button_mode_tab_disabled);
            hot.setBackgroundResource(R.drawable.button_mode_tab_disabled);
            cool.setBackgroundResource(R.drawable.button_mode_tab_disabled);
            auto.setBackgroundResource(R.drawable.button_mode_tab_disabled);
            off.setBackgroundResource(R.drawable.button_mode_tab_disabled);
            setDisabledSelectorTab();
        } else {
            emHeat.setBackgroundResource(R.drawable.button_mode_disabled);
            hot.setBackgroundResource(R.drawable.button_mode_disabled);
            cool.setBackgroundResource(R.drawable.button_mode_disabled);
            auto.setBackgroundResource(R.drawable.button_mode_disabled);
            off.setBackgroundResource(R.drawable.button_mode_disabled);
            setDisabledSelectorPhone();
        }

    }

    private void setDisabledSelectorPhone() {
        int position;
        position = thermostatDataSession.getNewSystemSwitchPosition();
        // Heat and emergency heat share the heat drawable, 3 and 6 both mark cool, and 4 and 5
        // both mark auto; any other position leaves only the generic backgrounds.
        switch (position) {
            case 0:
                emHeat.setBackgroundResource(R.drawable.button_mode_heat_disabled);
                break;
            case 1:
                hot.setBackgroundResource(R.drawable.button_mode_heat_disabled);
                break;
            case 2:
                off.setBackgroundResource(R.drawable.button_mode_off_disabled);
                break;
            case 3:
                cool.setBackgroundResource(R.drawable.button_mode_cool_disabled);
                break;
            case 6:
                cool.setBackgroundResource(R.drawable.button_mode_cool_disabled);
                break;
            case 4:
                auto.setBackgroundResource(R.drawable.button_mode_auto_disabled);
                break;
            case 5:
                auto.setBackgroundResource(R.drawable.button_mode_auto_disabled);
                break;
        }

    }

    /**
     * Same mapping with tablet drawables, skipped when no session is set.
     */
    private void setDisabledSelectorTab() {
        int position;
        if (thermostatDataSession != null) {
            position = thermostatDataSession.getNewSystemSwitchPosition();
            switch (position) {
                case 0:
                    emHeat.setBackgroundResource(R.drawable.button_mode_heat_tab_disabled);
                    break;
                case 1:
                    hot.setBackgroundResource(R.drawable.button_mode_heat_tab_disabled);
                    break;
                case 2:
                    off.setBackgroundResource(R.drawable.button_mode_off_tab_disabled);
                    break;
                case 3:
                    cool.setBackgroundResource(R.drawable.button_mode_cool_tab_disabled);
                    break;
                case 6:
                    cool.setBackgroundResource(R.drawable.button_mode_cool_tab_disabled);
                    break;
                case 4:
                    auto.setBackgroundResource(R.drawable.button_mode_auto_tab_disabled);
                    break;
                case 5:
                    auto.setBackgroundResource(R.drawable.button_mode_auto_tab_disabled);
                    break;
            }
        }
    }

    /**
     * Emergency heat and heat share the heat selector drawable; the tablet version below uses the
     * same pairing.
     */
    private void setEnabledSelectorPhone() {
        cool.setBackgroundResource(R.drawable.cool_button_selector_phone);
        emHeat.setBackgroundResource(R.drawable.heat_button_selector_phone);
        hot.setBackgroundResource(R.drawable.heat_button_selector_phone);
        auto.setBackgroundResource(R.drawable.auto_button_selector_phone);
        off.setBackgroundResource(R.drawable.off_button_selector_phone);

    }

    private void setEnabledSelectorTab() {
        cool.setBackgroundResource(R.drawable.cool_button_selector_tab);
        emHeat.setBackgroundResource(R.drawable.heat_button_selector_tab);
        hot.setBackgroundResource(R.drawable.heat_button_selector_tab);
        auto.setBackgroundResource(R.drawable.auto_button_selector_tab);
        off.setBackgroundResource(R.drawable.off_button_selector_tab);
    }

    /**
     * Order matters here. Both events run first so they read the old switch position from the
     * session, then setSystemMode writes the new code on phones and the host is notified. Phones
     * also get onSystemItemSelected here, since their clicks did not call it; tablets already sent
     * it on click.
     */
    public void doSubmitActions() {
        // Tagging localytics event of mode change
        tagModeChangeSubmittedEvent();

        //Calling system viewed event to track submit action of system screen.
        tagSystemViewedEvent("Submit");

        setModeChanged(false);
        setSystemMode(mode);
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            callSystemSelectedListeners(mode);
        }
        callSystemChangeListeners(mode);
        /*disable the buttons after new mode has been set on submit click */
        /*for phone */
        disableSubmitAndCancelButtonsForPhone();
        /*set this mode as the initial selected mode for phone*/
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            // Later phone picks are compared against the submitted mode, so picking it again
            // disables Submit and Cancel.
            initialSystemMode = mode;
            startingMode = getMode(mode);
        }
    }

    /**
     * This method will loop through the system alert list and will take the
     * action if a communicationLost error returned to show correct button state
     *
     * @param alertList
     */
    private void checkForCommunicationLostError(
            ArrayList<ThermostatAlerts> alertList) {
        // The flag is cleared before scanning, so a fresh alert list with no lost-communication
        // entry resets an earlier true value; a null list counts as no alert.
        Boolean communicationLost = false;
        isCommunicationLost = communicationLost;
        if (alertList != null) {
            for (ThermostatAlerts tAlert : alertList) {
                String alertID = tAlert.getAlertMessageID();
                // IDs match case-insensitively; the first CommunicationLost or DeviceLost alert
                // disables all buttons and ends the scan.
                if (alertID.equalsIgnoreCase("CommunicationLost")
                        || alertID.equalsIgnoreCase("DeviceLost")) {
                    communicationLost = true;
                    isCommunicationLost = communicationLost;
                    disableButtons(null);
                    break;
                } else {
                    isCommunicationLost = communicationLost;
                }
            }
        } else {
            isCommunicationLost = communicationLost;
        }
        // The upgrade check runs whether or not communication was lost.
        checkForThermostatUpgrading();
    }

    /**
     * Looks up the stored data for the current thermostat's ID and disables all buttons while it
     * reports an upgrade; it never re-enables them.
     */
    private void checkForThermostatUpgrading() {
        isThermostatUpgrading = TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getCurrentThermostatInfo().getThermostatID())
                .getThermostatInfo().isUpgrading();
        if (isThermostatUpgrading) {
            disableButtons(null);
        }
    }

    public void restoreDataHandler() {
        Utilities.restoreDataHandler(getActivity());
    }

    public boolean isModeChanged() {
        return modeChanged;
    }

    /**
     * Only records the flag; it changes no button state.
     */
    public void setModeChanged(boolean modeChanged) {
        this.modeChanged = modeChanged;
    }

}
