package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TemperatureHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.CancelButtonListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.EditHoldButtonStateListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.FiveDayForecastClickListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.SubmitButtonListener;
import com.honeywell.mobile.android.totalComfort.model.CurrentWeatherInfo;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;
import com.honeywell.mobile.android.totalComfort.util.FragmentController;
import com.honeywell.mobile.android.totalComfort.util.GlobalLogout;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Home tab screen: shows indoor and outdoor temperature and humidity, the setpoint panels and the
 * hold editing panels, each held as a child fragment that is shown or hidden rather than
 * recreated. The host activity must implement the four listener interfaces checked in onAttach.
 */
public class HomeTabFragment extends Fragment {


    //Buttons
private Button                  _switchHold, _cancel;

    //Textviews
private TextView                _outdoorTemperature, _indoorTemperature, _setCoolTemp, _setHeatTemp;
private TextView _outdoorHumidityPercentage, _indoorHumidityPercentage;
private TextView _outdoorhumidity, _indoorhumidity, _outdoorHumidityText, _indoorHumidityText;
private TextView _holdText, _holdTextEdit, _holdTimeHours;

    //Custom Fragments
private IndoorTempFragment              _indoorTempFragment;
    private SetPointFragment                   _setPointFragment           = null;
    private SetPointAutoFragment               _setPointAutoFragment       = null;
private OutdoorTempFragment _outdoorTempFragment;
    private FollowingScheduleFragment _followingFragment = null;
    private TemporaryHoldFragment _tempHoldFragment;
    private EditTempHoldFragment _editTempFragment;
    private EditPermHoldFragment                   _editPermFragment;
private EditHoldButtonsFragment         _editButtonFragment;

    //Listners
    private SubmitButtonListener          _submitListener;
    private CancelButtonListener        _cancelListener;
private EditHoldButtonStateListener     onEditButtonStateChangeListner;
    private FiveDayForecastClickListener _fiveDayForecastClickListner;

    //Data Classes
private UiInfo _currentUIData;
    private CurrentWeatherInfo _currentWeatherInfo = null;

    private boolean isCurrentWeatherAvailable = false, isInvalidZipCOde = false,isOASavailable = false, isCommercial = false;

private String currentHoldType;
private String _holdUntilTimeHours;

