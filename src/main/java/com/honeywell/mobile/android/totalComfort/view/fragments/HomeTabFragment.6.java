package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.widget.Button;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TemperatureHelper;
import com.honeywell.mobile.android.totalComfort.model.DREventResponseInfo;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;

import timber.log.Timber;

public class HomeTabFragment extends Fragment {

    private UiInfo _currentUIData;
    private ThermostatDataSession thermostatDataSession;

    private Button _decreaseTemp;
    private Button _increaseTemp;
    private Button _decreaseHeatTemp;
    private Button _increaseHeatTemp;
    private Button _decreaseCoolTemp;
    private Button _increaseCoolTemp;
    private Button _increaseTime;
    private Button _decreaseTime;
    private TextView _setTemperature;
    private TextView _setHeatTemp;
    private TextView _setCoolTemp;


    /**
     * This resets all eight step buttons to their normal selector drawables. Each button must
     * already be bound, since none is null-checked.
     */
    private void enableButtonBackground() {
        Timber.v("enableButtonBackground()");
        _increaseTemp.setBackgroundResource(R.drawable.increase_button_selector_phone);
        _decreaseTemp.setBackgroundResource(R.drawable.decrease_button_selector_phone);
        _increaseHeatTemp.setBackgroundResource(R.drawable.increase_button_selector_phone_short);
        _increaseCoolTemp.setBackgroundResource(R.drawable.increase_button_selector_phone_short);
        _decreaseHeatTemp.setBackgroundResource(R.drawable.decrease_button_selector_phone_short);
        _decreaseCoolTemp.setBackgroundResource(R.drawable.decrease_button_selector_phone_short);
        _increaseTime.setBackgroundResource(R.drawable.increase_button_selector_phone);
        _decreaseTime.setBackgroundResource(R.drawable.decrease_button_selector_phone);
    }

