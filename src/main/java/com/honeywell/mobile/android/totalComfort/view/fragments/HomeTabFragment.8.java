package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TemperatureHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.EditHoldButtonStateListener;
import com.honeywell.mobile.android.totalComfort.model.DREventResponseInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;
import com.honeywell.mobile.android.totalComfort.util.GlobalLogout;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Home tab screen: shows the selected thermostat's set points and switches between the single set
 * point view, the heat/cool pair and the following-schedule view. It also holds the
 * demand-response rules for tablet set point changes after Cancel Hold.
 */
public class HomeTabFragment extends Fragment {
    //Current ui information for the selected thermostat
    private UiInfo _currentUIData;

    //Fragment containers for set point editing
    private EditHoldButtonsFragment _editButtonFragment;
    private EditTempHoldFragment _editTempFragment;
    private EditPermHoldFragment _editPermFragment;
    private TemporaryHoldFragment _tempHoldFragment;

    private Button _help;
    private ThermostatDataSession thermostatDataSession;
    public boolean isCancelHoldClicked = false;
    public boolean isSetpointSetToDEEventLimit = false;

    //Components for set point information display
    private EditHoldButtonStateListener onEditButtonStateChangeListner;
    private TextView _setTemperature;
    private TextView _setHeatTemp, _setCoolTemp;
    private TextView _followingText;
    //Fragment references
    private SetPointFragment _setPointFragment = null;
    private SetPointAutoFragment _setPointAutoFragment = null;
    private FollowingScheduleFragment _followingFragment = null;

    private boolean isThermostatUpgrading = false;
    private boolean modeChanged = false;
    private String localyticsEventTag = "Auto";
    private boolean isCommunicationLost=false;