    private ThermostatDataSession thermostatDataSession;
    private ThermostatInfo currentThermostatInfo = null;
    public void showFragmentsOnTempChange() {
        Timber.v("showFragmentsOnTempChange()");
        // Editing is flagged and the periodic refresh timer is stopped before the panels change,
        // so a refresh does not redraw the screen while values are being edited.
        thermostatDataSession.setEditing(true);
        if(TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() !=null) {
            TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
        }
        setCurrentHoldType();

        try {
            FragmentManager fm = getChildFragmentManager();
            // All show and hide calls are collected into one transaction and take effect together
            // at the commit below. Button text and visibility, by contrast, change at once.
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.show(_editButtonFragment);
            if (TotalComfortApp.getSharedApplication().isTab()) {
                onEditButtonStateChangeListner.changeSubmitButtonVisibility(true);
            }

            _switchHold.setVisibility(View.GONE);
            _cancel.setText(getString(R.string.cancel));
            // This is compared against a literal, not a string resource, so it only matches that
            // exact English text, ignoring case. For that hold type the edit buttons are shown but
            // the schedule and hold panels are left as they are.
            if (!currentHoldType.equalsIgnoreCase("Non Programmable")) {
                fragmentTransaction.hide(_followingFragment);
                _cancel.setText(getString(R.string.cancel_hold));

                _switchHold.setVisibility(View.VISIBLE);
                if (_tempHoldFragment.isVisible())
                    fragmentTransaction.hide(_tempHoldFragment);

                    // A permanent hold opens the permanent editor and marks the edited status as
                    // 2. A temporary hold, in the else branch, marks it as 1. The editor that is
                    // already visible decides which branch applies, so a hold that is open in the
                    // other editor keeps its panel.
                    if (currentHoldType.equalsIgnoreCase(getString(R.string.permenant_hold))) {
                        if (!_editTempFragment.isVisible()) {
                            fragmentTransaction.show(_editPermFragment);
                            // switch positions 3 and 6 set the cool status, all others the heat status
                            if (thermostatDataSession.getCurrentUIData().isDualSetpointStatus()) {
                                if (thermostatDataSession.getNewSystemSwitchPosition() == 3 || thermostatDataSession.getNewSystemSwitchPosition() == 6)
                                    thermostatDataSession.setNewStatusCool(2);
                                else
                                    thermostatDataSession.setNewStatusHeat(2);
                            } else {
                                thermostatDataSession.setNewStatusHeat(2);
                                thermostatDataSession.setNewStatusCool(2);
                            }
                            _switchHold.setText(getString(R.string.switch_temp_hold));
                        } else {
                            // Commercial accounts hide the button that switches between hold
                            // types. Other accounts keep it. The hold-until text is the same in
                            // both cases.
                            if(isCommercial) {
                                _switchHold.setVisibility(View.GONE);
                                _holdText.setText(getString(R.string.hold_until) + " " + _holdUntilTimeHours);
                                _holdTextEdit.setText(R.string.hold_until);
                            }
                            else {
                                _switchHold.setVisibility(View.VISIBLE);
                                _holdText.setText(getString(R.string.hold_until) + " " + _holdUntilTimeHours);
                                _holdTextEdit.setText(R.string.hold_until);
                            }
                        }
                    } else {
                        if (!_editPermFragment.isVisible()) {
                            if (isCommercial) {
                                _switchHold.setVisibility(View.GONE);
                                _holdText.setText(getString(R.string.hold_until) + " " + _holdUntilTimeHours);
                                _holdTextEdit.setText(R.string.hold_until);
                            } else {
                                _switchHold.setVisibility(View.VISIBLE);
                                _holdText.setText(getString(R.string.hold_until) + " " + _holdUntilTimeHours);
                                _holdTextEdit.setText(R.string.hold_until);
                            }
                            fragmentTransaction.show(_editTempFragment);
                            if (thermostatDataSession.getCurrentUIData().isDualSetpointStatus()) {
                                // Same switch-position rule as for the permanent hold: positions 3
                                // and 6 set the cool status, all others set the heat status.
                                // Without dual setpoints, both heat and cool are set.
                                if (thermostatDataSession.getNewSystemSwitchPosition() == 3 || thermostatDataSession.getNewSystemSwitchPosition() == 6)
                                    thermostatDataSession.setNewStatusCool(1);
                                else
                                    thermostatDataSession.setNewStatusHeat(1);
                            } else {
                                thermostatDataSession.setNewStatusHeat(1);
                                thermostatDataSession.setNewStatusCool(1);
                            }
                            _switchHold.setText(getString(R.string.switch_permenant_hold));
                            _holdTimeHours.setText("" + _holdUntilTimeHours);
                        }
                    }
            }

            fragmentTransaction.commit();
        }catch(Exception e){
            Timber.e(e);
            if(TotalComfortApp.getSharedApplication().isTab()) {
                GlobalLogout.logoutBlind(getActivity(),"Exception");
            }
            if(getActivity()!=null){
                getActivity().finish();
            }
        }
    }
    public void destroyChildFragments() {
        Timber.v("destroyChildFragments()");
        try {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            // Only the outdoor fragment is null-checked here. Every other child fragment is
            // expected to exist when this runs.
            fragmentTransaction.remove(_indoorTempFragment);
            if (_outdoorTempFragment != null)
                fragmentTransaction.remove(_outdoorTempFragment);

            fragmentTransaction.remove(_setPointFragment);
            fragmentTransaction.remove(_setPointAutoFragment);
            fragmentTransaction.remove(_followingFragment);
            fragmentTransaction.remove(_editTempFragment);
            fragmentTransaction.remove(_editPermFragment);
            fragmentTransaction.remove(_editButtonFragment);
            // On tablets the submit button belongs to the host, so it is hidden through the
            // listener as the edit buttons are removed.
            if (TotalComfortApp.getSharedApplication().isTab()) {
                onEditButtonStateChangeListner.changeSubmitButtonVisibility(false);
            }
            fragmentTransaction.remove(_tempHoldFragment);

            fragmentTransaction.commit();
        }catch (Exception e){
            Timber.e(e);
            if(getActivity()!=null){
                getActivity().finish();
            }
        }
    }
    @Override
    public void onDestroyView() {
        Timber.v("onDestroyView()");
        // Leaving the view always records that the temporary hold panel is not shown, so the next
        // build of the tab does not restore it as open.
        Bundle mSaveBundle = new Bundle();
        mSaveBundle.putBoolean("isTempHoldShown", false);
        FragmentController.setSaveInstanceBundle(mSaveBundle);
        super.onDestroyView();
    }