    private void increaseTemperatureForSystemMode(Button button) {
        increaseTemperatureForSystemMode(button, 1);
    }
    private void increaseTemperatureForSystemMode(Button button, float value) {
        Timber.v("increaseTemperatureForSystemMode(value: %f)", value);
        DREventResponseInfo drResponseInfo = TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getDeviceID()).getThermostatInfo().getDREventResponseInfo();
        int systemSwitchPosition = thermostatDataSession.getNewSystemSwitchPosition();
        // Positions 0 and 1 step the single heat setpoint, 3 steps cool, and 4 and 5 use separate
        // heat and cool buttons. Any other position goes through setHeatTemperature, which applies
        // the tablet DR cap.
        if (systemSwitchPosition == 0 || systemSwitchPosition == 1) {
            // A cancel-hold during an offset DR event takes priority over every other DR rule, so
            // it is checked first in each branch.
            if (checkForTabCancelHoldClickedOffsetDREventCombination(drResponseInfo)) {
                checkForSettingSetPointsInTabForOffsetEventAfterCancelHold(drResponseInfo, "heat", "increase");
            } else if (drResponseInfo == null) {
                setIncreaseHeatTemperature(_setTemperature);
            } else if (!isDREventInSavings(drResponseInfo) || drResponseInfo.isOptedOut()) {
                setIncreaseHeatTemperature(_setTemperature);
            } else if (drResponseInfo.getHeatSetpointLimit() == null) {
                setIncreaseHeatTemperature(_setTemperature);
            } else if (drResponseInfo.getHeatSetpointLimit().floatValue() <= 0.0f || !isHeatSetPointLimitReached(drResponseInfo, "increase") || drResponseInfo.get_DREventIntervalList() == null || drResponseInfo.get_DREventIntervalList().get(0).getDutyCycle() != null) {
                setIncreaseHeatTemperature(_setTemperature);
            } else if (!PromptManager._isPromptShown) {
                PromptManager._isPromptShown = true;
                showEnergySavingAlert();
            }
        } else if (systemSwitchPosition == 3) {
            if (checkForTabCancelHoldClickedOffsetDREventCombination(drResponseInfo)) {
                checkForSettingSetPointsInTabForOffsetEventAfterCancelHold(drResponseInfo, "cool", "increase");
            } else {
                setIncreaseCoolTemperature(_setTemperature);
            }
        } else if (systemSwitchPosition == 4 || systemSwitchPosition == 5) {
            if (button == _increaseHeatTemp) {
                if (checkForTabCancelHoldClickedOffsetDREventCombination(drResponseInfo)) {
                    checkForSettingSetPointsInTabForOffsetEventAfterCancelHold(drResponseInfo, "autoheat", "increase");
                } else if (drResponseInfo == null) {
                    setIncreaseHeatTemperatureModeAuto();
                } else if (!isDREventInSavings(drResponseInfo) || drResponseInfo.isOptedOut()) {
                    setIncreaseHeatTemperatureModeAuto();
                } else if (drResponseInfo.getHeatSetpointLimit() == null) {
                    setIncreaseHeatTemperatureModeAuto();
                } else if (drResponseInfo.getHeatSetpointLimit().floatValue() <= 0.0f || !isHeatSetPointLimitReached(drResponseInfo, "increase") || drResponseInfo.get_DREventIntervalList() == null || drResponseInfo.get_DREventIntervalList().get(0).getDutyCycle() != null) {
                    setIncreaseHeatTemperatureModeAuto();
                } else if (!PromptManager._isPromptShown) {
                    PromptManager._isPromptShown = true;
                    showEnergySavingAlert();
                }
            } else if (button == _increaseCoolTemp) {
                if (checkForTabCancelHoldClickedOffsetDREventCombination(drResponseInfo)) {
                    checkForSettingSetPointsInTabForOffsetEventAfterCancelHold(drResponseInfo, "autocool", "increase");
                } else {
                    setIncreaseCoolTemperature(_setCoolTemp);
                }
            }
        } else {
            // On other positions the heat setpoint steps, and on a tablet during savings it may be
            // clamped to the DR heat limit.
            setHeatTemperature(drResponseInfo);
        }
    }

    private float getDRSetPointBasedonUnit(float currentDRSetPoint) {
        Timber.v("getDRSetPointBasedonUnit(currentDRSetPoint: %f)", currentDRSetPoint);
        if (TemperatureHelper.isCelsius(this.thermostatDataSession.getCurrentThermostatInfo().getThermostatUI().getDisplayedUnits()))
            return currentDRSetPoint;

        // Fahrenheit is returned unrounded here. The limit checks round through
        // getRoundedSetPointsInCaseOfDREvent instead.
        currentDRSetPoint = (Float) TemperatureHelper.celsiusToFahrenheit(currentDRSetPoint);

        return currentDRSetPoint;
    }


    private boolean isHeatSetPointLimitReached(DREventResponseInfo _drEventResponseInfo, String ChangeSource) {
        Timber.v("isHeatSetPointLimitReached(change: %s)", ChangeSource);
        float heatSetpointValue = thermostatDataSession.getNewHeatSetPoint().floatValue();
        float heatSetpointLimit = _drEventResponseInfo.getHeatSetpointLimit().floatValue();

        // The DR heat limit is read in Celsius. It is converted and rounded into the displayed
        // unit before comparing, because the session setpoint is held in display units.
        if (!TemperatureHelper.isCelsius(this.thermostatDataSession.getCurrentThermostatInfo().getThermostatUI().getDisplayedUnits()))
            heatSetpointLimit = getRoundedSetPointsInCaseOfDREvent(((Float) TemperatureHelper.celsiusToFahrenheit(heatSetpointLimit)).floatValue()).floatValue();

        // At exactly the limit, only a "decrease" counts as not reached. Stepping down from the
        // limit is allowed, while stepping up is blocked.
        if (heatSetpointValue > heatSetpointLimit)
            return true;
        else if (heatSetpointValue == heatSetpointLimit)
            return !ChangeSource.equalsIgnoreCase("decrease");
        else
            return false;
    }


    private void decreaseTemperatureForSystemMode(Button button) {
        decreaseTemperatureForSystemMode(button, 1);
    }
    private void decreaseTemperatureForSystemMode(Button button, float value) {
        Timber.v("decreaseTemperatureForSystemMode(value: %f)", value);
        DREventResponseInfo drEventResponseInfo = TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getDeviceID()).getThermostatInfo().getDREventResponseInfo();
        int systemSwitchPosition = thermostatDataSession.getNewSystemSwitchPosition();
        // Lowering heat never runs into a DR heat limit, so heat-only decreases skip the savings
        // checks.
        if (systemSwitchPosition == 0 || systemSwitchPosition == 1) {
            if (checkForTabCancelHoldClickedOffsetDREventCombination(drEventResponseInfo)) {
                checkForSettingSetPointsInTabForOffsetEventAfterCancelHold(drEventResponseInfo, "heat", "decrease");
            } else {
                setDecreaseHeatTemperature(_setTemperature);
            }
        } else if (systemSwitchPosition != 3) {
            if (systemSwitchPosition == 4 || systemSwitchPosition == 5) {
                if (button == _decreaseHeatTemp) {
                    if (checkForTabCancelHoldClickedOffsetDREventCombination(drEventResponseInfo)) {
                        checkForSettingSetPointsInTabForOffsetEventAfterCancelHold(drEventResponseInfo, "autoheat", "decrease");
                    } else {
                        setDecreaseHeatTemperature(_setHeatTemp);
                    }
                } else if (button == _decreaseCoolTemp) {
                    if (checkForTabCancelHoldClickedOffsetDREventCombination(drEventResponseInfo)) {
                        checkForSettingSetPointsInTabForOffsetEventAfterCancelHold(drEventResponseInfo, "autocool", "decrease");
                    } else if (drEventResponseInfo == null) {
                        setDecreaseCoolTemperatureModeAuto();
                    } else if (!isDREventInSavings(drEventResponseInfo) || drEventResponseInfo.isOptedOut()) {
                        setDecreaseCoolTemperatureModeAuto();
                    } else if (drEventResponseInfo.getCoolSetpointLimit() == null) {
                        setDecreaseCoolTemperatureModeAuto();
                    } else if (drEventResponseInfo.getCoolSetpointLimit().floatValue() <= 0.0f || !isNewCoolSetPointLimitReached(drEventResponseInfo, "decrease") || drEventResponseInfo.get_DREventIntervalList() == null || drEventResponseInfo.get_DREventIntervalList().get(0).getDutyCycle() != null) {
                        setDecreaseCoolTemperatureModeAuto();
                    } else if (!PromptManager._isPromptShown) {
                        PromptManager._isPromptShown = true;
                        showEnergySavingAlert();
                    }
                }
            } else {
                // This is the fallback for other switch positions. It steps heat down within the
                // heat limits but does not adjust cool for deadband.
                Number newHeatSetPoint1 = TemperatureHelper.subtractOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(
                        this.thermostatDataSession.getNewHeatSetPoint(),
                        this._currentUIData.getHeatlowerSetptLimit(),
                        this._currentUIData.getHeatUpperSetptLimit(),
                        this._currentUIData.getDisplayedUnits());
                setChangedTemperature(this._setTemperature, newHeatSetPoint1, this._currentUIData.getDisplayedUnits());
                this.thermostatDataSession.setNewHeatSetPoint(newHeatSetPoint1);
            }
        } else if (checkForTabCancelHoldClickedOffsetDREventCombination(drEventResponseInfo)) {
            checkForSettingSetPointsInTabForOffsetEventAfterCancelHold(drEventResponseInfo, "cool", "decrease");
        } else if (drEventResponseInfo == null) {
            setDecreaseCoolTemperature(_setTemperature);
        } else if (!isDREventInSavings(drEventResponseInfo) || drEventResponseInfo.isOptedOut()) {
            setDecreaseCoolTemperature(_setTemperature);
        } else if (drEventResponseInfo.getCoolSetpointLimit() == null) {
            setDecreaseCoolTemperature(_setTemperature);
        } else if (drEventResponseInfo.getCoolSetpointLimit().floatValue() <= 0.0f || !isNewCoolSetPointLimitReached(drEventResponseInfo, "decrease") || drEventResponseInfo.get_DREventIntervalList() == null || drEventResponseInfo.get_DREventIntervalList().get(0).getDutyCycle() != null) {
            setDecreaseCoolTemperature(_setTemperature);
        } else if (!PromptManager._isPromptShown) {
            PromptManager._isPromptShown = true;
            showEnergySavingAlert();
        }
    }

    private boolean isDREventInSavings(DREventResponseInfo _drEventResponseInfo) {
        Timber.v("isDREventInSavings()");
        // Only Phase1 to Phase3 count as savings; any other phase lets changes through. A null
        // phase throws here.
        return _drEventResponseInfo.getPhase().equalsIgnoreCase("Phase1") || _drEventResponseInfo.getPhase().equalsIgnoreCase("Phase2") || _drEventResponseInfo.getPhase().equalsIgnoreCase("Phase3");
    }

    private boolean isNewCoolSetPointLimitReached(DREventResponseInfo _drEventResponseInfo, String ChangeSource) {
        Timber.v("isNewCoolSetPointLimitReached(change: %s)", ChangeSource);
        float coolSetpointValue = thermostatDataSession.getNewCoolSetPoint().floatValue();
        float coolSetpointLimit = _drEventResponseInfo.getCoolSetpointLimit().floatValue();
        if (!TemperatureHelper.isCelsius(this.thermostatDataSession.getCurrentThermostatInfo().getThermostatUI().getDisplayedUnits()))
            coolSetpointLimit = getRoundedSetPointsInCaseOfDREvent(((Float) TemperatureHelper.celsiusToFahrenheit(coolSetpointLimit)).floatValue()).floatValue();

        // This mirrors the heat check with the direction reversed: a cool setpoint below the limit
        // has gone past it. At equality, only an "increase" counts as not reached.
        if (coolSetpointValue < coolSetpointLimit)
            return true;
        else if (coolSetpointValue == coolSetpointLimit)
            return !ChangeSource.equalsIgnoreCase("increase");
        else
            return false;
    }

    private void setIncreaseHeatTemperatureModeAuto() {
        Timber.v("setIncreaseHeatTemperatureModeAuto()");
        Number temperature = TemperatureHelper.addOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(thermostatDataSession.getNewHeatSetPoint(), _currentUIData.getHeatlowerSetptLimit(), _currentUIData.getHeatUpperSetptLimit(), _currentUIData.getDisplayedUnits());
        setChangedTemperature(_setHeatTemp, temperature, _currentUIData.getDisplayedUnits());
        // The heat setpoint must be stored before changeCoolForDeadBand, because that method reads
        // the session value to decide whether cool has to move.
        thermostatDataSession.setNewHeatSetPoint(temperature);
        changeCoolForDeadBand();
        setHeatChangeSourcePartnerAsInternal();
    }

    private void setHeatTemperature(DREventResponseInfo _drEventResponseInfo) {
        Timber.v("setHeatTemperature()");
        Number newtemp = Integer.valueOf(0);
        // The DR cap applies here only on a tablet during a savings event that is not opted out.
        // It needs a positive heat limit and a first interval with no duty cycle. The heat limit
        // is unboxed without a null check, so a null limit throws here.
        if (_drEventResponseInfo != null && TotalComfortApp.getSharedApplication().isTab() && isDREventInSavings(_drEventResponseInfo) && !_drEventResponseInfo.isOptedOut() && _drEventResponseInfo.getHeatSetpointLimit().floatValue() > 0.0f && _drEventResponseInfo.get_DREventIntervalList() != null && _drEventResponseInfo.get_DREventIntervalList().get(0).getDutyCycle() == null) {

            // This comparison is done in Celsius, against the raw DR limit. A setpoint already
            // above the limit is snapped down to the limit rather than stepped up.
            if (checkIfHeatSetPointGreaterThanDRHeatSetPoint(_drEventResponseInfo.getHeatSetpointLimit(), thermostatDataSession.getNewHeatSetPoint(), _currentUIData.getDisplayedUnits()))
                newtemp = _drEventResponseInfo.getHeatSetpointLimit();
            else
                newtemp = TemperatureHelper.addOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(thermostatDataSession.getNewHeatSetPoint(), _currentUIData.getHeatlowerSetptLimit(), _currentUIData.getHeatUpperSetptLimit(), _currentUIData.getDisplayedUnits());
        } else {
            Number heatTemp = TemperatureHelper.addOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(thermostatDataSession.getNewHeatSetPoint(), _currentUIData.getHeatlowerSetptLimit(), _currentUIData.getHeatUpperSetptLimit(), _currentUIData.getDisplayedUnits());
            newtemp = heatTemp;
        }
        setChangedTemperature(_setTemperature, newtemp, this._currentUIData.getDisplayedUnits());
        this.thermostatDataSession.setNewHeatSetPoint(newtemp);
        changeCoolForDeadBand();
    }

    private void setIncreaseHeatTemperature(TextView heatTV) {
        Timber.v("setIncreaseHeatTemperature()");
        Number temperature = Integer.valueOf(0);
        temperature = TemperatureHelper.addOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(thermostatDataSession.getNewHeatSetPoint(), _currentUIData.getHeatlowerSetptLimit(), _currentUIData.getHeatUpperSetptLimit(), _currentUIData.getDisplayedUnits());
        setChangedTemperature(heatTV, temperature, _currentUIData.getDisplayedUnits());
        thermostatDataSession.setNewHeatSetPoint(temperature);
        changeCoolForDeadBand();
        setHeatChangeSourcePartnerAsInternal();
    }

    private void setDecreaseCoolTemperatureModeAuto() {
        Timber.v("setDecreaseCoolTemperatureModeAuto()");
        Number temperature = TemperatureHelper.subtractOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(thermostatDataSession.getNewCoolSetPoint(), _currentUIData.getCoolLowerSetptLimit(), _currentUIData.getCoolUpperSetptLimit(), _currentUIData.getDisplayedUnits());
        setChangedTemperature(_setCoolTemp, temperature, _currentUIData.getDisplayedUnits());
        // Cool is stored first so that changeHeatForDeadBand sees the new value and pushes heat
        // down if the pair hit the deadband.
        thermostatDataSession.setNewCoolSetPoint(temperature);
        changeHeatForDeadBand();
        setCoolChangeSourcePartnerAsInternal();
    }

    private void setDecreaseCoolTemperature(TextView coolTV) {
        Timber.v("setDecreaseCoolTemperature()");
        Number temperature = Integer.valueOf(0);
        temperature = TemperatureHelper.subtractOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(thermostatDataSession.getNewCoolSetPoint(), _currentUIData.getCoolLowerSetptLimit(), _currentUIData.getCoolUpperSetptLimit(), _currentUIData.getDisplayedUnits());
        setChangedTemperature(coolTV, temperature, _currentUIData.getDisplayedUnits());
        thermostatDataSession.setNewCoolSetPoint(temperature);
        changeHeatForDeadBand();
        setCoolChangeSourcePartnerAsInternal();
    }


    private boolean checkIfHeatSetPointGreaterThanDRHeatSetPoint(Number heatSetpointLimit, Number heatSetpointValue, String displayedUnits) {
        Timber.v("checkIfHeatSetPointGreaterThanDRHeatSetPoint(heatSetpointLimit: %s, heatSetpointValue: %s, displayedUnits: %s)", heatSetpointLimit, heatSetpointValue, displayedUnits);
        float heatTempUnitConverted = heatSetpointLimit.floatValue();

        float heatTemp = heatSetpointValue.floatValue();
        if (!TemperatureHelper.isCelsius(displayedUnits))
            heatTemp = ((Float) TemperatureHelper.fahrenheitToCelsius(heatTemp)).floatValue();

        if (heatTemp > heatTempUnitConverted)
            return true;
        else
            return false;
    }


    private void showEnergySavingAlert() {
        Timber.v("showEnergySavingAlert()");
        showEnergySavingsEventAlert();
    }

    /* ************* Change Cool for Deadband ************* */
    public void changeCoolForDeadBand() {
        Timber.v("changeCoolForDeadBand()");
        // Deadband pushing only happens when the thermostat can switch to auto and the pair sits
        // at the deadband limit. Otherwise the cool setpoint is left alone even if heat rose close
        // to it.
        if (this._currentUIData.isCanSetSwitchAuto() && TemperatureHelper.isAtDeadbandLimit(this._currentUIData.getDeadband(), this.thermostatDataSession.getNewCoolSetPoint(), this.thermostatDataSession.getNewHeatSetPoint())) {
            if (TemperatureHelper.isCelsius(this._currentUIData.getDisplayedUnits()))
                this.thermostatDataSession.setNewCoolSetPoint(Float.valueOf(this.thermostatDataSession.getNewHeatSetPoint().floatValue() + this._currentUIData.getDeadband().floatValue()));
            else
                this.thermostatDataSession.setNewCoolSetPoint(Integer.valueOf(this.thermostatDataSession.getNewHeatSetPoint().intValue() + this._currentUIData.getDeadband().intValue()));

            // The cool view is refreshed here because the caller only refreshes the view for the
            // setpoint it changed.
            setChangedTemperature(this._setCoolTemp, this.thermostatDataSession.getNewCoolSetPoint(), this._currentUIData.getDisplayedUnits());
        }
    }

    /* ************* Change Heat for Deadband ************* */
    public void changeHeatForDeadBand() {
        Timber.v("changeHeatForDeadBand()");
        if (this._currentUIData.isCanSetSwitchAuto() && TemperatureHelper.isAtDeadbandLimit(this._currentUIData.getDeadband(), this.thermostatDataSession.getNewCoolSetPoint(), this.thermostatDataSession.getNewHeatSetPoint())) {
            if (TemperatureHelper.isCelsius(this._currentUIData.getDisplayedUnits()))
                this.thermostatDataSession.setNewHeatSetPoint(Float.valueOf(this.thermostatDataSession.getNewCoolSetPoint().floatValue() - this._currentUIData.getDeadband().floatValue()));
            else
                this.thermostatDataSession.setNewHeatSetPoint(Integer.valueOf(this.thermostatDataSession.getNewCoolSetPoint().intValue() - this._currentUIData.getDeadband().intValue()));

            setChangedTemperature(this._setHeatTemp, this.thermostatDataSession.getNewHeatSetPoint(), this._currentUIData.getDisplayedUnits());
        }
    }
}
