package com.honeywell.mobile.android.totalComfort.view.fragments;
import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TemperatureHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TimeHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.EditHoldButtonStateListener;
import com.honeywell.mobile.android.totalComfort.model.CurrentWeatherInfo;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;
import com.honeywell.mobile.android.totalComfort.util.GlobalLogout;
import com.honeywell.mobile.android.totalComfort.util.NavigationManager;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;

import java.util.ArrayList;

import timber.log.Timber;

public class HomeTabFragment extends Fragment {
	private ThermostatDataSession thermostatDataSession;
	private IndoorTempFragment _indoorTempFragment;
	private OutdoorTempFragment _outdoorTempFragment;
	private SetPointFragment _setPointFragment=null;
	private SetPointAutoFragment _setPointAutoFragment=null;
	private FollowingScheduleFragment _followingFragment=null;
	private TemporaryHoldFragment _tempHoldFragment;
	private EditTempHoldFragment _editTempFragment;
	private EditPermHoldFragment _editPermFragment;
	private EditHoldButtonsFragment _editButtonFragment;
	private Button _increaseTemp;
	private Button _decreaseTemp;
	private Button _increaseTime;
	private Button _decreaseTime;
	private Button _switchHold;
	private Button _submit;
	private Button _cancel;
	private Button _increaseHeatTemp;
	private Button _decreaseHeatTemp;
	private Button _increaseCoolTemp;
	private Button _decreaseCoolTemp;
	private Button _options;
	private Button _help;
	private TextView _indoorTemperature;
	private TextView _indoorhumidity;
	private TextView _indoorHumidityText;
	private TextView _indoorHumidityPercentage;
	private TextView _followingText;
	private TextView _setTemperature;
	private TextView _setHeatTemp;
	private TextView _setCoolTemp;
	private TextView _setPointText;
	private TextView _belowFollowingText;
	private TextView _belowHoldText;
	private TextView _holdText;
	private TextView _holdTextEdit;
	private TextView _holdTimeHours;
	private TextView _outdoorTemperature;
	private TextView _outdoorhumidity;
	private TextView _outdoorHumidityPercentage;
	private TextView _outdoorHumidityText;
	private TextView _fiveDayForecast;

    private TextView _energySavingsEventTextForFollowingScheduleFragment;
    private TextView _energySavingsEventTextForHoldFragment;

    public TextView getEnergySavingsEventTextForFollowingFragment(){
        Timber.v("getEnergySavingsEventTextForFollowingFragment() => %s", _energySavingsEventTextForFollowingScheduleFragment);
        return _energySavingsEventTextForFollowingScheduleFragment;
    }

    public TextView getEnergySavingsEventTextForHoldFragment(){
        Timber.v("getEnergySavingsEventTextForHoldFragment() => %s", _energySavingsEventTextForHoldFragment);
        return _energySavingsEventTextForHoldFragment;
    }

	private String currentHoldType;

	public String getCurrentHoldType(){
		Timber.v("getCurrentHoldType() => %s", currentHoldType);
		return currentHoldType;
	}

	public void setCurrentHoldType(String currentHoldType){
		Timber.v("setCurrentHoldType(currentHoldType: %s)", currentHoldType);
		this.currentHoldType = currentHoldType;
	}

	private Button _findRebates;
	private ConstraintLayout _tabhostLayout;
	private RelativeLayout _viewer; // RelativeLayout
	private UiInfo _currentUIData;
	private Long startTime;
    private String _holdUntilTimeHours;
	private ImageView _currentWeatherImageView;
	private ImageView _equipmentStatusImageView;
	private TextView _equipmentStatusText;
	private Button _getWeatherForecastButton;
	private EditHoldButtonStateListener onEditButtonStateChangeListner;


    public View.OnClickListener onFiveDayForecastClick = new View.OnClickListener() {

        public void onClick(View arg0) {
            _fiveDayForecastClickListner.fiveDayForecastLinkClicked();
        }
    };

