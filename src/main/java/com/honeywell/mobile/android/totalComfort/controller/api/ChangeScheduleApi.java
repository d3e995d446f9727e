/*
 * Sends a schedule change for one thermostat and, on success, stores the returned schedule in the
 * app's cache for the current thermostat before telling the ChangeScheduleListener. The first
 * changeSchedule builds a ChangeScheduleRequest from the arguments and the session ID and
 * serializes it to XML. It always sends it asynchronously through the second changeSchedule, which
 * posts the XML to the dealers base URL. BaseApi delivers the reply to onResponseReceived, or a
 * transport failure to onFailedToGetResponse, which reports only through the exception listener.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ChangeScheduleListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.request.ChangeScheduleRequest;
import com.honeywell.mobile.android.totalComfort.model.response.ChangeScheduleResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetScheduleResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.util.XmlUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * This class is responsible for executing Change Schedule API
 * when executing the ChangeSchedule API, onChangeScheduleResponseReceived will be called when the API succeeds, onFailedToGetResponse will be called when the API fails.
 */

public class ChangeScheduleApi extends BaseApi<ChangeScheduleResult> {

	/**
	 * Set by the second changeSchedule; when it is null, replies are ignored.
	 */
	ChangeScheduleListener _changeScheduleListener;
	/**
	 * Recreated on each call of the first changeSchedule.
	 */
	private XmlUtils xmlUtils;

	/**
	 * This method builds the change schedule request as XML and sends it asynchronously.
	 * @param deviceID
	 * @param maxNumberOfPeriodsInDay
	 * @param displayedUnits
	 * @param schedulePeriodsArrayList
	 * @param changeScheduleListener
	 * @param exceptionListener
	 */

	public void changeSchedule(int deviceID, int maxNumberOfPeriodsInDay, String displayedUnits,
							 ArrayList<ScheduleInfo> schedulePeriodsArrayList,
							   ChangeScheduleListener changeScheduleListener, ExceptionListener exceptionListener) {
		// The request is filled from the arguments plus the current session ID, then turned into
		// XML, because the second overload sends a string body.
		ChangeScheduleRequest request = new ChangeScheduleRequest();
		request.setThermostatID(deviceID);
		request.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
		request.setMaxNumberOfPeriodsInDay(maxNumberOfPeriodsInDay);
		request.setDisplayedUnits(displayedUnits);
		request.setScheduledPeriods(schedulePeriodsArrayList);
		xmlUtils = new XmlUtils();
		String getChangeScheduleRequestBean = xmlUtils.convertChangeScheduleReqToXml(request);

		changeSchedule(getChangeScheduleRequestBean,changeScheduleListener,
				exceptionListener,true);
	}

	/**
	 * Passing isAsynchronous as false runs the request on the calling thread through
	 * executeRequestTaskSynchronously.
	 */
	public void changeSchedule(final String getChangeScheduleRequestBean, ChangeScheduleListener changeScheduleListener,
							   ExceptionListener exceptionListener, boolean isAsynchronous) {
		_changeScheduleListener = changeScheduleListener;
		_exceptionListener = exceptionListener;

		String url = Utilities.getDealersBaseUrl() + "/ChangeSchedule";
		WebserviceRequest<ChangeScheduleResult> changeScheduleRequest = new WebserviceRequest<>(url, getChangeScheduleRequestBean,
				ChangeScheduleResult.class);
		if (isAsynchronous) {
			executeRequestTaskAsynchronously(changeScheduleRequest);
		} else {
			executeRequestTaskSynchronously(changeScheduleRequest);
		}
	}

	@Override
	protected void onFailedToGetResponse(Map<String, Object> response) {
		detectErrorMessage(response);
	}

	@Override
	protected void onResponseReceived(Map<String, Object> response) {
		ChangeScheduleResult responseBean = (ChangeScheduleResult) response.get("responseBean");

		// Only a non-null result with a listener reaches the branches below, and each text
		// comparison ignores case.
		if (_changeScheduleListener != null && responseBean.getResult() != null) {
			if (responseBean.getResult().equalsIgnoreCase("Success")) {
				// The change reply carries a full schedule, so its fields are copied into a
				// GetScheduleResult, the type the thermostat info stores.
				GetScheduleResult getScheduleResult = new GetScheduleResult();
				getScheduleResult.setLoading(responseBean.isLoading());
				getScheduleResult.setMaxNumberOfPeriodsInDay(responseBean.getMaxNumberOfPeriodsInDay());
				getScheduleResult.setResult(responseBean.getResult());
				getScheduleResult.setScheduleInfo(responseBean.getScheduleInfo());
				getScheduleResult.setResultData(responseBean.getResultData());
				getScheduleResult.setDisplayedUnits(responseBean.getDisplayedUnits());

				/*Cache the updated schedule data*/
				TotalComfortApp.getSharedApplication().getThermostatData(TotalComfortApp.getSharedApplication()
						.getCurrentThermostatDataSession().getDeviceID()).getThermostatInfo().setScheduleResult(getScheduleResult);

                // The cache write above needs a current thermostat session and its thermostat
                // data, and the listener is notified only after that write.
                _changeScheduleListener.onChangeScheduleResponseReceived(responseBean.getResult());
            } else if(responseBean.getResult().equalsIgnoreCase("InvalidSessionID")){
                _changeScheduleListener.onInvalidSessionResponseReceived(responseBean.getResult());
            } else {
                // Any other result passes the whole response map rather than the result string, so
                // the listener can inspect the reply bean itself.
                _changeScheduleListener.onUnConfirmedChangeScheduleResponseReceived(response);
            }
		}else if (_changeScheduleListener != null) {
			// This is reached when the result is null.
			_changeScheduleListener.onFailedToGetResponse(responseBean.getResult());
		}
	}
}
