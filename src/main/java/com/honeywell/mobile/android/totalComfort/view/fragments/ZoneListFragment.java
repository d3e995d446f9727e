/*
 * Lists the thermostats of one location in a ListView, sorted by user-defined name, and on phones
 * polls every thermostat's details every 30 seconds. onResume calls setZoneData, which takes the
 * location from the shared DataHandler on tablets or from the activity intent extras on phones,
 * and then restarts the refresh timer. Each timer tick posts callApi to the main thread, which
 * starts one ThermostatApi request per thermostat with this fragment as both listeners. Responses
 * are stored in the DataHandler and the adapter is redrawn as they are counted. onPause, onStop
 * and onDestroyView cancel requests and stop the timer, and a row click reports the position to
 * the host activity's ZoneSelectedListener.
 */
package com.honeywell.mobile.android.totalComfort.view.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.adapters.ZoneListAdapter;
import com.honeywell.mobile.android.totalComfort.controller.api.ThermostatApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetThermostatListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.ZoneSelectedListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetThermostatResult;
import com.honeywell.mobile.android.totalComfort.util.GlobalLogout;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.NavigationManager;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * This fragment is used to show the thermostats of the selected location
 */
public class ZoneListFragment extends Fragment implements
		GetThermostatListener, ExceptionListener {

	/**
	 * Orders thermostats by user-defined name without regard to case, so "bedroom" comes before
	 * "Kitchen".
	 */
	public class DevicesComparator implements Comparator<ThermostatInfo> {

		@Override
		public int compare(final ThermostatInfo thermostat1,
				final ThermostatInfo thermostat2) {
			return (thermostat1.getUserDefinedDeviceName())
					.compareToIgnoreCase(thermostat2.getUserDefinedDeviceName());
		}

	}

	private ListView _list;
	/**
	 * Sorted copy of the location's thermostats that backs the adapter; its size is also the
	 * number of responses a full refresh waits for.
	 */
	private ArrayList<ThermostatInfo> _deviceList;
	private LinearLayout _viewer;
	private int _selectedLocationPosition;
	/**
	 * Location whose thermostats are shown and polled; it comes from the DataHandler on tablets
	 * and from the intent extras on phones.
	 */
	private LocationInfo _locationInfo;
	/**
	 * The Timer runs its tasks on its own background thread, so ticks are posted through this
	 * main-looper handler before they touch views or start requests.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Number of thermostat responses received since the last full refresh.
	 */
	int count = 0;
	/**
	 * Non-null only while polling; startRefreshTimer checks for null, so a second call does not
	 * schedule a second timer.
	 */
	private Timer _refreshTimer = null;
	/**
	 * Requests started by the latest callApi, kept so that they can be cancelled; null when none
	 * are tracked.
	 */
	private ArrayList<ThermostatApi> _thermostatApiArray = null;
	private ZoneListAdapter adapter;
	private ZoneSelectedListener zoneSelectedListener;

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		refreshStartTime();
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Currently only casts the hosting activity; the refresh start time is not set.
	 */
	private void refreshStartTime() {
		BaseActivity baseActivity = (BaseActivity) getActivity();
	}

	@Override
	public void onStart() {
		refreshStartTime();

		super.onStart();
	}

	/**
	 * This method is used to set up the ListView that shows the thermostat
	 * list items.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// With no locations result in the shared application, the data handler is restored from
		// the activity before the layout is inflated.
		if(TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
			restoreDataHandler();
		}

		try{
			// Galaxy Note is checked before the low-resolution 7 inch tablet, so a device matching
			// both gets the 800x1280 layout.
			if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
				_viewer = (LinearLayout) inflater.inflate(
						R.layout.zone_list_fragment_800x1280, container, false);
			} else if(TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
				_viewer = (LinearLayout) inflater.inflate(
						R.layout.zone_list_fragment_low_res_7_inch, container, false);
			} else {
				_viewer = (LinearLayout) inflater.inflate(
						R.layout.zone_list_fragment, container, false);
			}
		}catch (OutOfMemoryError ex) {
			// After an OutOfMemoryError the error is logged, a collection is requested and the
			// same layout is inflated once more; a second error is not caught.
			Timber.e(ex);
			System.gc();
			if (TotalComfortApp.getSharedApplication().isGalaxyNote()) {
				_viewer = (LinearLayout) inflater.inflate(
						R.layout.zone_list_fragment_800x1280, container, false);
			}
			else if(TotalComfortApp.getSharedApplication().isLowRes7InchTablet()) {
				_viewer = (LinearLayout) inflater.inflate(
						R.layout.zone_list_fragment_low_res_7_inch, container, false);
			} else {
				_viewer = (LinearLayout) inflater.inflate(
						R.layout.zone_list_fragment, container, false);
			}
		}
		
		_list = (ListView) _viewer.findViewById(android.R.id.list);
		// Response counting starts again at zero for the new view.
		count = 0;
		_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A tap is acted on only when no log off is in progress, the row's progress bar is
				// hidden and the row's tag equals "Clickable".
				if (!(TotalComfortApp._isProcessingLogOff)
						&& !(view.findViewById(R.id.progressBar1).isShown())
						&& view.getTag().equals("Clickable")) {
					// The list is disabled before handing off, so further taps are ignored until
					// enableList runs or onResume enables it again on phones; pending requests are
					// cancelled because the selection leaves this list.
					disableList();
					zoneSelectedListener.onZoneSelected(position);
					cancelApiCalls();

					// This is the point where the device is selected.
					tagThermostatListViewedEvent("View Thermostat", position);
				}
			}

		});

		return _viewer;
	}

	/**
	 * Sends three analytics events: the list viewed, with the thermostat count and location type;
	 * the selected device, with the count and its name; and the selected device's model.
	 */
	private void tagThermostatListViewedEvent(String actionTaken, int position) {
		HashMap<String, String> deviceInfo = new HashMap<String, String>();
		deviceInfo.put("Action Taken", actionTaken);

		DataHandler dataHandler = TotalComfortApp.getSharedApplication()	.getDataHandler();

		ArrayList<ThermostatInfo> deviceList = LocationListHelper
				.getThermostatListForSelectedLocation();
		// "Unknown" is sent when the selected location has no thermostat list.
		deviceInfo.put(
				"Thermostats count",
				deviceList != null ? String.valueOf(deviceList
						.size()) : "Unknown");

		ArrayList<LocationInfo> locationList = LocationListHelper.getLocationList();
		int selectedPosition = dataHandler.getSelectedLocationPosition();
		deviceInfo
		.put("Location Type",
				locationList != null
						? locationList.get(
								selectedPosition)
								.getType()
								: "Unknown");

		LocalyticsUtils.tagEventWithAttributes("Thermostats List Viewed", deviceInfo);

		// position indexes _deviceList, which is in the same sorted order the adapter was given,
		// so it names the tapped row.
		ThermostatInfo selectedThermostat = this._deviceList.get(position);

		deviceInfo = new HashMap<String, String>();
		deviceInfo.put("deviceCountDisplayed", String.valueOf(this._deviceList.size()));
		deviceInfo.put("deviceSelected", selectedThermostat.getDeviceName());
		deviceInfo.put("offlineDevices", "NA");
		LocalyticsUtils.tagEventWithAttributes("Selected Device", deviceInfo);

		deviceInfo = new HashMap<String, String>();
		deviceInfo.put("deviceSelected", selectedThermostat.getModelTypeName());
		LocalyticsUtils.tagEventWithAttributes("Selected Device Model", deviceInfo);
	}

	public void disableList() {
		_list.setEnabled(false);
	}

	public void enableList() {
		_list.setEnabled(true);
	}

	/**
	 * When the location list is available, this method refills the thermostat
	 * list and, on phones, re-enables the list and restarts the refresh timer.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// With no location list nothing is filled and the timer is not restarted.
		if (LocationListHelper.getLocationList() != null) {

			/**
			 * This code is because sometimes list is disabled and not enabled properly.
			 */
			if (!(TotalComfortApp.getSharedApplication().isTab())) {
				_list.setEnabled(true);
			}
			setZoneData();

			// Stopping first makes startRefreshTimer create a fresh timer, whose first tick runs
			// at once because the delay is 0.
			stopRefreshTimer();
			if (!(TotalComfortApp.getSharedApplication().isTab())) {
				startRefreshTimer();
			}
		}
	}

	public void startRefreshTimer() {
		if (_refreshTimer == null) {
			_refreshTimer = new Timer();
			// Delay 0 and period 30 * 1000 ms, so callApi runs on resume and then every 30
			// seconds.
			_refreshTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.post(new Runnable() {

						@Override
						public void run() {
							callApi();
						}
					});

				}
			}, 0, 30 * 1000);

		}
	}

	public void stopRefreshTimer() {
		if (_refreshTimer != null) {
			// A cancelled java.util.Timer cannot be scheduled again, so the field is cleared and
			// the next start builds a new one.
			_refreshTimer.cancel();
			_refreshTimer = null;
		}
	}

	/**
	 * The method is called when the fragment is paused.
	 */
	@Override
	public void onPause() {
		cancelApiCalls();
		stopRefreshTimer();

		super.onPause();
	}


	/**
	 * This method is called when the fragment is stopped.
	 */
	@Override
	public void onStop() {
		if (LocationListHelper.getLocationList() != null) {
			// The list is cleared only when a location list exists.
			_deviceList.clear();
		}
		stopRefreshTimer();
		super.onStop();
	}

	/**
	 * This method cancels the pending calls, clears the device list and stops
	 * the refresh timer.
	 */
	@Override
	public void onDestroyView() {

		cancelApiCalls();

		if (LocationListHelper.getLocationList() != null) {
			_deviceList.clear();
		}
		stopRefreshTimer();

		super.onDestroyView();

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// The host activity must implement ZoneSelectedListener; otherwise attaching fails
			// with a ClassCastException that names the context.
			zoneSelectedListener = (ZoneSelectedListener) context;
		}catch (ClassCastException e) {
			Timber.e(e);
			throw new ClassCastException(context.toString() + " must implement ZoneSelectedListener");
		}
	}

	private void getBundleExtras() {
		// In switch-to mode, the location at the selected position replaces the "Location_Info"
		// entry in the intent's "INTENT_EXTRAS" bundle and the mode is turned off, so later calls
		// read the location back from the extras.
		if (TotalComfortApp.getSharedApplication().isSwitchToMode()) {
			_locationInfo =LocationListHelper.getLocationList().get(TotalComfortApp
							.getSharedApplication().getDataHandler().getSelectedLocationPosition());
			// Remove previous extras
			getActivity().getIntent().removeExtra("INTENT_EXTRAS");
			Bundle extras=new Bundle();
			extras.putSerializable("Location_Info", _locationInfo);
			getActivity().getIntent().putExtra(
					"INTENT_EXTRAS",extras);
			// Now set the mode to false
			TotalComfortApp.getSharedApplication().setSwitchToMode(false);
		} else {
			Bundle extras = getActivity().getIntent().getBundleExtra(
					"INTENT_EXTRAS");
			// With no extras bundle, _locationInfo keeps whatever value it already had.
			if (extras != null) {
				_locationInfo = (LocationInfo) extras
						.get("Location_Info");
			}
		}
	}

	/*
	 * This method will be used to call the implementing method webservice to
	 * get Thermostat Details
	 */
	public void callApi() {
		// No requests are made in demo mode or when there is no location or thermostat list.
		if (!TotalComfortApp.getSharedApplication().isDemo()) {
			if (_locationInfo != null) {
				if (_locationInfo.getThermostats() != null) {
					// The previous batch is cancelled first, so only the latest batch is tracked
					// and can be cancelled later.
					cancelApiCalls();
					_thermostatApiArray = new ArrayList<ThermostatApi>();
					for (ThermostatInfo thermostatInfo : _locationInfo
							.getThermostats()) {

						ThermostatApi apiCaller = new ThermostatApi();
						apiCaller.getData(thermostatInfo.getThermostatID(),
								this, this, " ");
						_thermostatApiArray.add(apiCaller);
					}

				}
			}
		}
	}

	/*
	 * This method shows the connection error dialog when the network is
	 * unavailable.
	 */
	@Override
	public void onNetWorkUnavailableResponse(final String aMessage) {
		try {
			if (!(GlobalLogout._hasLoggedOff)) {
				// PromptManager._isPromptShown is shared, so when several requests fail together
				// only the first shows a dialog; tablets get a plain OK prompt, phones one that
				// goes back.
				if (!(PromptManager._isPromptShown)) {
					PromptManager._isPromptShown = true;
					// Show an alert.
					if (TotalComfortApp.getSharedApplication().isTab()) {
						PromptManager
								.showPromptWithOkButton(
										getString(R.string.connection_error),
										getString(R.string.no_internet_message),
										getActivity());
					} else {
						PromptManager
								.showPromptOkWithGoBack(
										getString(R.string.connection_error),
										getString(R.string.no_internet_message),
										getActivity());
					}
				}
			}
		} catch (IllegalStateException e) {
			Timber.e(e);
			// getString throws IllegalStateException when the fragment is not attached, so the
			// flag is reset to let a later failure show a prompt.
			PromptManager._isPromptShown = false;
		}
	}

	/*
	 * This method shows a web service error dialog when the request times out.
	 */
	@Override
	public void onRequestTimedoutResponse(final String aMessage) {
		try {
			if (!(GlobalLogout._hasLoggedOff)) {
				if (!PromptManager._isPromptShown) {
					PromptManager._isPromptShown = true;
					PromptManager.showPromptWithOkButton(
							getString(R.string.web_service_error), aMessage,
							getActivity());
				}
			}
		} catch (IllegalStateException e) {
			Timber.e(e);
			PromptManager._isPromptShown = false;
		}
	}

	@Override
	public void onInvalidSessionResponseReceived(String _reason) {

	}

	@Override
	public void onSessionExpiredResponse(final String aMessage) {
		try {
			// The invalid-session prompt is shown, then the login activity is pushed.
			PromptManager.showInvalidSessionPrompt(aMessage);
			NavigationManager.getInstance().pushLoginActivity(getActivity());

		} catch (IllegalStateException e) {
			Timber.e(e);
		}

	}

	public void setZoneData() {
		// A new list is built on each call and handed to a new adapter.
		_deviceList = new ArrayList<ThermostatInfo>();
		if (TotalComfortApp.getSharedApplication().isTab()) {
			_selectedLocationPosition = TotalComfortApp
					.getSharedApplication().getDataHandler()
					.getSelectedLocationPosition();
			ArrayList<LocationInfo> locationsList = LocationListHelper.getLocationList();
			// A position of -1 means no location is selected, and _locationInfo then keeps its
			// previous value.
			if ((_selectedLocationPosition != -1) && (locationsList != null)) {
				_locationInfo = locationsList
						.get(_selectedLocationPosition);
			}
		} else {
			getBundleExtras();
		}

		if (_locationInfo != null) {
			if (_locationInfo.getThermostats() != null) {
				_deviceList.addAll(_locationInfo.getThermostats());
			}
		}

		if (_locationInfo != null) {
			if (_locationInfo.getThermostats() != null) {
				if (_deviceList != null) {
					if (_deviceList.size() == 0) {
						// An empty thermostat list shows the no-devices alert and leaves the
						// adapter unchanged.
						PromptManager.showNoDevicesAlert(getActivity());
					} else {
						// sorting is done
						Collections.sort(_deviceList, new DevicesComparator());
						adapter = new ZoneListAdapter(getActivity(),
								_deviceList);
						_list.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	private void cancelApiCalls() {
		if (_thermostatApiArray != null) {
			for (ThermostatApi apiCaller : _thermostatApiArray) {
				// Every tracked request is cancelled, and the field is then set to null so the
				// next callApi starts a new batch.
				apiCaller.cancelTask();
			}
			_thermostatApiArray.clear();
			_thermostatApiArray = null;
		}
	}

	@Override
	public void
	onThermostatDetailsResponseReceived(final int thermoStatUnit,
			final String message) {

		GetThermostatResult thermoStat = TotalComfortApp
				.getSharedApplication().getThermostatData(thermoStatUnit);

		// Each response is stored in the DataHandler under its thermostat unit, where the adapter
		// rows can read it.
		TotalComfortApp.getSharedApplication().getDataHandler().setThermostatZoneData(thermoStatUnit, thermoStat);

		count++;
		// Rows are redrawn at the halfway count and again at the full count; with 5 thermostats, 5
		// / 2 = 2, so after the 2nd and the 5th responses, when count returns to 0.
		if (count == (_deviceList.size() / 2)) {
			adapter.notifyDataSetChanged();
		}

		if (count == _deviceList.size()) {
			adapter.notifyDataSetChanged();
			count = 0;
		}

	}

	@Override
	public void onFailedToGetResponse(final String aMessage) {
		if (getActivity() != null) {
			if (!GlobalLogout._hasLoggedOff) {
				// "DeviceNotFound" shows the FAQ prompt that goes back without checking the shared
				// prompt flag; other messages go through the flag.
				if (aMessage.equals("DeviceNotFound")) {
					PromptManager
							.showPromptWithFaqThatGoesBack(
									getString(R.string.web_service_error),
									getString(R.string.device_not_found),
									getActivity());
				} else {
					if (!PromptManager._isPromptShown) {
						PromptManager._isPromptShown = true;
						PromptManager.showPromptWithOkButton(
								getString(R.string.web_service_error),
								aMessage, getActivity());

						// "InvalidSessionID", matched ignoring case, also sends the user to the
						// login activity after the prompt.
						if (aMessage
								.equalsIgnoreCase("InvalidSessionID")) {
							NavigationManager.getInstance().pushLoginActivity(
									getActivity());
						}
					}
				}
			}
		}
	}

	@Override
	public void onDeviceNotFoundResponse(final String aMessage) {
		// After a global log off the prompt is skipped.
		if (!GlobalLogout._hasLoggedOff) {
			PromptManager.showPromptWithFaqThatGoesBack(
					getString(R.string.data_session_error), aMessage,
					getActivity());
		}
	}

	@Override
	public void onApiStatusError(ApiStatusModel statusModel, String errorMessage, List<LocalisedApiStatusMessageModel> errorMessages) {
		// Handling of API status errors is left to Utilities, with this fragment's context.
		Utilities.handleApiStatusError(getContext(), statusModel, errorMessage, errorMessages);
	}

	public void restoreDataHandler() {
		Utilities.restoreDataHandler(getActivity());
	}
}
