/*
 * Shows and edits the heat and cool setpoints for one schedule period, chosen by the fragment's
 * tag from the current thermostat data session's default schedule list. onCreateView inflates a
 * layout for the device and finds the views, then fills them from that ScheduleInfo and wires the
 * four step buttons. Each button press changes the setpoint within the thermostat's limits and may
 * push the opposite setpoint to keep the deadband. It then writes the ScheduleInfo back into the
 * session list and notifies the hosting activity, which must implement
 * ScheduleSelectTemperatureListener. On phones every button starts disabled, and on tablets the
 * panel is stacked vertically with a period header.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.ScheduleConstants;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.helpers.ScheduleSettingsHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TemperatureHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleSelectTemperatureListener;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;
import com.honeywell.mobile.android.totalComfort.util.GroupUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import timber.log.Timber;

/**
 * This class is used to show the Temperature setting panel in schedule screen.
 */
public class ScheduleSelectTemperatureFragment extends Fragment {
    /**
     * Root of the inflated layout; initViews looks up every other view from it, so it must be
     * assigned before initViews runs.
     */
    private LinearLayout _viewer;

    private Button heatUpBtn, heatDownBtn;

    private Button coolUpBtn, coolDownBtn;

    private TextView heatStPtTv, coolStPtTv;

    private TextView heatLabelTV, coolLabelTV;

    private TextView temperatureLabelTV;

    private LinearLayout temperatureSettingsLayout;

    private LinearLayout heatSettingsLayout;

    private LinearLayout coolSettingsLayout;

    private TextView headerTV;

    private LinearLayout tempLayout;

    /**
     * The ScheduleInfo at listIndex in the session's default list, which the buttons edit in place
     * and updateScheduleInfoInDefaultList stores back.
     */
    private ScheduleInfo sceduleInfo;

    private ThermostatDataSession _currentDataSession;

    /**
     * "C" for a commercial location and "R" otherwise; setHeadingAndIcon chooses icons and header
     * handling from it.
     */
    private String locationType;

    /**
     * Position of this fragment's period in the default list, derived from the fragment tag in
     * InitInitialData; it defaults to 0 when no tag matches.
     */
    private int listIndex;

    private ImageView headerIV;

    /**
     * The hosting activity, cast in onAttach, which is told after every setpoint change.
     */
    private ScheduleSelectTemperatureListener _listener;

    /**
     * Framework method to create view hierarchy
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // With no locations result loaded, the application data is restored first, because the
        // data session read below depends on it.
        if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
            restoreDataHandler();
        }
        // Galaxy Note and low-resolution 7-inch tablets get their own layouts; every other device
        // uses the default one.
        if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
            _viewer = (LinearLayout) inflater.inflate(
                    R.layout.schedule_select_temperature_fragment_800x1280,
                    container, false);
        } else if (TotalComfortApp.getSharedApplication()
                .isLowRes7InchTablet()) {
            _viewer = (LinearLayout) inflater
                    .inflate(
                            R.layout.schedule_select_temperature_fragment_low_res_7_inch,
                            container, false);
        } else {
            _viewer = (LinearLayout) inflater.inflate(
                    R.layout.schedule_select_temperature_fragment, container,
                    false);
        }
        _currentDataSession = TotalComfortApp.getSharedApplication()
                .getCurrentThermostatDataSession();
        // The location type is set before refreshViews, because setHeadingAndIcon reads it.
        if (_currentDataSession.getCurrentUIData().isCommercial())
            locationType = "C";
        else
            locationType = "R";
        // Views must be found before refreshViews fills them and before listeners are attached to
        // the buttons.
        initViews();
        refreshViews();
        initClickListeners();
        // On phones the buttons end up disabled here even if refreshViews enabled them, so a phone
        // screen starts read-only.
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            disableViews();
        }
        return _viewer;
    }

    /**
     * This method initializes initial data and sets up views.
     */
    public void refreshViews() {
        // Selects the period's ScheduleInfo before the views are filled from it. Later callers can
        // re-run both steps to redraw after the data changes.
        InitInitialData();
        setUpViews();

    }

