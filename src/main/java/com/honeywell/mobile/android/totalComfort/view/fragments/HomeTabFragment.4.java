package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.helpers.HoldStatusHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.SystemModeHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TemperatureHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TimeHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.EditHoldButtonStateListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.SubmitButtonListener;
import com.honeywell.mobile.android.totalComfort.model.CurrentWeatherInfo;
import com.honeywell.mobile.android.totalComfort.model.DREventInterval;
import com.honeywell.mobile.android.totalComfort.model.DREventIntervalList;
import com.honeywell.mobile.android.totalComfort.model.DREventResponseInfo;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;
import com.honeywell.mobile.android.totalComfort.util.DateTimeFormatter;
import com.honeywell.mobile.android.totalComfort.util.GlobalLogout;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import timber.log.Timber;

public class HomeTabFragment extends Fragment {

	private boolean optOutDREventSuccessfullyCalled;
	public boolean isCancelHoldClicked = false;
	public boolean isSetpointSetToDEEventLimit = false;
	private CurrentWeatherInfo _currentWeatherInfo = null;
	private boolean isCommercial = false;

	private TextView _outdoorTemperature;

	private UiInfo _currentUIData;

	private TextView _followingText;

	private String currentHoldType;
	private RelativeLayout _viewer;

	private TextView _energySavingsEventTextForHoldFragment;
	private TextView _energySavingsEventTextForFollowingScheduleFragment;

	private Long startTime;

	private String _holdUntilTimeHours;

	private SubmitButtonListener _submitListener;

	private EditHoldButtonStateListener onEditButtonStateChangeListner;

	private TextView _holdText;

	private EditTempHoldFragment _editTempFragment;
	private EditPermHoldFragment _editPermFragment;
	private EditHoldButtonsFragment _editButtonFragment;

	private TextView _indoorTemperature;
	private IndoorTempFragment _indoorTempFragment;
	private TextView _setTemperature;
	private TextView _setHeatTemp;
	private TextView _setCoolTemp;

	private ThermostatDataSession thermostatDataSession;

	/**
	 * A missing value counts as zero.
	 */
	private float getValidDeltaCValue(Number temp){
		Timber.v("getValidDeltaCValue(temperature: %s)", temp);

		if(temp != null)
		return temp.floatValue();

		return 0f;
	}

	private boolean checkIfThermostatIsInOffsetEnergyMode()
	{
		Timber.v("checkIfThermostatIsInOffsetEnergyMode()");

		DREventResponseInfo drEventResponseInfo = thermostatDataSession.getCurrentThermostatInfo().getDREventResponseInfo();
		if(isDREventInSavings(drEventResponseInfo))
		{
			Iterator<DREventInterval> iterator = drEventResponseInfo.get_DREventIntervalList().iterator();
			if (iterator.hasNext())
			{
				// Only the first interval is checked: an interval without a duty cycle means the
				// event shifts the setpoint by an offset rather than cycling the equipment. An
				// event with an empty interval list counts as not in offset mode.
				return (iterator.next().getDutyCycle() == null);
			}
		}

		return false;
	}

