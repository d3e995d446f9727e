/*
 * Downloads the EULA document and stores it in the DataHandler for later display. getEulaDocument
 * forwards to a private getEula, which keeps the listeners and sends the request asynchronously to
 * GetEulaDocument. The response handler saves a Success result before notifying the listener.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetEulaListener;
import com.honeywell.mobile.android.totalComfort.model.request.GetEulaRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetEulaResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

public class GetEulaApi extends BaseApi<GetEulaResult> {

	// The Eula Listener
	private GetEulaListener _getEulaListener;

	public void getEulaDocument(GetEulaRequest getEulaRequest,
			GetEulaListener getEulaListener, ExceptionListener exceptionListener) {
		getEula(getEulaRequest, getEulaListener, exceptionListener);
	}

	private void getEula(GetEulaRequest getEulaRequest,
			GetEulaListener refreshLocationButtonClickListener, ExceptionListener exceptionListener) {
		// Kept so onResponseReceived can reach it once the response arrives.
		_getEulaListener = refreshLocationButtonClickListener;

		_exceptionListener = exceptionListener;

		String URL = Utilities
				.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext())
				+ "/GetEulaDocument";

		WebserviceRequest request = new WebserviceRequest<GetEulaResult>(URL, getEulaRequest,
				GetEulaResult.class);

		// This class offers no synchronous path.
		executeRequestTaskAsynchronously(request);
	}

	@Override
	protected void onResponseReceived(Map<String, Object> responseMap) {
		GetEulaResult getEulaResult = (GetEulaResult) responseMap.get("responseBean");
		// Only Success and InvalidSessionID produce a callback; any other result text gives the
		// listener no call at all.
		if (getEulaResult.getResult().equalsIgnoreCase("Success")) {
			// Saved before the callback so the listener can read the document from the
			// DataHandler.
			TotalComfortApp.getSharedApplication().getDataHandler().setGetEulaResult(getEulaResult);
			_getEulaListener.onGetEulaResponseReceived(getEulaResult.getResult());
		} else if (getEulaResult.getResult().equalsIgnoreCase("InvalidSessionID")) {
			_getEulaListener.onInvalidSessionResponseReceived(getEulaResult.getResult());
		}
	}

	@Override
	protected void onFailedToGetResponse(Map<String, Object> responseMap) {
		detectErrorMessage(responseMap);

	}
}
