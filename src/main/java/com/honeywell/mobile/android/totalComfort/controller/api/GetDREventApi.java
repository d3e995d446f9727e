package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetDREventListener;
import com.honeywell.mobile.android.totalComfort.model.request.GetDREventRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetDREventResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

/**
 * Fetches the demand-response event for one thermostat and stores it on that thermostat's info,
 * unless the user has unsubmitted changes.
 */
public class GetDREventApi extends BaseApi<GetDREventResult> {

	// The DREvent Listener
	GetDREventListener _getDREventListener;

	/**
	 * The thermostat ID is remembered so the response can be matched to its thermostat data.
	 */
	int _deviceID;

	/**
	 * Update DR Event details for thermostat
	 * 
	 * @param thermostatID
	 * @param getDREventListener
	 * @param exceptionListener
	 */
	public void getDREvent(int thermostatID, GetDREventListener getDREventListener,
			ExceptionListener exceptionListener) {
		GetDREventRequest getDREventRequest = new GetDREventRequest();
		getDREventRequest.setThermostatID(thermostatID);
		getDREventRequest.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
		getDREvent(getDREventRequest, getDREventListener, exceptionListener, true);
	}

	private void getDREvent(GetDREventRequest getDREventRequest,
			GetDREventListener getDREventListener, ExceptionListener exceptionListener,
			boolean isAsynchCall) {
		// Get the thermostat ID
		_deviceID = getDREventRequest.getThermostatID();

		// Listener for the DR Event response
		_getDREventListener = getDREventListener;

		_exceptionListener = exceptionListener;

		String URL = Utilities
				.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext())
				+ "/GetDREvent";

		// Generate a request
		WebserviceRequest request = new WebserviceRequest<GetDREventResult>(URL,
				getDREventRequest, GetDREventResult.class);

		if (isAsynchCall) {
			executeRequestTaskAsynchronously(request);
		} else {
			executeRequestTaskSynchronously(request);
		}

	}

	/**
	 * onFailedToGetResponse Method is used for  handle Exception messages
	 */
	@Override
	protected void onFailedToGetResponse(Map<String, Object> responseMap) {
		// Errors are not shown while tablet edits are still unsubmitted, so they do not interrupt
		// the user's edits.
		if (!TotalComfortApp.getSharedApplication().hasUnsubmittedChangeTab()) {
			detectErrorMessage(responseMap);
		}
	}

	/**
	 * Handles the response unless there are unsubmitted changes
	 */
	@Override
	protected void onResponseReceived(Map<String, Object> responseMap) {
		// Tablet and phone track unsubmitted changes separately, so each has its own check before
		// the response is applied.
		if (TotalComfortApp.getSharedApplication().isTab()) {
			checkIfDataIsChangedForTab(responseMap);
		} else {
			checkIfDataIsChangedForPhone(responseMap);
		}
	}

	/**
	 * if data is not changed in tab then trigger api response otherwise not
	 * 
	 * @param responseMap
	 */
	private void checkIfDataIsChangedForTab(Map<String, Object> responseMap) {
		// When there are unsubmitted changes the response is dropped and the listener is never
		// called.
		if (!TotalComfortApp.getSharedApplication().hasUnsubmittedChangeTab()) {
			fetchApiResponse(responseMap);
		}
	}
	
	/**
	 * if data is not changed in phone then trigger api response otherwise not
	 * 
	 * @param responseMap
	 */
	private void checkIfDataIsChangedForPhone(Map<String, Object> responseMap) {
		if (!TotalComfortApp.getSharedApplication().hasUnsubmittedChange()) {
			fetchApiResponse(responseMap);
		}
	}

	/**
	 * fetch api response into this method
	 * 
	 * @param responseMap
	 */
	private void fetchApiResponse(Map<String, Object> responseMap) 
	{
		GetDREventResult getDREventResult = (GetDREventResult) responseMap.get("responseBean");
		// A null bean throws here; a null listener or result goes to the "failed" branch, which
		// calls the listener.
		if (_getDREventListener != null && getDREventResult.getResult() != null) {
			if (getDREventResult.getResult().equalsIgnoreCase("Success")) {
				// Check the thermostat id and response.
				if (getDREventResult.getResult().equalsIgnoreCase("Success")
						&& TotalComfortApp.getSharedApplication().getThermostatData(_deviceID) != null
						&& TotalComfortApp.getSharedApplication().getThermostatData(_deviceID).getThermostatInfo() != null) {
					// Set the DR Event response in ThermostatInfo

					TotalComfortApp.getSharedApplication().getThermostatData(_deviceID).getThermostatInfo().setDREventResponseInfo(getDREventResult
									.getDREventResponseInfo());

					// The listener is called only if the thermostat data and its info exist;
					// otherwise a success is dropped with no callback.
					_getDREventListener.onGetDREventResponseReceived(getDREventResult.getResult());
				} else if (getDREventResult.getResult().equalsIgnoreCase("InvalidSessionID")) {
					// Triggered when sessionid is expired.
					_getDREventListener.onInvalidSessionResponseReceived(TotalComfortApp
									.getSharedApplication().getString(R.string.invalid_session));

				}
			} else if (getDREventResult.getResult().equalsIgnoreCase("InvalidSessionID")) {
				// Invalid session passes the raw result text, while the inner branch passes the
				// localized string.
				_getDREventListener.onInvalidSessionResponseReceived(getDREventResult.getResult());
			} else {
				_getDREventListener.onFailedToGetResponse(getDREventResult.getResult());
			}
		} else {
			_getDREventListener.onFailedToGetResponse("failed");
		}
	}

}
