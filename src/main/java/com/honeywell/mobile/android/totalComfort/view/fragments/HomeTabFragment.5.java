package com.honeywell.mobile.android.totalComfort.view.fragments;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.helpers.HoldStatusHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TemperatureHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TimeHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.EditHoldButtonStateListener;
import com.honeywell.mobile.android.totalComfort.model.ChangeSource;
import com.honeywell.mobile.android.totalComfort.model.CurrentWeatherInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;
import com.honeywell.mobile.android.totalComfort.util.GlobalLogout;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Class responsible for displaying the Home Screen, where all the thermostat
 * data is displayed. It displays different mode of the thermostat based on
 * selected actions.
 * 
 */
public class HomeTabFragment extends Fragment {
		
	//Communication with the thermostat lost
	private boolean isCommunicationLost = false;
	
	private ThermostatDataSession thermostatDataSession;
	
	private TextView _setPointText;
	private TextView _setTemperature;
	private TextView _indoorTemperature;
	private TextView _setHeatTemp;
	private TextView _setCoolTemp;
	private TextView _holdText;
	private TextView _holdTextEdit;
	private TextView _followingText;
	private TextView _holdTimeHours;
	private TextView _indoorhumidity;
	private TextView _outdoorhumidity;
	private TextView _indoorHumidityPercentage;
	private TextView _outdoorHumidityPercentage;
	private TextView _indoorHumidityText;
	private TextView _outdoorHumidityText;
	private TextView _energySavingsEventTextForFollowingScheduleFragment;

	private String currentHoldType;

	private Button _decreaseHeatTemp;
	private Button _decreaseCoolTemp;
	private Button _decreaseTemp;
	private Button _increaseCoolTemp;
	private Button _increaseTemp;

	private Button _increaseHeatTemp;
	private Button _switchHold;
	private Button _options;
	private Button _increaseTime;
	private Button _decreaseTime;
	private Button _submit;
	private Button _cancel;
	private Button _help;
		
	private boolean optOutDREventSuccessfullyCalled;

	private String _holdUntilTimeHours;

	private FragmentTransaction _fragmentTransaction;
	private SetPointFragment _setPointFragment = null;
	private SetPointAutoFragment _setPointAutoFragment = null;
	private FollowingScheduleFragment _followingFragment = null;
	private TemporaryHoldFragment _tempHoldFragment;

	private UiInfo _currentUIData;
	private CurrentWeatherInfo _currentWeatherInfo = null;

	private boolean isCommercial = false;
	private TextView _belowFollowingText;
	private TextView _belowHoldText;

	
	private EditHoldButtonStateListener onEditButtonStateChangeListner;
	
	private ThermostatInfo currentThermostatInfo = null;

	/**
	 * Sets the indoor humidity and temperature, highlighting humidity alerts
	 * 
	 */
	private void setHumidityData() {
		Timber.v("setHumidityData()");
		// Colours are reset to black first so an alert that has since cleared no longer leaves the
		// value red.
		_indoorhumidity.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
		_indoorHumidityPercentage.setTextColor(ContextCompat
				.getColor(getActivity(), R.color.black));

		// Set Indoor Humidity
		if (TemperatureHelper.isHumidityValid(_currentUIData
				.getIndoorHumidity().intValue())) {
			// Concatenation with "" turns the Number into text, e.g. 45 becomes "45".
			_indoorhumidity.setText("" + _currentUIData.getIndoorHumidity());
			_indoorHumidityPercentage.setVisibility(View.VISIBLE);
			_indoorHumidityText.setVisibility(View.VISIBLE);

		} else {
			// Invalid humidity clears the value and hides the percent sign and label, while
			// keeping their space in the layout (INVISIBLE, not GONE).
			_indoorhumidity.setText("");
			_indoorHumidityPercentage.setVisibility(View.INVISIBLE);
			_indoorHumidityText.setVisibility(View.INVISIBLE);
		}

		ArrayList<ThermostatAlerts> currentAlertList = TotalComfortApp.getSharedApplication()
				.getThermostatData(
						thermostatDataSession.getCurrentThermostatInfo().getThermostatID())
				.getThermostatInfo().getThermostatAlerts();
		
		setTemperature(_indoorTemperature, thermostatDataSession.getCurrentUIData().getDispTemperature(),
				thermostatDataSession.getCurrentUIData().getDisplayedUnits());		

		if (currentAlertList != null) {
			for (ThermostatAlerts alerts : currentAlertList) {
				String alertID = alerts.getAlertMessageID();
				// Either humidity alert turns both the value and percent sign red; other alert IDs
				// are ignored. alertID must not be null.
				if (alertID.equals("HumidityHigherThan")
						|| alertID.equals("HumidityLowerThan")) {
					_indoorhumidity.setTextColor(ContextCompat.getColor(getActivity(), R.color.alert_red));
					_indoorHumidityPercentage.setTextColor(ContextCompat
							.getColor(getActivity(), R.color.alert_red));
				}
			}
		}
	}

