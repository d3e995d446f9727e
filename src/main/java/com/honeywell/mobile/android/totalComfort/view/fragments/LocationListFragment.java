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
import com.honeywell.mobile.android.totalComfort.controller.adapters.LocationListAdapter;
import com.honeywell.mobile.android.totalComfort.controller.api.LocationsApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetLocationsListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.LocationSelectedListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.util.GlobalLogout;
import com.honeywell.mobile.android.totalComfort.util.NavigationManager;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * This fragment is used to show the locations of the account. The host activity must implement
 * LocationSelectedListener.
 */
public class LocationListFragment extends Fragment implements
		GetLocationsListener, ExceptionListener {

	private ListView _list;
	private LinearLayout _viewer;
	/**
	 * Bound to the main looper rather than the creating thread's, so Runnables posted from the
	 * timer thread always land on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Null whenever no refresh timer runs; startRefreshTimer and stopRefreshTimer both keep to
	 * this, so a second start does nothing.
	 */
	private Timer _refreshTimer = null;
	/**
	 * Non-null only while a request may still call back. Every response path and cancelApiCalls
	 * set it back to null.
	 */
	private LocationsApi _locationsApi = null;
	private LocationSelectedListener locationSelectedListener;

	/**
	 * This method is used to set up the ListView that shows the location list items.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// When the app holds no locations result, the data handler is restored before the layout
		// is built.
		if(TotalComfortApp.getSharedApplication().getGetLocationsResult() == null) {
			restoreDataHandler();
		}

		_viewer = (LinearLayout) inflater.inflate(R.layout.location_list_fragment, container, false);

		// The layout must contain a ListView with the id android.R.id.list.
		_list = (ListView) _viewer.findViewById(android.R.id.list);
		_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// A row responds only when no log-off is in progress. The list stays disabled
				// until the host calls enableLocationListClick, so a second tap cannot select
				// another location while the first one is handled.
				if (!(TotalComfortApp._isProcessingLogOff)) {
					_list.setEnabled(false);
					// The listener hears of the pick first. The request in flight is then
					// cancelled so its response cannot swap the adapter while the selection is
					// handled. The timer keeps running until onPause.
					locationSelectedListener.onLocationSelected(position);
					cancelApiCalls();
				}
			}

		});

		return _viewer;
	}

	/**
	 * Call only after onCreateView has set _list. This is the only way to undo the disable done by
	 * a row tap, apart from onResume on phones.
	 */
	public void enableLocationListClick() {
		_list.setEnabled(true);
	}

	/**
	 * When the location list is available, this method refills the list and, on phones,
	 * re-enables the list and restarts the refresh timer.
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Without a location list, nothing is refilled and no timer is started. The list then
		// keeps whatever enabled state it had.
		if (LocationListHelper.getLocationList() != null) {

			if (!(TotalComfortApp.getSharedApplication().isTab())) {
				_list.setEnabled(true);
			}
			setLocationData();

			// The timer is stopped first so that at most one refresh timer exists. On tablets it
			// is started by the host when the list is shown.
			stopRefreshTimer();
			if (!(TotalComfortApp.getSharedApplication().isTab())) {
				startRefreshTimer();
			}
		}
	}

	public void startRefreshTimer() {
		if (_refreshTimer == null) {
			_refreshTimer = new Timer();
			// The first run is immediate, then one runs every 30 seconds (30 * 1000 ms). The timer
			// thread only posts to the main looper, so callApi always runs on the UI thread.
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

	/**
	 * A cancelled java.util.Timer cannot schedule again, so the field is cleared and the next
	 * start builds a new Timer.
	 */
	public void stopRefreshTimer() {
		if (_refreshTimer != null) {
			_refreshTimer.cancel();
			_refreshTimer = null;
		}
	}

	/**
	 * The method is called when the fragment is paused.
	 */
	@Override
	public void onPause() {
		// No request and no timer tick may reach the list while the fragment is off screen. On
		// phones, onResume starts the timer again.
		cancelApiCalls();
		stopRefreshTimer();

		super.onPause();
	}

	/**
	 * This method cancels the pending call and stops the refresh timer.
	 */
	@Override
	public void onDestroyView() {

		// Both calls do nothing if onPause has already cleared the request and the timer.
		cancelApiCalls();
		stopRefreshTimer();

		super.onDestroyView();

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			locationSelectedListener = (LocationSelectedListener) context;
		}catch (ClassCastException e) {
			Timber.e(e);
			// Fails at attach time with a message naming the host, rather than with a
			// NullPointerException on the first row tap.
			throw new ClassCastException(context.toString() + " must implement LocationSelectedListener");
		}
	}

	/*
	 * This method calls the webservice that reloads the locations of the account. Demo mode skips
	 * the call.
	 */
	public void callApi() {
		// In demo mode the timer still ticks, but each tick does nothing.
		if (!TotalComfortApp.getSharedApplication().isDemo()) {
			// An earlier request is cancelled before a new one starts.
			cancelApiCalls();
			_locationsApi = new LocationsApi();
			// This fragment is both the result listener and the exception listener.
			_locationsApi.getLocations(this, this);
		}
	}

	public void cancelApiCalls() {
		// Does nothing when no request is pending.
		if (_locationsApi != null) {
			_locationsApi.cancelTask();
			_locationsApi = null;
		}
	}

	private void setLocationData() {
		ArrayList<LocationInfo> locationList = LocationListHelper.getLocationList();
		if (locationList != null) {
			_list.setAdapter(new LocationListAdapter(getActivity(), locationList));
		}
	}

	/*
	 * LocationsApi has stored the new locations result, so the list is rebuilt from it.
	 */
	@Override
	public void onLocationsResponseReceived(final String response) {
		// Cleared first, so a later cancelApiCalls does not cancel a task that has already
		// finished.
		_locationsApi = null;
		// A response that arrives after detach only clears the field. setLocationData needs an
		// activity for the adapter.
		if (getActivity() != null) {
			setLocationData();
		}
	}

	@Override
	public void onExpiredSessionResponseReceived(final String aMessage) {
		onSessionExpiredResponse(aMessage);
	}

	@Override
	public void onFailedToGetResponse(final String aMessage) {
		_locationsApi = null;
		if (getActivity() != null) {
			// Once logged off, failures are dropped without any prompt.
			if (!GlobalLogout._hasLoggedOff) {
				// Other messages respect the shared flag, and "InvalidSessionID" also sends the
				// user to login.
				if (!PromptManager._isPromptShown) {
					PromptManager._isPromptShown = true;
					PromptManager.showPromptWithOkButton(
							getString(R.string.web_service_error),
							aMessage, getActivity());

					// The message is compared ignoring case.
					if ("InvalidSessionID".equalsIgnoreCase(aMessage)) {
						NavigationManager.getInstance().pushLoginActivity(
								getActivity());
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
				if (!(PromptManager._isPromptShown)) {
					// The shared flag is set before the prompt is shown so only one prompt appears
					// at a time. It is reset if showing the prompt throws IllegalStateException.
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
			// Otherwise the flag would stay true and block every later prompt.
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
	public void onSessionExpiredResponse(final String aMessage) {
		try {
			// Unlike the other handlers, no logged-off or prompt-flag check is done before
			// prompting here.
			PromptManager.showInvalidSessionPrompt(aMessage);
			NavigationManager.getInstance().pushLoginActivity(getActivity());

		} catch (IllegalStateException e) {
			Timber.e(e);
		}

	}

	@Override
	public void onDeviceNotFoundResponse(final String aMessage) {
		if (!GlobalLogout._hasLoggedOff) {
			// No shared prompt flag is set here, so this prompt can appear alongside another one.
			PromptManager.showPromptWithFaqThatGoesBack(
					getString(R.string.data_session_error), aMessage,
					getActivity());
		}
	}

	@Override
	public void onApiStatusError(ApiStatusModel statusModel, String errorMessage, List<LocalisedApiStatusMessageModel> errorMessages) {
		Utilities.handleApiStatusError(getContext(), statusModel, errorMessage, errorMessages);
	}

	private void restoreDataHandler() {
		// Called from onCreateView, so getActivity() is already attached.
		Utilities.restoreDataHandler(getActivity());
	}
}
