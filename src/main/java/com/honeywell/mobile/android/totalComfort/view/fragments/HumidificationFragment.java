/*
 * Shows and edits a thermostat's humidification mode (Auto or Off) and set point through a custom
 * seek bar, increment and decrement buttons, and submit and cancel buttons. onAttach binds the
 * host activity as listeners, onCreateView picks a layout by device class and wires views and
 * listeners, and onResume runs setUiData, which reloads the current HumidificationInfo from the
 * shared ThermostatDataSession and enables or disables the controls. User edits store a pending
 * mode in the session and flag an unsubmitted change: an app-wide flag on phones, a host callback
 * on tablets. Submit writes the public static set point fields and passes the pending mode to the
 * host; cancel reverts to the thermostat's current data.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.helpers.HoldStatusHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.HumidificationItemChangedTabletListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.HumidificationSelectedListener;
import com.honeywell.mobile.android.totalComfort.model.HumidificationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.CustomSeekBar;

import java.util.ArrayList;
import java.util.HashMap;

import timber.log.Timber;

/**
 * HumidificationFragment is the Fragment representing the humidification UI.
 */
public class HumidificationFragment extends Fragment {
    /**
     * Last submitted humidification set point. It is static, so it is shared by every instance and
     * outlives this fragment; in this file only the submit listener writes it.
     */
    public static int _selectedHumidificationSetPoint = 0;
    /**
     * Dehumidification set point derived on submit in Auto mode when the deadband would be broken.
     * It starts at -1 and otherwise keeps whatever value it last had.
     */
    public static int _selectedDehumidificationSetPoint = -1;
    /**
     * Pending session mode as read at submit time; it also becomes the new starting mode for
     * analytics.
     */
    public static String _selectedmode;
    private Button submit;
    private Button cancel;
    private CustomSeekBar customSeekBar;
    private RelativeLayout seekbarLayout;
    private Button increment;
    private Button decrement;
    private Button auto;
    private Button off;
    /**
     * Snapshot of the session's current humidification info, assigned in setUiData. The increment,
     * decrement and layout callbacks read it, so they depend on setUiData having run first.
     */
    private HumidificationInfo _humidificationInfo;
    private ThermostatDataSession thermostatDataSession;
    private RelativeLayout _viewer;
    /**
     * Host activity cast in onAttach; it must be present on every device.
     */
    private HumidificationSelectedListener _click;
    private Button help;
    /**
     * Assigned only on tablets. Every use sits behind an isTab check, so phones never touch it
     * while it is null.
     */
    private HumidificationItemChangedTabletListener _change;
    /**
     * Starting values for the analytics event. They are set when the view is built and reset after
     * each submit.
     */
    private String startingHumMode;
    private int startingHumSetPoint;
    private boolean isThermostatUpgrading = false;
    /**
     * Looked up only on tablets; used only under isTab.
     */
    private TextView indoorHumidity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        new IntentFilter("SliderSlided");
        // When the app holds no locations result, the data handler is restored first, before the
        // current thermostat session is fetched below.
        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {

            restoreDataHandler();
        }