	public void changeUIDataafterCancel() {
		Timber.v("changeUIDataafterCancel()");

		if (thermostatDataSession.getCurrentUIData().isDualSetpointStatus()) {
			// Switch positions 3 and 6 are treated as cooling modes; every other position restores
			// the heat setpoint into the single setpoint view.
			if((thermostatDataSession.getNewSystemSwitchPosition() == 3) || (thermostatDataSession.getNewSystemSwitchPosition() == 6)) {
				thermostatDataSession.setNewCoolSetPoint(thermostatDataSession.getCurrentUIData().getCoolSetpoint());
				setChangedTemperature(_setTemperature, thermostatDataSession.getCurrentUIData().getCoolSetpoint(), thermostatDataSession.getCurrentUIData()
						.getDisplayedUnits());
			}else{
				thermostatDataSession.setNewHeatSetPoint(thermostatDataSession.getCurrentUIData().getHeatSetpoint());
				setChangedTemperature(_setTemperature, thermostatDataSession.getCurrentUIData().getHeatSetpoint(), thermostatDataSession.getCurrentUIData()
						.getDisplayedUnits());
			}
		} else {
			if((thermostatDataSession.getNewSystemSwitchPosition() == 3) || (thermostatDataSession.getNewSystemSwitchPosition() == 6)) {
                thermostatDataSession.setNewCoolSetPoint(thermostatDataSession.getCurrentUIData().getCoolSetpoint());
                setChangedTemperature(_setTemperature, thermostatDataSession.getCurrentUIData().getCoolSetpoint(), thermostatDataSession.getCurrentUIData()
                        .getDisplayedUnits());
            }else {
                thermostatDataSession.setNewHeatSetPoint(thermostatDataSession.getCurrentUIData().getHeatSetpoint());
                setChangedTemperature(_setTemperature, thermostatDataSession.getCurrentUIData().getHeatSetpoint(), thermostatDataSession.getCurrentUIData()
                        .getDisplayedUnits());
            }
			// On a single setpoint thermostat both setpoints and both labels are reset as well, so
			// the separate heat and cool views also show the saved values after a cancel.
			thermostatDataSession.setNewCoolSetPoint(thermostatDataSession.getCurrentUIData().getCoolSetpoint());
			thermostatDataSession.setNewHeatSetPoint(thermostatDataSession.getCurrentUIData().getHeatSetpoint());
			setChangedTemperature(_setHeatTemp, thermostatDataSession.getCurrentUIData().getHeatSetpoint(), thermostatDataSession.getCurrentUIData()
					.getDisplayedUnits());
			setChangedTemperature(_setCoolTemp, thermostatDataSession.getCurrentUIData().getCoolSetpoint(), thermostatDataSession.getCurrentUIData()
					.getDisplayedUnits());
		}
	}
	
	public void setEnableEnergySavingsEventTextViews(boolean enable)
	{
		Timber.v("setEnableEnergySavingsEventTextViews(enable: %s)", enable);

		_energySavingsEventTextForFollowingScheduleFragment.setEnabled(enable);
		_energySavingsEventTextForHoldFragment.setEnabled(enable);
	}

	private void showEnergySavingsEventAlert()
	{
		Timber.v("showEnergySavingsEventAlert()");

		DREventResponseInfo drEventResponseInfo = thermostatDataSession.getCurrentThermostatInfo().getDREventResponseInfo();
		if(drEventResponseInfo == null)
			return;

		// An event that can be opted out of but already has been shows no alert.
		if(!drEventResponseInfo.isOptoutable())
		{
			showNonOptOutablePromptForEnergySavingsAlert();
		}
		else if(drEventResponseInfo.isOptoutable() && !drEventResponseInfo.isOptedOut())
		{
			showOptOutablePromptForEnergySavingsAlert();
		}
	}

	/**
	 * If thermostat's DREventResponseInfo returns an optoutable event then this method is called to show appropriate alert message
	 */
	private void showOptOutablePromptForEnergySavingsAlert()
	{
		Timber.v("showOptOutablePromptForEnergySavingsAlert()");

		DREventIntervalList drEventEventList = thermostatDataSession.getCurrentThermostatInfo().getDREventResponseInfo().get_DREventIntervalList();
		String energySavingsEventMessage;

		// Only the first interval decides the message: a duty cycle picks the template worded for
		// absolute temperature events. An empty list would make get(0) throw.
		if (drEventEventList != null && drEventEventList.get(0).getDutyCycle() != null) {
			energySavingsEventMessage = getResources().getString(R.string.opt_outable_energy_event_message_template_for_absolute_temperature_drevents);
			energySavingsEventMessage = createEnergySavingsEventMessage(energySavingsEventMessage);
		} else {
			energySavingsEventMessage = getResources().getString(R.string.opt_outable_energy_event_message_template);
			energySavingsEventMessage = createEnergySavingsEventMessage(energySavingsEventMessage);
		}

		PromptManager.showOptOutablePromptForEnergySavingsAlert(getResources().getString(R.string.energy_savings_event),
																energySavingsEventMessage,
																getActivity(),
																thermostatDataSession.getCurrentThermostatInfo().getThermostatID(),
																thermostatDataSession.getCurrentThermostatInfo().getDREventResponseInfo().getDREventId(),
																this);
	}