    /**
     * This method initializes initial data.
     */
    private void InitInitialData() {
        // The saved schedule day map is reloaded before the period's ScheduleInfo is read from the
        // session list.
        new GroupUtils().retrieveSavedScheduleDaymap();
        // The tag is the only input that selects the period, so the fragment must be added with a
        // tag; a null tag would fail on the first comparison.
        String key = getTag();
        if (key.equalsIgnoreCase("tempSecondFragment"))
            listIndex = 1;
        else if (key.equalsIgnoreCase("tempFirstFragment"))
            listIndex = 0;
        // The third and fourth tags count only for schedules with four periods a day. With fewer
        // periods those tags leave listIndex unchanged, for example 0 on a fresh fragment.
        if (_currentDataSession.getCurrentScheduleInfo()
                .getMaxNumberOfPeriodsInDay() == 4) {
            if (key.equalsIgnoreCase("tempThirdFragment")) {
                listIndex = 2;
            } else if (key
                    .equalsIgnoreCase("TempFourthFragment")) {
                listIndex = 3;
            }
        }
        // This is the list element itself, so edits to sceduleInfo also reach the session list
        // before the explicit write-back.
        sceduleInfo = _currentDataSession
                .getDefaultInfoListForGuideMeThrough().get(listIndex);
    }

    /**
     * Inherited framework method. It is used to create listener object.
     * 
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement the listener; any other context is logged and
            // rejected with a new ClassCastException naming that context.
            _listener = (ScheduleSelectTemperatureListener) context;
        } catch (ClassCastException e) {
            Timber.e(e);
            throw new ClassCastException(context
                    + " must implement ScheduleSelectTemperatureListener");
        }
    }

    /**
     * This method initializes all UI controls form schedule temperature
     * settings. For tablet, TemperatureLabelTV is not initialized as it will
     * be null.
     */
    private void initViews() {
        temperatureSettingsLayout = (LinearLayout) _viewer
                .findViewById(R.id.temperatureSettingsLayout);
        heatUpBtn = (Button) _viewer.findViewById(R.id.heatUpBtn);
        heatDownBtn = (Button) _viewer.findViewById(R.id.heatDownBtn);
        coolDownBtn = (Button) _viewer.findViewById(R.id.coolDownBtn);
        coolUpBtn = (Button) _viewer.findViewById(R.id.coolUpBtn);

        heatStPtTv = (TextView) _viewer.findViewById(R.id.heatSetPointTV);
        coolStPtTv = (TextView) _viewer.findViewById(R.id.coolSetPointTV);
        heatLabelTV = (TextView) _viewer.findViewById(R.id.heatLabelTV);
        coolLabelTV = (TextView) _viewer.findViewById(R.id.coolLabelTV);
        headerTV = (TextView) _viewer
                .findViewById(R.id.guideMethroughTempHeaderTV);
        tempLayout = (LinearLayout) _viewer.findViewById(R.id.tempLayout);
        heatSettingsLayout = (LinearLayout) _viewer
                .findViewById(R.id.heatSetPointLayout);
        coolSettingsLayout = (LinearLayout) _viewer
                .findViewById(R.id.coolSetPointLayout);
        // The tablet layouts have no combined temperature label, so this field stays null on
        // tablets, and every later use of it checks isTab first.
        if (!TotalComfortApp.getSharedApplication().isTab())
            temperatureLabelTV = (TextView) _viewer
                    .findViewById(R.id.temperatureLabelTV);
        headerIV = (ImageView) _viewer.findViewById(R.id.guideMethroughTempHeaderIV);
    }

    /**
     * Restores the application data.
     */

    public void restoreDataHandler() {
        Utilities.restoreDataHandler(getActivity());
    }