    public View.OnClickListener onEnergySavingsEventClick = new View.OnClickListener() {

        public void onClick(View arg0) {

            Timber.v("Clicked energySavingsEvent");
            // The tapped view is disabled before the alert opens, so repeated taps cannot open it
            // more than once.
            arg0.setEnabled(false);
            showEnergySavingsEventAlert();
        }
    };

	private CurrentWeatherInfo _currentWeatherInfo=null;
	private boolean isCurrentWeatherAvailable = false;
	private boolean isInvalidZipCOde = false;
	private boolean isOASavailable = false;


	/**
	 * Builds the home tab view. Phones inflate their layout in setLayout and fill it through
	 * setViews; tablets choose a layout by device class here and leave setViews to be called
	 * elsewhere. If a NullPointerException or InflateException occurs before any layout is
	 * inflated, the returned view is null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        Timber.v("onCreateView()");
        super.onCreateView(inflater, container, savedInstanceState);

		try {
			// With no cached locations result, the data handler is restored first so that the
			// session and location lookups below have data to read.
			if (TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
				restoreDataHandler();
			}

			// Zero means no edit has started yet; the click handlers record the first edit time
			// only while this is still zero.
			this.startTime = 0L;
			this.thermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();

			// For a phone
			if (!TotalComfortApp.getSharedApplication().isTab()) {
				// initData must run before setLayout, because setLayout reads _currentUIData and
				// _currentWeatherInfo, which initData fills in.
				initData();
				setLayout(inflater, container);
			}

			// For a tablet
			else {
				if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
					this._viewer = (RelativeLayout) inflater.inflate(
							R.layout.tab_home_indoor_outdoor_800x1280, container, false);
				}
				else if (TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
					this._viewer = (RelativeLayout) inflater.inflate(
							R.layout.tab_home_indoor_outdoor_low_res_7_inch, container, false);
				}
				else {
					this._viewer = (RelativeLayout) inflater.inflate(
							R.layout.tab_home_indoor_outdoor, container, false);
				}

				// Tablets never use the outdoor sensor flag, whatever state an earlier view left
				// it in.
				isOASavailable = false;
			}

			// initViews needs _viewer from the inflate above; initClickListeners needs the buttons
			// that initViews found; both depend on this order.
			initViews();
			initClickListeners();
			hideAllFragments();

			if (!TotalComfortApp.getSharedApplication().isTab()) {
				setViews();
			}


		}
		catch (NullPointerException e) {
			// A null anywhere during setup is treated as lost session state: the user is logged
			// out and sent back to the login screen.
			Timber.e(e);
			GlobalLogout.logoutBlind(getActivity(), "Exception");
			if (getActivity() != null) {
				NavigationManager.getInstance().pushLoginActivity(getActivity());
			}
		}

		catch (InflateException e) {
		    // A layout that cannot be inflated ends the hosting activity instead of showing a
		    // partial screen.
		    Timber.e(e);
			hideAllFragments();
			if (getActivity() != null) {
				getActivity().finish();
			}
		}
		return _viewer;
	}

	/**
	 * Picks the outdoor data source before inflating. A reading from the outdoor sensor wins.
	 * Otherwise current weather is used only when it is non-null, valid and defined. If neither is
	 * available, the zip code is flagged invalid. Requires _currentUIData to be set and to hold a
	 * non-null outdoor temperature.
	 */
	public void setLayout(LayoutInflater inflater, ViewGroup container) {
	    Timber.v("setLayout()");
		if(TemperatureHelper.outdoorSensorIsAvailable(_currentUIData.getOutdoorTemp().intValue()))
		{
			isOASavailable = true;
		}
		else {
			//Check for valid current weather data.
			if(_currentWeatherInfo != null && _currentWeatherInfo.isValid() && _currentWeatherInfo.isDefined()) {
				isCurrentWeatherAvailable = true;
			} else {
				isCurrentWeatherAvailable = false;
				isOASavailable = false;
				isInvalidZipCOde = true;
			}
		}
		this._viewer = (RelativeLayout) inflater.inflate(
				R.layout.tab_home_indoor_outdoor_new, container, false);
		_tabhostLayout = (ConstraintLayout) _viewer
				.findViewById(R.id.tabhost_layout);
	}


