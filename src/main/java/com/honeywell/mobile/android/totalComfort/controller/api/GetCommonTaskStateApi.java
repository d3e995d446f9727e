package com.honeywell.mobile.android.totalComfort.controller.api;

import android.content.Context;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetCommonTaskStateListener;
import com.honeywell.mobile.android.totalComfort.model.request.GetCommonTaskStateRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetCommonTaskStateResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

/**
 * Issues one GetCommTaskState call per instance and reports its outcome, tagged with the caller's
 * type string, to a single listener.
 */
public class GetCommonTaskStateApi extends BaseApi<GetCommonTaskStateResult>{

    private String _type;

    GetCommonTaskStateListener _getCommonTaskStateListener;

    /**
     * Method used to call getCommonTaskState initializing the required parameters
     *
     * @param sessionID                 - Session Id of the logged in user
     * @param commTaskID                - CommTaskID of the task to query
     * @param _type                     - Type of task, passed back to the listener
     * @param getCommonTaskStateListener - Listener for multiplexing GetTaskState Response and errors
     * @param exceptionListener          - Listener for exceptions
     */
    public void getCommonTaskState(String sessionID, int commTaskID, String _type, GetCommonTaskStateListener getCommonTaskStateListener, ExceptionListener exceptionListener) {
        // Stored on the instance so the asynchronous callbacks can hand the same type back; a
        // second call before the first answers overwrites it.
        this._type = _type;
        GetCommonTaskStateRequest getCommonTaskStateRequest = new GetCommonTaskStateRequest();
        getCommonTaskStateRequest.setSessionID(sessionID);
        getCommonTaskStateRequest.setCommTaskID(commTaskID);
        getCommonTaskState(getCommonTaskStateRequest, getCommonTaskStateListener, exceptionListener);

    }

    /**
     * Method used to call getCommonTaskState Web Service, which will in turn request GetCommTaskState
     *
     * @param getCommonTaskStateRequest  - Request bean holding required parameters
     * @param getCommonTaskStateListener - Listener for multiplexing GetTaskState Response and errors
     * @param exceptionListener          - Listener for exceptions
     */
    private void getCommonTaskState(GetCommonTaskStateRequest getCommonTaskStateRequest, GetCommonTaskStateListener getCommonTaskStateListener, ExceptionListener exceptionListener) {
        _getCommonTaskStateListener = getCommonTaskStateListener;
        _exceptionListener = exceptionListener;
        String url = "";
        Context context = TotalComfortApp.getSharedApplication().getApplicationContext();
        url = Utilities.getBaseUrl(context);
        // The endpoint name is appended to the base URL, so the base must not end with a slash.
        url = url + "/GetCommTaskState";
        WebserviceRequest<GetCommonTaskStateResult> webServicerequest = new WebserviceRequest<GetCommonTaskStateResult>(url, getCommonTaskStateRequest, GetCommonTaskStateResult.class);
        // Returns before the response arrives; the result comes back through onResponseReceived or
        // onFailedToGetResponse.
        executeRequestTaskAsynchronously(webServicerequest);

    }

    @Override
    protected void onFailedToGetResponse(Map<String, Object> result) {
        // Lets the base class work out the error before the listener hears of it.
        detectErrorMessage(result);
        // The listener always gets the fixed text "error" here, not the detected message.
        _getCommonTaskStateListener.onFailedToGetCommTaskResponse("error", _type);
    }

    @Override
    protected void onResponseReceived(Map<String, Object> result) {
        // Expects the parsed bean under the "responseBean" key; a missing bean or a null result
        // string throws here.
        GetCommonTaskStateResult getTaskStateResult = (GetCommonTaskStateResult) result.get("responseBean");
        // Comparison ignores case, so "success" and "SUCCESS" both count as success.
        if(getTaskStateResult.getResult().equalsIgnoreCase("Success")){
            _getCommonTaskStateListener.onGetCommTaskStateResponseReceived(getTaskStateResult, _type);
        } else if (getTaskStateResult.getResult().equalsIgnoreCase("InvalidSessionID")) {
            _getCommonTaskStateListener.onExpiredSessionResponseReceived(getTaskStateResult.getResult());
        } else {
            // Any result other than "Success" or "InvalidSessionID" is reported to the listener as a
            // failure.
            _getCommonTaskStateListener.onFailedToGetCommTaskResponse(getTaskStateResult.getResult(), _type);
        }
    }
}
