package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.CancelScheduleChangesListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.model.request.CancelScheduleChangesRequest;
import com.honeywell.mobile.android.totalComfort.model.response.CancelScheduleChangesResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetScheduleResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

/**
 * This class is responsible for executing Cancel schedule change API call
 * when executing the Cancel Schedule Changes API, onCancelScheduleChangesResponseReceived will be
 * called when the API succeeds, onFailedToGetResponse will be called when the API fails.
 */

public class CancelScheduleChangesApi extends BaseApi<CancelScheduleChangesResult> {

	CancelScheduleChangesListener _cancelScheduleChangesListener;

	/**
	 * This method will cancel the schedule change call to update.
	 *
	 * @param deviceID Represents the thermostat ID which has to pass to the webservice call
	 * @param scheduleListener The listener to be called when API succeeds or fails.
	 * @param exceptionListener callback method declared as part of interface which will invoke when exeception occurs
	 */
	public void cancelScheduleChanges(int deviceID, CancelScheduleChangesListener scheduleListener, ExceptionListener exceptionListener) {
		// Convenience overload that takes the session ID from the DataHandler and always runs
		// asynchronously.
		final CancelScheduleChangesRequest request = new CancelScheduleChangesRequest();
		request.setThermostatID(deviceID);
		request.setSessionID((TotalComfortApp.getSharedApplication().getDataHandler().getSessionID()));
		cancelScheduleChanges(request, scheduleListener, exceptionListener, true);
	}

	/**
	 * This method will cancel the schedule change call to update.
	 *
	 * @param request         Represents the cancelScheduleChangesRequestbean which has to pass to the webservice call
	 * @param scheduleListener The listener to be called when API succeeds or fails.
	 * @param exceptionListener callback method declared as part of interface which will invoke when exeception occurs
	 */

	public void cancelScheduleChanges(final CancelScheduleChangesRequest request,
									  CancelScheduleChangesListener scheduleListener, ExceptionListener exceptionListener, boolean isAsynchronous) {
		_cancelScheduleChangesListener = scheduleListener;
		_exceptionListener = exceptionListener;

		String url = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication()
				.getApplicationContext()) + "/CancelScheduleChanges";
		WebserviceRequest<CancelScheduleChangesResult> cancelScheduleChangesRequest = new WebserviceRequest<>(url, request,
				CancelScheduleChangesResult.class);
		if (isAsynchronous) {
			executeRequestTaskAsynchronously(cancelScheduleChangesRequest);
		} else {
			executeRequestTaskSynchronously(cancelScheduleChangesRequest);
		}
	}

	@Override
	protected void onFailedToGetResponse(Map<String, Object> response) {
		detectErrorMessage(response);
	}

	@Override
	protected void onResponseReceived(Map<String, Object> response) {
		CancelScheduleChangesResult responseBean = (CancelScheduleChangesResult) response.get("responseBean");

		// A null listener or null result falls to the else branch, which calls the listener
		// only when one is set.
		if (_cancelScheduleChangesListener != null && responseBean.getResult() != null) {
			if (responseBean.getResult().equalsIgnoreCase("Success")) {
				// The cancel response carries schedule fields, and they are copied into a
				// GetScheduleResult so the cached schedule matches the server copy.
				GetScheduleResult getScheduleResult = new GetScheduleResult();
				getScheduleResult.setLoading(responseBean.isLoading());
				getScheduleResult.setMaxNumberOfPeriodsInDay(responseBean.getMaxNumberOfPeriodsInDay());
				getScheduleResult.setResult(responseBean.getResult());
				getScheduleResult.setScheduleInfo(responseBean.getScheduleInfo());
				getScheduleResult.setResultData(responseBean.getResultData());
				getScheduleResult.setDisplayedUnits(responseBean.getDisplayedUnits());

				// The cache is updated and the listener notified only when a current session
				// exists with deviceID of at least -1 and thermostat data for it. Otherwise
				// success produces no callback.
				if (TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession() != null &&
						TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID() >= -1 &&
						TotalComfortApp.getSharedApplication().getThermostatData(
								TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID()) != null) {
					TotalComfortApp.getSharedApplication().getThermostatData(TotalComfortApp.getSharedApplication
							().getCurrentThermostatDataSession().getDeviceID()).getThermostatInfo().setScheduleResult(getScheduleResult);
					_cancelScheduleChangesListener.onCancelScheduleChangesResponseReceived(responseBean.getResult());
				}
			} else if (responseBean.getResult().equalsIgnoreCase("InvalidSessionID")) {
				_cancelScheduleChangesListener.onInvalidSessionResponseReceived(responseBean.getResult());
			} else {
				_cancelScheduleChangesListener.onFailedToGetResponse(responseBean.getResult());
			}
		} else if (_cancelScheduleChangesListener != null) {
			_cancelScheduleChangesListener.onFailedToGetResponse("failed");
		}
	}
}
