package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.AcceptEulaListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.model.request.AcceptEulaRequest;
import com.honeywell.mobile.android.totalComfort.model.response.AcceptEulaResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

/** This class is responsible for executing Accept Eula API
 * when executing the Accept Eula API, onAcceptEulaResponseReceived will be called when the API succeeds, onFailedToGetResponse will be called when the API fails.
 */
public class AcceptEulaApi extends BaseApi<AcceptEulaResult> {

    private AcceptEulaListener _acceptEulaListener;

    /**
     * This method sends the user's acceptance of the eula.
     * 
     * @param request Represents the acceptEulaRequestbean which has to pass to the webservice call
     * @param acceptEulaListener The listener to be called when API succeeds or fails.
     */
    public void acceptEula(AcceptEulaRequest request, AcceptEulaListener acceptEulaListener,
                           ExceptionListener exceptionListener) {
        acceptEulaApi(request, acceptEulaListener, exceptionListener);
    }

    /**
     * This method sends the user's acceptance of the eula.
     *
     * @param request Represents the acceptEulaRequestbean which has to pass to the webservice call
     * @param acceptEulaListener The listener to be called when API succeeds or fails.
     */
    private void acceptEulaApi(AcceptEulaRequest request, AcceptEulaListener acceptEulaListener,
                               ExceptionListener exceptionListener) {
        // The listener is kept in a field because the response arrives later through
        // onResponseReceived or onFailedToGetResponse on this same instance.
        _acceptEulaListener = acceptEulaListener;
        _exceptionListener = exceptionListener;
        // The endpoint is the app's base URL with "/AcceptEula" appended, so it follows whatever
        // base URL the application context yields.
        String url = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication()
                .getApplicationContext()) + "/AcceptEula";
        WebserviceRequest<AcceptEulaResult> acceptEulaRequest = new WebserviceRequest<>(url,
                request, AcceptEulaResult.class);
        executeRequestTaskAsynchronously(acceptEulaRequest);
    }

    @Override
    protected void onResponseReceived(Map<String, Object> response) {
        // Any result other than "Success" or "InvalidSessionID" (case-insensitive) is reported
        // to the listener as a failure. A null result throws here.
        AcceptEulaResult responseFalseBean = (AcceptEulaResult) response.get("responseBean");
        if (responseFalseBean.getResult().equalsIgnoreCase("Success")) {
            _acceptEulaListener.onAcceptEulaResponseReceived(responseFalseBean.getResult());
        } else if (responseFalseBean.getResult().equalsIgnoreCase("InvalidSessionID")) {
            _acceptEulaListener.onInvalidSessionResponseReceived(responseFalseBean.getResult());
        } else {
            _acceptEulaListener.onFailedToGetResponse(responseFalseBean.getResult());
        }
    }

    @Override
    protected void onFailedToGetResponse(Map<String, Object> response) {
        detectErrorMessage(response);
        // The listener is told of the failure after detectErrorMessage has had its chance to
        // report the specific error to the exception listener.
        _acceptEulaListener.onFailedToGetResponse("error");
    }
}
