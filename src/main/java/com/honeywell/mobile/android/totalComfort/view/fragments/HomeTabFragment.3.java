package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TemperatureHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TimeHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.WeatherThumbnailFactory;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.EditHoldButtonStateListener;
import com.honeywell.mobile.android.totalComfort.model.CurrentWeatherInfo;
import com.honeywell.mobile.android.totalComfort.model.DREventInterval;
import com.honeywell.mobile.android.totalComfort.model.DREventResponseInfo;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;
import com.honeywell.mobile.android.totalComfort.util.GlobalLogout;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;

import timber.log.Timber;

public class HomeTabFragment extends Fragment {

    private FragmentTransaction _fragmentTransaction;
    private IndoorTempFragment _indoorTempFragment;
    private SetPointFragment _setPointFragment = null;
    private SetPointAutoFragment _setPointAutoFragment = null;
    private TemporaryHoldFragment _tempHoldFragment;
    private OutdoorTempFragment _outdoorTempFragment;
    private FollowingScheduleFragment _followingFragment = null;
    private EditTempHoldFragment _editTempFragment;
    private EditPermHoldFragment _editPermFragment;
    private EditHoldButtonsFragment _editButtonFragment;
    private ThermostatDataSession thermostatDataSession;

    private TextView _setTemperature;
    private Button _cancel;
    private ImageView _currentWeatherImageView;
    private ImageView _equipmentStatusImageView;
    private TextView _equipmentStatusText;
    private Button _getWeatherForecastButton;
    private boolean isCurrentWeatherAvailable = false;
    private boolean isInvalidZipCOde = false, isOASavailable = false;
    private boolean isCommunicationLost = false;
    private EditHoldButtonStateListener onEditButtonStateChangeListner;
    private UiInfo _currentUIData;
    private ConstraintLayout _tabhostLayout;
    private TextView _setHeatTemp;
    private TextView _setCoolTemp;
    private TextView _holdTimeHours;
    private String _holdUntilTimeHours;

    /**
     * Initializes all views.
     */
    public void setViews() {
        Timber.v("setViews()");
        _cancel.setVisibility(View.VISIBLE);

        hideAllLowerFragments();

        if (!TotalComfortApp.getSharedApplication().isTab()) {
            setBackGround();
        }

        // On tablets colorStatus stays true, so the later button disable never runs there.
        boolean colorStatus = true;

        if (!TotalComfortApp.getSharedApplication().isTab()) {
            colorStatus = enableButtonsForCurrentSessionState();
        }

        setTemperatureData();

        setHumidityData();

        setSetPointFragmentData();

        setHoldStatus();

        hideEquipmentStatus();

        // Buttons are disabled a second time after the data setters run, because those setters may
        // have re-enabled controls.
        if (!colorStatus) {
            disableButtonClicks();
        }

        // The communication-lost check must run before setEquipmentStatus, which reads
        // isCommunicationLost. On tablets the flag is not refreshed here.
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            checkForCommunicationLostError(thermostatDataSession.getCurrentThermostatInfo().getThermostatAlerts());
            setEquipmentStatus();
        } else {
            setEquipmentStatus();
        }

        // The concatenation turns a null hold time into the text "null" rather than throwing.
        _holdTimeHours.setText(_holdUntilTimeHours + "");

