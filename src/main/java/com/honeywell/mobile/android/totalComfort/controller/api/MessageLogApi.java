package com.honeywell.mobile.android.totalComfort.controller.api;

import android.content.Context;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetMessageLogListener;
import com.honeywell.mobile.android.totalComfort.model.request.GetMessageLogRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetMessageLogResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

/**
 * Fetches the message log of one gateway for the current session.
 */
public class MessageLogApi extends BaseApi<GetMessageLogResult> {

    GetMessageLogListener _getMessageLogListener;

    /**
     * Initialising method used to call MessageLog API initializing the required parameters
     *
     * @param gatewayID            - GatewayId of the selected Thermostat
     * @param getMessageLogListener - Listener for multiplexing GetMessageLog Response and errors
     * @param exceptionListener     - Listener for exceptions
     */
    public void getlog(int gatewayID, GetMessageLogListener getMessageLogListener, ExceptionListener exceptionListener) {
        GetMessageLogRequest getMessageLogRequest = new GetMessageLogRequest();
        getMessageLogRequest.setGatewayID(gatewayID);
        // The session ID comes from the shared data handler, not from the caller.
        getMessageLogRequest.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
        getlog(getMessageLogRequest, getMessageLogListener, exceptionListener);
    }

    /**
     * Method used to call getLog Web Service
     *
     * @param getMessageLogRequest  - Request bean holding required parameters
     * @param getMessageLogListener - Listener for multiplexing GetMessageLog Response and errors
     * @param exceptionListener     - Listener for exceptions
     */
    private void getlog(GetMessageLogRequest getMessageLogRequest, GetMessageLogListener getMessageLogListener, ExceptionListener exceptionListener) {
        _getMessageLogListener = getMessageLogListener;
        _exceptionListener = exceptionListener;
        String url = "";
        Context context = TotalComfortApp.getSharedApplication().getApplicationContext();
        url = Utilities.getBaseUrl(context);
        url = url + "/GetMessageLog";
        WebserviceRequest<GetMessageLogResult> request = new WebserviceRequest<>(url, getMessageLogRequest, GetMessageLogResult.class);
        executeRequestTaskAsynchronously(request);
    }

    @Override
    protected void onFailedToGetResponse(Map<String, Object> result) {
        // Failures reach only the exception listener through the base class; the log listener is
        // not told.
        detectErrorMessage(result);
    }

    @Override
    protected void onResponseReceived(Map<String, Object> result) {
        // Unlike KeepAliveApi there is no null check on the listener, so a null listener throws on
        // a handled code.
        GetMessageLogResult getMessageLogResult = (GetMessageLogResult) result.get("responseBean");
        // Code 0 passes the log text on, -102 reports an invalid session, and every other code is
        // dropped.
        if (getMessageLogResult.getResultCode() == 0) {
            _getMessageLogListener.onMessageLogResponseReceived(getMessageLogResult.getResultData());
        } else if (getMessageLogResult.getResultCode() == -102) {
            _getMessageLogListener.onInvalidSessionResponseReceived(getMessageLogResult.getResultData());
        }
    }
}