    public void refreshViews() {
        Timber.v("refreshViews()");
        try {
            thermostatDataSession.setCurrentUIData(TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getDeviceInfo().getThermostatID()).getThermostatInfo().getThermostatUI());
            thermostatDataSession.initDisplayData();
            _currentUIData = thermostatDataSession.getCurrentUIData();

            int selectedLocation = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition();
            ArrayList<LocationInfo> aLocatinonsInfoList = LocationListHelper.getLocationList();
            // A selected position outside the list size throws, and the catch below closes the
            // activity. A null entry at that position leaves the previous weather data in place.
            if(aLocatinonsInfoList!=null)
                if(aLocatinonsInfoList.get(selectedLocation) != null)
                    _currentWeatherInfo = aLocatinonsInfoList.get(selectedLocation).getCurrentWeather();

            setViews();
        } catch (NullPointerException npe) {
            Timber.e(npe);
            if(getActivity()!=null){
                getActivity().finish();
            }
        }catch(Exception ex){
            Timber.e(ex);
            if(getActivity()!=null){
                getActivity().finish();
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        Timber.v("onAttach()");

        super.onAttach(context);

        // Each cast fails fast with a message naming the interface the host activity is missing.
        // This surfaces a wrong host at attach time rather than at first click.
        try {
            _submitListener  = (SubmitButtonListener) context;
        } catch (ClassCastException cce) {
            Timber.e(cce);
            throw new ClassCastException(context + " must implement SubmitButtonListener");
        }

        try {
            onEditButtonStateChangeListner = (EditHoldButtonStateListener) context;
        } catch (ClassCastException cce) {
            Timber.e(cce);
            throw new ClassCastException(context + " must implement editbuttonstatechangelistner");
        }

        try {
            _cancelListener = (CancelButtonListener) context;
        } catch (ClassCastException cce) {
            Timber.e(cce);
            throw new ClassCastException(context + " must implement CancelButtonListener");
        }

        try {
            _fiveDayForecastClickListner = (FiveDayForecastClickListener) context;
        } catch (ClassCastException cce) {
            Timber.e(cce);
            throw new ClassCastException(context + " must implement FiveDayForecastClickListener");
        }
    }

    public void refreshThermostatDisplayView() {
        Timber.v("refreshThermostatDisplayView()");
        setModeChanged(false);
        thermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
        if(thermostatDataSession != null) {
            currentThermostatInfo = thermostatDataSession.getCurrentThermostatInfo();
        }
        thermostatDataSession.setCurrentUIData(TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getDeviceInfo().getThermostatID()).getThermostatInfo().getThermostatUI());
        _currentUIData = thermostatDataSession.getCurrentUIData();
        thermostatDataSession.initDisplayData();

        int selectedLocation = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition();
        ArrayList<LocationInfo> aLocatinonsInfoList = LocationListHelper.getLocationList();
        if(aLocatinonsInfoList != null && aLocatinonsInfoList.get(selectedLocation) != null)
            _currentWeatherInfo = aLocatinonsInfoList.get(selectedLocation).getCurrentWeather();
        setViews();

        try {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.show(_indoorTempFragment);

            fragmentTransaction.hide(_outdoorTempFragment);
            // Indoor humidity and both setpoint labels start invisible on every refresh. Only a
            // valid reading or later steps make them visible again.
            _indoorhumidity.setVisibility(View.INVISIBLE);
            _indoorHumidityPercentage.setVisibility(View.INVISIBLE);
            _indoorHumidityText.setVisibility(View.INVISIBLE);

            _setHeatTemp.setVisibility(View.INVISIBLE);
            _setCoolTemp.setVisibility(View.INVISIBLE);

            // Three cases. If the thermostat has an outdoor sensor, its reading is used. Otherwise
            // the location's current weather is used when it is defined and valid. Otherwise
            // dashes are shown.
            if (!TemperatureHelper.outdoorSensorIsAvailable(thermostatDataSession.getCurrentUIData().getOutdoorTemp().intValue())) {

                if (_currentWeatherInfo == null || !_currentWeatherInfo.isDefined() || !_currentWeatherInfo.isValid()) {
                    isInvalidZipCOde = true;
                    fragmentTransaction.show(_outdoorTempFragment);
                    _outdoorTemperature.setVisibility(View.VISIBLE);
                    _outdoorhumidity.setVisibility(View.INVISIBLE);
                    _outdoorHumidityPercentage.setVisibility(View.VISIBLE);

                    // Placeholder dashes use 40sp and real readings use 60sp. Any new branch must
                    // set the size explicitly, because the view keeps whatever size was set last.
                    _outdoorTemperature.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);

                    if (TemperatureHelper.isCelsius(_currentUIData.getDisplayedUnits()))
                        _outdoorTemperature.setText("--.-°");
                    else
                        _outdoorTemperature.setText("--°");

                    _outdoorhumidity.setText("--");
                    _outdoorhumidity.setVisibility(View.VISIBLE);
                    _outdoorHumidityText.setVisibility(View.VISIBLE);
                    setCurrentWeatherIndicator(false);
                } else {
                    isCurrentWeatherAvailable = true;
                    fragmentTransaction.show(_outdoorTempFragment);
                    _outdoorTemperature.setVisibility(View.VISIBLE);
                    _outdoorhumidity.setVisibility(View.INVISIBLE);
                    _outdoorHumidityPercentage.setVisibility(View.INVISIBLE);
                    _outdoorHumidityText.setVisibility(View.INVISIBLE);
                    _outdoorTemperature.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);

                    Number outdoorAirTemperature = _currentWeatherInfo.getTemperature();
                    String outdoorAirTempUnit = _currentWeatherInfo.getTempUnit();
                    // Weather data may come in a different unit from the thermostat display. It is
                    // converted first, and the unit label is switched to match, so that the
                    // rounding in setTemperature follows the displayed unit.
                    if (TemperatureHelper.isUnitDifferent(_currentUIData.getDisplayedUnits(), _currentWeatherInfo.getTempUnit())) {
                        outdoorAirTemperature = TemperatureHelper.convertTemperature(outdoorAirTempUnit, outdoorAirTemperature);
                        outdoorAirTempUnit = TemperatureHelper.getChangedUnit(outdoorAirTempUnit);
                    }
                    setTemperature(_outdoorTemperature, outdoorAirTemperature, outdoorAirTempUnit);

                    // The humidity views stay invisible, as set just above, unless the humidity
                    // value passes validation.
                    if (TemperatureHelper.isHumidityValid(_currentWeatherInfo.getHumidity().intValue())) {
                        _outdoorhumidity.setText("" + _currentWeatherInfo.getHumidity().intValue());
                        _outdoorhumidity.setVisibility(View.VISIBLE);
                        _outdoorHumidityPercentage.setVisibility(View.VISIBLE);
                        _outdoorHumidityText.setVisibility(View.VISIBLE);
                    }
                    setCurrentWeatherIndicator(true);
                }
            } else {

                isOASavailable = true;

                fragmentTransaction.show(_outdoorTempFragment);
                _outdoorTemperature.setVisibility(View.VISIBLE);
                _outdoorTemperature.setTextSize(TypedValue.COMPLEX_UNIT_SP, 60);

                _outdoorhumidity.setVisibility(View.INVISIBLE);
                _outdoorHumidityPercentage.setVisibility(View.INVISIBLE);
                _outdoorHumidityText.setVisibility(View.INVISIBLE);

                setTemperature(_outdoorTemperature, thermostatDataSession.getCurrentUIData().getOutdoorTemp(), thermostatDataSession.getCurrentUIData().getDisplayedUnits());
                if (TemperatureHelper.isHumidityValid(thermostatDataSession.getCurrentUIData().getOutdoorHumidity().intValue())) {
                    _outdoorhumidity.setText("" + thermostatDataSession.getCurrentUIData().getOutdoorHumidity());
                    _outdoorhumidity.setVisibility(View.VISIBLE);
                    _outdoorHumidityPercentage.setVisibility(View.VISIBLE);
                    _outdoorHumidityText.setVisibility(View.VISIBLE);
                }
                setCurrentWeatherIndicator(true);
            }