        try {
            _fragmentTransaction = getChildFragmentManager().beginTransaction();

            // The outdoor fragment is shown in all three cases; only the data source index (1, 2
            // or 3) and the weather icon differ. The OAS check takes priority over current
            // weather.
            if (isOASavailable) {
                _fragmentTransaction.show(_outdoorTempFragment);
                setOutdoorTemperature(1);
                setOutdoorHumidity(1);
                setCurrentWeatherIndicator(true);

            } else if (isCurrentWeatherAvailable) {
                _fragmentTransaction.show(_outdoorTempFragment);
                setOutdoorTemperature(2);
                setOutdoorHumidity(2);
                setCurrentWeatherIndicator(true);
            } else {
                _fragmentTransaction.show(_outdoorTempFragment);
                setOutdoorTemperature(3);
                setOutdoorHumidity(3);
                setCurrentWeatherIndicator(false);
            }

            // A failed commit ends the activity, and on tablets it also logs out first.
            _fragmentTransaction.commit();

        } catch (Exception e) {
            Timber.e(e);
            if (TotalComfortApp.getSharedApplication().isTab())
                GlobalLogout.logoutBlind(getActivity(), "Exception");
            if (getActivity() != null)
                getActivity().finish();
        }

    }

    private void hideEquipmentStatus() {
        Timber.v("hideEquipmentStatus()");

        _equipmentStatusImageView.setVisibility(View.INVISIBLE);
        _equipmentStatusText.setText("");
    }

    /**
     * Set the picture and the comment of the equipment status.
     */
    private void setEquipmentStatus() {
        Timber.v("setEquipmentStatus()");

        boolean isFanRunning = thermostatDataSession.getCurrentThermostatInfo().getFan().isFanRunning();
        String equipmentStatus = thermostatDataSession.getCurrentThermostatInfo().getEquipmentStatus();

        // The status icon is hidden when communication is lost, when the status is unrecognised,
        // or when the system is off with the fan stopped. An empty or null status leaves the icon
        // as hideEquipmentStatus already set it.
        if (!isCommunicationLost) {

            if (equipmentStatus != null && equipmentStatus.trim().length() > 0) {
                _equipmentStatusImageView.setVisibility(View.VISIBLE);
                if (equipmentStatus.equalsIgnoreCase(getActivity().getString(R.string.equipment_off))) {
                    if (isFanRunning) {
                        _equipmentStatusImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.fan_on));
                        _equipmentStatusText.setText(R.string.fan_is_on);
                        // Each analytics event is tagged only when the state changes, so repeated
                        // refreshes in the same state do not send duplicates.
                        if (!getLocalyticsEventTag().equals("Fan is on")) {
                            LocalyticsUtils.tagEvent("Fan is on");
                            setLocalyticsEventTag("Fan is on");
                        }
                    } else {
                        hideEquipmentStatus();
                    }
                } else if (equipmentStatus.equalsIgnoreCase(getActivity().getString(R.string.equipment_heating))) {
                    _equipmentStatusImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.furnace_on));
                    _equipmentStatusText.setText(R.string.furnace_is_on);
                    if (!getLocalyticsEventTag().equals("Heat is on")) {
                        LocalyticsUtils.tagEvent("Heat is on");
                        setLocalyticsEventTag("Heat is on");
                    }
                } else if (equipmentStatus.equalsIgnoreCase(getActivity().getString(R.string.equipment_cooling))) {
                    _equipmentStatusImageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ac_on));
                    _equipmentStatusText.setText(R.string.ac_is_on);
                    if (!getLocalyticsEventTag().equals("Cool is on")) {
                        LocalyticsUtils.tagEvent("Cool is on");
                        setLocalyticsEventTag("Cool is on");
                    }
                } else
                    hideEquipmentStatus();
            }
        } else {
            hideEquipmentStatus();
        }
    }

    @Override
    public void onStart() {
        Timber.v("onStart()");
        super.onStart();
        if (isOASavailable || isCurrentWeatherAvailable || isInvalidZipCOde) {
            Animation rotationAnimation = AnimationUtils.loadAnimation(TotalComfortApp.getSharedApplication().getApplicationContext(), R.anim.rotate);

            // The button is looked up again only if it was already set, so a null button is never
            // animated here.
            if ((_getWeatherForecastButton != null)) {
                _getWeatherForecastButton = getActivity().findViewById(R.id.weather_forecast_button);
                _getWeatherForecastButton.startAnimation(rotationAnimation);
                _getWeatherForecastButton.setEnabled(true);
            }
        }
    }


    /**
     * The weather icon is shown only when the current weather is valid and defined and the
     * thumbnail lookup gives a resource other than -1 or 0. Otherwise the view keeps its previous
     * visibility and image.
     */
    private void setCurrentWeatherIndicator(Boolean showWeather) {
        Timber.v("setCurrentWeatherIndicator(showWeather: %s)", showWeather);

        if (showWeather) {
            int selectedLocationPosition = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition();
            // This assumes the selected location position is within the location list.
            LocationInfo locationInfo = (LocationInfo) LocationListHelper.getLocationList().get(selectedLocationPosition);
            CurrentWeatherInfo cwi = locationInfo.getCurrentWeather();

            if (cwi.isValid() && cwi.isDefined()) {
                int weatherThumbImageResId = WeatherThumbnailFactory.returnWeatherThumbnail(cwi.getCondition());

                if ((weatherThumbImageResId != -1) && (weatherThumbImageResId != 0)) {
                    _currentWeatherImageView.setImageResource(WeatherThumbnailFactory.returnWeatherThumbnail(cwi.getCondition()));
                    _currentWeatherImageView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            _currentWeatherImageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        Timber.v("onResume()");
        super.onResume();
        if (!TotalComfortApp.getSharedApplication().isTab()) {//not shown on tablet
            RelativeLayout header = getActivity().findViewById(R.id.header_layout);
            header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables or disables button clicks for the current session state.
     *
     * @return whether the buttons were enabled
     */
    private boolean enableButtonsForCurrentSessionState() {
        Timber.v("enableButtonsForCurrentSessionState()");
        int state = thermostatDataSession.getCurrentState();

        // States 1, 2 and 5 enable the buttons; states 0, 3, 4 and any unknown state disable them.
        switch (state) {

            case 0:
                disableButtonClicks();
                return false;

            case 1:
            case 2:
                enableButtonClicks();
                return true;

            case 3:
            case 4:
                disableButtonClicks();
                return false;
            case 5:
                enableButtonClicks();
                return true;
            default:
                disableButtonClicks();
                return false;
        }
    }

    /**
     * Sets the background and shows the set point fragment that fits the system switch position.
     *
     */
    public void setBackGround() {
        Timber.v("setBackGround()");
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            int switchPosition = _currentUIData.getSystemSwitchPosition();
            // Positions 4 and 5 use the auto fragment; the weather variant of the background is
            // chosen whenever any weather source or an invalid zip flag is present.
            if (switchPosition == 5 || switchPosition == 4) {//positions 4 and 5 use the auto set point fragment
                if (isOASavailable || isCurrentWeatherAvailable || isInvalidZipCOde) {
                    _tabhostLayout.setBackgroundResource(R.drawable.background_2_thermo_weather);
                } else {
                    _tabhostLayout.setBackgroundResource(R.drawable.background_2_thermo);
                }

                transaction.show(_setPointAutoFragment);
                transaction.hide(_setPointFragment);
            } else {//Setpoint fragment
                if (isOASavailable || isCurrentWeatherAvailable || isInvalidZipCOde) {
                    _tabhostLayout.setBackgroundResource(R.drawable.background_1_thermo_weather);
                } else {
                    _tabhostLayout.setBackgroundResource(R.drawable.background_1_thermo);
                }

                transaction.show(_setPointFragment);
                transaction.hide(_setPointAutoFragment);
            }
            transaction.commit();
        } catch (Exception e) {
            Timber.e(e);
            getActivity().finish();
        }
    }

    /**
     * Method to increase or decrease the temperature and print the changed values on the screen.
     */
    private void increaseOrDecreaseTempOnClick(Button view, boolean increase) {

        Timber.v("increaseOrDecreaseTempOnClick(increase: %s)", increase);

        // The phone and the tablet track unsubmitted changes in separate flags.
        if (!TotalComfortApp.getSharedApplication().isTab()) {
            TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
        } else {
            TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(true);
        }

        setModeChanged(true);

        showFragmentsOnTempChange();

        if (increase)
            increaseTemperatureForSystemMode(view);
        else
            decreaseTemperatureForSystemMode(view);
    }

    /**
     * This method hides all shown fragments.
     */
    public void hideAllFragments() {
        Timber.v("hideAllFragments()");

        try {

            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();

            // The indoor and set point fragments are hidden only on tablets. The outdoor fragment
            // is hidden only if it exists.
            if (TotalComfortApp.getSharedApplication().isTab()) {
                transaction.hide(_indoorTempFragment);
                transaction.hide(_setPointFragment);
                transaction.hide(_setPointAutoFragment);
            }

            if (_outdoorTempFragment != null)
                transaction.hide(_outdoorTempFragment);

            transaction.commit();

        } catch (Exception e) {
            Timber.e(e);
            if (TotalComfortApp.getSharedApplication().isTab())
                GlobalLogout.logoutBlind(getActivity(), "Exception");

            getActivity().finish();
        }

        // The lower fragments are hidden in their own transaction, which runs even if the
        // transaction above failed.
        hideAllLowerFragments();
    }

    /**
     * This method hides all bottom fragments.
     */
    private void hideAllLowerFragments() {
        Timber.v("hideAllLowerFragments()");
        try {
            _fragmentTransaction = getChildFragmentManager().beginTransaction();
            _fragmentTransaction.hide(_followingFragment);

            _fragmentTransaction.hide(_tempHoldFragment);

            _fragmentTransaction.hide(_editTempFragment);
            _fragmentTransaction.hide(_editPermFragment);

            _fragmentTransaction.hide(_editButtonFragment);

            // On tablets the submit button is hidden together with the edit fragments.
            if (TotalComfortApp.getSharedApplication().isTab()) {
                onEditButtonStateChangeListner.changeSubmitButtonVisibility(false);
            }

            _fragmentTransaction.commit();
        } catch (IllegalStateException e) {
            Timber.e(e);
            if (TotalComfortApp.getSharedApplication().isTab())
                GlobalLogout.logoutBlind(getActivity(), "Exception");
            getActivity().finish();
        } catch (NullPointerException e) {
            Timber.e(e);
            if (TotalComfortApp.getSharedApplication().isTab())
                GlobalLogout.logoutBlind(getActivity(), "Exception");
            if (getActivity() != null)
                getActivity().finish();
        }
    }

    /*
     * Restores the scheduled set points and hold status after a hold is cancelled.
     */
    public void changeUIDataafterCancelHold() {
        Timber.v("changeUIDataafterCancelHold()");
        // Switch positions 3 and 6 take the cool path; every other position takes the heat path.
        if (thermostatDataSession.getCurrentUIData().isDualSetpointStatus()) {
            if (thermostatDataSession.getNewSystemSwitchPosition() == 3 || thermostatDataSession.getNewSystemSwitchPosition() == 6) {
                thermostatDataSession.setNewStatusCool(0);
                thermostatDataSession.setNewCoolNextPeriod(_currentUIData.getCoolNextPeriod());
                _holdUntilTimeHours = TimeHelper.getStringTimeWithUnitsFromMidnight(thermostatDataSession.getNewCoolNextPeriod());

                // The return skips the scheduled set point below, because the DR event helper has
                // already stored and shown the offset values.
                if ((thermostatDataSession.getCurrentThermostatInfo().getDREventResponseInfo() != null) && checkIfThermostatIsInOffsetEnergyMode()) {
                    setSetPointsInCaseOfDREvent();
                    return;
                }

                thermostatDataSession.setNewCoolSetPoint(thermostatDataSession.getCurrentUIData().getSchedCoolSp());
                setChangedTemperature(_setTemperature, thermostatDataSession.getCurrentUIData().getSchedCoolSp(), thermostatDataSession.getCurrentUIData().getDisplayedUnits());
            } else {
                thermostatDataSession.setNewStatusHeat(0);
                thermostatDataSession.setNewHeatNextPeriod(_currentUIData.getHeatNextPeriod());
                _holdUntilTimeHours = TimeHelper.getStringTimeWithUnitsFromMidnight(thermostatDataSession.getNewHeatNextPeriod());

                if ((thermostatDataSession.getCurrentThermostatInfo().getDREventResponseInfo() != null) && checkIfThermostatIsInOffsetEnergyMode()) {
                    setSetPointsInCaseOfDREvent();
                    return;
                }
                thermostatDataSession.setNewHeatSetPoint(thermostatDataSession.getCurrentUIData().getSchedHeatSp());
                setChangedTemperature(_setTemperature, thermostatDataSession.getCurrentUIData().getSchedHeatSp(), thermostatDataSession.getCurrentUIData().getDisplayedUnits());
            }
        } else {
            if (thermostatDataSession.getNewSystemSwitchPosition() == 3 || thermostatDataSession.getNewSystemSwitchPosition() == 6) {
                // The cool set point is stored before the DR check and again in the else branch,
                // so the scheduled value is in place on both paths.
                thermostatDataSession.setNewCoolSetPoint(thermostatDataSession.getCurrentUIData().getSchedCoolSp());
                if ((thermostatDataSession.getCurrentThermostatInfo().getDREventResponseInfo() != null) && checkIfThermostatIsInOffsetEnergyMode())
                    setSetPointsInCaseOfDREvent();
                else {
                    thermostatDataSession.setNewCoolSetPoint(thermostatDataSession.getCurrentUIData().getSchedCoolSp());
                    setChangedTemperature(_setTemperature, thermostatDataSession.getCurrentUIData().getSchedCoolSp(), thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                }

            } else {
                thermostatDataSession.setNewHeatSetPoint(thermostatDataSession.getCurrentUIData().getSchedHeatSp());
                if ((thermostatDataSession.getCurrentThermostatInfo().getDREventResponseInfo() != null) && checkIfThermostatIsInOffsetEnergyMode())
                    setSetPointsInCaseOfDREvent();
                else {
                    thermostatDataSession.setNewHeatSetPoint(thermostatDataSession.getCurrentUIData().getSchedHeatSp());
                    setChangedTemperature(_setTemperature, thermostatDataSession.getCurrentUIData().getSchedHeatSp(), thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                }
            }
            //hold status
            thermostatDataSession.setNewStatusHeat(0);
            thermostatDataSession.setNewStatusCool(0);
            thermostatDataSession.setNewCoolNextPeriod(_currentUIData.getCoolNextPeriod());
            thermostatDataSession.setNewHeatNextPeriod(_currentUIData.getHeatNextPeriod());

            _holdUntilTimeHours = TimeHelper.getStringTimeWithUnitsFromMidnight(thermostatDataSession.getNewHeatNextPeriod());
            // The DR check runs a second time here, so in single set point mode the offset values
            // overwrite the scheduled ones that were stored above.
            if ((thermostatDataSession.getCurrentThermostatInfo().getDREventResponseInfo() != null) && checkIfThermostatIsInOffsetEnergyMode())
                setSetPointsInCaseOfDREvent();
            else {
                thermostatDataSession.setNewCoolSetPoint(thermostatDataSession.getCurrentUIData().getSchedCoolSp());
                thermostatDataSession.setNewHeatSetPoint(thermostatDataSession.getCurrentUIData().getSchedHeatSp());
                setChangedTemperature(_setHeatTemp, thermostatDataSession.getCurrentUIData().getSchedHeatSp(), thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                setChangedTemperature(_setCoolTemp, thermostatDataSession.getCurrentUIData().getSchedCoolSp(), thermostatDataSession.getCurrentUIData().getDisplayedUnits());
            }
        }
    }

    /**
     * Method for calculation of setpoints and offset in energy mode on DR event
     */
    private void setSetPointsInCaseOfDREvent() {
        Timber.v("setSetPointsInCaseOfDREvent()");
        Number coolDeltaValue = 0;
        Number heatDeltaValue = 0;
        Number newHeatSetpoint;
        Number newCoolSetpoint;
        DREventResponseInfo dREvent = thermostatDataSession.getCurrentThermostatInfo().getDREventResponseInfo();

        // a single interval gives the delta directly, several intervals are summed
        for (DREventInterval interval : dREvent.get_DREventIntervalList()) {

            // With exactly one interval its deltas are taken as they are; with several, the
            // non-null deltas are summed as floats. Example: heat deltas 1.0 and 0.5 give a total
            // of 1.5.
            if (dREvent.get_DREventIntervalList().size() == 1) {
                if (interval.getHeatDeltaC() != null) {
                    heatDeltaValue = interval.getHeatDeltaC();
                }

                if (interval.getCoolDeltaC() != null) {
                    coolDeltaValue = interval.getCoolDeltaC();
                }
            } else {
                if (interval.getHeatDeltaC() != null) {
                    heatDeltaValue = heatDeltaValue.floatValue() + interval.getHeatDeltaC().floatValue();
                }
                if (interval.getCoolDeltaC() != null) {
                    coolDeltaValue = coolDeltaValue.floatValue() + interval.getCoolDeltaC().floatValue();
                }
            }

        }

        // The deltas are always in Celsius, so they are added directly only when the display units
        // are Celsius.
        if (TemperatureHelper.isCelsius(thermostatDataSession.getCurrentUIData().getDisplayedUnits())) {
            newHeatSetpoint = thermostatDataSession.getCurrentUIData().getSchedHeatSp().floatValue() + getValidDeltaCValue(heatDeltaValue);
            newCoolSetpoint = thermostatDataSession.getCurrentUIData().getSchedCoolSp().floatValue() + getValidDeltaCValue(coolDeltaValue);
        } else//fahrenheit
        {
            // In Fahrenheit the scheduled set point is converted to Celsius without rounding, the
            // Celsius delta is added, and the result is converted back. Example: 68°F is 20°C,
            // plus a delta of 2 gives 22°C, which is 71.6°F before rounding.
            float heatSetPoint = TemperatureHelper.fahrenheitToCelsiusWithoutRounding(thermostatDataSession.getCurrentUIData().getSchedHeatSp().floatValue()).floatValue();
            float coolSetPoint = TemperatureHelper.fahrenheitToCelsiusWithoutRounding(thermostatDataSession.getCurrentUIData().getSchedCoolSp().floatValue()).floatValue();

            newHeatSetpoint = TemperatureHelper.celsiusToFahrenheit(heatSetPoint + getValidDeltaCValue(heatDeltaValue));
            newCoolSetpoint = TemperatureHelper.celsiusToFahrenheit(coolSetPoint + getValidDeltaCValue(coolDeltaValue));

            // Rounding happens only on the Fahrenheit path; Celsius set points keep the raw float
            // sum.
            newHeatSetpoint = getRoundedSetPointsInCaseOfDREvent(newHeatSetpoint);
            newCoolSetpoint = getRoundedSetPointsInCaseOfDREvent(newCoolSetpoint);
        }
        // With a dual set point, only the set point for the current switch position is stored. A
        // single set point stores both heat and cool values and refreshes both labels.
        if (thermostatDataSession.getCurrentUIData().isDualSetpointStatus()) {
            if (thermostatDataSession.getNewSystemSwitchPosition() == 3 || thermostatDataSession.getNewSystemSwitchPosition() == 6) {
                setChangedTemperature(_setTemperature, newCoolSetpoint, thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                thermostatDataSession.setNewCoolSetPoint(newCoolSetpoint);
            } else {
                setChangedTemperature(_setTemperature, newHeatSetpoint, thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                thermostatDataSession.setNewHeatSetPoint(newHeatSetpoint);
            }
        } else {// if single set point

            if (thermostatDataSession.getNewSystemSwitchPosition() == 3 || thermostatDataSession.getNewSystemSwitchPosition() == 6) {
                setChangedTemperature(_setTemperature, newCoolSetpoint, thermostatDataSession.getCurrentUIData().getDisplayedUnits());
            } else {
                setChangedTemperature(_setTemperature, newHeatSetpoint, thermostatDataSession.getCurrentUIData().getDisplayedUnits());
            }

            // Both set points are stored here, whichever of the two was shown in the main label
            // above.
            thermostatDataSession.setNewCoolSetPoint(newCoolSetpoint);
            thermostatDataSession.setNewHeatSetPoint(newHeatSetpoint);
            setChangedTemperature(_setHeatTemp, newHeatSetpoint, thermostatDataSession.getCurrentUIData().getDisplayedUnits());
            setChangedTemperature(_setCoolTemp, newCoolSetpoint, thermostatDataSession.getCurrentUIData().getDisplayedUnits());
        }
    }
}
