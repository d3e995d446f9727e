/*
 * Fetches the dealer details for the currently selected location and caches them for the rest of
 * the app. getContractorInfo looks up the selected location in the location list and builds a
 * request with the session and location IDs. It hands that request to getDetails, which stores the
 * listeners and sends it to the GetDealerInformation endpoint. On a Success response the result is
 * saved in the DataHandler before the listener is told, so the listener can read it back from
 * there.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetContractorInformationListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.request.GetContractorInformationRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

public class GetContractorInformationApi extends BaseApi<GetContractorInformationResult>
{
	// Instance of ContractorInfoResponseListener
	GetContractorInformationListener _contractorInfoResponseListner;

	/**
	 * Set the values for GetContractorInfo Request
	 * @param getContractorInformationListener
	 * @param exceptionListener
	 */
	public void getContractorInfo(GetContractorInformationListener getContractorInformationListener, ExceptionListener exceptionListener)
	{
		GetContractorInformationRequest getContractorInfoRequest = new GetContractorInformationRequest();

		DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
		// The selected position must be a valid index into the location list; the element there is
		// cast to LocationInfo.
		LocationInfo locProperties = (LocationInfo)LocationListHelper.getLocationList().get(dataHandler.getSelectedLocationPosition());

		// Both IDs come from shared app state, so the caller passes only listeners.
		getContractorInfoRequest.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
		getContractorInfoRequest.setLocationID(locProperties.getLocationID());

		getDetails(getContractorInfoRequest, getContractorInformationListener, exceptionListener, true);
	}

	/**
	 * Contractor Information
	 * 
	 * @param getContractorInfoRequest
	 * @param getContractorInformationListener
	 * @param exceptionListener
	 * @param isAsynchCall
	 */
	public void getDetails(GetContractorInformationRequest getContractorInfoRequest, GetContractorInformationListener getContractorInformationListener, ExceptionListener exceptionListener, boolean isAsynchCall)
	{
		// Kept in fields because the response is handled later in onResponseReceived; a new call
		// before then replaces them.
		_contractorInfoResponseListner = getContractorInformationListener;
		_exceptionListener = exceptionListener;
		
		String URL = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext()) + "/GetDealerInformation";

		WebserviceRequest request = new WebserviceRequest<GetContractorInformationResult>(URL, getContractorInfoRequest, GetContractorInformationResult.class);

		// getContractorInfo passes true; callers of getDetails can pass false to run the request
		// on the calling thread.
		if (isAsynchCall){
			executeRequestTaskAsynchronously(request);
		} else {
			executeRequestTaskSynchronously(request);
		}
	}

	@Override
	protected void onFailedToGetResponse(Map<String, Object> responseMap)
	{
		// Transport failures go through detectErrorMessage, not this listener.
		detectErrorMessage(responseMap);
	}

	@Override
	protected void onResponseReceived(Map<String, Object> responseMap)
	{
		GetContractorInformationResult getContractorInfoResult = (GetContractorInformationResult) responseMap.get("responseBean");
		// A missing bean or result falls to the failure branch below.
		if (_contractorInfoResponseListner != null && getContractorInfoResult != null && getContractorInfoResult.getResult() != null){
			// Case-insensitive match; for example, a result of "success" still stores the bean and
			// calls onContractorInfoResponseReceived.
			if (getContractorInfoResult.getResult().equalsIgnoreCase("Success")){
				// Here we set the Object in GetContractorInfoResult class 
				TotalComfortApp.getSharedApplication().getDataHandler().setContractorInfoResult(getContractorInfoResult); 
				_contractorInfoResponseListner.onContractorInfoResponseReceived(getContractorInfoResult.getResult());
			} else if (getContractorInfoResult.getResult().equalsIgnoreCase("InvalidSessionID")){
				_contractorInfoResponseListner.onInvalidSessionResponseReceived(getContractorInfoResult.getResult());
			} else {
				// Any other text, such as a server error code, is passed to the listener
				// unchanged.
				_contractorInfoResponseListner.onFailedToGetResponse(getContractorInfoResult.getResult());
			}
		} else if (_contractorInfoResponseListner != null) {
			// This branch is taken when the bean or its result is missing.
			_contractorInfoResponseListner.onFailedToGetResponse(null);
		}
	}
}