    /**
     * Rebuilds the tab layout for the mode in SystemFragment._selected. All hide/show calls go
     * into one transaction, so the screen changes in a single commit. On phones this does nothing,
     * not even the third-party message update.
     */
    public void systemModeSelected() {
        Timber.v("systemModeSelected()");
        // The session is fetched again on every mode change. fanModeSelected and the DR helpers
        // rely on this field having been set here first.
        thermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
        if (TotalComfortApp.getSharedApplication().isTab()) {
            try {
                FragmentTransaction trans = getChildFragmentManager().beginTransaction();

                trans.hide(_followingFragment);

                trans.hide(_editButtonFragment);

                // This always holds because the outer block already checked isTab(). It stays so
                // the parent ends tab edit mode together with the hidden editors.
                if (TotalComfortApp.getSharedApplication().isTab()) {
                    //This informs parent that tab edit mode needs to be terminated
                    onEditButtonStateChangeListner.changeSubmitButtonVisibility(false);
                }


                //Hide the editors for the set points
                trans.hide(_tempHoldFragment);
                // Only one of the two hold editors is hidden. If the temp editor is not visible,
                // the perm editor is hidden instead.
                if (_editTempFragment.isVisible()) {
                    trans.hide(_editTempFragment);
                } else {
                    trans.hide(_editPermFragment);
                }

                // In demo mode an unset cool set point is seeded from the current UI data, so the
                // auto branch has a value to show.
                if (thermostatDataSession.getNewCoolSetPoint() == null) {
                    if (TotalComfortApp.getSharedApplication().isDemo()) {
                        thermostatDataSession.setNewCoolSetPoint(thermostatDataSession.getCurrentUIData().getCoolSetpoint());
                    }
                }
                // In demo mode an unset heat set point is seeded the same way.
                if (thermostatDataSession.getNewHeatSetPoint() == null) {
                    if (TotalComfortApp.getSharedApplication().isDemo()) {
                        thermostatDataSession.setNewHeatSetPoint(thermostatDataSession.getCurrentUIData().getHeatSetpoint());
                    }
                }
                //let the respective UI be shown
                if (SystemFragment._selected == 5 ||
                        SystemFragment._selected == 4) {
                    // Values 5 and 4 both show the heat/cool pair and fill both labels from the
                    // pending set points.
                    trans.hide(_setPointFragment);
                    trans.show(_setPointAutoFragment);
                    _setHeatTemp.setVisibility(View.VISIBLE);
                    _setCoolTemp.setVisibility(View.VISIBLE);
                    setTemperature(_setCoolTemp, thermostatDataSession.getNewCoolSetPoint(),
                            thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                    setTemperature(_setHeatTemp, thermostatDataSession.getNewHeatSetPoint(),
                            thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                } else if (SystemFragment._selected == 2) {
                    // Value 2 hides both set point views and shows the device_off text. The
                    // activity's holdStatus is set to that same text.
                    trans.hide(_setPointFragment);
                    trans.hide(_setPointAutoFragment);
                    _followingText.setText(getString(R.string.device_off));
                    _help.setVisibility(View.GONE);
                    showFollowingScheduleFragment(trans);
                    ((ThermostatDisplayActivity) getActivity()).holdStatus = getString(R.string.device_off);
                } else if (SystemFragment._selected == 1) {
                    // Values 1 and 0 show the single set point using the heat value. Values 3 and
                    // 6 use the cool value.
                    trans.hide(_setPointAutoFragment);
                    trans.show(_setPointFragment);
                    setTemperature(_setTemperature, thermostatDataSession.getNewHeatSetPoint(),
                            thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                } else if (SystemFragment._selected == 3) {
                    trans.hide(_setPointAutoFragment);
                    trans.show(_setPointFragment);
                    setTemperature(_setTemperature,
                            thermostatDataSession.getNewCoolSetPoint(),
                            thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                } else if (SystemFragment._selected == 0) {
                    trans.hide(_setPointAutoFragment);
                    trans.show(_setPointFragment);
                    setTemperature(_setTemperature, thermostatDataSession.getNewHeatSetPoint(),
                            thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                } else if (SystemFragment._selected == 6) {
                    // Value 6 shows the single set point and also the dehumid_active text. Here
                    // the help button is made visible, while value 2 sets it to GONE.
                    trans.hide(_setPointAutoFragment);
                    trans.show(_setPointFragment);
                    _followingText.setText(getString(R.string.dehumid_active));
                    _help.setVisibility(View.VISIBLE);
                    showFollowingScheduleFragment(trans);
                    setTemperature(_setTemperature,
                            thermostatDataSession.getNewCoolSetPoint(),
                            thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                }
                // Values outside 0 to 6 only hide the follow, edit and hold views before this
                // commit.
                trans.commit();
            } catch (Exception e) {
                Timber.e( e);
                if(TotalComfortApp.getSharedApplication().isTab()){
                    GlobalLogout.logoutBlind(getActivity(), "Exception");
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
            // Runs after the commit, and also after the exception path.
            updateThirdPartyMessage();
        }

    }

    public void fanModeSelected() {
        Timber.v("fanModeSelected()");
        // Copies the fan choice from FanSettingsFragment._selected into the pending session value.
        // This expects systemModeSelected to have already set thermostatDataSession.
        thermostatDataSession.setNewFanSwitchPosition(FanSettingsFragment._selected);
    }
    /**
     * Scans the alerts for a CommunicationLost or DeviceLost id, ignoring case. The first match
     * sets the flag, disables the buttons and stops the scan. A null list clears the flag. The
     * upgrading check runs in every case.
     */
    private void checkForCommunicationLostError(ArrayList<ThermostatAlerts> thermostatAlerts)
    {
        String alertMessageID;
        Timber.v("fanModeSelected(thermostatAlerts: %s)", thermostatAlerts);
        if(thermostatAlerts!=null){
            for(ThermostatAlerts thermostatAlert:thermostatAlerts){
                alertMessageID=thermostatAlert.getAlertMessageID();
                if(alertMessageID.equalsIgnoreCase("CommunicationLost") || alertMessageID.equalsIgnoreCase("DeviceLost")) {
                    isCommunicationLost = true;
                    disableButtonClicks();
                    break;
                }
                else {
                    // This only records the alert just checked. The loop goes on, so one later
                    // match still sets the flag.
                    isCommunicationLost=false;
                    continue;
                }
            }
        }else{
            isCommunicationLost=false;
        }
        checkForThermostatUpgrading();
    }
    /**
     * Reads the upgrading state from the app-wide copy of this thermostat's data. This method only
     * ever disables the buttons. Nothing here enables them again.
     */
    private void checkForThermostatUpgrading()
    {
        Timber.v("checkForThermostatUpgrading()");
        isThermostatUpgrading = TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getCurrentThermostatInfo().getThermostatID())
                .getThermostatInfo().isUpgrading();
        if(isThermostatUpgrading)
        {
            disableButtonClicks();
        }
    }
    public void restoreDataHandler()
    {
        Timber.v("restoreDataHandler()");
        Utilities.restoreDataHandler(getActivity());
    }
    public boolean isModeChanged() {
        Timber.v("isModeChanged() => %s", modeChanged);
        return modeChanged;
    }

    public void setModeChanged(boolean modeChanged) {
        Timber.v("setModeChanged(modeChanged: %s)", modeChanged);
        this.modeChanged = modeChanged;
    }
    /**
     * Rounds half up toward the next integer. For example, 72.5 gives 73 and 72.4 gives 72.
     * intValue truncates toward zero, so -1.5 gives -1.
     */
    private Number getRoundedSetPointsInCaseOfDREvent(Number setPoint) {
        Timber.v("getRoundedSetPointsInCaseOfDREvent(setpoint: %s)", setPoint);
        if (setPoint != null) {
            double diff = setPoint.doubleValue() - setPoint.intValue();
            if (diff >= .5) {
                return setPoint.intValue() + 1;
            }
        }
        return setPoint.intValue();
    }

    /**
     * Moves the pending cool set point to the event's cool limit, rounded to whole units in
     * display units. It updates the label first, then the session, then moves the heat point
     * through adjustDeadBand.
     */
    private void setCoolSetPointToDREventCoolsetPointLimit(TextView setpoint, String localyticsEventSource, String change) {
        Timber.v("setCoolSetPointToDREventCoolsetPointLimit(mode: %s, change: %s)", localyticsEventSource, change);
        float setPoint = getRoundedSetPointsInCaseOfDREvent(getDRSetPointBasedonUnit(TotalComfortApp.getSharedApplication()
                .getThermostatData(thermostatDataSession.getDeviceID()).getThermostatInfo().getDREventResponseInfo()
                .getCoolSetpointLimit().floatValue())).floatValue();

        setChangedTemperature(setpoint, setPoint, _currentUIData.getDisplayedUnits());
        thermostatDataSession.setNewCoolSetPoint(setPoint);
        adjustDeadBand(localyticsEventSource, change);
    }

    /**
     * Heat counterpart: the heat set point is set to the rounded event heat limit, then the dead
     * band is adjusted.
     */
    private void setHeatSetPointToDREventHeatsetPointLimit(TextView setpoint, String localyticsEventSource, String change) {
        Timber.v("setHeatSetPointToDREventHeatsetPointLimit(mode: %s, change: %s)", localyticsEventSource, change);
        float setPoint = getRoundedSetPointsInCaseOfDREvent(getDRSetPointBasedonUnit(TotalComfortApp.getSharedApplication()
                .getThermostatData(thermostatDataSession.getDeviceID()).getThermostatInfo().getDREventResponseInfo()
                .getHeatSetpointLimit().floatValue())).floatValue();
        setChangedTemperature(setpoint, setPoint, _currentUIData.getDisplayedUnits());
        thermostatDataSession.setNewHeatSetPoint(setPoint);
        adjustDeadBand(localyticsEventSource, change);
    }

    /**
     * Applies only on a tablet, after Cancel Hold, during an opted-in offset DR event. Otherwise
     * the change is dropped. For cool, an increase can jump to the cool limit once per
     * isSetpointSetToDEEventLimit cycle. Crossing the limit clamps the value and shows a one-time
     * alert. Heat mirrors this with decreases.
     */
    private void checkForSettingSetPointsInTabForOffsetEventAfterCancelHold(DREventResponseInfo dREventResponseInfo, String localyticsEventSource, String change) {
        Timber.v("checkForSettingSetPointsInTabForOffsetEventAfterCancelHold(mode: %s, change: %s)", localyticsEventSource, change);
        if (checkForTabCancelHoldClickedOffsetDREventCombination(dREventResponseInfo)) {
            if (localyticsEventSource.equalsIgnoreCase("cool")
                    || localyticsEventSource.equalsIgnoreCase("autocool")) {
                // The heat set point shown beside the cool one
                String heatMode = localyticsEventSource.equalsIgnoreCase("cool") ? "heat" : "autoheat";
                // In a heat-only event, a cool change first pins the heat set point to its limit
                // and then applies the requested cool step.
                if (checkForHeatOnlyOffset(dREventResponseInfo)) {
                    setHeatSetPointToDREventHeatsetPointLimit(getSetPointTextView(heatMode), localyticsEventSource, change);
                    changeSetPointsForTabCancelHoldClickedOffsetDREventCombination(localyticsEventSource, change);
                } else if (change.equalsIgnoreCase("increase") && checkForCoolOnlyOffset(dREventResponseInfo)) {
                    // This jump to the limit happens only the first time. After that the flag
                    // stays true and steps are applied normally.
                    if (isSetpointSetToDEEventLimit == false) {
                        isSetpointSetToDEEventLimit = true;
                        if (!checkCoolDRLimitsToCurrentSetpointEqual(dREventResponseInfo)) {
                            setCoolSetPointToDREventCoolsetPointLimit(getSetPointTextView(localyticsEventSource),
                                    localyticsEventSource, change);
                        } else {
                            changeSetPointsForTabCancelHoldClickedOffsetDREventCombination(localyticsEventSource, change);
                        }
                    } else {
                        changeSetPointsForTabCancelHoldClickedOffsetDREventCombination(localyticsEventSource, change);
                    }
                } else {
                    if (dREventResponseInfo.getCoolSetpointLimit() != null &&
                            dREventResponseInfo.getCoolSetpointLimit().floatValue() > 0 &&
                            isNewCoolSetPointLimitReached(dREventResponseInfo, change)) {
                        // PromptManager._isPromptShown is static and shared. While it stays true,
                        // later limit hits clamp the value without showing the alert again.
                        if (!PromptManager._isPromptShown) {
                            PromptManager._isPromptShown = true;
                            showEnergySavingAlert();
                        }
                        setCoolSetPointToDREventCoolsetPointLimit(getSetPointTextView(localyticsEventSource),
                                localyticsEventSource, change);
                    } else {
                        changeSetPointsForTabCancelHoldClickedOffsetDREventCombination(localyticsEventSource, change);
                    }
                }
            } else if (localyticsEventSource.equalsIgnoreCase("heat")
                    || localyticsEventSource.equalsIgnoreCase("autoheat")) {
                // The cool set point shown beside the heat one
                String coolMode;
                if (localyticsEventSource.equalsIgnoreCase("heat")) {
                    coolMode = "cool";
                } else {
                    coolMode = "autocool";
                }
                // In a cool-only event, a heat change first pins the cool set point to its limit.
                if (checkForCoolOnlyOffset(dREventResponseInfo)) {
                    setCoolSetPointToDREventCoolsetPointLimit(getSetPointTextView(coolMode),
                            localyticsEventSource, change);
                    changeSetPointsForTabCancelHoldClickedOffsetDREventCombination(localyticsEventSource, change);
                } else if (change.equalsIgnoreCase("decrease") && checkForHeatOnlyOffset(dREventResponseInfo)) {
                    if (isSetpointSetToDEEventLimit == false) {
                        isSetpointSetToDEEventLimit = true;
                        if (!checkWheatherHeatDRLimitsToCurrentSetpointsEqual(dREventResponseInfo)) {
                            setHeatSetPointToDREventHeatsetPointLimit(getSetPointTextView(localyticsEventSource),
                                    localyticsEventSource, change);
                        } else {
                            changeSetPointsForTabCancelHoldClickedOffsetDREventCombination(localyticsEventSource, change);
                        }
                    } else {
                        changeSetPointsForTabCancelHoldClickedOffsetDREventCombination(localyticsEventSource, change);
                    }
                } else {
                    if (dREventResponseInfo.getHeatSetpointLimit() != null &&
                            dREventResponseInfo.getHeatSetpointLimit().floatValue() > 0 &&
                            isHeatSetPointLimitReached(dREventResponseInfo, change)) {
                        if (!PromptManager._isPromptShown) {
                            PromptManager._isPromptShown = true;
                            showEnergySavingAlert();
                        }
                        setHeatSetPointToDREventHeatsetPointLimit(getSetPointTextView(localyticsEventSource),
                                localyticsEventSource, change);
                    } else {
                        changeSetPointsForTabCancelHoldClickedOffsetDREventCombination(localyticsEventSource, change);
                    }
                }
            }
        }
    }

    /**
     * Heat-only offset: the cool limit is negative and the heat limit is positive. A null limit
     * never matches.
     */
    private boolean checkForHeatOnlyOffset(DREventResponseInfo dREventResponseInfo) {
        Timber.v("checkForHeatOnlyOffset()");
        boolean isHeatOnlyDREvent = false;
        if (dREventResponseInfo.getCoolSetpointLimit() != null && dREventResponseInfo.getCoolSetpointLimit().floatValue() < 0 && dREventResponseInfo.getHeatSetpointLimit() != null &&
                dREventResponseInfo.getHeatSetpointLimit().floatValue() > 0) {
            isHeatOnlyDREvent = true;
        }
        return isHeatOnlyDREvent;
    }

    /**
     * Cool-only offset: the cool limit is positive and the heat limit is negative.
     */
    private boolean checkForCoolOnlyOffset(DREventResponseInfo dREventResponseInfo) {
        Timber.v("checkForCoolOnlyOffset()");
        boolean isCoolOnlyDREvent = false;
        if (dREventResponseInfo.getCoolSetpointLimit() != null && dREventResponseInfo.getCoolSetpointLimit().floatValue() > 0 && dREventResponseInfo.getHeatSetpointLimit() != null &&
                dREventResponseInfo.getHeatSetpointLimit().floatValue() < 0) {
            isCoolOnlyDREvent = true;
        }
        return isCoolOnlyDREvent;
    }

    private boolean checkForTabCancelHoldClickedOffsetDREventCombination(DREventResponseInfo dREventResponseInfo) {
        Timber.v("checkForTabCancelHoldClickedOffsetDREventCombination()");
        boolean isTabAndCancelHoldAndOffsetDREvent = false;
        if (TotalComfortApp.getSharedApplication().isTab() && checkForOffsetDREvent(dREventResponseInfo) && isCancelHoldClicked
                ) {
            isTabAndCancelHoldAndOffsetDREvent = true;
        }
        return isTabAndCancelHoldAndOffsetDREvent;
    }

    /**
     * Counts as an offset event only when it is in savings, not opted out, and the first interval
     * has no duty cycle.
     */
    private boolean checkForOffsetDREvent(DREventResponseInfo dREventResponseInfo) {
        Timber.v("checkForOffsetDREvent()");
        boolean isOffsetDREvent = false;
        if (dREventResponseInfo != null && isDREventInSavings(dREventResponseInfo) && !dREventResponseInfo.isOptedOut()
                && dREventResponseInfo.get_DREventIntervalList() != null && dREventResponseInfo.get_DREventIntervalList().get(0).getDutyCycle() == null) {
            isOffsetDREvent = true;
        }
        return isOffsetDREvent;
    }

    /**
     * Steps one display unit within the cool lower/upper limits, then marks the change source as
     * internal.
     */
    private void setIncreaseCoolTemperature(TextView view) {
        Timber.v("setIncreaseCoolTemperature()");
        Number increasedSetpoint = TemperatureHelper.addOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(thermostatDataSession.getNewCoolSetPoint(),
                _currentUIData.getCoolLowerSetptLimit(),
                _currentUIData.getCoolUpperSetptLimit(),
                _currentUIData.getDisplayedUnits());
        setChangedTemperature(view, increasedSetpoint, _currentUIData.getDisplayedUnits());
        thermostatDataSession.setNewCoolSetPoint(increasedSetpoint);
        setCoolChangeSourcePartnerAsInternal();

    }

    /**
     * Steps one display unit down within the heat limits, then marks the change source as
     * internal.
     */
    private void setDecreaseHeatTemperature(TextView view) {
        Timber.v("setDecreaseHeatTemperature()");
        Number decreasedSetpoint = TemperatureHelper.subtractOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(thermostatDataSession.getNewHeatSetPoint(),
                _currentUIData.getHeatlowerSetptLimit(),
                _currentUIData.getHeatUpperSetptLimit(),
                _currentUIData.getDisplayedUnits());
        setChangedTemperature(view, decreasedSetpoint, _currentUIData.getDisplayedUnits());
        thermostatDataSession.setNewHeatSetPoint(decreasedSetpoint);
        setHeatChangeSourcePartnerAsInternal();
    }

    /**
     * Applies a plain one-unit step to the label for this mode. Mode names other than cool,
     * autocool, heat and autoheat do nothing.
     */
    private void changeSetPointsForTabCancelHoldClickedOffsetDREventCombination(String localyticsEventSource, String change) {
        Timber.v("changeSetPointsForTabCancelHoldClickedOffsetDREventCombination(mode: %s, change: %s)", localyticsEventSource, change);
        TextView setpoint = getSetPointTextView(localyticsEventSource);
        if (localyticsEventSource.equalsIgnoreCase("cool")
                || localyticsEventSource.equalsIgnoreCase("autocool")) {
            if (change.equalsIgnoreCase("increase")) {
                setIncreaseCoolTemperature(setpoint);
            } else {
                setDecreaseCoolTemperature(setpoint);
            }
        } else if (localyticsEventSource.equalsIgnoreCase("heat")
                || localyticsEventSource.equalsIgnoreCase("autoheat")) {
            if (change.equalsIgnoreCase("increase")) {
                setIncreaseHeatTemperature(setpoint);
            } else {
                setDecreaseHeatTemperature(setpoint);
            }
        }
    }

    /**
     * Only a cool decrease moves heat, and only a heat increase moves cool. These are the changes
     * that can close the dead band.
     */
    private void adjustDeadBand(String localyticsEventSource, String change) {
        Timber.v("adjustDeadBand(mode: %s, change: %s)", localyticsEventSource, change);
        if (localyticsEventSource.equalsIgnoreCase("cool")
                || localyticsEventSource.equalsIgnoreCase("autocool")) {
            if (change.equalsIgnoreCase("decrease")) {
                changeHeatForDeadBand();
            }
        } else if (localyticsEventSource.equalsIgnoreCase("heat")
                || localyticsEventSource.equalsIgnoreCase("autoheat")) {
            if (change.equalsIgnoreCase("increase")) {
                changeCoolForDeadBand();
            }
        }
    }

    /**
     * cool and heat share the single label. autocool uses the cool label, and every other name
     * falls back to the heat label.
     */
    private TextView getSetPointTextView(String localyticsEventSource) {
        Timber.v("getSetPointTextView(mode: %s)", localyticsEventSource);
        return (localyticsEventSource.equalsIgnoreCase("cool")
                || localyticsEventSource.equalsIgnoreCase("heat")) ? _setTemperature :
                (localyticsEventSource.equalsIgnoreCase("autocool")) ? _setCoolTemp :
                        _setHeatTemp;
    }

    /**
     * The limits are compared in the display unit. In Fahrenheit the Celsius limit is converted
     * and rounded, then compared by exact float equality. For example, 25 °C gives 77.0, which
     * matches a pending 77.
     */
    private boolean checkCoolDRLimitsToCurrentSetpointEqual(DREventResponseInfo dREventResponseInfo) {
        Timber.v("checkCoolDRLimitsToCurrentSetpointEqual()");
        float currentSetpoint = thermostatDataSession.getNewCoolSetPoint().floatValue();
        float coolSetpointLimit = dREventResponseInfo.getCoolSetpointLimit().floatValue();
        if (!TemperatureHelper.isCelsius(thermostatDataSession.getCurrentThermostatInfo().getThermostatUI().getDisplayedUnits())) {
            coolSetpointLimit = getRoundedSetPointsInCaseOfDREvent((Float) TemperatureHelper.celsiusToFahrenheit(coolSetpointLimit)).floatValue();
        }
        if (currentSetpoint == coolSetpointLimit) {
            return true;
        }
        return false;
    }

    private boolean checkWheatherHeatDRLimitsToCurrentSetpointsEqual(DREventResponseInfo dREventResponseInfo) {
        Timber.v("checkWheatherHeatDRLimitsToCurrentSetpointsEqual()");
        float currentSetPoint = thermostatDataSession.getNewHeatSetPoint().floatValue();
        float heatSetPointLimit = dREventResponseInfo.getHeatSetpointLimit().floatValue();
        if (!TemperatureHelper.isCelsius(thermostatDataSession.getCurrentThermostatInfo().getThermostatUI().getDisplayedUnits())) {
            heatSetPointLimit = getRoundedSetPointsInCaseOfDREvent((Float) TemperatureHelper.celsiusToFahrenheit(heatSetPointLimit)).floatValue();
        }
        if (currentSetPoint == heatSetPointLimit) {
            return true;
        }
        return false;
    }

    public String getLocalyticsEventTag() {
        Timber.v("getLocalyticsEventTag() => %s", localyticsEventTag);
        return localyticsEventTag;
    }

    public void setLocalyticsEventTag(String localyticsEventTag) {
        Timber.v("setLocalyticsEventTag(%s)", localyticsEventTag);
        this.localyticsEventTag = localyticsEventTag;
    }
}
