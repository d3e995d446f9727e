/*
 * Requests the humidification settings of the current thermostat and writes them into that
 * thermostat's cached info. getHumidification reads the current ThermostatDataSession, sets the
 * session and thermostat IDs on the request and remembers the thermostat ID in _deviceID. It then
 * calls getDetails, which stores the listeners and posts to GetThermostatHumidification.
 * onResponseReceived uses _deviceID to find where to store a successful result, so that result
 * goes to the thermostat of the latest getHumidification call.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetHumidificatiionListener;
import com.honeywell.mobile.android.totalComfort.model.request.GetThermostatHumidificationRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetThermostatHumidificationResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

public class GetHumidificationApi extends BaseApi<GetThermostatHumidificationResult> {

	GetHumidificatiionListener _getHumidificationListener;

	/**
	 * Shared between the request and the response handler; getDetails does not set it, so calling
	 * getDetails directly leaves the previous value in place.
	 */
	private int _deviceID;
	
	ThermostatDataSession thermostatDataSession;

	public void getHumidification(GetHumidificatiionListener getHumidificationListener,
			ExceptionListener exceptionListener, boolean isAsynchCall) {
		GetThermostatHumidificationRequest getThermostatHumidificationRequest = new GetThermostatHumidificationRequest();
		thermostatDataSession = TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession();
		_getHumidificationListener = getHumidificationListener;

		getThermostatHumidificationRequest.setSessionID(TotalComfortApp.getSharedApplication()
				.getDataHandler().getSessionID());

		// When there is no session, no device info, or the ID is below -1, nothing is sent and no
		// listener is called.
		if (thermostatDataSession != null && thermostatDataSession.getDeviceInfo() != null
				&& thermostatDataSession.getDeviceInfo().getThermostatID() >= -1) {
			getThermostatHumidificationRequest.setThermostatID(thermostatDataSession.getDeviceInfo()
					.getThermostatID());
			// Get the thermostat ID
			_deviceID = thermostatDataSession.getDeviceInfo().getThermostatID();
			getDetails(getThermostatHumidificationRequest, getHumidificationListener,
					exceptionListener, isAsynchCall);
		}
	}

	public void getDetails(GetThermostatHumidificationRequest getThermostatHumidificationRequest,
			GetHumidificatiionListener _getHumidificatiionListener,
			ExceptionListener exceptionListener, boolean isAsynchCall) {
		// Replaces the listener set in getHumidification, so direct callers of getDetails also
		// receive callbacks.
		_getHumidificationListener = _getHumidificatiionListener;

		_exceptionListener = exceptionListener;

		String URL = Utilities
				.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext())
				+ "/GetThermostatHumidification";

		WebserviceRequest request = new WebserviceRequest<GetThermostatHumidificationResult>(URL,
				getThermostatHumidificationRequest, GetThermostatHumidificationResult.class);

		if (isAsynchCall) {
			executeRequestTaskAsynchronously(request);
		} else {
			executeRequestTaskSynchronously(request);
		}
	}

	@Override
	protected void onFailedToGetResponse(Map<String, Object> responseMap) {
		detectErrorMessage(responseMap);
	}

	@Override
	protected void onResponseReceived(Map<String, Object> responseMap) {
		GetThermostatHumidificationResult getThermostatHumidificationResult;
		if (_getHumidificationListener != null) {
			getThermostatHumidificationResult = (GetThermostatHumidificationResult) responseMap.get("responseBean");
			// Case-insensitive, so "success" counts the same as "Success".
			if (getThermostatHumidificationResult.getResult().equalsIgnoreCase("Success")) {
				// Check the thermostat id and response.
				if (TotalComfortApp.getSharedApplication().getThermostatData(_deviceID) != null
						&& TotalComfortApp.getSharedApplication().getThermostatData(_deviceID).getThermostatInfo() != null) {
					// Store the humidification info in ThermostatInfo
					TotalComfortApp.getSharedApplication().getThermostatData(_deviceID).getThermostatInfo()
							.setHumidification(getThermostatHumidificationResult.getHumidificationInfo());
				}
				if (_getHumidificationListener != null) {
					_getHumidificationListener.onGetThermostatHumidificationResponseReceived(
							getThermostatHumidificationResult.getResult(), _deviceID);
				}
			} else {
				// Any other result, including InvalidSessionID, is reported as a humidification
				// failure with the server's text.
				_getHumidificationListener.onFailedToGetHumidificationResponse(getThermostatHumidificationResult.getResult());
			}
		}
	}
}
