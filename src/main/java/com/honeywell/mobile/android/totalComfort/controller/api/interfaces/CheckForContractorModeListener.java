package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;

/**
 * Callbacks for the contractor-mode check.
 */
public interface CheckForContractorModeListener {


    /**
     * On Contractor info response received
     *
     * @param contractorInformation       ContractorInformation object
     * @param contractorPreferedDealerId  contractor prefered dealer id
     * @param contractorPreferedDealerName contractor prefered dealer name
     * @param locationId                  Location ID
     */
    void onContractorInfoResponseReceived(final GetContractorInformationResult contractorInformation,
                                          int contractorPreferedDealerId, String contractorPreferedDealerName, final int
                                                  locationId);

    /**
     * Method to call while getting invalid session from API call
     *
     * @param response API response string is received
     */
    void onInvalidSessionResponseReceived(String response);

    /**
     * Method to call if response for the API request was failure
     */
    void onFailedToGetResponse(final String response);
}
