package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusResponseModel;

/**
 * get status api response callback listener
 */
public interface WebserviceStatusResponseListener {

    /**
     * handles the success response of the status request
     *
     * @param apiStatusResponse api response model
     */
    void onStatusRetrievalSuccess(ApiStatusResponseModel apiStatusResponse);


    /**
     * handles the failure response of the status request
     *
     * @param response the cause of the failure
     */
    void onStatusRetrievalFailure(Throwable response);
}
