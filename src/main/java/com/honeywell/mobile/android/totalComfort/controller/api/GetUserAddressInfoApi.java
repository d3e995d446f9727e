/*
 * Requests user address info from the GetUserAddressInfo web service endpoint and routes the
 * outcome to listeners. The first overload fills a request with the session ID from the app's data
 * handler and delegates to the overload taking a prepared request. That overload stores both
 * listeners in fields, builds the endpoint URL and starts an asynchronous request. The base class
 * then calls back into onResponseReceived or onFailedToGetResponse, which read those fields, so
 * each new call on the same instance replaces the listeners of any earlier call.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetUserAddressInfoListener;
import com.honeywell.mobile.android.totalComfort.model.request.GetUserAddressInfoRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetUserAddressInfoResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

public class GetUserAddressInfoApi extends BaseApi<GetUserAddressInfoResult>{

    /**
     * Listener of the most recent call; it is set before the request starts so the response
     * callbacks can reach it.
     */
    GetUserAddressInfoListener _getUserAddressInfoListener;

    public void getUserAddressInfo(GetUserAddressInfoListener getUserAddressInfoListener,
                                   ExceptionListener exceptionListener

    ){
        // In this convenience entry the request carries only the session ID.
        GetUserAddressInfoRequest getUserAddressInfoRequest = new GetUserAddressInfoRequest();
        getUserAddressInfoRequest.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
        getUserAddressInfo(getUserAddressInfoRequest,getUserAddressInfoListener, exceptionListener);
    }

    public void getUserAddressInfo(GetUserAddressInfoRequest getUserAddressInfoRequest,GetUserAddressInfoListener getUserAddressInfoListener,
                                   ExceptionListener exceptionListener){
        _getUserAddressInfoListener = getUserAddressInfoListener;
        _exceptionListener = exceptionListener;
        // The endpoint is the app's base URL with "/GetUserAddressInfo" appended, and the reply is
        // to be parsed into GetUserAddressInfoResult.
        String webserviceURL = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext());
        webserviceURL += "/GetUserAddressInfo";
        WebserviceRequest getUserAddressInfoRequestObject = new WebserviceRequest(webserviceURL,
                getUserAddressInfoRequest, GetUserAddressInfoResult.class);
        executeRequestTaskAsynchronously(getUserAddressInfoRequestObject);
    }

    @Override
    protected void onFailedToGetResponse(Map<String, Object> errorResult) {
        detectErrorMessage(errorResult);
    }

    @Override
    protected void onResponseReceived(Map<String, Object> response) {
        // Only a "status" of "OK" leads to reading the "responseBean"; any other status is
        // reported to the address listener as a failure carrying the login_max_attempts string.
        if(response.get("status").equals("OK")) {
            GetUserAddressInfoResult getUserAddressInfoResult = (GetUserAddressInfoResult) response.get("responseBean");
            if (_getUserAddressInfoListener != null) {
                // A case-insensitive "Success" passes the result and the address info on.
                // "InvalidSessionID" goes to the exception listener's session-expired callback
                // instead of the address listener. Any other result, including null, goes to
                // onInvalidCredentialsResponseReceived with the raw result.
                if (getUserAddressInfoResult.getResult() != null && getUserAddressInfoResult.getResult()
                        .equalsIgnoreCase("Success")) {
                    _getUserAddressInfoListener.onGetUserAddressInfoResponseReceived(getUserAddressInfoResult.getResult(),getUserAddressInfoResult.getUserAddressInfo());
                } else if (getUserAddressInfoResult.getResult() != null && getUserAddressInfoResult.getResult().equalsIgnoreCase("InvalidSessionID")) {
                    _exceptionListener.onSessionExpiredResponse(TotalComfortApp.getSharedApplication().getString(R.string.invalid_session));

                } else {
                    _getUserAddressInfoListener.onInvalidCredentialsResponseReceived(getUserAddressInfoResult.getResult());
                }
            }
        }else {
            _getUserAddressInfoListener.onFailedToGetResponse(TotalComfortApp.getSharedApplication().getString(R.string.login_max_attempts));
        }
    }
}