    /**
     * This method sets up views with the relevant values. Header accordingly
     * set depending upon period(wake, sleep, leave, return).
     */
    private void setUpViews() {
        // The panels are filled or hidden first. Then all buttons are enabled, and they are
        // disabled again only for a cancelled period.
        setUpHeatAndCoolControlPanels(sceduleInfo);
        enableViews();
        if (sceduleInfo.isIsCancelled()) {
            disableViews();
        }
        // The layout changes on tablets run after the panels are set up, so
        // setOrientationForTemperatureLayout replaces any width that hideHeatPanel or
        // hideCoolPanel set.
        if (TotalComfortApp.getSharedApplication().isTab()) {
            setOrientationForTemperatureLayout();
            setHeadingAndIcon();
        }
    }

    /**
     * This method assign Header Icon and Header Text depending for a given
     * period and location type.
     */

    private void setHeadingAndIcon() {
        // The header array is indexed by listIndex, so it needs at least as many entries as the
        // schedule has periods.
        String[] tempHeaderText = ScheduleSettingsHelper.getHeaderTextForPeriod(
                getActivity(), locationType, ScheduleConstants.kTemperature);
        // Residential periods get an icon and header text; commercial ones get header text only.
        if (locationType
                .equalsIgnoreCase("r")) {
            if (listIndex == 0) {
                headerIV.setImageDrawable(ScheduleSettingsHelper
                        .getPeriodIconImage(getActivity(),
                                ScheduleConstants.kWakeOcc1,
                                locationType));
                headerTV.setText(tempHeaderText[0]);
            } else if (listIndex == 1) {
                // The second slot is "leave" in a four-period day and "sleep" otherwise. For
                // example, a two-period residential schedule at listIndex 1 shows the sleep icon
                // with tempHeaderText[1].
                if (_currentDataSession.getCurrentScheduleInfo()
                        .getMaxNumberOfPeriodsInDay() == 4) {
                    headerIV.setImageDrawable(ScheduleSettingsHelper
                            .getPeriodIconImage(
                                    getActivity(),
                                    ScheduleConstants.kLeaveUnOcc1,
                                    locationType));
                } else {
                    headerIV.setImageDrawable(ScheduleSettingsHelper
                            .getPeriodIconImage(getActivity(),
                                    ScheduleConstants.kSleepUnOcc2,
                                    locationType));
                }
                headerTV.setText(tempHeaderText[1]);
            } else if (listIndex == 2) {
                headerIV.setImageDrawable(ScheduleSettingsHelper
                        .getPeriodIconImage(getActivity(),
                                ScheduleConstants.kReturnOcc2,
                                locationType));
                headerTV.setText(tempHeaderText[2]);
            } else if (listIndex == 3) {
                headerIV.setImageDrawable(ScheduleSettingsHelper
                        .getPeriodIconImage(getActivity(),
                                ScheduleConstants.kSleepUnOcc2,
                                locationType));
                headerTV.setText(tempHeaderText[3]);
            }
        } else {
            // Commercial periods show no icon, so the header icon view is removed from the layout
            // entirely.
            headerIV.setVisibility(View.GONE);
            if (listIndex == 0) {
                headerTV.setText(tempHeaderText[0]);
            } else if (listIndex == 1) {
                headerTV.setText(tempHeaderText[1]);
            } else if (listIndex == 2) {
                headerTV.setText(tempHeaderText[2]);
            } else if (listIndex == 3) {
                headerTV.setText(tempHeaderText[3]);
            }
        }
    }
    /**
     * This method sets Orientation of Temperature layout to Vertical.
     */
    private void setOrientationForTemperatureLayout() {
        // The heat and cool panels are stacked with wrap-content width and full height, which
        // replaces any widened width from the hide methods.
        temperatureSettingsLayout.setOrientation(LinearLayout.VERTICAL);
        heatSettingsLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        coolSettingsLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Enable temperature buttons.
     */
    public void enableViews() {
        heatDownBtn.setEnabled(true);
        heatUpBtn.setEnabled(true);
        coolUpBtn.setEnabled(true);
        coolDownBtn.setEnabled(true);
        // Enabling also restores full opacity, so state and appearance change together.
        setAlphaForEnabledViews();
    }

    /**
     * This method shows all views in opaque mode.
     */

    private void setAlphaForEnabledViews() {
        // mutate() gives each view its own drawable state, so changing the alpha does not also
        // fade other views that share the same drawable resource.
        tempLayout.getBackground().mutate()
                .setAlpha(255);
        heatUpBtn.getBackground().mutate()
                .setAlpha(255);
        heatDownBtn.getBackground().mutate()
                .setAlpha(255);
        coolUpBtn.getBackground().mutate()
                .setAlpha(255);
        coolDownBtn.getBackground().mutate()
                .setAlpha(255);
        coolStPtTv.setTextColor(Color
                .argb(255, 0, 0, 0));
        heatStPtTv.setTextColor(Color
                .argb(255, 0, 0, 0));
        // Tablets fade the header text and icon, while phones fade the three grey labels; the
        // temperature label exists only on phones.
        if (TotalComfortApp.getSharedApplication().isTab()) {
            headerTV.setTextColor(Color
                    .argb(255, 0, 0, 0));
            headerIV.setImageAlpha(255);
        } else {
            heatLabelTV.setTextColor(Color
                    .argb(255, 120, 120, 120));
            coolLabelTV
                    .setTextColor(Color.argb(
                            255, 120, 120,
                            120));
            temperatureLabelTV
                    .setTextColor(Color.argb(
                            255, 120, 120,
                            120));
        }
    }

    /**
     * Disable temperature buttons.
     */

    public void disableViews() {
        heatDownBtn.setEnabled(false);
        heatUpBtn.setEnabled(false);
        coolUpBtn.setEnabled(false);
        coolDownBtn.setEnabled(false);
        // The same views are faded to alpha 60 of 255, which is about a quarter of full opacity.
        setAlphaForDisabledViews();
    }

    /**
     * This method shows all views in transparent mode.
     */

    private void setAlphaForDisabledViews() {
        tempLayout.getBackground().mutate()
                .setAlpha(60);
        heatUpBtn.getBackground().mutate()
                .setAlpha(60);
        heatDownBtn.getBackground().mutate()
                .setAlpha(60);
        coolUpBtn.getBackground().mutate()
                .setAlpha(60);
        coolDownBtn.getBackground().mutate()
                .setAlpha(60);
        coolStPtTv.setTextColor(Color
                .argb(60, 0, 0, 0));
        heatStPtTv.setTextColor(Color
                .argb(60, 0, 0, 0));
        if (TotalComfortApp.getSharedApplication().isTab()) {
            headerTV.setTextColor(Color
                    .argb(60, 0, 0,
                            0));
            headerIV.setImageAlpha(60);
        } else {
            // In the disabled state, phone labels become faint black rather than faint grey.
            heatLabelTV.setTextColor(Color.argb(
                    60, 0, 0, 0));
            coolLabelTV
                    .setTextColor(Color.argb(
                            60, 0, 0,
                            0));
            temperatureLabelTV
                    .setTextColor(Color.argb(
                            60, 0, 0,
                            0));
        }
    }

    /**
     * This method handle click events of all buttons on temeperature settings.
     */
    private void initClickListeners() {
        // Heat up steps the heat setpoint up by one unit, kept within the UI's heat limits. It
        // then shows the new value, lets the cool setpoint follow if the deadband is reached,
        // stores the result and notifies the listener.
        heatUpBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Number heatSetPoint = sceduleInfo.getHeatSetpoint();
                UiInfo uiInfo = _currentDataSession.getCurrentUIData();
                // The step uses the UI data's displayed units, while the text below is formatted
                // with the schedule's displayed units.
                Number newSetPoint = TemperatureHelper
                        .addOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(
                                heatSetPoint, uiInfo.getHeatlowerSetptLimit(),
                                uiInfo.getHeatUpperSetptLimit(),
                                uiInfo.getDisplayedUnits());
                sceduleInfo.setHeatSetpoint(newSetPoint);
                setChangedTemperature(heatStPtTv, newSetPoint,_currentDataSession
                        .getCurrentScheduleInfo().getDisplayedUnits());
                // The deadband check must come after the new heat value is stored, because it
                // compares the stored heat and cool setpoints.
                changeCoolForDeadBand();
                updateScheduleInfoInDefaultList();
                _listener.onHeatSetpointChanged();
            }
        });
        // Cool up steps the cool setpoint up within the cool limits and may push the heat
        // setpoint. It reports through onHeatSetpointChanged, as all four buttons do.
        coolUpBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Number coolSetPoint = sceduleInfo.getCoolSetpoint();
                UiInfo uiInfo = _currentDataSession.getCurrentUIData();
                Number newSetPoint = TemperatureHelper
                        .addOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(
                                coolSetPoint, uiInfo.getCoolLowerSetptLimit(),
                                uiInfo.getCoolUpperSetptLimit(),
                                uiInfo.getDisplayedUnits());
                sceduleInfo.setCoolSetpoint(newSetPoint);
                setChangedTemperature(coolStPtTv, newSetPoint, _currentDataSession
                        .getCurrentScheduleInfo().getDisplayedUnits());
                // Raising the cool setpoint is followed by the heat-side check, which can only
                // move the heat setpoint.
                changeHeatForDeadBand();
                _listener.onHeatSetpointChanged();
                updateScheduleInfoInDefaultList();
            }
        });
        // Cool down steps the cool setpoint down within the cool limits. This is the press most
        // likely to bring cool close enough to heat to trigger the heat adjustment.
        coolDownBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Number coolSetPoint = sceduleInfo.getCoolSetpoint();
                UiInfo uiInfo = _currentDataSession.getCurrentUIData();
                Number newSetPoint = TemperatureHelper
                        .subtractOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(
                                coolSetPoint, uiInfo.getCoolLowerSetptLimit(),
                                uiInfo.getCoolUpperSetptLimit(),
                                uiInfo.getDisplayedUnits());
                sceduleInfo.setCoolSetpoint(newSetPoint);
                setChangedTemperature(coolStPtTv, newSetPoint, _currentDataSession
                        .getCurrentScheduleInfo().getDisplayedUnits());
                changeHeatForDeadBand();
                _listener.onHeatSetpointChanged();
                updateScheduleInfoInDefaultList();
            }
        });
        // Heat down steps the heat setpoint down within the heat limits and then runs the
        // cool-side deadband check.
        heatDownBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Number heatSetPoint = sceduleInfo.getHeatSetpoint();
                UiInfo uiInfo = _currentDataSession.getCurrentUIData();
                Number newSetPoint = TemperatureHelper
                        .subtractOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(
                                heatSetPoint, uiInfo.getHeatlowerSetptLimit(),
                                uiInfo.getHeatUpperSetptLimit(),
                                uiInfo.getDisplayedUnits());
                sceduleInfo.setHeatSetpoint(newSetPoint);
                setChangedTemperature(heatStPtTv, newSetPoint, _currentDataSession
                        .getCurrentScheduleInfo().getDisplayedUnits());
                changeCoolForDeadBand();
                _listener.onHeatSetpointChanged();
                updateScheduleInfoInDefaultList();
            }
        });
    }

    /**
     * This method handle condition for changing temperature of cool.
     */
    public void changeCoolForDeadBand() {
        // Runs only when auto changeover is allowed and the helper reports that the two setpoints
        // are at the deadband limit; otherwise nothing changes.
        if (_currentDataSession.getCurrentUIData().isCanSetSwitchAuto()
                && TemperatureHelper.isAtDeadbandLimit(
                        _currentDataSession.getCurrentUIData().getDeadband(),
                        sceduleInfo.getCoolSetpoint(),
                        sceduleInfo.getHeatSetpoint())) {
            // Celsius keeps fractions, while other units use whole numbers. For example,
            // Fahrenheit heat 72 with deadband 3 gives cool 75, and Celsius heat 22.5 with
            // deadband 1.5 gives cool 24.0.
            if (TemperatureHelper.isCelsius(_currentDataSession.getCurrentScheduleInfo()
                    .getDisplayedUnits())) {
                sceduleInfo
                        .setCoolSetpoint(sceduleInfo.getHeatSetpoint()
                                .floatValue()
                                + _currentDataSession.getCurrentUIData()
                                        .getDeadband().floatValue());
                _listener.onCoolSetpointChanged();
                updateScheduleInfoInDefaultList();
            } else {
                sceduleInfo
                        .setCoolSetpoint(sceduleInfo.getHeatSetpoint()
                                .intValue()
                                + _currentDataSession.getCurrentUIData()
                                        .getDeadband().intValue());
                _listener.onCoolSetpointChanged();
            }
            // The cool text is redrawn after either branch, so the pushed value shows at once.
            setChangedTemperature(coolStPtTv, sceduleInfo.getCoolSetpoint(),
                    _currentDataSession.getCurrentScheduleInfo().getDisplayedUnits());
            updateScheduleInfoInDefaultList();
        }
    }

    /**
     * This method handle condition for changing temperature of heat.
     */

    public void changeHeatForDeadBand() {
        // This mirrors changeCoolForDeadBand but pulls the heat setpoint down below cool, under
        // the same auto-changeover and deadband conditions.
        if (_currentDataSession.getCurrentUIData().isCanSetSwitchAuto()
                && TemperatureHelper.isAtDeadbandLimit(
                        _currentDataSession.getCurrentUIData().getDeadband(),
                        sceduleInfo.getCoolSetpoint(),
                        sceduleInfo.getHeatSetpoint())) {
            if (TemperatureHelper.isCelsius(_currentDataSession.getCurrentScheduleInfo()
                    .getDisplayedUnits())) {
                // Heat becomes cool minus the deadband. For example, Celsius cool 24.0 with
                // deadband 1.5 gives heat 22.5, and Fahrenheit cool 75 with deadband 3 gives heat
                // 72.
                sceduleInfo
                        .setHeatSetpoint(sceduleInfo.getCoolSetpoint()
                                .floatValue()
                                - _currentDataSession.getCurrentUIData()
                                        .getDeadband().floatValue());
                _listener.onHeatSetpointChanged();
                updateScheduleInfoInDefaultList();
            } else {
                sceduleInfo
                        .setHeatSetpoint(sceduleInfo.getCoolSetpoint()
                                .intValue()
                                - _currentDataSession.getCurrentUIData()
                                        .getDeadband().intValue());
                _listener.onHeatSetpointChanged();
                updateScheduleInfoInDefaultList();
            }
            // The heat text is redrawn from the adjusted value after either branch.
            setChangedTemperature(heatStPtTv, sceduleInfo.getHeatSetpoint(),
                    _currentDataSession.getCurrentScheduleInfo().getDisplayedUnits());
        }
    }

    /**
     * This method sets the degree symbol after temperature textview.
     * 
     * @param setpointTV
     * @param newSetpoint
     * @param displayedUnit
     */
    public void setChangedTemperature(TextView setpointTV, Number newSetpoint,
            String displayedUnit) {
        // Celsius values are passed through Utilities.Round with 1. Other units are cut to an int,
        // so 71.6 shows as "71°", because intValue drops the fraction.
        if (TemperatureHelper.isCelsius(displayedUnit)) {
            newSetpoint = Utilities.Round(newSetpoint.floatValue(), 1);
        } else {
            newSetpoint = newSetpoint.intValue();
        }
        // The degree sign is appended without a unit letter.
        setpointTV.setText(String.valueOf(newSetpoint) + "\u00B0");
    }

    /**
     * This method replace selected item from default list of ScheduleInfo.
     */

    private void updateScheduleInfoInDefaultList() {
        // The edited ScheduleInfo replaces the element at listIndex in the session list, so the
        // other parts of the program that read that list see the change.
        _currentDataSession.getDefaultInfoListForGuideMeThrough().set(
                listIndex, sceduleInfo);
    }

    /**
     * This method initializes Temperature Control Panels with latest values and
     * hide them if values are null.
     * 
     * @param info
     */
    private void setUpHeatAndCoolControlPanels(ScheduleInfo info) {
        // A setpoint counts as present only if it is non-null, its text is not blank and its value
        // is above zero. Zero or a negative value hides the panel just as null does.
        if (info.getHeatSetpoint() != null
                && info.getHeatSetpoint().toString().trim().length() > 0
                && info.getHeatSetpoint().floatValue() > 0) {
            setChangedTemperature(heatStPtTv, info.getHeatSetpoint(), _currentDataSession
                    .getCurrentScheduleInfo().getDisplayedUnits());
        } else {
            // With heat missing, phones relabel the shared label as the cool setting and make the
            // cool label INVISIBLE, which keeps its space.
            hideHeatPanel();
            if (!TotalComfortApp.getSharedApplication().isTab()) {
                temperatureLabelTV.setText(getActivity().getResources()
                        .getString(R.string.cool_setting));
                coolLabelTV.setVisibility(View.INVISIBLE);
            }
        }

        // The cool check runs after the heat check. If both are missing, both panels are hidden
        // and the shared label ends up as the heat setting text.
        if (info.getCoolSetpoint() != null
                && info.getCoolSetpoint().toString().trim().length() > 0
                && info.getCoolSetpoint().floatValue() > 0) {
            setChangedTemperature(coolStPtTv, info.getCoolSetpoint(),_currentDataSession
                    .getCurrentScheduleInfo().getDisplayedUnits());
        } else {
            hideCoolPanel();
            if (!TotalComfortApp.getSharedApplication().isTab()) {
                temperatureLabelTV.setText(getActivity().getResources()
                        .getString(R.string.heat_setting));
                heatLabelTV.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * This method makes Cool Panel invisible and place heat panel at center.
     */

    private void hideCoolPanel() {
        // Every cool view is hidden with GONE, so it takes no space, and the heat panel is then
        // widened to fill the gap.
        coolSettingsLayout.setVisibility(View.GONE);
        coolLabelTV.setVisibility(View.GONE);
        coolStPtTv.setVisibility(View.GONE);
        coolUpBtn.setVisibility(View.GONE);
        coolDownBtn.setVisibility(View.GONE);
        // The new width is twice the width in the heat panel's current layout params, less 50. For
        // example, a 200 px panel becomes 350 px, which assumes the params hold a pixel width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (heatSettingsLayout.getLayoutParams().width) * 2 - 50,
                LinearLayout.LayoutParams.MATCH_PARENT);
        heatSettingsLayout.setLayoutParams(params);
        heatSettingsLayout.invalidate();
    }

    /**
     * This method makes Heat Panel invisible and place cool panel at center.
     */

    private void hideHeatPanel() {
        // This is the heat-side mirror of hideCoolPanel. The cool panel is widened in the same
        // way, so a 200 px panel becomes 350 px.
        heatSettingsLayout.setVisibility(View.GONE);
        heatLabelTV.setVisibility(View.GONE);
        heatStPtTv.setVisibility(View.GONE);
        heatUpBtn.setVisibility(View.GONE);
        heatDownBtn.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (coolSettingsLayout.getLayoutParams().width) * 2 - 50,
                LinearLayout.LayoutParams.MATCH_PARENT);
        coolSettingsLayout.setLayoutParams(params);
        coolSettingsLayout.invalidate();
    }

    /**
     * This method returns true if the heat or cool setpoint is set and its
     * buttons are enabled.
     * 
     * @return
     */
    public boolean isEnabled() {
        // The method uses the same present-setpoint test as the panel setup. Heat is checked first
        // with its two buttons, and if it fails the cool setpoint and its buttons decide the
        // result.
        if (sceduleInfo.getHeatSetpoint() != null
                && sceduleInfo.getHeatSetpoint().toString().trim().length() > 0
                && sceduleInfo.getHeatSetpoint().floatValue() > 0
                && heatDownBtn.isEnabled() && heatUpBtn.isEnabled()) {
            return true;
        } else
            return sceduleInfo.getCoolSetpoint() != null
                    && sceduleInfo.getCoolSetpoint().toString().trim()
                            .length() > 0
                    && sceduleInfo.getCoolSetpoint().floatValue() > 0
                    && coolDownBtn.isEnabled() && coolUpBtn.isEnabled();
    }
}
