/*
 * Fetches a short summary of the user's locations, keeps only those the user can control, and
 * stores them in the data handler. getShortLocationInfo builds a request with the session ID,
 * records the listeners and runs the request asynchronously through BaseApi. On success,
 * setOwnedShortLocations numbers the controllable locations and marks those with contractor ID 0
 * as selected. It copies thermostat counts from LocationListHelper's full list, stores the
 * selected and owned lists, and then notifies the listener. An invalid session goes to the
 * exception listener instead.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.GetShortLocationInfoListener;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;
import com.honeywell.mobile.android.totalComfort.model.request.GetShortLocationInfoRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetShortLocationInfoResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.ArrayList;
import java.util.Map;

/**
 * Get the short location info.
 */
public class GetShortLocationInfoApi extends BaseApi<GetShortLocationInfoResult> {

    /**
     * Set by getShortLocationInfo and read in onResponseReceived and setOwnedShortLocations; a
     * later request replaces it.
     */
    GetShortLocationInfoListener _getShortLocationInfoListener;

    public void getShortLocationInfo(GetShortLocationInfoListener getShortLocationInfoListener,
                                     ExceptionListener exceptionListener) {
        GetShortLocationInfoRequest getShortLocationInfoRequest = new GetShortLocationInfoRequest();
        getShortLocationInfoRequest.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
        // Delegates with a request that holds only the session ID.
        getShortLocationInfo(getShortLocationInfoRequest, getShortLocationInfoListener, exceptionListener);
    }

    public void getShortLocationInfo(GetShortLocationInfoRequest request,
                                     GetShortLocationInfoListener getShortLocationInfoListener,
                                     ExceptionListener exceptionListener) {

        _getShortLocationInfoListener = getShortLocationInfoListener;
        _exceptionListener = exceptionListener;
        String originalUrl = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext())
                + "/GetShortLocationInfo";
        WebserviceRequest<GetShortLocationInfoResult> webserviceRequest
                = new WebserviceRequest<>(originalUrl, request, GetShortLocationInfoResult.class);
        // There is no synchronous option here; every request runs through the asynchronous task.
        executeRequestTaskAsynchronously(webserviceRequest);

    }

    @Override
    protected void onFailedToGetResponse(Map<String, Object> responseMessage) {
        // Failures go only to BaseApi's detectErrorMessage.
        detectErrorMessage(responseMessage);
    }

    /**
     * onResponseReceived
     * Response retrieved from server
     *
     * @param response
     */
    @Override
    protected void onResponseReceived(Map<String, Object> response) {
        Object status = response.get("status");
        // A status other than "OK", a missing bean or a missing result code is reported to the
        // listener as a failure with a null message.
        if (status.equals("OK")) {
            GetShortLocationInfoResult getShortLocationInfoResult =
                    (GetShortLocationInfoResult) response.get("responseBean");
            if (_getShortLocationInfoListener != null && getShortLocationInfoResult != null
                    && getShortLocationInfoResult.getResult() != null) {

                if (getShortLocationInfoResult.getResult().equalsIgnoreCase("Success")) {
                    setOwnedShortLocations(getShortLocationInfoResult);
                } else if (getShortLocationInfoResult.getResult()
                        .equalsIgnoreCase("InvalidSessionID")) {
                    // Session expiry is reported through the exception listener with the
                    // invalid_session string, not through the location listener.
                    _exceptionListener.onSessionExpiredResponse(TotalComfortApp.getSharedApplication()
                            .getString(R.string.invalid_session));
                } else
                    _getShortLocationInfoListener
                            .onInvalidCredentialsResponseReceived(getShortLocationInfoResult.getResult());
            } else
                _getShortLocationInfoListener.onFailedToGetResponse(null);
        } else
            _getShortLocationInfoListener.onFailedToGetResponse(null);
    }

    /**
     * Builds the owned and selected lists from the response and stores both before the listener is
     * called, so the listener can read them back from the data handler.
     */
    private void setOwnedShortLocations(GetShortLocationInfoResult getShortLocationInfoResult) {
        int index = 0;
        ArrayList<LocationInfo> locationInfoArrayList = LocationListHelper.getLocationList();

        selectedLocationList = new ArrayList<>();
        ArrayList<ShortLocationInfo> ownedLocationInfoArrayList = new ArrayList<>();
        // Controllable locations get consecutive indexes from 0, in response order, and the others
        // are skipped without using up an index. For entries A (controllable), B (not) and C
        // (controllable), A gets 0 and C gets 1.
        for (ShortLocationInfo shortLocationInfo : getShortLocationInfoResult.getShortLocationInfo()) {

            /*
            only controllable locations
             */
            if (shortLocationInfo.isCanControl()) {

                shortLocationInfo.setIndex(index);
                index++;

                // The contractor ID arrives as a string and must parse as an integer. A value of 0
                // marks the location as selected and adds it to the selected list.
                if (Integer.parseInt(shortLocationInfo.getContractorId()) == 0) {
                    selectedLocationList.add(shortLocationInfo);
                    shortLocationInfo.setSelected(true);

                }
                ownedLocationInfoArrayList.add(shortLocationInfo);

                if (locationInfoArrayList != null)
                    for (LocationInfo locationInfo : locationInfoArrayList) {
                        // Each controllable location takes its thermostat count from the full-list
                        // entry with the same location ID. With no match or a null thermostat
                        // list, no count is set here.
                        if (shortLocationInfo.getLocationID() == locationInfo.getLocationID()) {
                            if (locationInfo.getThermostats() != null)
                                shortLocationInfo.setThermostatCount(locationInfo.getThermostats().size());
                        }
                    }

            }

        }
        TotalComfortApp.getSharedApplication().getDataHandler().setSelectedShortLocations(selectedLocationList);

        TotalComfortApp.getSharedApplication().getDataHandler().setOwnedShortLocationInfo(ownedLocationInfoArrayList);

        _getShortLocationInfoListener.onGetShortLocationInfoResponseReceived(getShortLocationInfoResult.getResult()
                , ownedLocationInfoArrayList);
    }

    /**
     * Because the field is static, the selected list is shared by every instance; each call to
     * setOwnedShortLocations replaces it with a new list before filling it.
     */
    private static ArrayList<ShortLocationInfo> selectedLocationList = null;

}
