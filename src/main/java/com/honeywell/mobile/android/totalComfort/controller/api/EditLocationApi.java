package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.EditLocationButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;
import com.honeywell.mobile.android.totalComfort.model.request.EditLocationRequest;
import com.honeywell.mobile.android.totalComfort.model.response.EditLocationResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

/**
 * Sends an edited location to the EditLocation service and routes the result to the listener that
 * started the edit, or to the exception listener when none was given.
 */
public class EditLocationApi extends BaseApi<EditLocationResult> {

	EditLocationButtonClickListener editLocationButtonClickListener;

	/**
	 * Fills in the current session ID and always sends asynchronously; the listener may be null,
	 * in which case only an expired session is reported.
	 */
	public void editLocation(ShortLocationInfo shortLocationInfo,
			final EditLocationButtonClickListener editLocationButtonClickListener,
			ExceptionListener exceptionListener) {
		EditLocationRequest editLocationRequest = new EditLocationRequest();

		editLocationRequest.setSessionID(TotalComfortApp
				.getSharedApplication().getDataHandler().getSessionID());
		editLocationRequest.setEditedLocationdetails(shortLocationInfo);
		editLocationDetails(editLocationRequest,
				editLocationButtonClickListener, exceptionListener, true);
	}

	public void editLocationDetails(EditLocationRequest editLocationRequest,
			EditLocationButtonClickListener editLocationButtonClickListener,
			ExceptionListener exceptionListener, boolean isAsynchCall) {
		// Listeners are kept in fields because the response arrives later through the callbacks; a
		// second call on the same instance replaces them.
		this.editLocationButtonClickListener = editLocationButtonClickListener;
		_exceptionListener  = exceptionListener;

		String URL = Utilities.getBaseUrl(TotalComfortApp
				.getSharedApplication().getApplicationContext())
				+ "/EditLocation";

		WebserviceRequest request = new WebserviceRequest<EditLocationResult>(
				URL, editLocationRequest, EditLocationResult.class);

		if (isAsynchCall) {
			executeRequestTaskAsynchronously(request);
		} else {
			executeRequestTaskSynchronously(request);
		}
	}

	@Override
	protected void onResponseReceived(Map<String, Object> responseMap) {
		// Check the status of response. If the status is "OK" then process  response.
		if (responseMap.get("status").equals("OK")) {
			EditLocationResult editLocationResult = (EditLocationResult) responseMap.get("responseBean");
			// Response listener will receive the result only when Edit Location button
			if (editLocationButtonClickListener != null) {
				// Any result other than "Success", including an invalid session, goes to the
				// invalid-credentials callback here, and so does a null result.
				if ("Success".equalsIgnoreCase(editLocationResult.getResult())) {
					editLocationButtonClickListener.onEditLocationResponseReceived(editLocationResult.getResult());
				} else {
					editLocationButtonClickListener.onInvalidCredentialsResponseReceived(editLocationResult.getResult());
				}
			} else {			
				// Without a listener only "InvalidSessionID" is acted on; every other result is
				// dropped silently.
				if (editLocationResult.getResult() != null) {
					if (editLocationResult.getResult().equalsIgnoreCase("InvalidSessionID")) {
						_exceptionListener.onSessionExpiredResponse(TotalComfortApp.getSharedApplication().getString(R.string.invalid_session));
					}
				}
			}
		} else {
			// A status other than "OK" is reported through the listener field, when one was
			// given.
			if (editLocationButtonClickListener != null) {
				editLocationButtonClickListener
						.onFailedToGetResponse(TotalComfortApp.getSharedApplication().getString(R.string.failed));
			}
		}
	}

	/**
     * Detect error message based on name of exception and message present in
     * the responseMap
     * 
     * @param responseMap
     */
	@Override
	protected void onFailedToGetResponse(Map<String, Object> responseMap) {
		detectErrorMessage(responseMap);
	}
}