	/**
	 * Loads the session, the current UI data and the weather for the selected location, then
	 * copies the session's pending system and fan switch positions into the data handler.
	 */
	private void initData() {
		Timber.v("initData()");
		this.thermostatDataSession = TotalComfortApp.getSharedApplication()
				.getCurrentThermostatDataSession();

		// The current UI data is read before initDisplayData runs on the session.
		this._currentUIData = this.thermostatDataSession.getCurrentUIData();
		this.thermostatDataSession.initDisplayData();
		
		int selectedLocationPosition = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition();
		ArrayList<LocationInfo> locationList = LocationListHelper.getLocationList();
		// The selected location position must be a valid index into the list; only a null list or
		// a null entry is skipped here, so _currentWeatherInfo stays null in those cases.
		if(locationList != null && locationList.get(selectedLocationPosition) != null) {
			this._currentWeatherInfo = locationList.get(selectedLocationPosition).getCurrentWeather();
		}
		
		TotalComfortApp.getSharedApplication().getDataHandler().setSelectedSystemMode(thermostatDataSession.getNewSystemSwitchPosition());
		TotalComfortApp.getSharedApplication().getDataHandler().setSelectedFanMode(thermostatDataSession.getNewFanSwitchPosition());

		setHoldTimeForSystemStatus();
	}

	/**
	 * Chooses which next-period time the hold runs until. Switch positions 3 and 6 use the cool
	 * next period; every other value, including ones not listed, uses the heat next period.
	 */
	private void setHoldTimeForSystemStatus() {
	    Timber.v("setHoldTimeForSystemStatus()");
        int systemStatus = thermostatDataSession.getNewSystemSwitchPosition();

        switch(systemStatus) {
            case 0:
            case 1:
                this._holdUntilTimeHours = TimeHelper
                        .getStringTimeWithUnitsFromMidnight(thermostatDataSession.getNewHeatNextPeriod());
                break;
            case 2:
            case 4:
            case 5:
            default:
                this._holdUntilTimeHours = TimeHelper
                        .getStringTimeWithUnitsFromMidnight(thermostatDataSession.getNewHeatNextPeriod());
                break;
            case 3:
            case 6:
                this._holdUntilTimeHours = TimeHelper
                        .getStringTimeWithUnitsFromMidnight(thermostatDataSession.getNewCoolNextPeriod());
                break;
        }
	}

	private ThermostatInfo currentThermostatInfo = null;

	/**
	 * A null transaction does nothing. If the session is null, the thermostat info from the
	 * previous call is reused for the energy savings text.
	 */
	private void showTemporaryHoldFragment(FragmentTransaction transaction) {
	    Timber.v("showTemporaryHoldFragment()");
        if (transaction != null) {
            transaction.show(_tempHoldFragment);
            if (null != thermostatDataSession) {
                currentThermostatInfo = thermostatDataSession.getCurrentThermostatInfo();
            }
            setVisiblityForEnergySavingsEventTextView(currentThermostatInfo, _energySavingsEventTextForHoldFragment);
        }
    }

	/**
	 * Same rules as showTemporaryHoldFragment, applied to the following-schedule fragment and its
	 * own energy savings text.
	 */
	private void showFollowingScheduleFragment(FragmentTransaction transaction) {
	    Timber.v("showFollowingScheduleFragment()");
        if (transaction != null) {
            transaction.show(_followingFragment);
            if (null != thermostatDataSession) {
                currentThermostatInfo = thermostatDataSession.getCurrentThermostatInfo();
            }
            setVisiblityForEnergySavingsEventTextView(currentThermostatInfo, _energySavingsEventTextForFollowingScheduleFragment);
        }
    }