	private String createEnergySavingsEventMessage(String energySavingsEventMessage) {
		Timber.v("createEnergySavingsEventMessage(energySavingsEventMessage: %s)", energySavingsEventMessage);

		String dREventEndTime = thermostatDataSession.getCurrentThermostatInfo().getDREventResponseInfo().getEndTime();
		// The end time is split on "T", which assumes an ISO style date and time text; the time
		// part is formatted for the {Time} placeholder.
		String[] dREventEndTimeArray = dREventEndTime.split("T");
		DateTimeFormatter dateTimeFormatter = new DateTimeFormatter(dREventEndTimeArray);
		String energyEventTime = dateTimeFormatter.getTimeFormat();

		energySavingsEventMessage = energySavingsEventMessage.replace("{Time}", energyEventTime);

		int selectedLocationPosition = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition();
		// The time zone comes from the location currently selected in the app, not from the
		// thermostat itself.
		LocationInfo locationInfo = (LocationInfo) LocationListHelper.getLocationList().get(selectedLocationPosition);
		String tzOffsetText = TimeHelper.getTimezoneFullText(getActivity(), locationInfo.getTimeZone());
		energySavingsEventMessage = energySavingsEventMessage.replace("{TimeZone}", tzOffsetText);

		return energySavingsEventMessage;
	}


	/**
	 * If thermostat's DREventResponseInfo returns non-optoutable event then this non-optoutable alert message is shown
	 */
	private void showNonOptOutablePromptForEnergySavingsAlert()
	{
		Timber.v("showNonOptOutablePromptForEnergySavingsAlert()");

		String energySavingsEventMessage = getResources().getString(R.string.non_opt_outable_energy_event_message_template);
		energySavingsEventMessage = createEnergySavingsEventMessage(energySavingsEventMessage);
		PromptManager.showNonOptOutablePromptForEnergySavingsAlert(getResources().getString(R.string.energy_savings_event), energySavingsEventMessage, getActivity(), this);
	}

