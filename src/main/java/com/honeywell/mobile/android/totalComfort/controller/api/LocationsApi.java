/*
 * Loads the user's locations from GetLocations and fills the app's per-thermostat cache from them.
 * getLocations builds a request with the shared session ID and asks for asynchronous execution.
 * getDetails also lets callers choose synchronous execution, and it stores the listeners for the
 * callbacks. On Success, the whole result is stored on the app. Then each thermostat of each
 * location is wrapped in a new GetThermostatResult and stored by thermostat ID before the listener
 * is told, so listener code finds the cache filled.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetLocationsListener;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.request.GetLocationsRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetLocationsResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetThermostatResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.ConnectActivity;

import java.util.Map;

public class LocationsApi extends BaseApi<GetLocationsResult> {

    /**
     * Listener of the latest call; when it is null, the response handler does nothing.
     */
    GetLocationsListener _locationsResponseListner;

    public void getLocations(
            GetLocationsListener locationsResponseListner,
            ExceptionListener exceptionListener) {

        GetLocationsRequest locationsRequest = new GetLocationsRequest();
        locationsRequest.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
        getDetails(locationsRequest, locationsResponseListner, exceptionListener, true);
    }

    public void getDetails(GetLocationsRequest locationsRequest, GetLocationsListener locationsResponseListner,
                           ExceptionListener exceptionListener,
                           boolean isAsyncRequest) {

        _locationsResponseListner = locationsResponseListner;
        _exceptionListener = exceptionListener;
        String webserviceURL = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext());
        webserviceURL += "/GetLocations";
        WebserviceRequest getLocationsRequest = new WebserviceRequest(webserviceURL, locationsRequest,
                GetLocationsResult.class);
        if (isAsyncRequest) {
            executeRequestTaskAsynchronously(getLocationsRequest);
        } else {
            executeRequestTaskSynchronously(getLocationsRequest);
        }

    }

    @Override
    protected void onFailedToGetResponse(Map<String, Object> errorResult) {

        // Failures go only to the base class's error handling; the locations listener is not
        // called.
        detectErrorMessage(errorResult);
    }

    @Override
    protected void onResponseReceived(Map<String, Object> response) {
        // Without a listener the response is ignored entirely, including the cache update.
        if (_locationsResponseListner != null) {
            // If the connect screen was cancelled, the response is dropped without updating any
            // state or calling back.
            if (ConnectActivity.isCancelled) {
                return;
            }
            GetLocationsResult getLocationsResult = (GetLocationsResult) response.get("responseBean");
            // Anything other than a case-insensitive "Success", including a null result, goes to
            // onFailedToGetResponse with the raw result.
            if (getLocationsResult.getResult() != null &&
                    getLocationsResult.getResult().equalsIgnoreCase("Success")) {

                TotalComfortApp.getSharedApplication().setGetLocationsResult(getLocationsResult);
                if (getLocationsResult.getLocations() != null) {
                    for (LocationInfo locationInfo : getLocationsResult.getLocations()) {
                        // Locations with a null or empty thermostat list add nothing to the cache.
                        if (locationInfo.getThermostats() != null && locationInfo.getThermostats().size() > 0) {
                            for (ThermostatInfo thermostat : locationInfo.getThermostats()) {
                                // Each thermostat gets a fresh result wrapper holding only its
                                // info, stored under its thermostat ID.
                                GetThermostatResult getThermostatResult = new GetThermostatResult();
                                getThermostatResult.setThermostatInfo(thermostat);
                                TotalComfortApp.getSharedApplication().setThermostatData(thermostat.getThermostatID(),
                                        getThermostatResult);
                            }
                        }
                    }
                }
                _locationsResponseListner.onLocationsResponseReceived(getLocationsResult.getResult());
            } else {
                _locationsResponseListner.onFailedToGetResponse(getLocationsResult.getResult());
            }
        }
    }
}