	/**
	 * Child fragments and views are looked up in the inflated layout, so this must run after
	 * _viewer is set. A view id missing from the layout leaves its field null.
	 */
	private void initViews() {
	    Timber.v("initViews()");
		_indoorTempFragment = (IndoorTempFragment) getChildFragmentManager()
				.findFragmentById(R.id.indoor_temp_fragment);

		_outdoorTempFragment = (OutdoorTempFragment) getChildFragmentManager()
				.findFragmentById(R.id.outdoor_temp_fragment);

		_setPointFragment = (SetPointFragment) getChildFragmentManager()
				.findFragmentById(R.id.set_fragment);

		_setPointAutoFragment = (SetPointAutoFragment) getChildFragmentManager()
				.findFragmentById(R.id.set_fragment_auto);

		_followingFragment = (FollowingScheduleFragment) getChildFragmentManager()
				.findFragmentById(R.id.following_fragment);

		_tempHoldFragment = (TemporaryHoldFragment) getChildFragmentManager()
				.findFragmentById(R.id.hold_fragment);

		_editTempFragment = (EditTempHoldFragment) getChildFragmentManager()
				.findFragmentById(R.id.edit_temp_hold_fragment);

		_editPermFragment = (EditPermHoldFragment) getChildFragmentManager()
				.findFragmentById(R.id.edit_perm_hold_fragment);

		_editButtonFragment = (EditHoldButtonsFragment) getChildFragmentManager()
				.findFragmentById(R.id.edit_hold_button_fragment);

		_increaseTemp = (Button) _viewer.findViewById(R.id.increase_temp_button);
		_decreaseTemp = (Button) _viewer.findViewById(R.id.decrease_temp_button);

		_increaseHeatTemp = (Button)_viewer.findViewById(R.id.increase_temp_button_heat);
		_decreaseHeatTemp = (Button)_viewer.findViewById(R.id.decrease_temp_button_heat);
		_increaseCoolTemp = (Button)_viewer.findViewById(R.id.increase_temp_button_cool);
		_decreaseCoolTemp = (Button)_viewer.findViewById(R.id.decrease_temp_button_cool);

		_increaseTime = (Button) _viewer.findViewById(R.id.increase_time_button);
		_decreaseTime = (Button) _viewer.findViewById(R.id.decrease_time_button);
		_switchHold = (Button) _viewer.findViewById(R.id.switch_button);
		_submit = (Button) _viewer.findViewById(R.id.submit_button);
		_cancel = (Button) _viewer.findViewById(R.id.cancel_hold);
		_options = (Button) _viewer.findViewById(R.id.press_options_button);
		_help = (Button) _viewer.findViewById(R.id.help_button);

		_findRebates = (Button) _viewer.findViewById(R.id.find_rebates);

		// Initialize the TextViews
		_indoorTemperature = (TextView) _viewer.findViewById(R.id.indoor_temperature_text);
		_indoorhumidity = (TextView) _viewer.findViewById(R.id.humidity_value_text);
		_indoorHumidityText = (TextView) _viewer.findViewById(R.id.humidity_text);
		_indoorHumidityPercentage = (TextView) _viewer.findViewById(R.id.humidity_percentage_text);

		_outdoorTemperature = (TextView) _viewer.findViewById(R.id.outdoor_temp_text);
		_outdoorhumidity = (TextView) _viewer.findViewById(R.id.outdoor_humidity_value_text);
		_outdoorHumidityPercentage = (TextView) _viewer.findViewById(R.id.outdoor_humidity_percentage_text);
		_outdoorHumidityText = (TextView) _viewer.findViewById(R.id.outdoor_humidity_text);

		_followingText = (TextView) _viewer.findViewById(R.id.following_text);

		_setTemperature = (TextView) _viewer.findViewById(R.id.setpoint_temp_text);
		_setHeatTemp = (TextView)_viewer.findViewById(R.id.setpoint_temp_text_heat);
		_setCoolTemp = (TextView)_viewer.findViewById(R.id.setpoint_temp_text_cool);

		_setPointText = (TextView) _viewer.findViewById(R.id.setpoint_text);
		_belowFollowingText = (TextView) _viewer.findViewById(R.id.below_following_text);
		_belowHoldText = (TextView) _viewer.findViewById(R.id.below_hold_text);
		_holdText = (TextView) _viewer.findViewById(R.id.hold_text);
		_holdTextEdit = (TextView) _viewer.findViewById(R.id.hold_text_edit);
		_holdTimeHours = (TextView) _viewer.findViewById(R.id.hold_time_hours_text);

		_fiveDayForecast = (TextView) _viewer.findViewById(R.id.five_day_forecast);

		_currentWeatherImageView = (ImageView) _viewer.findViewById(R.id.outdoor_weather_indicator);

		_getWeatherForecastButton = (Button) _viewer.findViewById(R.id.weather_forecast_button);

        _energySavingsEventTextForFollowingScheduleFragment =
                _viewer.findViewById(R.id.energy_savings_event_text);
        _energySavingsEventTextForHoldFragment =
                _viewer.findViewById(R.id.energy_savings_event_text_hold_fragment);

		_equipmentStatusImageView = (ImageView) _viewer.findViewById(R.id.equipment_status);
		_equipmentStatusText = (TextView) _viewer.findViewById(R.id.equipment_status_text);
	}

