/*
 * Fetches the preferred dealers for the location the user has selected and stores them in the data
 * handler, sorted by star rating. getPreferredDealers finds the selected location by the position
 * kept in the data handler. It then builds a request with the session ID and that location's ID
 * and passes it to getDetails. getDetails records the listeners and runs the request through
 * BaseApi, which later calls onResponseReceived or onFailedToGetResponse. On success the
 * contractor list is sorted from highest to lowest rating before it is stored and the listener is
 * told.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetPreferredDealersApiListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.model.ContractorInformationInfo;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.request.GetPreferredDealerRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetPreferredDealersResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.ConnectActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * Returns the list of preferred dealers of the selected location.
 */
public class GetPreferredDealersApi extends BaseApi<GetPreferredDealersResult> {

    /**
     * Set by getDetails and read when the response arrives; a later request on the same instance
     * replaces it.
     */
    private GetPreferredDealersApiListener _preferredDealersApiListener;

    /**
     * getPreferredDealers
     * Get the preferred dealers available for the location
     * @param preferredDealersApiListener
     * @param exceptionListener
     */
    public void getPreferredDealers(GetPreferredDealersApiListener preferredDealersApiListener,
                                    ExceptionListener exceptionListener) {
        GetPreferredDealerRequest preferredDealerRequest = new GetPreferredDealerRequest();
        DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
        ArrayList<LocationInfo> locationInfoArrayList = LocationListHelper.getLocationList();
        // The selected position indexes into the list returned by LocationListHelper, so it must
        // lie within that list's bounds.
        LocationInfo selectedLocationInfo = locationInfoArrayList.get(dataHandler.getSelectedLocationPosition());
        preferredDealerRequest.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
        preferredDealerRequest.setLocationID(selectedLocationInfo.getLocationID());
        /**
         * make a request for preferred dealer info
         */
        getDetails(preferredDealerRequest, preferredDealersApiListener, exceptionListener, true);
    }

    /**
     * getDetails
     * make a request for preferred dealer
     * @param request
     * @param dealersApiListener
     * @param exceptionListener
     * @param showProgressBar
     */
    public void getDetails(GetPreferredDealerRequest request, GetPreferredDealersApiListener dealersApiListener,
                           ExceptionListener exceptionListener, boolean showProgressBar) {
        _preferredDealersApiListener = dealersApiListener;
        _exceptionListener = exceptionListener;
        // The endpoint is the base URL from Utilities with "/GetPreferredDealers" appended.
        String originalUrl = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext())
                + "/GetPreferredDealers";
        WebserviceRequest<GetPreferredDealersResult> webserviceRequest = new WebserviceRequest<>(originalUrl,
                request,
                GetPreferredDealersResult.class);
        // True selects the asynchronous task and false the synchronous one; getPreferredDealers
        // always passes true.
        if (showProgressBar)
            executeRequestTaskAsynchronously(webserviceRequest);
        else

            executeRequestTaskSynchronously(webserviceRequest);

    }

    @Override
    protected void onFailedToGetResponse(Map<String, Object> responseMessage) {
        // Failures go only to BaseApi's detectErrorMessage; the dealers listener is not called
        // here.
        detectErrorMessage(responseMessage);
    }

    /**
     * onResponseReceived
     * Handle the preferred dealers response
     * @param responseMessage
     */
    @Override
    protected void onResponseReceived(Map<String, Object> responseMessage) {

        // When the connect screen has been cancelled, or no listener is set, the response is
        // dropped and no listener method runs.
        if (_preferredDealersApiListener != null && !ConnectActivity.isCancelled) {
            GetPreferredDealersResult getPreferredDealersResult =
                    (GetPreferredDealersResult) responseMessage.get("responseBean");
            // A missing result code is reported as an invalid session with a fixed message rather
            // than as a general failure.
            if (getPreferredDealersResult.getResult() == null) {
                _preferredDealersApiListener.onInvalidSessionResponseReceived("Invalid Session Response");
            } else {
                if (getPreferredDealersResult.getResult() != null &&
                        getPreferredDealersResult.getResult().equalsIgnoreCase("Success")) {

                    // Sorting happens before storing, so anything that reads the data handler
                    // after the callback sees the dealers in rating order.
                    TotalComfortApp.getSharedApplication().getDataHandler()
                            .setPreferredDealersResult(sortContractorList(getPreferredDealersResult));
                    _preferredDealersApiListener
                            .onPreferredDealerResponseReceived(getPreferredDealersResult.getResult());
                } else if (getPreferredDealersResult.getResult()
                        .equalsIgnoreCase("InvalidSessionID")) {
                    _preferredDealersApiListener.onInvalidSessionResponseReceived(getPreferredDealersResult.getResult());
                } else {
                    // Any other result code is passed on unchanged as the failure message.
                    _preferredDealersApiListener.onFailedToGetResponse(getPreferredDealersResult.getResult());
                }
            }
        }
    }

    /**
     * Sorts the result's contractor list in place, highest five-star rating first, treating a null
     * rating as 0. For ratings 3.5, null and 4.0 the order becomes 4.0, 3.5, null. Equal ratings
     * keep their server order because Collections.sort is stable. A null list is left as null.
     */
    private GetPreferredDealersResult sortContractorList(GetPreferredDealersResult getPreferredDealersResult) {

        ArrayList<ContractorInformationInfo> contractorList = getPreferredDealersResult.getContractorList();
        if (contractorList != null) {
            Collections.sort(contractorList, new Comparator<ContractorInformationInfo>() {
                @Override
                public int compare(final ContractorInformationInfo object1, final ContractorInformationInfo object2) {
                    Float object1Rating = object1.getFiveStarRating() != null
                            ? Float.valueOf(object1.getFiveStarRating().floatValue()) : 0.0F;
                    Float object2Rating = object2.getFiveStarRating() != null
                            ? Float.valueOf(object2.getFiveStarRating().floatValue()) : 0.0F;
                    // Comparing object2 against object1, the reverse of natural order, is what
                    // makes the sort descending.
                    return object2Rating.compareTo(object1Rating);
                }
            });
        }
        // This is the same list the result already holds, so the call re-sets the sorted
        // reference, and the same result object is returned.
        getPreferredDealersResult.setContractorList(contractorList);

        return getPreferredDealersResult;
    }

}