	/**
	 * Sets the Outdoor Humidity from either weatherData or weatherInfo
	 * 
	 * @param weatherDataType
	 *            weatherType preference
	 */
	private void setOutdoorHumidity(int weatherDataType) {
		Timber.v("setOutdoorHumidity(weatherDataType: %d)", weatherDataType);
		// Type 1 reads outdoor humidity from the thermostat data and type 2 from weather info; any
		// other value, or type 2 without weather info, shows "--" with the percent sign still
		// visible.
		if (weatherDataType == 1) {

			// Set Outdoor Humidity
			if (TemperatureHelper.isHumidityValid(_currentUIData
					.getOutdoorHumidity().intValue())) {
				_outdoorhumidity.setText(""
						+ _currentUIData.getOutdoorHumidity());
				_outdoorHumidityPercentage.setVisibility(View.VISIBLE);
				_outdoorHumidityText.setVisibility(View.VISIBLE);

			} else {
				_outdoorhumidity.setText("");
				_outdoorHumidityPercentage.setVisibility(View.INVISIBLE);
				_outdoorHumidityText.setVisibility(View.INVISIBLE);

			}
		}

		else if (_currentWeatherInfo != null && weatherDataType == 2) {

			// Set Outdoor Humidity
			if (TemperatureHelper.isHumidityValid(_currentWeatherInfo
					.getHumidity().intValue())) {
				_outdoorhumidity.setText("" + _currentWeatherInfo.getHumidity());
				_outdoorHumidityPercentage.setVisibility(View.VISIBLE);
				_outdoorHumidityText.setVisibility(View.VISIBLE);

			} else {
				_outdoorhumidity.setText("");
				_outdoorHumidityPercentage.setVisibility(View.INVISIBLE);
				_outdoorHumidityText.setVisibility(View.INVISIBLE);
			}

		} else {
			_outdoorhumidity.setText("--");
			_outdoorHumidityPercentage.setVisibility(View.VISIBLE);
			_outdoorHumidityText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the setpoint as per the operation mode selected
	 */
	public void setSetPointFragmentData() {
		Timber.v("setSetPointFragmentData()");
		// Stays 0 for modes 2, 4, 5 and unknown values, so on phones the single setpoint view is
		// then filled from 0; it is hidden in those modes apart from unknown values.
		Number setpoint = 0;
		try {
			_fragmentTransaction = getChildFragmentManager().beginTransaction();
			// Each mode chooses which setpoint panel is shown. Modes 4 and 5 show the dual
			// heat/cool panel and leave setpoint at 0; mode 2 hides both panels and shows the off
			// text. Any other value changes no visibility but still commits the transaction.
			switch (thermostatDataSession.getNewSystemSwitchPosition()) {

			case 2:
				_fragmentTransaction.hide(_setPointAutoFragment);
				_fragmentTransaction.hide(_setPointFragment);
				_followingText.setText(getString(R.string.device_off));
				_help.setVisibility(View.GONE);
				((ThermostatDisplayActivity)getActivity()).holdStatus= getString(R.string.device_off);
				break;

			case 1:
				_fragmentTransaction.hide(_setPointAutoFragment);
				_fragmentTransaction.show(_setPointFragment);
				setpoint = thermostatDataSession.getNewHeatSetPoint();

				if (!TotalComfortApp.getSharedApplication().isTab()) {
					_setPointText.setText(getString(R.string.heat_set_point));
				}
				_followingText.setText(getString(R.string.following_schedule));
				_help.setVisibility(View.GONE);
				break;

			case 3:
			case 6:
				_fragmentTransaction.hide(_setPointAutoFragment);
				_fragmentTransaction.show(_setPointFragment);
				setpoint = thermostatDataSession.getNewCoolSetPoint();

				if (!TotalComfortApp.getSharedApplication().isTab()) {
					_setPointText.setText(getString(R.string.cool_set_point));
				}
				_followingText.setText(getString(R.string.following_schedule));
				_help.setVisibility(View.GONE);
				break;

			case 4:		
			case 5:				
				_fragmentTransaction.show(_setPointAutoFragment);
				_fragmentTransaction.hide(_setPointFragment);
				_followingText.setText(getString(R.string.following_schedule));
				_help.setVisibility(View.GONE);
				break;

			case 0:
				_fragmentTransaction.hide(_setPointAutoFragment);
				_fragmentTransaction.show(_setPointFragment);
				setpoint = thermostatDataSession.getNewHeatSetPoint();

				if (!TotalComfortApp.getSharedApplication().isTab()) {
					_setPointText.setText(getString(R.string.emheat_setpoint));
				}
				_followingText.setText(getString(R.string.following_schedule));
				_help.setVisibility(View.GONE);
				break;

			default:
				break;
			}
			_fragmentTransaction.commit();
			// On phones all three setpoint views are refreshed every time, whichever panel is
			// visible, so switching modes later shows current values without a further call.
			if (!TotalComfortApp.getSharedApplication().isTab()) {

				TemperatureHelper.setTemperatureForTemperatureUnit(setpoint,
						_currentUIData.getDisplayedUnits(), _setTemperature,
						getResources().getInteger(R.integer.setpoint_short_text),
						getResources().getInteger(R.integer.setpoint_tall_text));

				TemperatureHelper.setTemperatureForTemperatureUnit(
						thermostatDataSession.getNewCoolSetPoint(),
						_currentUIData.getDisplayedUnits(), _setCoolTemp,
						getResources().getInteger(R.integer.setpoint_auto_short_text),
						getResources().getInteger(R.integer.setpoint_auto_tall_text));

				TemperatureHelper.setTemperatureForTemperatureUnit(
						thermostatDataSession.getNewHeatSetPoint(),
						_currentUIData.getDisplayedUnits(), _setHeatTemp,
						getResources().getInteger(R.integer.setpoint_auto_short_text),
						getResources().getInteger(R.integer.setpoint_auto_tall_text));
			}

			updateThirdPartyMessage();

		} catch (Exception e) {
			Timber.e(e);
			if (TotalComfortApp.getSharedApplication().isTab()) {
				GlobalLogout.logoutBlind(getActivity(), "Exception");
			}
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
	}

	private void updateThirdPartyMessage() {
		String thirdPartyName = getCurrentPartnerName();
		// An empty partner name or "TCC" counts as a change made through this app, so no
		// attribution line is shown; any other name is shown under both the schedule and the hold
		// text.
		if (thirdPartyName.isEmpty() || thirdPartyName.equals("TCC")) {
			_belowFollowingText.setVisibility(View.GONE);
			_belowHoldText.setVisibility(View.GONE);
		} else {
			String message = getString(R.string.third_party_temperature_set_by,
					thirdPartyName);
			_belowFollowingText.setText(message);
			_belowHoldText.setText(message);
			_belowFollowingText.setVisibility(View.VISIBLE);
			_belowHoldText.setVisibility(View.VISIBLE);
		}
	}

	private String getCurrentPartnerName() {
		// Modes 0, 1 and 4 read the heat setpoint source and 3, 5 and 6 the cool one; mode 2 and
		// any other value fall through to an empty name, which hides the attribution line.
		int operationMode = thermostatDataSession.getNewSystemSwitchPosition();
		switch (operationMode) {
			case 0:
			case 1:
			case 4:
				return getHeatTempPartnerName();
			case 3:
			case 5:
			case 6:
				return getCoolTempPartnerName();
		}
		return "";
	}

	private String getHeatTempPartnerName() {
		return _currentUIData.getHeatSetPointChangeSource().getPartnerName();
	}

	private String getCoolTempPartnerName() {
		return _currentUIData.getCoolSetPointChangeSource().getPartnerName();
	}

	private void setCoolChangeSourcePartnerAsInternal() {
		setChangeSourcePartnerAsInternal(_currentUIData.getCoolSetPointChangeSource());
	}

	private void setHeatChangeSourcePartnerAsInternal() {
		setChangeSourcePartnerAsInternal(_currentUIData.getHeatSetPointChangeSource());
	}

	private void setChangeSourcePartnerAsInternal(ChangeSource changeSource) {
		// Marking the source as "TCC" makes updateThirdPartyMessage hide the attribution line at
		// once, which is how a local setpoint change clears a third-party label before the next
		// refresh.
		String partnerName = "TCC";
		changeSource.setPartnerName(partnerName);		
		updateThirdPartyMessage();
	}

	/**
	 * Sets current hold type like Schedule capable or not. If not schedule
	 * capable then its type will be "Non Programmable".
	 */
	public void setCurrentHoldType() {
		Timber.v("setCurrentHoldType()");
		currentHoldType = HoldStatusHelper.getZoneTextForHoldStatus(
				_currentUIData.isDualSetpointStatus(),
				thermostatDataSession.getNewSystemSwitchPosition(),
				thermostatDataSession.getNewStatusHeat(),
				thermostatDataSession.getNewStatusCool(),
				_currentUIData.isCommercial(), _currentUIData.isScheduleCapable(),
				_currentUIData.getVacationHold());

		// A thermostat that cannot follow a schedule overrides whatever the helper returned, and
		// the same text is copied to the activity so both read "Non Programmable".
		if (!_currentUIData.isScheduleCapable()) {
			currentHoldType = "Non Programmable";
			((ThermostatDisplayActivity)getActivity()).holdStatus = "Non Programmable";
		}
		else {
			((ThermostatDisplayActivity)getActivity()).holdStatus= currentHoldType;
		}
	}

	/**
	 * Resets the hold mode as per the existing hold selected
	 */
	public void setHoldStatus() {
		Timber.v("setHoldStatus()");		
		// Lower fragments are hidden first so that displayHoldData only needs to show the one that
		// fits the current hold type.
		hideAllLowerFragments();
		// Must run before the comparisons below, which read currentHoldType.
		setCurrentHoldType();

		int lowPeriod = HoldStatusHelper.getNextPeriodWithSystemMode(
				thermostatDataSession.getNewSystemSwitchPosition(),
				thermostatDataSession.getNewHeatNextPeriod(),
				thermostatDataSession.getNewCoolNextPeriod(),
				_currentUIData.isDualSetpointStatus());

		isCommercial = _currentUIData.isCommercial();

		// The switch-hold button is only offered to non-commercial, programmable thermostats; on
		// tablets a non-programmable unit also loses the cancel button.
		if (!isCommercial
				&& !currentHoldType.equalsIgnoreCase("Non Programmable")) {
			_holdText.setText(R.string.hold_until);
			_switchHold.setVisibility(View.VISIBLE);
		}

		else {
			_switchHold.setVisibility(View.GONE);
			if (TotalComfortApp.getSharedApplication().isTab()
					&& currentHoldType.equalsIgnoreCase("Non Programmable"))
				_cancel.setVisibility(View.GONE);

		}

		displayHoldData(thermostatDataSession.getNewSystemSwitchPosition(),
				currentHoldType, lowPeriod, isCommercial);

		if (TotalComfortApp.getSharedApplication().isTab()) {
			checkForCommunicationLostError(TotalComfortApp.getSharedApplication()
					.getThermostatData(
							thermostatDataSession.getCurrentThermostatInfo().getThermostatID())
					.getThermostatInfo().getThermostatAlerts());
		}

		// Runs last so the energy-saving text can overwrite the following-schedule text set by
		// displayHoldData.
		setVisiblityForEnergySavingsEventTextView(currentThermostatInfo,
				_energySavingsEventTextForFollowingScheduleFragment);
	}

	/**
	 * Sets the visibility of energy saving event text for following schedule
	 */
	private void setVisiblityForEnergySavingsEventTextView(
			ThermostatInfo currentThermostatInfo,
			TextView energySavingsEventTextForFollowingScheduleFragment) {
		Timber.v("setVisiblityForEnergySavingsEventTextView()");
		// The event text is shown only for an event that is not opted out and whose phase is
		// Phase1, Phase2 or Phase3 (compared ignoring case).
		if (currentThermostatInfo != null
				&& currentThermostatInfo.getDREventResponseInfo() != null
				&& !currentThermostatInfo.getDREventResponseInfo()
				.isOptedOut()
				&& (currentThermostatInfo.getDREventResponseInfo()
						.getPhase().equalsIgnoreCase("Phase1")
						|| currentThermostatInfo.getDREventResponseInfo()
						.getPhase().equalsIgnoreCase("Phase2") || currentThermostatInfo
						.getDREventResponseInfo().getPhase()
						.equalsIgnoreCase("Phase3"))) {

			// After a successful opt-out the text stays hidden even if the event data still lists
			// the event; the flag is reset once the event is no longer reported.
			if (!isOptOutDREventSuccessfullyCalled()) {
				energySavingsEventTextForFollowingScheduleFragment
				.setVisibility(View.VISIBLE);
				_followingText.setText("");
			}
		} else {
			// The schedule text is restored only if the event text was visible, so a hold or mode
			// text set earlier is not replaced on every refresh.
			if (energySavingsEventTextForFollowingScheduleFragment
					.getVisibility() == View.VISIBLE) {
				energySavingsEventTextForFollowingScheduleFragment
				.setVisibility(View.INVISIBLE);
				_followingText.setText(getString(R.string.following_schedule));

			}

			if (isOptOutDREventSuccessfullyCalled())
				optOutDREventSuccessfullyCalled = false;
		}
	}

	/**
	 * Displays the hold Data as per the operation mode
	 */
	private void displayHoldData(int switchPos, String holdType, int lowPeriod,
			boolean isCommercial) {
		Timber.v("displayHoldData(switchPosition: %d, status: %s, nextPeriod: %d, isCommercial: %s)",
				switchPos, holdType, lowPeriod, isCommercial);
		// lowPeriod is handed to TimeHelper as a period counted from midnight; the same string is
		// reused for the hold-until suffix below.
		_holdUntilTimeHours = TimeHelper
				.getStringTimeWithUnitsFromMidnight(lowPeriod);
		_holdTimeHours.setText("" + _holdUntilTimeHours);
		try {
			// Sets the data according to the hold type
			_fragmentTransaction = getChildFragmentManager().beginTransaction();
			// The branches are checked in order and the first match wins: mode 2 (off) and mode 6
			// take priority over every hold type, so a vacation hold in mode 2 is handled here
			// rather than in the later vacation branch.
			if (switchPos == 2) {
				if (holdType.equalsIgnoreCase(getString(R.string.vacation_hold))
						|| holdType.equalsIgnoreCase(getString(R.string.holiday))) {

					// A positive vacation hold is a day count added to today's date; zero or less
					// falls back to the next-period time.
					if (_currentUIData.getVacationHold() > 0) {

						_followingText.setText(getString(R.string.away_until)
								+ " "
								+ Utilities
								.getDateByAddingDayInterval(_currentUIData
										.getVacationHold()));
						_help.setVisibility(View.VISIBLE);
					} else {
						_followingText.setText(getString(R.string.away_until)
								+ " " + TimeHelper
								.getStringTimeWithUnitsFromMidnight(lowPeriod));
						_help.setVisibility(View.VISIBLE);
					}

				} else {
					_followingText.setText(getString(R.string.device_off));
					_help.setVisibility(View.GONE);
					((ThermostatDisplayActivity)getActivity()).holdStatus= getString(R.string.device_off);
				}

				showFollowingScheduleFragment(_fragmentTransaction);
				_fragmentTransaction.hide(_tempHoldFragment);
				disableButtonClicks();
			}

			// Sets the data for dehumidifier is on.
			else if (switchPos == 6) {

				_followingText.setText(getString(R.string.dehumid_active));
				_help.setVisibility(View.VISIBLE);

				showFollowingScheduleFragment(_fragmentTransaction);
				_fragmentTransaction.hide(_tempHoldFragment);
				disableButtonClicks();
			}

			else if (holdType.equalsIgnoreCase(getString(R.string.dehum_away))) {
				_followingText.setText(getString(R.string.dehumid_active));
				_help.setVisibility(View.VISIBLE);

				showFollowingScheduleFragment(_fragmentTransaction);
				_fragmentTransaction.hide(_tempHoldFragment);
				disableButtonClicks();
			}

			else if (holdType.equalsIgnoreCase("Non Programmable")) {
				_followingText.setText("");
				_help.setVisibility(View.GONE);

				showFollowingScheduleFragment(_fragmentTransaction);
				_fragmentTransaction.hide(_tempHoldFragment);

				// A non-programmable unit with the dehumidifier away flag set shows dehumidifying
				// and locks the controls; otherwise the controls stay usable.
				if (HoldStatusHelper._isDehumAway) {
					_followingText.setText(getString(R.string.dehumid_active));
					_help.setVisibility(View.VISIBLE);

					disableButtonClicks();
				} else {
					enableButtonClicks();
				}
			}

			else if (holdType.equalsIgnoreCase(getString(R.string.vacation_hold))
					|| holdType.equalsIgnoreCase(getString(R.string.holiday))) {

				if (_currentUIData.getVacationHold() > 0) {

					_followingText.setText(getString(R.string.away_until)
							+ " "
							+ Utilities.getDateByAddingDayInterval(_currentUIData.getVacationHold()));
					_help.setVisibility(View.VISIBLE);
				} else {
					_followingText.setText(getString(R.string.away_until) + " "
							+ TimeHelper.getStringTimeWithUnitsFromMidnight(lowPeriod));
					_help.setVisibility(View.VISIBLE);

				}

				showFollowingScheduleFragment(_fragmentTransaction);
				_fragmentTransaction.hide(_tempHoldFragment);
				disableButtonClicks();
			}

			else if (holdType.equalsIgnoreCase(getString(R.string.following_schedule))) {

				_followingText.setText(holdType);
				_help.setVisibility(View.GONE);

				showFollowingScheduleFragment(_fragmentTransaction);
				_fragmentTransaction.hide(_tempHoldFragment);

				_switchHold.setText(getString(R.string.switch_permenant_hold));
				enableButtonClicks();
			}

			else if (holdType.equalsIgnoreCase(getString(R.string.temp_hold))
					|| holdType
					.equalsIgnoreCase(getString(R.string.temp_override))) {

				if (isCommercial) {
					_holdText.setText(getString(R.string.hold_until));
					_holdTextEdit.setText(R.string.hold_until);
					showTemporaryHoldFragment(_fragmentTransaction);
					_fragmentTransaction.hide(_followingFragment);
				}

				else {

					showTemporaryHoldFragment(_fragmentTransaction);
					_fragmentTransaction.hide(_followingFragment);
				}
				_switchHold.setText(getString(R.string.switch_permenant_hold));
				// append relies on _holdText already holding "hold until" text, set in
				// setHoldStatus or in the commercial branch above; calling this twice without
				// resetting it would repeat the time.
				_holdText.append(" " + _holdUntilTimeHours);
				enableButtonClicks();
			}

			else if (holdType.equalsIgnoreCase(getString(R.string.permenant_hold))) {
				_switchHold.setText(getString(R.string.switch_temp_hold));
				_holdText.setText(getString(R.string.permenant_hold));

				_fragmentTransaction.hide(_followingFragment);

				showTemporaryHoldFragment(_fragmentTransaction);

				enableButtonClicks();
			}

			else {
				_followingText.setText(holdType);
				_help.setVisibility(View.GONE);

				_fragmentTransaction.hide(_tempHoldFragment);

				disableButtonClicks();
			}

			// Commit happens after all show/hide calls so the visible fragment changes in one
			// step.
			_fragmentTransaction.commit();

		} catch (Exception e) {
			Timber.e(e);
			if (TotalComfortApp.getSharedApplication().isTab()) {
				GlobalLogout.logoutBlind(getActivity(), "Exception");
			}
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
	}

	/**
	 * Disables Button clicks
	 */
	public void disableButtonClicks() {
		Timber.v("disableButtonClicks()");
		_increaseTemp.setEnabled(false);
		_decreaseTemp.setEnabled(false);
		_increaseHeatTemp.setEnabled(false);
		_increaseCoolTemp.setEnabled(false);
		_decreaseHeatTemp.setEnabled(false);
		_decreaseCoolTemp.setEnabled(false);

		_increaseTime.setEnabled(false);
		_decreaseTime.setEnabled(false);
		_options.setEnabled(false);
		_switchHold.setEnabled(false);
		_submit.setEnabled(false);
		// The tablet edit button lives outside this fragment and is toggled through the listener,
		// which must be set on tablets before this runs.
		if (TotalComfortApp.getSharedApplication().isTab()) {
			onEditButtonStateChangeListner.enableButton(false);
		}
		_cancel.setEnabled(false);

		// Backgrounds are switched separately because disabling a button does not change its
		// drawable here.
		disableButtonBackground();
	}

	private void disableButtonBackground() {
		Timber.v("disableButtonBackground()");
		_increaseTemp
				.setBackgroundResource(R.drawable.increase_phone_disabled);
		_decreaseTemp
				.setBackgroundResource(R.drawable.decrease_phone_disabled);

		_increaseHeatTemp.setBackgroundResource(R.drawable.button_up_short_disabled);
		_increaseCoolTemp.setBackgroundResource(R.drawable.button_up_short_disabled);

		_decreaseHeatTemp.setBackgroundResource(R.drawable.button_down_short_disabled);
		_decreaseCoolTemp.setBackgroundResource(R.drawable.button_down_short_disabled);

		_increaseTime.setBackgroundResource(R.drawable.button_up_disabled);
		_decreaseTime.setBackgroundResource(R.drawable.button_down_disabled);

	}

	/**
	 * Enable Button clicks
	 */
	public void enableButtonClicks() {
		Timber.v("enableButtonClicks()");
		// When a send is in flight (outside demo), every control is forced off and the method
		// returns early, so a refresh arriving mid-send cannot re-enable buttons the user could
		// press before the previous change is stored.
		if (TotalComfortApp._isDataSending
				&& !TotalComfortApp.getSharedApplication().isDemo()) {
			disableButtonClicks();
			return;
		}

		// While communication is lost the controls are left exactly as they were; nothing here
		// disables them, so whoever sets isCommunicationLost must also have disabled them for the
		// controls to stay off.
		if (!isCommunicationLost) {
			_increaseTemp.setEnabled(true);
			_decreaseTemp.setEnabled(true);
			_increaseHeatTemp.setEnabled(true);
			_increaseCoolTemp.setEnabled(true);
			_decreaseHeatTemp.setEnabled(true);
			_decreaseCoolTemp.setEnabled(true);
			_increaseTime.setEnabled(true);
			_decreaseTime.setEnabled(true);
			_options.setEnabled(true);
			_switchHold.setEnabled(true);
			_submit.setEnabled(true);
			if (TotalComfortApp.getSharedApplication().isTab()) {
				onEditButtonStateChangeListner.enableButton(true);
			}
			_cancel.setEnabled(true);

			enableButtonBackground();
		}
	}

}