	/**
	 * Every button used here must exist in the inflated layout, except the rebates button and the
	 * forecast link, which are handled as below.
	 */
	public void initClickListeners() {
	    Timber.v("initClickListeners()");
		_increaseTemp.setOnClickListener(onTempIncrease);
		_decreaseTemp.setOnClickListener(onTempDecrease);

		_increaseHeatTemp.setOnClickListener(onTempHeatIncrease);
		_increaseCoolTemp.setOnClickListener(onTempCoolIncrease);

		_decreaseHeatTemp.setOnClickListener(onTempHeatDecrease);
		_decreaseCoolTemp.setOnClickListener(onTempCoolDecrease);

		_increaseTime.setOnClickListener(onIncreaseTime);
		_decreaseTime.setOnClickListener(onDecreaseTime);
		_switchHold.setOnClickListener(switchHold);
		_submit.setOnClickListener(onSubmitButtonClick);
		_cancel.setOnClickListener(onCancelButtonClick);
		_options.setOnClickListener(onOptionsButtonClick);
		_help.setOnClickListener(onHelpButtonClick);
		// The rebates button is wired only on phones.
		if (!TotalComfortApp.getSharedApplication().isTab()) {
			_findRebates.setOnClickListener(onFindRebatesButtonClick);
		}

		// The forecast link is optional, so it is wired only when the layout has it.
		if(_fiveDayForecast != null) {
			_fiveDayForecast.setOnClickListener(onFiveDayForecastClick);
		}

        // Both energy savings texts share one listener, so a tap on either shows the same alert.
        _energySavingsEventTextForFollowingScheduleFragment.setOnClickListener(onEnergySavingsEventClick);
        _energySavingsEventTextForHoldFragment.setOnClickListener(onEnergySavingsEventClick);
	}


	/**
	 * Enters hold editing. The first edit time is recorded, the unsubmitted-change flag for the
	 * device type is set, and the periodic thermostat refresh is stopped so that incoming data
	 * cannot overwrite the values being edited.
	 */
	public View.OnClickListener onOptionsButtonClick = new View.OnClickListener() {
		public void onClick(View arg0) {
			Timber.v("Clicked optionsButton");
			
			if(HomeTabFragment.this.startTime == 0) {
				HomeTabFragment.this.startTime = System.currentTimeMillis();
			}
			// Phones and tablets track unsubmitted changes through separate flags.
			if (!TotalComfortApp.getSharedApplication().isTab()) {
				TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(true);
			}
			else {
				TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(true);
			}
			HomeTabFragment.this.setModeChanged(true);
			HomeTabFragment.this.thermostatDataSession.setEditing(true);
			if (TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer() != null) {
				TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
			}

			try {
				FragmentTransaction fragmentTransaction = HomeTabFragment.this
						.getChildFragmentManager().beginTransaction();

				fragmentTransaction.show(_editButtonFragment);
				if (TotalComfortApp.getSharedApplication().isTab()) {
					// On tablets the submit button is shown through the listener, so the listener
					// must be set before this runs.
					onEditButtonStateChangeListner.changeSubmitButtonVisibility(true);
				}
				showFragmentsOnTempChange();
				fragmentTransaction.hide(_tempHoldFragment);
				fragmentTransaction.commit();
			} catch (Exception e) {
			    Timber.e(e);
                // If showing the edit fragments fails, tablets outside demo mode also log out; in
                // every case the activity is finished.
                if (!TotalComfortApp.getSharedApplication().isDemo() &&
                        TotalComfortApp.getSharedApplication().isTab()) {
                    GlobalLogout.logoutBlind(getActivity(), "Exception");
                }
                if (getActivity() != null) {
					getActivity().finish();
				}
			}

		}
	};

