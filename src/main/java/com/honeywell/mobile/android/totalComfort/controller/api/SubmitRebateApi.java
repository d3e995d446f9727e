/*
 * Posts a caller-built rebate request to "/SubmitRebateV2" asynchronously and maps the reply to
 * listener callbacks. submitRebate stores both listeners first because onResponseReceived reads
 * them. The handler checks the map's "status" entry before looking at the bean. For an "OK"
 * status, the result text chooses between success, session expiry and invalid credentials. Session
 * expiry is reported through the exception listener rather than the rebate listener.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.SubmitRebateListener;
import com.honeywell.mobile.android.totalComfort.model.request.SubmitRebateRequest;
import com.honeywell.mobile.android.totalComfort.model.response.SubmitRebateResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

public class SubmitRebateApi extends BaseApi<SubmitRebateResult> {

    /**
     * Stored by submitRebate and read by onResponseReceived.
     */
    SubmitRebateListener _submitRebateListener;


    /**
     * No session ID is added here; the request is sent exactly as the caller built it.
     */
    public void submitRebate(SubmitRebateRequest submitRebateRequest, SubmitRebateListener submitRebateListener, ExceptionListener exceptionListener) {
        _submitRebateListener = submitRebateListener;
        _exceptionListener = exceptionListener;

        String url = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext()) + "/SubmitRebateV2";
        WebserviceRequest<SubmitRebateResult> webserviceRequest =
                new WebserviceRequest<SubmitRebateResult>(url, submitRebateRequest, SubmitRebateResult.class);
        executeRequestTaskAsynchronously(webserviceRequest);
    }

    @Override
    protected void onFailedToGetResponse(Map<String, Object> stringObjectMap) {
        detectErrorMessage(stringObjectMap);
    }

    @Override
    protected void onResponseReceived(Map<String, Object> responseMap) {
        SubmitRebateResult submitRebateResponseBean;
        // Any status other than "OK" reports the login_max_attempts string as a failure, without
        // reading the bean.
        if (!responseMap.get("status").equals("OK")) {
            _submitRebateListener.onFailedToGetResponse(TotalComfortApp.getSharedApplication().getString(R.string.login_max_attempts));
        } else {
            submitRebateResponseBean = (SubmitRebateResult) responseMap.get("responseBean");
            if (_submitRebateListener != null) {
                if (submitRebateResponseBean.getResult() != null && submitRebateResponseBean.getResult().equalsIgnoreCase("Success"))
                    _submitRebateListener.onSubmitRebateResponseReceived(submitRebateResponseBean.getResult());
                else if(submitRebateResponseBean.getResult()!=null&& (submitRebateResponseBean.getResult()).equalsIgnoreCase("InvalidSessionID"))
                {
                    // An invalid session goes to the exception listener with the invalid_session
                    // string, not to the rebate listener.
                    _exceptionListener.onSessionExpiredResponse(TotalComfortApp.getSharedApplication().getString(R.string.invalid_session));
                }
                else
                    _submitRebateListener.onInvalidCredentialsResponseReceived(submitRebateResponseBean.getResult());
            }
        }
    }
}
