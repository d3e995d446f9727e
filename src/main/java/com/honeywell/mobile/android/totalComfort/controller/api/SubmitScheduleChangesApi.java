/*
 * Submits a thermostat's pending schedule changes. On success, it copies the returned schedule
 * into the app's cached thermostat data before telling the listener. The short overload fills in
 * the thermostat ID and the session ID and always runs asynchronously. The long overload stores
 * the listeners, targets "/SubmitScheduleChanges" and runs either synchronously or asynchronously.
 * On success, onResponseReceived builds a GetScheduleResult from the submit result's schedule
 * fields and stores it on the thermostat info of the current thermostat session's device. Screens
 * that read the cached schedule then see the server's accepted version.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.SubmitScheduleChangesListener;
import com.honeywell.mobile.android.totalComfort.model.request.SubmitScheduleChangesRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetScheduleResult;
import com.honeywell.mobile.android.totalComfort.model.response.SubmitScheduleChangesResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

public class SubmitScheduleChangesApi extends BaseApi<SubmitScheduleChangesResult> {

    /**
     * Set by the long overload and read by onResponseReceived.
     */
    SubmitScheduleChangesListener _submitScheduleChangesListener;

    public void submitSchedule(int thermostatID, SubmitScheduleChangesListener listener, ExceptionListener exceptionListener) {
        SubmitScheduleChangesRequest submitRequestChangesRequest = new SubmitScheduleChangesRequest();
        submitRequestChangesRequest.setThermostatID(thermostatID);
        submitRequestChangesRequest.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
        // Passes true, so this overload is always asynchronous.
        submitSchedule(submitRequestChangesRequest, listener, exceptionListener, true);
    }

    /**
     * Public so a caller with a prepared request can run it synchronously, which blocks until the
     * response is handled.
     */
    public void submitSchedule(SubmitScheduleChangesRequest submitRequestChangesRequest, SubmitScheduleChangesListener listener, ExceptionListener exceptionListener, boolean asynchronousRequest) {
        _submitScheduleChangesListener = listener;
        _exceptionListener = exceptionListener;
        String url = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext()) + "/SubmitScheduleChanges";
        WebserviceRequest<SubmitScheduleChangesResult>
                webserviceRequest = new WebserviceRequest(url, submitRequestChangesRequest, SubmitScheduleChangesResult.class);
        if (asynchronousRequest)
            executeRequestTaskAsynchronously(webserviceRequest);
        else
            executeRequestTaskSynchronously(webserviceRequest);
    }

    @Override
    protected void onFailedToGetResponse(Map<String, Object> errorMap) {
        detectErrorMessage(errorMap);
    }

    @Override
    protected void onResponseReceived(Map<String, Object> responseMap) {

        // The parsed bean is read from the "responseBean" map entry.
        SubmitScheduleChangesResult submitScheduleChangesResult = (SubmitScheduleChangesResult) responseMap.get("responseBean");
        if (_submitScheduleChangesListener != null && submitScheduleChangesResult.getResult() != null) {
            if (submitScheduleChangesResult.getResult().equalsIgnoreCase("Success")) {
                // The cache holds a GetScheduleResult, so the matching fields are copied one by
                // one from the submit result into a new instance.
                GetScheduleResult scheduleResult = new GetScheduleResult();
                scheduleResult.setLoading(submitScheduleChangesResult.isLoading());
                scheduleResult.setMaxNumberOfPeriodsInDay(submitScheduleChangesResult.getMaxNumberOfPeriodsInDay());
                scheduleResult.setResult(submitScheduleChangesResult.getResult());
                scheduleResult.setScheduleInfo(submitScheduleChangesResult.getScheduleInfo());
                scheduleResult.setResultData(submitScheduleChangesResult.getResultData());
                scheduleResult.setDisplayedUnits(submitScheduleChangesResult.getDisplayedUnits());
                // The cache entry is chosen by the device ID of the current thermostat data
                // session, not by the thermostat ID that was sent in the request.
                TotalComfortApp.getSharedApplication().getThermostatData(TotalComfortApp.getSharedApplication().getCurrentThermostatDataSession().getDeviceID()).getThermostatInfo().setScheduleResult(scheduleResult);

                // The listener is notified only after the cache update, so it can read the new
                // schedule straight away.
                _submitScheduleChangesListener.onSubmitScheduleChangesResponseReceived(submitScheduleChangesResult.getResult());
            } else if (submitScheduleChangesResult.getResult().equalsIgnoreCase("InvalidSessionID"))
                _submitScheduleChangesListener.onInvalidSessionResponseReceived(submitScheduleChangesResult.getResult());
            else
                _submitScheduleChangesListener.onFailedToGetResponse(submitScheduleChangesResult.getResult());

        } else
            _submitScheduleChangesListener.onFailedToGetResponse("failed");
    }
}