	/**
	 * The unsubmitted-change flag for the device type is cleared before the submit runs. The host
	 * activity must be a ThermostatDisplayActivity for the analytics call to succeed.
	 */
	public View.OnClickListener onSubmitButtonClick=new View.OnClickListener() {
		public void onClick(View arg0) {
			Timber.v("Clicked submitButton");
			if (!TotalComfortApp.getSharedApplication().isTab()) {
				TotalComfortApp.getSharedApplication().setHasUnsubmittedChange(false);
			}
			else {
				TotalComfortApp.getSharedApplication().setHasUnsubmittedChangeTab(false);
			}
			doSubmitActions();
			((ThermostatDisplayActivity) getActivity()).tagThermostatViewedEvent("Submit hold"); // Analytics
		}
	};


	/**
	 * Each temperature step handler records the first edit time and then passes its own button,
	 * with true for a raise or false for a lower, to the shared handler.
	 */
	public View.OnClickListener onTempIncrease = new View.OnClickListener() {
		public void onClick(View arg0) {
			Timber.v("Clicked tempIncrease");
			if(startTime == 0) {
				startTime = System.currentTimeMillis();
			}
			increaseOrDecreaseTempOnClick(_increaseTemp, true);
		}
	};

	public View.OnClickListener onTempDecrease = new View.OnClickListener() {
		public void onClick(View arg0) {
			Timber.v("Clicked tempDecrease");
			if(startTime == 0) {
				startTime = System.currentTimeMillis();
			}
			increaseOrDecreaseTempOnClick(_decreaseTemp, false);
		}
	};

	/**
	 * The heat and cool handlers follow the same pattern, each passing its own button.
	 */
	public View.OnClickListener onTempHeatIncrease=new View.OnClickListener() {
		public void onClick(View arg0) {
			Timber.v("Clicked tempHeatIncrease");
			if(startTime == 0) {
				startTime = System.currentTimeMillis();
			}
			increaseOrDecreaseTempOnClick(_increaseHeatTemp, true);
		} 
	};

	public View.OnClickListener onTempCoolIncrease=new View.OnClickListener() {
		public void onClick(View arg0) {
			Timber.v("Clicked tempCoolIncrease");
			if(startTime == 0) {
				startTime = System.currentTimeMillis();
			}
			increaseOrDecreaseTempOnClick(_increaseCoolTemp, true);
		} 
	};	

	public View.OnClickListener onTempHeatDecrease=new View.OnClickListener() {
		public void onClick(View arg0) {
			Timber.v("Clicked tempHeatDecrease");
			if(startTime == 0) {
				startTime = System.currentTimeMillis();
			}
			increaseOrDecreaseTempOnClick(_decreaseHeatTemp, false);
		} 
	};	


	public View.OnClickListener onTempCoolDecrease=new View.OnClickListener() {
		public void onClick(View arg0) {
			Timber.v("Clicked tempCoolDecrease");
			if(startTime == 0) {
				startTime = System.currentTimeMillis();
			}
			increaseOrDecreaseTempOnClick(_decreaseCoolTemp, false);
		} 
	};

}
