package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import androidx.fragment.app.FragmentTransaction;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.EditContractorInformationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.EditPreferredDealerInformationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.EmailContractorApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.GetContractorInformationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.GetDREventApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.GetPreferredDealersApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.RequestDealerInvitationApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.UpdateLocationLevelOfAccessApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.CancelScheduleChangesListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ChangeThermostatFanListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ChangeThermostatHumidificationListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ChangeThermostatUIDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.CheckForContractorModeListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContactInformationButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContactsListAdapterUnSubmittedDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContractorInformationFetchListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContractorInformationPreferredButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ContractorInformationRegularUnSubmittedDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DealernvitationAcceptedButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DismissCommunicationAlertListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DismissSiteAlertListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DismissThermostatAlertListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.EmailContractorButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.EmailContractorUnSubmittedDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.EmailSentListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.FindAContractorButtonListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.FindAContractorComingSoonButtonListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetHumidificatiionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetThermostatFanListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetThermostatListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetVolatileThermostatDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetWeatherForecastListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.LogOffListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.RefreshContractorInformationScreenListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.CancelButtonListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ContractorInformationFragementSelectorListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ContractorInformationRegularButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.DehumidificationSelectedListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.EditHoldButtonStateListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.FanSelectedListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.FiveDayForecastClickListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.HumidificationMenuListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.HumidificationSelectedListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.LocationSelectedListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.MultipleLevelOfAccessButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleFragmentListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ScheduleTimerInterface;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.SubmitButtonListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.SubmitButtonStateListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.SubmitClickedListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.SystemSelectedListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.TopbarClickListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ViewScheduleListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.VolatileThermostatDataTimerInterface;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ZoneSelectedListener;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.util.EasyPermissions;
import com.honeywell.mobile.android.totalComfort.util.GlobalLogout;
import com.honeywell.mobile.android.totalComfort.util.NavigationManager;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.THDBroadcastReceiver;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.honeywell.mobile.android.totalComfort.view.fragments.FanSettingsFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.FindRebatesTabFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.HomeTabFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.LocationListFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.MenuFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.SubmitFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.SystemFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.TopbarFragment;
import com.honeywell.mobile.android.totalComfort.view.fragments.ZoneListFragment;

import timber.log.Timber;