        thermostatDataSession = TotalComfortApp.getSharedApplication()
                .getCurrentThermostatDataSession();
        // The first matching device check picks the layout, in this order: high-resolution phone,
        // low-resolution phone, Galaxy Note, low-resolution 7-inch tablet, then the default. Each
        // layout must hold every view ID that initViews looks up.
        if (TotalComfortApp.getSharedApplication().isHighResolutionPhone()) {
            _viewer = (RelativeLayout) inflater.inflate(
                    R.layout.humidification_fragment_540x960, container, false);
        } else if (TotalComfortApp.getSharedApplication()
                .isLowResolutionPhone()) {
            _viewer = (RelativeLayout) inflater.inflate(
                    R.layout.humidification_fragment_320x480, container, false);
        } else if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
            _viewer = (RelativeLayout) inflater.inflate(
                    R.layout.humidification_fragment_800x1280, container, false);
        } else if (TotalComfortApp.getSharedApplication()
                .isLowRes7InchTablet()) {
            _viewer = (RelativeLayout) inflater.inflate(
                    R.layout.humidification_fragment_low_res_7_inch, container,
                    false);
        } else {
            _viewer = (RelativeLayout) inflater.inflate(
                    R.layout.humidification_fragment, container, false);
        }
        // initViews must run before initClickListeners, because the listeners are attached to the
        // views it finds.
        initViews();
        initClickListeners();

        if (!TotalComfortApp.getSharedApplication().isTab()) {
            LocalyticsUtils.tagScreen("Humidification");
        }
        // Starting mode for the analytics event, taken from the thermostat's current info; the
        // starting set point is captured at the end of initClickListeners.
        startingHumMode = TotalComfortApp
                .getSharedApplication()
                .getCurrentThermostatDataSession()
                .getCurrentHumidificationInfo()
                .getHumidificationMode();
        return _viewer;
    }

    /**
     * Sends a "Hum Viewed" analytics event. The starting values were captured at view creation or
     * at the last submit, the ending mode is the session's pending mode, and the ending set point
     * is the current value of the static field.
     */
    public void tagHumViewedEvent(String actionTaken) {
        HashMap<String, String> situation = new HashMap<String, String>();

        ThermostatInfo tInfo = TotalComfortApp.getSharedApplication()
                .getCurrentThermostatDataSession().getCurrentThermostatInfo();

        TotalComfortApp.getSharedApplication()
                .getCurrentThermostatDataSession().getCurrentUIData();
        // Ending values are pulled from the fields
        // being set by the submit button listener

        situation
                .put("Starting Hum Mode", startingHumMode);
        situation
                .put("Ending Hum Mode", thermostatDataSession.getNewHumidificationMode());
        situation
                .put("Starting Hum Set point", String.valueOf(startingHumSetPoint));
        situation
                .put("Ending Hum Set point", String.valueOf(_selectedHumidificationSetPoint));
        situation.put("Model Type ID", tInfo.getModelTypeID());
        situation
                .put("Model Type Name",
                        tInfo.getModelTypeName());
        situation.put("Action Taken", actionTaken);
        LocalyticsUtils.tagEventWithAttributes(
                "Hum Viewed", situation);
    }

    /**
     * Reverts the controls through refreshViews, which resets the pending mode through setUiData.
     * Unlike the cancel button, it neither clears the unsubmitted-change flag nor tags an event.
     */
    public void onClickCancel() {
        // sets each button selection to rest state
        refreshViews();
    }

    /**
     * Init views.
     */
    private void initViews() {
        auto = (Button) _viewer.findViewById(R.id.humidification_auto);
        off = (Button) _viewer.findViewById(R.id.humidification_off);
        increment = (Button) _viewer.findViewById(R.id.humidificationIncrBtn);
        decrement = (Button) _viewer.findViewById(R.id.humidificationDcrBtn);
        cancel = (Button) _viewer.findViewById(R.id.cancelBtn);
        submit = (Button) _viewer.findViewById(R.id.submitBtn);
        customSeekBar = (CustomSeekBar) _viewer.findViewById(R.id.seekBar);
        seekbarLayout = (RelativeLayout) _viewer
                .findViewById(R.id.hum_dehum_slider_layout);
        help = (Button) _viewer.findViewById(R.id.help_button);
        // The indoor humidity label is used only on tablets, so phone layouts need not contain it.
        if (TotalComfortApp.getSharedApplication().isTab()) {
            indoorHumidity = (TextView) _viewer
                    .findViewById(R.id.humidificationDescription);
        }

    }

    /**
     * Inits the click listeners.
     */
    private void initClickListeners() {
        // Handles the seek bar only on finger lift, passing the x position to
        // CustomSeekBar.onUserTouch. The change is flagged and the buttons enabled only when that
        // call returns true.
        customSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    float x = event.getX();
                    if (customSeekBar.onUserTouch(x)) {

                        // The same pattern appears in every editing listener: phones set the
                        // app-wide unsubmitted flag, and tablets report through the host callback
                        // instead.
                        if (!TotalComfortApp.getSharedApplication().isTab()) {
                            TotalComfortApp.getSharedApplication()
                                    .setHasUnsubmittedChange(true);
                        } else {
                            _change.changedHumidificationItem(true);
                        }
                        enableCancelSubmitBtns();
                    }

                }

                // Returning true consumes every touch event, so only onUserTouch moves the bar.
                return true;
            }
        });
        // auto button
        auto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicking the mode that is already selected does nothing, which avoids a false
                // unsubmitted change.
                if (!auto.isSelected()) {
                    if (!TotalComfortApp.getSharedApplication().isTab()) {
                        TotalComfortApp.getSharedApplication()
                                .setHasUnsubmittedChange(true);
                    } else {
                        _change.changedHumidificationItem(true);
                    }
                    enableCancelSubmitBtns();
                    // Auto turns the slider back on; setSelection then also enables increment and
                    // decrement.
                    enableSlider();
                    setHumidificationMode("Auto");
                    setSelection(auto);
                }

            }

        });
        // off button
        off.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!off.isSelected()) {
                    if (!TotalComfortApp.getSharedApplication().isTab()) {
                        TotalComfortApp.getSharedApplication()
                                .setHasUnsubmittedChange(true);
                    } else {
                        _change.changedHumidificationItem(true);
                    }
                    enableCancelSubmitBtns();
                    // Off greys the slider, and setSelection(off) then disables increment and
                    // decrement, so no set point can be edited in Off.
                    disableSliderLayout();
                    setHumidificationMode("Off");
                    setSelection(off);
                }
            }

        });
        // increment
        increment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Steps only while progress is below the upper limit. With an upper limit of 50
                // and progress 50, the click is ignored and no change is flagged.
                if (customSeekBar.getProgress() < _humidificationInfo
                        .getHumidificationUpperLimit()) {
                    if (!TotalComfortApp.getSharedApplication().isTab()) {
                        TotalComfortApp.getSharedApplication()
                                .setHasUnsubmittedChange(true);
                    } else {
                        _change.changedHumidificationItem(true);
                    }
                    enableCancelSubmitBtns();
                    customSeekBar.inc();
                }

            }

        });
        // decrement
        decrement.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirror of increment: steps down only while progress is above the lower limit.
                if (customSeekBar.getProgress() > _humidificationInfo
                        .getHumidificationLowerLimit()) {
                    if (!TotalComfortApp.getSharedApplication().isTab()) {
                        TotalComfortApp.getSharedApplication()
                                .setHasUnsubmittedChange(true);
                    } else {
                        _change.changedHumidificationItem(true);
                    }
                    enableCancelSubmitBtns();
                    customSeekBar.dec();
                }

            }

        });
        // submit
        submit.setOnClickListener(new View.OnClickListener() {

            // The analytics event is tagged first, then the unsubmitted state is cleared, the
            // static set points are computed, the starting values are reset, and the host is
            // notified.
            @Override
            public void onClick(View v) {
                tagHumViewedEvent("Submit");
                if (!TotalComfortApp.getSharedApplication().isTab()) {
                    TotalComfortApp.getSharedApplication()
                            .setHasUnsubmittedChange(false);
                } else {
                    _change.changedHumidificationItem(false);
                }

                // Pending mode, set by the Auto or Off buttons or reset by setUiData to the
                // thermostat's current mode.
                _selectedmode = thermostatDataSession
                        .getNewHumidificationMode();
                if (_selectedmode.equalsIgnoreCase("Auto")) {
                    _selectedHumidificationSetPoint = customSeekBar
                            .getProgress();
                    // A deadband of 0 or 255 skips the adjustment. Otherwise the dehumidification
                    // point is moved only when the gap is too small. Example: deadband 7,
                    // dehumidification 50, selected humidification 45; 50 - 45 = 5 < 7, so the
                    // adjustment runs.
                    if ((_humidificationInfo.getDeadband() != 0 && _humidificationInfo
                            .getDeadband() != 255)
                            && _humidificationInfo.getDehumidificationSetPoint()
                            - _selectedHumidificationSetPoint < _humidificationInfo
                            .getDeadband()) {
                        // round the deadband up to a multiple of 5
                        int deadband;
                        // Rounds up to a multiple of 5. For 7: 7 % 5 = 2, 7 + (5 - 2) = 10. A
                        // deadband of 10 stays 10.
                        if (_humidificationInfo.getDeadband()
                                % 5 == 0) {
                            deadband = _humidificationInfo.getDeadband();

                        } else {
                            deadband = _humidificationInfo.getDeadband()
                                    + (5 - _humidificationInfo
                                    .getDeadband()
                                    % 5);
                        }
                        // Continuing the example: 45 + 10 = 55, then it is clamped to the
                        // dehumidification limits. With limits 40..60 it stays at 55; with an
                        // upper limit of 52 it becomes 52.
                        _selectedDehumidificationSetPoint = _selectedHumidificationSetPoint
                                + deadband;
                        _selectedDehumidificationSetPoint = Math
                                .min(_selectedDehumidificationSetPoint,
                                        _humidificationInfo
                                                .getDehumidificationUpperLimit());
                        // The max is applied after the min, so if the limits ever cross, the lower
                        // limit wins.
                        _selectedDehumidificationSetPoint = Math
                                .max(_selectedDehumidificationSetPoint,
                                        _humidificationInfo
                                                .getDehumidificationLowerLimit());

                    }
                } else {
                    // In Off mode the slider's progress is still stored as the submitted set
                    // point.
                    _selectedHumidificationSetPoint = customSeekBar
                            .getProgress();
                }

                // Later analytics events compare against this submission.
                startingHumMode = _selectedmode;
                startingHumSetPoint = _selectedHumidificationSetPoint;

                disableCancelSubmitBtns();
                // The host receives only the mode string; it must read the set points from the
                // static fields. If the deadband was already met, the dehumidification field keeps
                // its earlier value.
                callHumidificationChangeListeners(thermostatDataSession
                        .getNewHumidificationMode());

            }

        });
        // Cancel listener. Simply reverts back to current thermostat data
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!TotalComfortApp.getSharedApplication().isTab()) {
                    TotalComfortApp.getSharedApplication()
                            .setHasUnsubmittedChange(false);
                } else {
                    _change.changedHumidificationItem(false);
                }
                // Resets the pending mode to the thermostat's current mode before the views are
                // rebuilt.
                thermostatDataSession
                        .setNewHumidificationMode(_humidificationInfo
                                .getHumidificationMode());
                refreshViews();
                disableCancelSubmitBtns();
                // Tagged after the refresh, so the ending mode reported is the reverted mode.
                tagHumViewedEvent("Cancel");

            }

        });
        // help button
        help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog layout follows the device: Galaxy Note, low-resolution 7-inch tablet,
                // or the default.
                final Dialog dialog = new Dialog(getActivity(),
                        R.style.PauseDialog);

                if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
                    dialog.setContentView(R.layout.help_dialogue_800x1280);
                } else if (TotalComfortApp.getSharedApplication()
                        .isLowRes7InchTablet()) {
                    dialog.setContentView(R.layout.help_dialogue_low_res_7_inch);
                } else {
                    dialog.setContentView(R.layout.help_dialogue);
                }
                dialog.setTitle(getString(R.string.help_title));

                dialog.setCancelable(true);
                TextView _helpText = (TextView) dialog
                        .findViewById(R.id.TextView01);
                _helpText.setText(Utilities
                        .fromHtml(getString(R.string.humidification_help_text)));
                // Help is disabled while the dialog is built. The OK handler re-enables it on
                // dismiss.
                help.setEnabled(false);
                Button _helpButton = (Button) dialog.findViewById(R.id.Button01);
                _helpButton
                        .setText(getString(R.string.ok_unsubmitted_change));
                _helpButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        help.setEnabled(true);
                    }
                });

                dialog.show();

                // dialog.show() returns at once, so the button is enabled again here while the
                // dialog is still open.
                help.setEnabled(true);

            }
        });

        // initialize the seek bar max and min as they may not be available
        // when view is created.
        seekbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // At this point the layout is complete and the
                        // view heights have been determined
                        try {
                            customSeekBar
                                    .setMax(_humidificationInfo
                                            .getHumidificationUpperLimit());
                            customSeekBar
                                    .setMin(_humidificationInfo
                                            .getHumidificationLowerLimit());
                            customSeekBar
                                    .setProgress(_humidificationInfo
                                            .getHumidificationSetPoint());
                            customSeekBar.invalidate();
                        } catch (Exception e) {
                            Timber.e(e);
                        }
                        seekbarLayout.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);
                    }
                });
        // Starting set point for analytics, read from the thermostat's current data rather than
        // from the slider.
        startingHumSetPoint = TotalComfortApp
                .getSharedApplication()
                .getCurrentThermostatDataSession()
                .getCurrentHumidificationInfo()
                .getHumidificationSetPoint();
    }

    /**
     * The pending mode lives in the session, so submit and cancel read it from there.
     */
    private void setHumidificationMode(String mode) {
        thermostatDataSession.setNewHumidificationMode(mode);
    }

    /**
     * Forwards the submitted mode to the host activity bound in onAttach.
     */
    private void callHumidificationChangeListeners(String stringFromList) {
        _click.onHumidificationItemSelected(stringFromList);
    }

    /**
     * Central refresh, run from onResume and refreshViews. It reloads the session and info, resets
     * the pending mode, sets the slider and mode buttons, then applies the enable rules. Later
     * checks (capability, lost communication, upgrading) only ever disable, so any blocking
     * condition wins over the earlier enable. Only IllegalStateException is caught;
     * Fragment.getString throws it when the fragment is not attached.
     */
    private void setUiData() {
        try {

            thermostatDataSession = TotalComfortApp.getSharedApplication()
                    .getCurrentThermostatDataSession();
            _humidificationInfo = thermostatDataSession
                    .getCurrentHumidificationInfo();

            thermostatDataSession
                    .setNewHumidificationMode(thermostatDataSession
                            .getCurrentHumidificationInfo()
                            .getHumidificationMode());
            // Range and progress are set again here, because the layout callback may already have
            // run with older data.
            setSliderProperties();
            if (TotalComfortApp.getSharedApplication().isTab()) {
                indoorHumidity.setText(" "
                        + thermostatDataSession.getCurrentUIData()
                        .getIndoorHumidity() + "%");
            }
            // Makes both mode buttons visible, disables submit and cancel, and sets increment and
            // decrement by mode.
            setButtonProperties(_humidificationInfo);
            // Display data is rebuilt before the UI info is read for the hold status text.
            this.thermostatDataSession.initDisplayData();
            UiInfo uiInfo = this.thermostatDataSession.getCurrentUIData();
            String vacationText = HoldStatusHelper.getZoneTextForHoldStatus(
                    uiInfo.isDualSetpointStatus(),
                    uiInfo.getSystemSwitchPosition(),
                    uiInfo.getStatusHeat(), uiInfo.getStatusCool(),
                    uiInfo.isCommercial(), uiInfo.isScheduleCapable(),
                    uiInfo.getVacationHold());

            if (uiInfo != null) {
                // Vacation hold, dehumidify-away or holiday text, or the helper's dehumidify-away
                // flag, disables all mode controls.
                if (vacationText
                        .equalsIgnoreCase(getString(R.string.vacation_hold))
                        || vacationText
                        .equalsIgnoreCase(getString(R.string.dehum_away))
                        || vacationText
                        .equalsIgnoreCase(getString(R.string.holiday))) {
                    disableButtons();
                } else if (HoldStatusHelper._isDehumAway) {
                    disableButtons();
                } else {

                    if (!TotalComfortApp.getSharedApplication().isTab()) {

                        // On phones, controls are enabled only when the session state is 1, 2 or 5
                        // and no data is being sent; any other state disables them. Tablets skip
                        // these checks.
                        if (thermostatDataSession.getCurrentState() == 2
                                || thermostatDataSession.getCurrentState() == 1
                                || thermostatDataSession.getCurrentState() == 5) {
                            // no changes while data is being sent
                            if (TotalComfortApp._isDataSending) {
                                disableButtons();
                            } else {
                                enableButtons();
                            }
                        } else {
                            disableButtons();
                        }

                    } else {
                        enableButtons();
                    }

                }
            }
            // Right after a refresh nothing is pending, so submit and cancel always start
            // disabled.
            disableCancelSubmitBtns();

            // Thermostats that cannot control humidification get every control disabled, whatever
            // was decided above.
            if (!_humidificationInfo.CanControlHumidification()) {
                disableButtons();
            }
            checkForCommunicationLostError(thermostatDataSession
                    .getCurrentThermostatInfo().getThermostatAlerts());
        } catch (IllegalStateException e) {
            Timber.e(e);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on phones only.
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            setTitle();
        }

        setUiData();
        RelativeLayout header = (RelativeLayout) getActivity()
                .findViewById(R.id.header_layout);
        // The host activity must contain header_layout, or this line throws.
        header.setVisibility(View.VISIBLE);
    }

    private void setTitle() {
        TextView _title = (TextView) getActivity().findViewById(R.id.title_text);
        // Title text is the user-defined name of the selected device.
        _title.setText(LocationListHelper.getDeviceInfoForSelectedDevice()
                .getUserDefinedDeviceName());
    }

    /**
     * Same values as the layout callback, applied directly on each refresh.
     */
    private void setSliderProperties() {
        customSeekBar.setMax(_humidificationInfo.getHumidificationUpperLimit());
        customSeekBar.setMin(_humidificationInfo.getHumidificationLowerLimit());
        customSeekBar.setProgress(_humidificationInfo.getHumidificationSetPoint());

    }

    /**
     * Sets the selection.
     *
     * @param selectedButton the new selection
     */
    public void setSelection(Button selectedButton) {

        if (selectedButton == off) {
            disableSliderLayout();
            disableIncrDecrBtn();

        } else {
            enableSlider();
            enableIncrDecrBtn();
        }

        auto.setSelected(false);
        off.setSelected(false);

        if (selectedButton != null) {
            selectedButton.setSelected(true);
        }

    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // The host must implement the selection listener on all devices. A failed cast is
            // logged and rethrown with a clearer message, so attaching fails.
            _click = (HumidificationSelectedListener) activity;
        } catch (final ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(activity
                    + " must implement HumidificationSelectedListener");
        }
        // Tablets also require the item-changed listener that replaces the app-wide unsubmitted
        // flag.
        if (TotalComfortApp.getSharedApplication().isTab()) {
            try {
                _change = (HumidificationItemChangedTabletListener) activity;

            } catch (ClassCastException e) {
                Timber.e(e);
                throw new ClassCastException(activity
                        + " must implement HumidificationItemChangedTabletListener");
            }
        }

    }

    /**
     * Matches mode "Off" without regard to case; any other mode enables increment and decrement.
     * The slider is left untouched.
     */
    public void setButtonProperties(HumidificationInfo info) {
        showAll();
        disableCancelSubmitBtns();
        if (info.getHumidificationMode().equalsIgnoreCase("Off")) {
            disableIncrDecrBtn();
        } else {
            enableIncrDecrBtn();
        }
    }

    private void showAll() {
        auto.setVisibility(View.VISIBLE);
        off.setVisibility(View.VISIBLE);

    }

    /**
     * Disabling also swaps in the disabled backgrounds, including the mode-specific one for the
     * current mode.
     */
    public void disableAutoOffButtons() {
        auto.setEnabled(false);
        off.setEnabled(false);
        disableButtonBackgrounds();
    }

    /**
     * Re-enabling restores the selectors and reselects the current mode's button through
     * enableButtonBackgrounds.
     */
    public void enableAutoOffButtons() {
        auto.setEnabled(true);
        off.setEnabled(true);
        enableButtonBackgrounds();
    }

    /*
     * Refresh Views if there was no config from phone just update phone data in
     * thermostat data session. 1st get data from data handler for thermostat id
     * selected from phone 2nd update current UI data. 3rd reset sliders display
     * properties once again.
     */
    public void refreshViews() {
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            thermostatDataSession
                    .setCurrentUIData(TotalComfortApp
                            .getSharedApplication()
                            .getThermostatData(
                                    thermostatDataSession.getDeviceInfo()
                                            .getThermostatID())
                            .getThermostatInfo().getThermostatUI());
            thermostatDataSession.initDisplayData();
        }
        setUiData();
    }

    @Override
    public void onDestroyView() {
        Bundle b = new Bundle();
        b.putInt("mode", TotalComfortApp
                .getSharedApplication().getDataHandler().getSelectedSystemMode());

        super.onDestroyView();
    }

    /**
     * Restores the enabled selectors and reselects the button of the current
     * mode.
     */
    private void enableButtonBackgrounds() {
        if (thermostatDataSession != null) {
            if (TotalComfortApp.getSharedApplication().isTab()) {

                setEnabledSelectorTab();
                setSelection(getHumidificationButton(_humidificationInfo
                        .getHumidificationMode()));
            } else {
                setEnabledSelectorPhone();
                setSelection(getHumidificationButton(_humidificationInfo
                        .getHumidificationMode()));
            }
        }

    }

    /**
     * Shows the disabled backgrounds for the mode buttons.
     */
    private void disableButtonBackgrounds() {

        if (TotalComfortApp.getSharedApplication().isTab()) {
            auto.setBackgroundResource(R.drawable.button_mode_tab_disabled);
            off.setBackgroundResource(R.drawable.button_mode_tab_disabled);

            setDisabledSelectorTab();
        } else {
            auto.setBackgroundResource(R.drawable.button_mode_disabled);
            off.setBackgroundResource(R.drawable.button_mode_disabled);
            setDisabledSelectorPhone();

        }
    }

    /**
     * Phone variant; the mode is compared without regard to case.
     */
    private void setDisabledSelectorPhone() {
        if (_humidificationInfo.getHumidificationMode().equalsIgnoreCase(
                "Auto")) {
            auto.setBackgroundResource(R.drawable.button_mode_auto_disabled);
        } else if (_humidificationInfo.getHumidificationMode()
                .equalsIgnoreCase("Off")) {
            off.setBackgroundResource(R.drawable.button_mode_off_disabled);
        }

    }

    private void setDisabledSelectorTab() {
        if (_humidificationInfo.getHumidificationMode().equalsIgnoreCase(
                "Auto")) {
            auto.setBackgroundResource(R.drawable.button_mode_auto_tab_disabled);
        } else if (_humidificationInfo.getHumidificationMode()
                .equalsIgnoreCase("Off")) {
            off.setBackgroundResource(R.drawable.button_mode_off_tab_disabled);
        }

    }

    /**
     * Selector drawables let the selected state chosen in setSelection show the active mode.
     */
    private void setEnabledSelectorPhone() {
        auto.setBackgroundResource(R.drawable.auto_button_selector_phone);
        off.setBackgroundResource(R.drawable.off_button_selector_phone);

    }

    private void setEnabledSelectorTab() {
        auto.setBackgroundResource(R.drawable.auto_button_selector_tab);
        off.setBackgroundResource(R.drawable.off_button_selector_tab);
    }

    /**
     * Disable slider layout.
     */
    private void disableSliderLayout() {
        customSeekBar.setEnabled(false);
        disableSliderBG();
    }

    /**
     * Disable incr dec btn.
     */
    private void disableIncrDecrBtn() {
        increment.setEnabled(false);
        decrement.setEnabled(false);
    }

    private void enableIncrDecrBtn() {

        increment.setEnabled(true);
        decrement.setEnabled(true);

    }

    private void enableHelpButton() {
        help.setEnabled(true);
    }

    private void enableSlider() {
        customSeekBar.setEnabled(true);
        enableSliderBG();
    }

    /**
     * Enable cancel submit btns.
     */
    private void enableCancelSubmitBtns() {
        cancel.setEnabled(true);
        submit.setEnabled(true);
    }

    /**
     * Disable cancel submit btns.
     */
    private void disableCancelSubmitBtns() {
        cancel.setEnabled(false);
        submit.setEnabled(false);
    }

    /**
     * Any mode other than "Off", including unknown strings, maps to the Auto button.
     */
    private Button getHumidificationButton(String currentMode) {
        if (currentMode.equalsIgnoreCase("Off")) {
            return off;
        } else if (currentMode.equalsIgnoreCase("Auto")) {
            return auto;
        } else {
            return auto;
        }
    }

    /**
     * Phone and tablet use different greyed drawables for the slider area.
     */
    public void disableSliderBG() {
        if (!TotalComfortApp.getSharedApplication().isTab()) {

            seekbarLayout
                    .setBackgroundResource(R.drawable.background_humid_dehum_greyed);
        } else {

            seekbarLayout
                    .setBackgroundResource(R.drawable.background_humid_dehum_greyed_large);

        }

    }

    public void enableSliderBG() {
        if (!TotalComfortApp.getSharedApplication().isTab()) {

            seekbarLayout.setBackgroundResource(R.drawable.background_humid);
        } else {
            seekbarLayout
                    .setBackgroundResource(R.drawable.background_humid_large);

        }
    }

    /**
     * Disables every control except help, so help stays usable while editing is blocked.
     */
    public void disableButtons() {
        disableAutoOffButtons();
        disableCancelSubmitBtns();
        disableSliderLayout();
        disableIncrDecrBtn();
        disableButtonBackgrounds();
    }

    /**
     * Submit and cancel stay disabled here; only a user edit enables them.
     */
    public void enableButtons() {
        enableAutoOffButtons();
        enableSlider();
        enableIncrDecrBtn();
        enableButtonBackgrounds();
        enableHelpButton();
    }

    /**
     * The first alert whose ID is CommunicationLost or DeviceLost disables all controls and ends
     * the scan. A null list is skipped, and the upgrade check runs in every case.
     */
    private void checkForCommunicationLostError(
            ArrayList<ThermostatAlerts> alerts) {
        if (alerts != null) {
            for (ThermostatAlerts a : alerts) {
                String alertMessageID = a.getAlertMessageID();
                if (alertMessageID
                        .equalsIgnoreCase("CommunicationLost")
                        ||

                        alertMessageID
                                .equalsIgnoreCase("DeviceLost")) {
                    disableButtons();
                    break;
                }
            }
        }

        checkForThermostatUpgrading();
    }

    private void checkForThermostatUpgrading() {
        // Reads the upgrade flag from the app's stored data for the current thermostat ID, not
        // from the session's own info.
        isThermostatUpgrading = TotalComfortApp
                .getSharedApplication().getThermostatData(
                        thermostatDataSession.getCurrentThermostatInfo()
                                .getThermostatID())
                .getThermostatInfo()
                .isUpgrading();
        if (isThermostatUpgrading) {
            disableButtons();
        }
    }

    /**
     * Delegates to Utilities with the host activity; onCreateView calls it when no locations
     * result is present.
     */
    public void restoreDataHandler() {
        Utilities.restoreDataHandler(getActivity());
    }

}
