/*
 * Asks the server to resend the account activation email for a username and password.
 * resendActivationConfirmation builds the request from the application ID, a fixed version "2",
 * the credentials and the UI language; it sets no session ID. It stores both listeners and starts
 * an asynchronous call to "/ResendAccountActivationEmail". The response handler passes the reply's
 * result data, not its result text, to the listener on both success and failure.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ResendActivationConfirmationListener;
import com.honeywell.mobile.android.totalComfort.model.request.ResendActivationConfirmationRequest;
import com.honeywell.mobile.android.totalComfort.model.response.ResendActivationConfirmationResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

public class ResendActivationConfirmationApi extends BaseApi<ResendActivationConfirmationResult>{
    
    /**
     * Stored by resendActivationConfirmation and read by onResponseReceived.
     */
    ResendActivationConfirmationListener _resendConfirmationListener;
    
    public void resendActivationConfirmation(String username, String password,String uiLanguage, ResendActivationConfirmationListener listener, ExceptionListener exceptionListener)
    {
        ResendActivationConfirmationRequest resendActivationConfirmationRequest = new ResendActivationConfirmationRequest();
        resendActivationConfirmationRequest.setApplicationID(TotalComfortApp.getSharedApplication().getApplicationID());
        // The application version is sent as the literal string "2".
        resendActivationConfirmationRequest.setApplicationVersion("2");
        resendActivationConfirmationRequest.setPassword(password);
        resendActivationConfirmationRequest.setUsername(username);
        resendActivationConfirmationRequest.setUiLanguage(uiLanguage);
        
        // The listeners are stored before the request executes, so the callbacks can reach them.
        _resendConfirmationListener = listener;
        _exceptionListener = exceptionListener;
        String url = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext())+"/ResendAccountActivationEmail";
        WebserviceRequest<ResendActivationConfirmationResult> webserviceRequest = 
                    new WebserviceRequest<ResendActivationConfirmationResult>(url, resendActivationConfirmationRequest, ResendActivationConfirmationResult.class);
        // This class has only the asynchronous path; there is no synchronous variant.
        executeRequestTaskAsynchronously(webserviceRequest);

    }
    
    @Override
    protected void onResponseReceived(Map<String, Object> responseMap) {
        // While no listener is set, the response is ignored.
        if(_resendConfirmationListener != null)
        {
            ResendActivationConfirmationResult resendActivationConfirmationResult = (ResendActivationConfirmationResult)responseMap.get("responseBean");
            // Only "Success", ignoring case, counts as success. Any other result text sends the
            // result data to the failure callback.
            if(resendActivationConfirmationResult.getResult().equalsIgnoreCase("Success"))
                _resendConfirmationListener.onResendConfirmationResponseReceived(resendActivationConfirmationResult.getResultData());
            else 
                _resendConfirmationListener.onFailedToGetResendActivationResponse(resendActivationConfirmationResult.getResultData());
    
        }
    }
    
    @Override
    protected void onFailedToGetResponse(Map<String, Object> errorMap) {
        // Transport-level errors go to the shared BaseApi error handling.
        detectErrorMessage(errorMap);
        
    }

}