	public void doSubmitActions() {
		Timber.v("doSubmitActions()");

		if (!Utilities.isNetworkAvailable(getActivity()) && !TotalComfortApp.getSharedApplication().isDemo()) {
			PromptManager.showPromptWithOkButton(getString(R.string.connection_error), getString(R.string.no_internet_message), getActivity());
		} else {
			HashMap<String, String> localyticsTags = new HashMap<String, String>();

			int oldHeatSetPoint = thermostatDataSession.getCurrentUIData().getHeatSetpoint().intValue();
			int newHeatSetPoint = thermostatDataSession.getNewHeatSetPoint().intValue();
			int oldCoolSetPoint = thermostatDataSession.getCurrentUIData().getCoolSetpoint().intValue();
			int newCoolSetPoint = thermostatDataSession.getNewCoolSetPoint().intValue();
			String tempScale = thermostatDataSession.getCurrentUIData().getDisplayedUnits();

			// Celsius setpoints are converted to Fahrenheit before the differences are taken, so
			// every analytics value is in one scale whatever the display unit. The int truncation
			// happens before the conversion, so 21.5 °C is converted as 21.
			if (tempScale.equals("C")) {
				oldHeatSetPoint = TemperatureHelper.celsiusToFahrenheit(oldHeatSetPoint).intValue();
				newHeatSetPoint = TemperatureHelper.celsiusToFahrenheit(newHeatSetPoint).intValue();
				oldCoolSetPoint = TemperatureHelper.celsiusToFahrenheit(oldCoolSetPoint).intValue();
				newCoolSetPoint = TemperatureHelper.celsiusToFahrenheit(newCoolSetPoint).intValue();
			}
			int heatChangeDegrees = newHeatSetPoint - oldHeatSetPoint;
			int coolChangeDegrees = newCoolSetPoint - oldCoolSetPoint;
			// Heat wins when both setpoints changed, and "Both" is reported when neither changed,
			// not when both did.
			String setpointLabel = heatChangeDegrees != 0 ? "Heat" : coolChangeDegrees != 0 ? "Cool" : "Both";
			int holdStatusChange;
			String newHoldStatus = HoldStatusHelper.getZoneTextForHoldStatus(thermostatDataSession.getCurrentUIData().isDualSetpointStatus(), thermostatDataSession.getNewSystemSwitchPosition(), thermostatDataSession.getNewStatusHeat(), thermostatDataSession.getNewStatusCool(), 
					thermostatDataSession.getCurrentUIData().isCommercial(), thermostatDataSession.getCurrentUIData().isScheduleCapable(), thermostatDataSession.getCurrentUIData().getVacationHold());

			// On a dual setpoint thermostat only the side that matches the new switch position is
			// measured: 3 or 6 reads the cool period, 0 or 1 reads the heat period, and any other
			// position reports no change. Single setpoint thermostats always use the heat period.
			if (thermostatDataSession.getCurrentUIData().isDualSetpointStatus()) {
				if((thermostatDataSession.getNewSystemSwitchPosition() == 3) || (thermostatDataSession.getNewSystemSwitchPosition() == 6)) {
					holdStatusChange = thermostatDataSession.getNewCoolNextPeriod() - thermostatDataSession.getCurrentUIData().getCoolNextPeriod();
				}else if((thermostatDataSession.getNewSystemSwitchPosition() == 1) || (thermostatDataSession.getNewSystemSwitchPosition() == 0)) {
					holdStatusChange = thermostatDataSession.getNewHeatNextPeriod() - thermostatDataSession.getCurrentUIData().getHeatNextPeriod();
				}else {
                    holdStatusChange = 0;
                }
			} else {
				holdStatusChange = thermostatDataSession.getNewHeatNextPeriod() - thermostatDataSession.getCurrentUIData().getHeatNextPeriod();
			}

			// The next-period values are counted in quarter-hour steps, so dividing by 4 gives
			// whole hours, truncated toward zero. Example: a change of 10 periods reports 2 hours,
			// and a change of -3 reports 0.
			holdStatusChange = holdStatusChange / 4;

			String mode = SystemModeHelper.getSystemStatus(thermostatDataSession.getCurrentUIData().getSystemSwitchPosition());
			String fanMode = thermostatDataSession.getCurrentThermostatInfo().getFan().getPossition();
			int indoorTemp = thermostatDataSession.getCurrentUIData().getDispTemperature().intValue();

			localyticsTags.put("Old Heat setpoint", String.valueOf(oldHeatSetPoint));
			localyticsTags.put("New Heat setpoint", String.valueOf(newHeatSetPoint));
			localyticsTags.put("Old Cool setpoint", String.valueOf(oldCoolSetPoint));
			localyticsTags.put("New Cool setpoint", String.valueOf(newCoolSetPoint));
			localyticsTags.put("Heat Change in degrees", String.valueOf(heatChangeDegrees));
			localyticsTags.put("Cool Change in degrees", String.valueOf(coolChangeDegrees));
			localyticsTags.put("Temp Scale", tempScale);
			localyticsTags.put("Set points changed", setpointLabel);
			localyticsTags.put("Old hold status", currentHoldType);
			localyticsTags.put("New hold status", newHoldStatus);
			localyticsTags.put("Hold Duration in hours", String.valueOf(holdStatusChange));
			localyticsTags.put("Mode", mode);
			localyticsTags.put("Fan Mode", fanMode);
			localyticsTags.put("Indoor Temp", String.valueOf(indoorTemp));
			localyticsTags.put("Outdoor Temp", String.valueOf(TotalComfortApp.outdoorTempForLocalytics));
			localyticsTags.put("Thermostat Name", thermostatDataSession.getCurrentThermostatInfo().getUserDefinedDeviceName());
			localyticsTags.put("Model Type ID", thermostatDataSession.getCurrentThermostatInfo().getModelTypeName());
			localyticsTags.put("Language", Locale.getDefault().getLanguage().equals("fr")? "French":"English");

			long endTime = System.currentTimeMillis();
			// startTime is only reset to 0 here, so a second submit without a new start stamp
			// measures from the epoch; the cap below turns that huge value into 0 instead of
			// reporting decades. Example: a start 90000 ms earlier gives 90 seconds.
			long duration = (endTime - startTime) / 1000;
			startTime = 0L;

			if (duration > 10000000) {
				duration = 0;
			}
			localyticsTags.put("Duration", String.valueOf(duration));


			LocalyticsUtils.tagEventWithAttributes("Setpoint Change submitted", localyticsTags);

			isCancelHoldClicked = false;
			isSetpointSetToDEEventLimit = false;
			setModeChanged(false);
			thermostatDataSession.setEditing(true);

			try {
				FragmentManager manager = getChildFragmentManager();
				FragmentTransaction trans = manager.beginTransaction();
				trans.hide(_editButtonFragment);

				if (TotalComfortApp.getSharedApplication().isTab())
					onEditButtonStateChangeListner.changeSubmitButtonVisibility(false);

				// Non programmable thermostats have no hold panels to swap, so only the edit
				// buttons are hidden for them.
				if (!currentHoldType.equalsIgnoreCase("Non Programmable")) {
					if (_editTempFragment.isVisible()) {
						trans.hide(_editTempFragment);
						showTemporaryHoldFragment(trans);
						if (isCommercial)
							_holdText.setText(getString(R.string.hold_until) + " " + _holdUntilTimeHours);
						else
							_holdText.setText(getString(R.string.hold_until) + " " + _holdUntilTimeHours);
					} else if (!_followingText.getText().toString().equalsIgnoreCase(getString(R.string.following_schedule))) {
						trans.hide(_editPermFragment);
						showTemporaryHoldFragment(trans);
						_holdText.setText(getString(R.string.permenant_hold));
					}
				}

				// The transaction must be committed before the cached UI data is overwritten and
				// the listener is told, so the hold panels already show the new state when the
				// submit runs.
				trans.commit();

				// The cached UI data takes on the edited values here, so a later cancel restores
				// these values and not the ones from before this submit.
				_currentUIData.setCoolNextPeriod(thermostatDataSession.getNewCoolNextPeriod());
				_currentUIData.setHeatNextPeriod(thermostatDataSession.getNewHeatNextPeriod());
				_currentUIData.setStatusHeat(thermostatDataSession.getNewStatusHeat());
				_currentUIData.setStatusCool(thermostatDataSession.getNewStatusCool());
				_currentUIData.setHeatSetpoint(thermostatDataSession.getNewHeatSetPoint());
				_currentUIData.setCoolSetpoint(thermostatDataSession.getNewCoolSetPoint());

				// Any exception while swapping fragments or submitting ends the activity; on
				// tablets it also logs the user out first.
				_submitListener.submitButtonPressed(thermostatDataSession);

			} catch (Exception ex) {
				Timber.e(ex);
				if (TotalComfortApp.getSharedApplication().isTab())
					GlobalLogout.logoutBlind(getActivity(), "Exception");
				if (getActivity() != null)
					getActivity().finish();
			}
		}
	}

