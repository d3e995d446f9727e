/*
 * Requests the weather forecast for the currently selected location from GetWeatherForecast, run
 * asynchronously or synchronously at the caller's choice. getWeatherForecast takes the selected
 * location's ID from the location list and the session ID from the data handler. getDetails then
 * stores the listeners and sends the request. A successful result is stored in the data handler
 * before the listener is told, so listener code can read the forecast from there. When a forecast
 * listener is set, each failure path ends in onFailedToGetWeatherForecastResponse.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetWeatherForecastListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.request.GetWeatherForecastRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetWeatherForecastResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.ArrayList;
import java.util.Map;

public class GetWeatherForecastApi extends BaseApi<GetWeatherForecastResult> {

    /**
     * Listener of the latest call; both response callbacks skip it when it is null.
     */
    GetWeatherForecastListener _getWeatherForecastListener;

    public void getWeatherForecast(GetWeatherForecastListener getWeatherForecastListener,
                                   ExceptionListener exceptionListener, boolean isAsyncRequest) {
        DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
        ArrayList<LocationInfo> locationList = LocationListHelper.getLocationList();
        // With no location list, nothing is sent and no listener is called.
        if (locationList == null) return;
        GetWeatherForecastRequest getWeatherForecastRequest = new GetWeatherForecastRequest();
        // The selected position indexes into the list, so it must be within its bounds; for
        // example, position 1 sends the second location's ID.
        getWeatherForecastRequest.setLocationID(locationList.get(dataHandler.getSelectedLocationPosition()).getLocationID());
        getWeatherForecastRequest.setSessionID(dataHandler.getSessionID());
        getDetails(getWeatherForecastRequest, getWeatherForecastListener, exceptionListener, isAsyncRequest);
    }

    public void getDetails(GetWeatherForecastRequest getWeatherForecastRequest, GetWeatherForecastListener getWeatherForecastListener,
                           ExceptionListener exceptionListener, boolean isAsyncRequest) {

        _getWeatherForecastListener = getWeatherForecastListener;
        _exceptionListener = exceptionListener;
        String webserviceURL = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext());
        webserviceURL += "/GetWeatherForecast";
        WebserviceRequest weatherForecastRequestObject = new WebserviceRequest(webserviceURL, getWeatherForecastRequest,
                GetWeatherForecastResult.class);
        // isAsyncRequest chooses between the base class's asynchronous and synchronous execution
        // of the same request object.
        if (isAsyncRequest) {
            executeRequestTaskAsynchronously(weatherForecastRequestObject);
        } else {
            executeRequestTaskSynchronously(weatherForecastRequestObject);
        }

    }

    @Override
    protected void onFailedToGetResponse(Map<String, Object> errorResult) {
        // Besides the base error handling, the forecast listener also receives the fixed message
        // "failed".
        detectErrorMessage(errorResult);
        if (_getWeatherForecastListener != null) {
            _getWeatherForecastListener.onFailedToGetWeatherForecastResponse("failed");
        }
    }

    @Override
    protected void onResponseReceived(Map<String, Object> response) {
        if (_getWeatherForecastListener != null) {
            GetWeatherForecastResult getWeatherForecastResult = (GetWeatherForecastResult) response.get("responseBean");
            // A missing result is reported with the web_service_error string rather than a null
            // message.
            if (getWeatherForecastResult.getResult() == null) {
                _getWeatherForecastListener.onFailedToGetWeatherForecastResponse(TotalComfortApp.getSharedApplication().getString(R.string.web_service_error));
            } else if (getWeatherForecastResult.getResult().equalsIgnoreCase("Success")) {
                DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
                // The forecast is stored before the callback so the listener finds it in the data
                // handler.
                dataHandler.setGetWeatherForecastResult(getWeatherForecastResult);
                _getWeatherForecastListener.onGetWeatherForecastResponseReceived(getWeatherForecastResult.getResult());
            } else {
                _getWeatherForecastListener.onFailedToGetWeatherForecastResponse(getWeatherForecastResult.getResult());
            }
        }
    }
}