            // The color is reset to black before the alerts are checked, so red only remains while
            // a matching alert is present in this refresh.
            _indoorTemperature.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
            ArrayList<ThermostatAlerts> aAlertList = TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getCurrentThermostatInfo().getThermostatID()).getThermostatInfo().getThermostatAlerts();
            setTemperature(_indoorTemperature, thermostatDataSession.getCurrentUIData().getDispTemperature(), thermostatDataSession.getCurrentUIData().getDisplayedUnits());
            if (aAlertList != null) {
                for (ThermostatAlerts alert : aAlertList) {
                    String currentAlertID = alert.getAlertMessageID();
                    if (currentAlertID.equalsIgnoreCase("TempHigherThan") || currentAlertID.equals("TempLowerThan")) {
                        _indoorTemperature.setTextColor(ContextCompat.getColor(getActivity(),R.color.alert_red));
                    }
                }
            }

            // The humidity colors are reset here, before the validity check, so an invalid reading
            // that is hidden does not keep a stale red color.
            _indoorhumidity.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
            _indoorHumidityPercentage.setTextColor(ContextCompat.getColor(getActivity(),R.color.black));
            if (TemperatureHelper.isHumidityValid(thermostatDataSession.getCurrentUIData().getIndoorHumidity().intValue())) {
                _indoorhumidity.setText("" + thermostatDataSession.getCurrentUIData().getIndoorHumidity());
                _indoorhumidity.setVisibility(View.VISIBLE);
                _indoorHumidityPercentage.setVisibility(View.VISIBLE);
                _indoorHumidityText.setVisibility(View.VISIBLE);

                _indoorhumidity.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                _indoorHumidityPercentage.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                if (aAlertList != null) {
                    for (ThermostatAlerts alert : aAlertList) {
                        String currentAlertID = alert.getAlertMessageID();
                        if (currentAlertID.equals("HumidityHigherThan") || currentAlertID.equals("HumidityLowerThan")) {
                            _indoorhumidity.setTextColor(ContextCompat.getColor(getActivity(),R.color.alert_red));
                            _indoorHumidityPercentage.setTextColor(ContextCompat.getColor(getActivity(),R.color.alert_red));
                        }
                    }
                }
            }

            // The transaction is committed before setHoldStatus and the communication check run,
            // so those steps act on the panels as they are now shown or hidden.
            fragmentTransaction.commit();

            setHoldStatus();

            checkForCommunicationLostError(aAlertList);

        } catch (Exception e) {
            Timber.e(e);
            if(TotalComfortApp.getSharedApplication().isTab()) {
                GlobalLogout.logoutBlind(getActivity(), "Exception");
            }
            if(getActivity()!=null){
                getActivity().finish();
            }
        }
    }

    public void setTemperature(TextView temperatureTxtView, Number temperature, String unit) {
        Timber.v("setTemperature(temp: %s, unit: %s)", temperature, unit);
        Number temperatureToBeDisplayed;
        if (TemperatureHelper.isCelsius(unit)) {
            // Celsius keeps one decimal, for example 21.46 becomes 21.5. Fahrenheit uses intValue,
            // which truncates, so 72.9 shows as 72, not 73.
            temperatureToBeDisplayed = Utilities.Round(temperature.floatValue(), 1);
        } else
            temperatureToBeDisplayed = temperature.intValue();
        // Only the indoor view goes through the out-of-range check in getDisplayTemp. Other views
        // print the number as given, so an out-of-range value reaches the screen unchanged.
        if(temperatureTxtView == _indoorTemperature)
            temperatureTxtView.setText(getDisplayTemp(temperatureToBeDisplayed, unit));
        else
            temperatureTxtView.setText(temperatureToBeDisplayed+"°");

    }
    private String getDisplayTemp(Number temperature, String unit){
        Timber.v("getDisplayTemp(temp: %s, unit: %s)", temperature, unit);
        // Values of 128 and above or -128 and below, and null, count as no reading and show dashes
        // instead of a number. For example 128 shows "--°" in Fahrenheit and "--.-°" in Celsius,
        // while 127 shows "127°".
        if(temperature == null || temperature.intValue() >= 128 || temperature.intValue() <= -128)
            return (TemperatureHelper.isCelsius(unit) ? "--.-°" : "--°");
        else
            return temperature +("°");

    }

    public void setChangedTemperature(TextView temperatureTxtView, Number temperature, String unit) {
        Timber.v("setChangedTemperature(temp: %s, unit: %s)", temperature, unit);
        // Object casts keep the integer value from being widened to a float
        String temperatureToBeDisplayed = String.valueOf((TemperatureHelper.isCelsius(unit))? (Object) Utilities.Round(temperature.floatValue(), 1) : (Object) temperature.intValue());
        // Unlike setTemperature, this prints the value without the out-of-range dash check.
        temperatureTxtView.setText(temperatureToBeDisplayed + "°");
    }


}