	public boolean isOptOutDREventSuccessfullyCalled() {
		Timber.v("isOptOutDREventSuccessfullyCalled() => %s", optOutDREventSuccessfullyCalled);

		return optOutDREventSuccessfullyCalled;
	}

	public void setOptOutDREventSuccessfullyCalled(boolean optOutDREventSuccessfullyCalled) {
		Timber.v("setOptOutDREventSuccessfullyCalled(optOutDREventSuccessfullyCalled: %s)", optOutDREventSuccessfullyCalled);

		this.optOutDREventSuccessfullyCalled = optOutDREventSuccessfullyCalled;
		// Every call, even with false, resets the label to "following schedule".
		_followingText.setText(getString(R.string.following_schedule));
	}

	private void setTemperatureData() {
		Timber.v("setTemperatureData()");

		Number indoorTemp = _currentUIData.getDispTemperature();

		if (TotalComfortApp.getSharedApplication().isTab()) {

			try {
				FragmentManager manager = getChildFragmentManager();
				FragmentTransaction trans = manager.beginTransaction();

				trans.show(_indoorTempFragment);
				trans.commit();

			} catch (Exception ex) {
				Timber.e(ex);
				if (TotalComfortApp.getSharedApplication().isTab())
					GlobalLogout.logoutBlind(getActivity(), "Exception");
				if (getActivity() != null)
					getActivity().finish();
			}

		}

		// The colour is reset to black first, so a high or low temperature alert cleared since the
		// last refresh no longer leaves the reading red.
		_indoorTemperature.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));

		ArrayList<ThermostatAlerts> thermostatAlerts = 
				TotalComfortApp.getSharedApplication().getThermostatData(thermostatDataSession.getCurrentThermostatInfo().getThermostatID())
				.getThermostatInfo().getThermostatAlerts();
		if (thermostatAlerts != null) {
			for (ThermostatAlerts thStatAlert : thermostatAlerts) {
				String alertMessageID = thStatAlert.getAlertMessageID();
				// The alert IDs are compared without a null check, so every alert must carry a
				// message ID.
				if (alertMessageID.equals("TempHigherThan") || alertMessageID.equals("TempLowerThan")) 
					_indoorTemperature.setTextColor(ContextCompat.getColor(getActivity(), R.color.alert_red));
			}
		}

		// On phones a Celsius reading keeps one decimal and its layout gets an extra top margin to
		// fit the longer text. On tablets a Celsius reading is truncated to a whole degree.
		// Example: 21.7 shows as 21.7 on a phone and 21 on a tablet.
		if (TemperatureHelper.isCelsius(_currentUIData.getDisplayedUnits()) && !TotalComfortApp.getSharedApplication().isTab()) {
			if(!TotalComfortApp.getSharedApplication().isTab()) {
				LinearLayout indoorTempLayout = (LinearLayout) _viewer.findViewById(R.id.indoor_layout);
				ConstraintLayout.LayoutParams indoorTempLayoutParams = 
						(ConstraintLayout.LayoutParams) indoorTempLayout.getLayoutParams();

				indoorTempLayoutParams.setMargins(0, 20, 5, 0);
				indoorTempLayout.setLayoutParams(indoorTempLayoutParams);
			}
			indoorTemp = Utilities.Round(indoorTemp.floatValue(), 1);
		}else {
			if (TemperatureHelper.isCelsius(_currentUIData.getDisplayedUnits())) {
				indoorTemp = indoorTemp.intValue();
			}
		}
		
		_indoorTemperature.setText(getDisplayTemp(indoorTemp, _currentUIData.getDisplayedUnits()));
	}

	/**
	 * Mode 1 takes the reading from the thermostat's own sensor, mode 2 takes it from the weather
	 * service, and any other value, or mode 2 without weather data, shows dashes.
	 */
	private void setOutdoorTemperature(int isOutDoorTempPresent) {
		Number outdoorTemp;

		Timber.v("setOutdoorTemperature(weatherType: %d)",isOutDoorTempPresent);

		if (isOutDoorTempPresent == 1) {
			outdoorTemp = _currentUIData.getOutdoorTemp();

			if (TemperatureHelper.isCelsius(_currentUIData.getDisplayedUnits())) {
				outdoorTemp = Utilities.Round(outdoorTemp.floatValue(), 1);
			} else if (TemperatureHelper.isFahrenheit(_currentUIData.getDisplayedUnits())) {
				// Fahrenheit is rounded to a whole degree, and Celsius keeps one decimal. Example:
				// 71.6 °F shows as 72°.
				outdoorTemp = Float.valueOf(Utilities.Round(outdoorTemp.floatValue(), 0)).intValue();
			}

			_outdoorTemperature.setText(outdoorTemp + "\u00B0");

		} else if ((null!=_currentWeatherInfo) && (isOutDoorTempPresent == 2)) {
			outdoorTemp = _currentWeatherInfo.getTemperature();
			String outdoorTempUnit = _currentWeatherInfo.getTempUnit();

			// Weather data can arrive in the other scale, so it is converted, and its unit
			// flipped, to match the thermostat display before rounding.
			if(TemperatureHelper.isUnitDifferent(_currentUIData.getDisplayedUnits(), _currentWeatherInfo.getTempUnit())){
				outdoorTemp = TemperatureHelper.convertTemperature(outdoorTempUnit, outdoorTemp);
				outdoorTempUnit = TemperatureHelper.getChangedUnit(outdoorTempUnit);
			}

			if (TemperatureHelper.isCelsius(outdoorTempUnit)) {
				outdoorTemp = Utilities.Round(outdoorTemp.floatValue(), 1);
			} else if (TemperatureHelper.isFahrenheit(outdoorTempUnit)) {
				outdoorTemp = Float.valueOf(Utilities.Round(outdoorTemp.floatValue(), 0)).intValue();
			}

			_outdoorTemperature.setText(outdoorTemp + "\u00B0");

		} else {
			if (TemperatureHelper.isCelsius(_currentUIData.getDisplayedUnits())) {
				_outdoorTemperature.setText("--.-\u00B0");
			} else {
				_outdoorTemperature.setText("--\u00B0");
			}
			// The early return keeps the last reported outdoor value for analytics when nothing is
			// shown.
			return;
		}
		TotalComfortApp.outdoorTempForLocalytics = outdoorTemp;
	}
}