public class ThermostatDisplayActivity extends BaseActivity implements SystemSelectedListener,
        FanSelectedListener, TopbarClickListener, LocationSelectedListener, ZoneSelectedListener,
        GetThermostatListener, ChangeThermostatUIDataListener, LogOffListener,
        SubmitButtonListener, CancelButtonListener, DismissSiteAlertListener,
        ChangeThermostatFanListener, GetWeatherForecastListener, FiveDayForecastClickListener,
        HumidificationSelectedListener, ChangeThermostatHumidificationListener,
        DehumidificationSelectedListener, HumidificationMenuListener, SubmitClickedListener,
        VolatileThermostatDataTimerInterface, GetVolatileThermostatDataListener,
        DismissThermostatAlertListener, DismissCommunicationAlertListener,
        GetThermostatFanListener, GetHumidificatiionListener, EditHoldButtonStateListener,
        ExceptionListener, SubmitButtonStateListener,
        MultipleLevelOfAccessButtonClickListener, ScheduleTimerInterface,
        ViewScheduleListener, ScheduleFragmentListener, CancelScheduleChangesListener,
        ContactInformationButtonClickListener,
        ContractorInformationRegularUnSubmittedDataListener,
        ContractorInformationFetchListener,
        EditContractorInformationApiHelper.EditContractorInformationApiHelperListener,
        GetContractorInformationApiHelper.GetContractorInformationHelperListener,
        ContactsListAdapterUnSubmittedDataListener,
        GetPreferredDealersApiHelper.GetPreferredDealersHelperListener,
        ContractorInformationRegularButtonClickListener,
        ContractorInformationPreferredButtonClickListener,
        EditPreferredDealerInformationApiHelper.EditPreferredDealerInformationApiHelperListener,
        EasyPermissions.PermissionCallbacks,
        FindAContractorButtonListener,
        EmailContractorApiHelper.EmailContractorApiHelperListener,
        FindAContractorComingSoonButtonListener,
        EmailContractorButtonClickListener,
        ContractorInformationFragementSelectorListener,
        RefreshContractorInformationScreenListener,
        EmailSentListener,
        EmailContractorUnSubmittedDataListener,
        UpdateLocationLevelOfAccessApiHelper.updateLocationLevelOfAccessHelperListener,
        RequestDealerInvitationApiHelper.RequestDealerInvitationApiHelperListener,
        DealernvitationAcceptedButtonClickListener,
        CheckForContractorModeListener
{
	private SystemFragment _system;
	private FanSettingsFragment _fan;
	private MenuFragment _menu;
	private LocationListFragment _location;
	private ZoneListFragment _zoneList;
	private SubmitFragment _submit;
	private FindRebatesTabFragment _findRebatesTabFragment;

	private int zonePosition;
	private int locationPosition;

	int currentLocationID;
	int currentDeviceID;

	private Button _locationButton;
	private Button _zoneButton;
	HomeTabFragment _home;
	TopbarFragment _topBar;

	LocationInfo currentLocation;
	ThermostatDataSession thermostatDataSession;

	private boolean deviceChanged;

	ImageView _overlayImage;
 
	private GetDREventApiHelper getDREventApiCaller;
 
	private Integer previousDREventID;

	private int _selectedLocationIndex;

	private Boolean upgradingAlertShown;

	@Override
	public void onSignoutButtonClicked()
	{
		// Sign-out hands control back to the partner app only when that app is installed and the
		// last state recorded by THDBroadcastReceiver is its launch-partner action; in every other
		// case the normal logout path below runs.
		if (getPackageManager().getLaunchIntentForPackage("com.thehomedepot") != null
				&& THDBroadcastReceiver.thdState != null
				&& THDBroadcastReceiver.thdState.equalsIgnoreCase("com.thehomedepot.LAUNCH_PARTER_APP")
				)
		{
			// Leaving is blocked while a tab holds unsubmitted changes; the prompt is tagged "thd"
			// so its handler can resume this same branch afterwards.
			if (!TotalComfortApp.getSharedApplication().hasUnsubmittedChangeTab())
			{
				// Pending API calls, the volatile-data fetch and any DR event fetch are cancelled
				// before leaving, so no callback lands on this activity after the other app is in
				// front.
				cancelAllApiCalls();
				cancelGetVolatileApi();
				if (getDREventApiCaller != null)
				{
					getDREventApiCaller.cancelGetDREventApi();
				}
				// The volatile data refresh timer runs only outside demo mode, so it is stopped
				// only there.
				if (!TotalComfortApp.getSharedApplication().isDemo())
				{
					TotalComfortApp.getSharedApplication()
							.getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
				}
				TotalComfortApp._isDataSending = false;
				// Input is disabled before startActivity so no further taps start new requests
				// while the other app opens.
				disableUserInteraction(true);
				Intent launcherIntent = getPackageManager().getLaunchIntentForPackage("com.thehomedepot");
				// The "IncomingAction" extra with "CH" is what the launched app receives; both
				// values must stay as they are.
				launcherIntent.putExtra("IncomingAction", "CH");
				startActivity(launcherIntent);
			}
			else
			{
				//show unsubmitted
				ShowUnsubmittedChangePrompt("thd", 0);
			}
		}
		else
		{
			if(!TotalComfortApp.getSharedApplication().hasUnsubmittedChangeTab())
			{
				DataHandler data = TotalComfortApp.getSharedApplication()
						.getDataHandler();
				// Demo mode resets the selected device and location to the first entries so the
				// next demo session starts from the same place.
				if (TotalComfortApp.getSharedApplication().isDemo())
				{
					data.setSelectedDevicePosition(0);
					data.setSelectedLocationPosition(0);
				}
				cancelAllApiCalls();
				cancelGetVolatileApi();
				if (getDREventApiCaller != null)
				{
					getDREventApiCaller.cancelGetDREventApi();
				}
				if (!TotalComfortApp.getSharedApplication().isDemo())
				{
					TotalComfortApp.getSharedApplication()
							.getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
				}
				TotalComfortApp._isDataSending = false;
				disableUserInteraction(true);
				// The top bar is disabled as well, so sign-out cannot be pressed a second time
				// while logoff is running.
				_topBar.disableClick();
				if (!TotalComfortApp.getSharedApplication().isDemo())
				{
					// Logoff is sent only when the network is up; offline, the processing flag is
					// cleared and the activity just closes without contacting the server.
					if (Utilities.isNetworkAvailable(ThermostatDisplayActivity.this))
					{
						// This flag is set before doLogoff so other screens can see that the user
						// logged off on purpose.
						GlobalLogout._hasLoggedOff = true;
						doLogoff();
					}
					else
					{
						TotalComfortApp._isProcessingLogOff = false;
						super.onBackPressed();
					}
				}
				else
				{
					// In demo mode there is no server session, so the app goes straight to the
					// login screen.
					TotalComfortApp._isProcessingLogOff = false;
					NavigationManager.getInstance().pushLoginActivity(
							ThermostatDisplayActivity.this);
				}
			}
			else
			{
				// show unsubmitted changes prompt
				ShowUnsubmittedChangePrompt("signout", 0);
			}
		}


	}

	// Tapping the top bar closes any open list and removes the dimming overlay that was shown with
	// it.
	@Override
	public void onTopBarClicked()
	{
		hideLists();
		_overlayImage.setVisibility(View.INVISIBLE);
	}

	// Marks logoff as in progress, sends the logout request without waiting for its result, drops
	// pending calls and leaves the screen.
	public void doLogoff()
	{
		TotalComfortApp._isProcessingLogOff = true;
		// Reset so a network-unavailable alert can be shown again in the next session.
		TotalComfortApp._isNetworkUnavailableAlertShown = false;
		GlobalLogout.logoutBlind(this, "Logout");
		TotalComfortApp.getSharedApplication().setHasLogoutInBackground(false);
		cancelAllApiCalls();
		super.onBackPressed();
	}

	// Toggles the zone list. Opening it hides the location list, so only one list is open at a
	// time, and starts its refresh timer; closing it stops the timer. The forecast button and
	// overlay follow the list's visibility.
	@Override
	public void onZoneButtonClicked()
	{
		try
		{
			FragmentTransaction fragTransaction = getSupportFragmentManager()
					.beginTransaction();
			if (_zoneList.isHidden())
			{

				// In demo mode the zone data is not reloaded when the list opens.
				if (!TotalComfortApp.getSharedApplication().isDemo())
				{
					_zoneList.setZoneData();
				}

				fragTransaction.show(_zoneList);
				_zoneList.startRefreshTimer();
				_zoneList.enableList();

				fragTransaction.hide(_location);
				disableWeatherForecastButton();
				_overlayImage.setVisibility(View.VISIBLE);
			}
			else
			{
				fragTransaction.hide(_zoneList);
				enableWeatherForecastButton();
				_zoneList.stopRefreshTimer();
				_overlayImage.setVisibility(View.INVISIBLE);
			}

			fragTransaction.commit();
		}
		catch (IllegalStateException ex)
		{
			Timber.e(ex);
			// The shared prompt flag keeps a second error prompt from stacking on one already
			// shown.
			if (!PromptManager._isPromptShown)
			{
				PromptManager._isPromptShown = true;
				PromptManager.showPromptOkWithGoBack(getString(R.string.web_service_error),
						getString(R.string.web_service_error_msg), (Activity) TotalComfortApp.getSharedApplication().getCurrentContext());
			}
		}
	}

	// Makes the fan, menu, system, location and submit panes visible again, for example after a
	// location with no thermostat hid them.
	private void showAllFragments()
	{
		// Cleared here so a tablet-specific data refresh is not triggered again for this
		// selection.
		TotalComfortApp._refreshDataForTabletDevice = false;
		FragmentTransaction fragTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragTransaction.show(_fan);
		fragTransaction.show(_menu);
		fragTransaction.show(_system);
		fragTransaction.show(_location);
		fragTransaction.show(_submit);
		fragTransaction.commit();
	}

	// Listener for the location list
	@Override
	public void onLocationSelected(int selectedPosition)
	{
		// Any location change clears the last DR event ID and the upgrading-alert state so alerts
		// for the new location can show.
		previousDREventID = null;
		upgradingAlertShown = false;
		// deviceChanged is set only when the position differs; reselecting the same location
		// leaves it as it was.
		if (selectedPosition != locationPosition)
		{
			deviceChanged = true;
		}
		locationPosition = selectedPosition;
		if (thermostatDataSession != null)
		{
			// Alerts the user dismissed belong to the previous device and are cleared.
			thermostatDataSession.setDismissedAlerts(null);
		}
		// With unsubmitted changes the switch is postponed; the prompt keeps the position so the
		// selection can resume after the user chooses.
		if (!TotalComfortApp.getSharedApplication()
				.hasUnsubmittedChangeTab())
		{
			disableWeatherForecastButton();

			LocationInfo loc = (LocationInfo) LocationListHelper.getLocationList().get(
					selectedPosition);
			if (_findRebatesTabFragment != null)
			{
				_findRebatesTabFragment.canControlThermostat = loc.isCanControl();
			}
			int zoneCount = LocationListHelper.getZoneCount(selectedPosition);

			_locationButton = (Button) findViewById(R.id.locationsButton);
			// No thermostat at the selected location
			if (zoneCount == 0)
			{
				PromptManager.showLoginPrompt(getString(R.string.no_thermostat_installed),
						getString(R.string.no_zones_message), ThermostatDisplayActivity.this);
				onLocationButtonClicked();
			}

			else
			{
				showAllFragments();
				DataHandler data = TotalComfortApp.getSharedApplication()
						.getDataHandler();
				data.setSelectedLocationPosition(selectedPosition);
				// When the same location is selected again the chosen device is kept; a different
				// location always starts at device 0.
				if (currentLocationID == loc.getLocationID())
					data.setSelectedDevicePosition(data
							.getSelectedDevicePosition());
				else
					data.setSelectedDevicePosition(0);

				// Offline: close the location list and tell the user
				if (!TotalComfortApp.getSharedApplication().isDemo()
						&& !Utilities
						.isNetworkAvailable(ThermostatDisplayActivity.this))
				{
					if (!TotalComfortApp.getSharedApplication().isDemo())
					{
						_location.stopRefreshTimer();
					}
					FragmentTransaction fragTransaction = getSupportFragmentManager()
							.beginTransaction();
					fragTransaction.hide(_location);
					_overlayImage.setVisibility(View.INVISIBLE);
					enableWeatherForecastButton();
					fragTransaction.commit();
					PromptManager.showPromptWithOkButton(getString(R.string.connection_error),
							getString(R.string.no_internet_message),
							ThermostatDisplayActivity.this);
					return;
				}

				// The index is saved only after the offline check so zone lookups keep using the
				// last location that fully loaded.
				_selectedLocationIndex = selectedPosition;

				currentLocation = loc;

				currentLocationID = currentLocation.getLocationID();

				setLocationPreference();
				_locationButton.setText(loc.getName());
				// A new session is created per selection so data from the previous thermostat is
				// never reused.
				thermostatDataSession = new ThermostatDataSession();
				thermostatDataSession
						.setDeviceInfo((ThermostatInfo) LocationListHelper.getThermostatList(
								_selectedLocationIndex).get(
								data.getSelectedDevicePosition()));
				TotalComfortApp.getSharedApplication()
						.setCurrentThermostatDataSession(thermostatDataSession);

				// The device ID is read from the new session before setDevicePreference so the
				// preference stores the newly selected thermostat.
				currentDeviceID = thermostatDataSession.getDeviceInfo()
						.getThermostatID();
				setDevicePreference();
				_zoneButton.setText(((ThermostatInfo) LocationListHelper
						.getThermostatList(_selectedLocationIndex).get(
								data.getSelectedDevicePosition()))
						.getUserDefinedDeviceName());
				onLocationButtonClicked();
				// Controls stay disabled until data for the new thermostat arrives.
				_system.disableButtons(null);
				_home.disableButtonClicks();
				_fan.disableButtons(null);
				_menu.disableMenuButton();

				// Demo mode on a tablet has no server refresh, so the view is rebuilt right away.
				if (TotalComfortApp.getSharedApplication().isDemo() && TotalComfortApp.getSharedApplication().isTab())
				{
					changeView();
				}
			}

		}
		else
		{
			// Show unsubmitted changes prompt
			ShowUnsubmittedChangePrompt("location", selectedPosition);
		}

	}


	@Override
	public void onZoneSelected(int selectedPosition)
	{
		previousDREventID = null;
		upgradingAlertShown = false;
		// A zone change marks the analytics event tag as "Auto".
		_home.setLocalyticsEventTag("Auto");
		if (selectedPosition != zonePosition)
		{
			deviceChanged = true;
		}
		zonePosition = selectedPosition;
		if (thermostatDataSession != null)
		{
			thermostatDataSession.setDismissedAlerts(null);
		}
		if (!TotalComfortApp.getSharedApplication()
				.hasUnsubmittedChangeTab())
		{
			// Offline, the zone list closes and a prompt is shown; the selected device position is
			// not changed.
			if (!TotalComfortApp.getSharedApplication().isDemo()
					&& !Utilities
					.isNetworkAvailable(ThermostatDisplayActivity.this))
			{
				FragmentTransaction fragTransaction = getSupportFragmentManager()
						.beginTransaction();
				fragTransaction.hide(_zoneList);
				enableWeatherForecastButton();
				_zoneList.stopRefreshTimer();
				_overlayImage.setVisibility(View.INVISIBLE);

				PromptManager.showPromptWithOkButton(getString(R.string.connection_error),
						getString(R.string.no_internet_message),
						ThermostatDisplayActivity.this);
				fragTransaction.commit();
				return;
			}
			else
			{
				// Lookup uses _selectedLocationIndex, so the zone position must be valid for the
				// location that last loaded fully.
				TotalComfortApp.getSharedApplication().getDataHandler().setSelectedDevicePosition(selectedPosition);
				thermostatDataSession = new ThermostatDataSession();
				TotalComfortApp.getSharedApplication().setCurrentThermostatDataSession(thermostatDataSession);

				thermostatDataSession
						.setDeviceInfo((ThermostatInfo) LocationListHelper.getThermostatList(
								_selectedLocationIndex).get(
								selectedPosition));
				// The UI data comes from the app's stored data for this thermostat ID, so the
				// screen can show it before a fresh fetch.
				thermostatDataSession.setCurrentUIData(TotalComfortApp.getSharedApplication()
						.getThermostatData(thermostatDataSession.getDeviceInfo().getThermostatID()).getThermostatInfo().getThermostatUI());
				currentDeviceID = thermostatDataSession.getDeviceInfo()
						.getThermostatID();
				setDevicePreference();

				String zoneName = thermostatDataSession.getDeviceInfo().getUserDefinedDeviceName();

				_zoneButton.setText(zoneName);
				_system.disableButtons(null);
				_fan.disableButtons(null);
				_home.disableButtonClicks();
				_menu.disableMenuButton();

				setThermostatDisplayView();
				// Calling the toggle here closes the zone list, since it is open when a zone is
				// picked.
				onZoneButtonClicked();
				if (TotalComfortApp.getSharedApplication().isDemo() && TotalComfortApp.getSharedApplication().isTab())
				{
					changeView();
				}
				return;
			}
		}
		else
		{
			// Show unsubmitted changes prompt
			ShowUnsubmittedChangePrompt("zone", selectedPosition);
		}
	}
}
