package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.CheckForContractorModeListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.request.GetContractorInformationRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

/**
 * Represents CheckForContractorModeApi for dealers web service
 */
public class CheckForContractorModeApi extends BaseApi<GetContractorInformationResult>
{
    /**
     * Set on each getDetails call; the response is delivered to the listener given in the last
     * call.
     */
    CheckForContractorModeListener checkForContractorModeListener;
    /**
     * Call-type values passed back unchanged to the listener with the response.
     */
    public static final int INITIAL_CALL = 1;
    public static final int OTHER = 3;
    /**
     * type, tag and position are stored so the response callback can echo back the context of the
     * request.
     */
    public int type;
    public String tag;
    public int position;

    /**
     * Method of get contractor information
     *
     * @param checkForContractorModeListener
     *            Interface for listening the web service response
     * @param exceptionListener
     *            interface for listening exceptions
     * @param type
     *            call type
     * @param tag
     *            screen tag
     * @param position
     *            selected location list position
     */
    public void getContractorInfo(CheckForContractorModeListener checkForContractorModeListener,
            ExceptionListener exceptionListener, int type, String tag, int position) {
        // These are stored before the request is built, so a later call replaces the context of a
        // response still pending.
        this.type = type;
        this.tag = tag;
        this.position = position;
        // When the location list is null, nothing is sent and no listener is called.
        GetContractorInformationRequest getContractorInformationRequest = new GetContractorInformationRequest();
        // passing location id and session id as a parameters of request object
        if (LocationListHelper.getLocationList() != null) {
            // position must be a valid index into the current location list.
            LocationInfo locationInfo = LocationListHelper.getLocationList().get(position);
            getContractorInformationRequest.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler()
                    .getSessionID());
            getContractorInformationRequest.setLocationID(locationInfo.getLocationID());
            // Session and location IDs must both be set before the request is sent.
            getDetails(getContractorInformationRequest, checkForContractorModeListener, exceptionListener);
        }
    }

    /**
     * Method to check for Contractor mode for asynchronous execution of the
     * Check for contractor web service call
     *
     * @param getContractorInformationRequest
     *            contractor information request object
     * @param checkForContractorModeListener
     *            contractor response listener object
     * @param exceptionListener
     *            exception listener object
     */
    public void getDetails(GetContractorInformationRequest getContractorInformationRequest,
            CheckForContractorModeListener checkForContractorModeListener, ExceptionListener exceptionListener) {
        // Kept for the asynchronous response; a later call replaces it.
        this.checkForContractorModeListener = checkForContractorModeListener;
        this._exceptionListener = exceptionListener;
        // Get web service url
        String url = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext()) +
                "/GetDealerInformation";
        // Get web service type
        WebserviceRequest<GetContractorInformationResult> webserviceRequest
                = new WebserviceRequest<>(url, getContractorInformationRequest,
                GetContractorInformationResult.class);
        // Execute web service task asynchronously
        executeRequestTaskAsynchronously(webserviceRequest);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.honeywell.mobile.android.totalComfort.controller.api.
     * BaseApi#onResponseReceived(java.util.Map)
     */
    @Override
    protected void onResponseReceived(Map<String, Object> response) {
        // The parsed result is read from "responseBean", where the base class stores it.
        GetContractorInformationResult getContractorInformationResult =
                (GetContractorInformationResult) response.get("responseBean");
        // A missing listener, result or result text all fall through to the generic web service
        // error below.
        if (checkForContractorModeListener != null && getContractorInformationResult != null
                && getContractorInformationResult.getResult() != null) {
            if (getContractorInformationResult.getResult().equalsIgnoreCase("Success")) {
                // Passes the stored type, tag and position back so the caller can match the
                // response to its request.
                checkForContractorModeListener.onContractorInfoResponseReceived(getContractorInformationResult, type, tag, position);
            } else if (getContractorInformationResult.getResult().equalsIgnoreCase(
                    "InvalidSessionID")) {
                checkForContractorModeListener.onInvalidSessionResponseReceived(
                        getContractorInformationResult.getResult());
            } else {
                checkForContractorModeListener.onFailedToGetResponse(getContractorInformationResult.getResult());
            }
        } else {
            // This branch is also reached when the listener is null, so it expects a listener to
            // have been set.
            checkForContractorModeListener.onFailedToGetResponse(
                    TotalComfortApp.getSharedApplication().getString(R.string.web_service_error));
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.honeywell.mobile.android.totalComfort.controller.api.
     * BaseApi#onFailedToGetResponse(java.util.Map)
     */
    @Override
    protected void onFailedToGetResponse(Map<String, Object> response) {
        // Only the shared error handling runs here; the listener is not told of the failure.
        detectErrorMessage(response);
    }
}
