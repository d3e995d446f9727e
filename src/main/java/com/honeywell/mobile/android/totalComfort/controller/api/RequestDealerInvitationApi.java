/*
 * Asks the dealer service to send a dealer invitation for a caller-built request. Unlike the other
 * API classes, the request object is first turned into an XML string by
 * RequestDealerInvitationXmlUtils. That string, not the object, becomes the body given to
 * WebserviceRequest. The URL comes from Utilities.getDealersBaseUrl instead of the context-based
 * base URL. requestDetails stores the listeners that onResponseReceived later reads to report
 * success, an invalid session or a failure.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.RequestDealerInvitationListener;
import com.honeywell.mobile.android.totalComfort.model.request.RequestDealerInvitationRequest;
import com.honeywell.mobile.android.totalComfort.model.response.RequestDealerInvitationResult;
import com.honeywell.mobile.android.totalComfort.util.RequestDealerInvitationXmlUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

public class RequestDealerInvitationApi extends BaseApi<RequestDealerInvitationResult> {

    /**
     * Set by requestDetails; while it is null, onResponseReceived delivers nothing.
     */
    RequestDealerInvitationListener _requestDealerInvitationResponseListner;
    /**
     * A new converter is created on each requestDealerInvitation call and kept in this field.
     */
    private RequestDealerInvitationXmlUtils xmlUtils;


    public void requestDealerInvitation(RequestDealerInvitationRequest request, RequestDealerInvitationListener listener, ExceptionListener exceptionListener) {
        String requestDealerInvReqXml;
        // The session ID is written into the caller's request object before conversion, so the XML
        // carries it and the caller's object is changed.
        request.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
        xmlUtils = new RequestDealerInvitationXmlUtils();
        requestDealerInvReqXml = xmlUtils.convertRequestDealerInvitationReqToXml(request);
        // This entry point always runs the request asynchronously.
        requestDetails(requestDealerInvReqXml, listener, exceptionListener, true);

    }


    /**
     * Public so a caller that already has the XML can send it directly and choose synchronous
     * execution.
     */
    public void requestDetails(String requestDealerInvitationRequestXml, RequestDealerInvitationListener listener, ExceptionListener exceptionListener, boolean asynchronousRequest) {
        _requestDealerInvitationResponseListner = listener;
        _exceptionListener = exceptionListener;
        String url = Utilities.getDealersBaseUrl() + "/RequestDealerInvitation";
        WebserviceRequest<RequestDealerInvitationResult> webserviceRequest = new WebserviceRequest<RequestDealerInvitationResult>(url, requestDealerInvitationRequestXml, RequestDealerInvitationResult.class);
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
        // With no listener registered, the response is dropped without any callback.
        if (_requestDealerInvitationResponseListner != null) {
            RequestDealerInvitationResult result = (RequestDealerInvitationResult) responseMap.get("responseBean");
            // A null result text is reported as a failure with a null message.
            if (result.getResult() != null) {
                // Matching ignores case: "Success" goes to success, "InvalidSessionID" goes to the
                // invalid-session callback, and any other text goes to failure with that text.
                if (result.getResult() != null && result.getResult().equalsIgnoreCase("Success"))
                    _requestDealerInvitationResponseListner.onRequestDealerInvitationResponseReceived(result.getResult());
                else if (result.getResult().equalsIgnoreCase("InvalidSessionID"))
                    _requestDealerInvitationResponseListner.onInvalidSessionResponseReceived(result.getResult());
                else
                    _requestDealerInvitationResponseListner.onFailedToGetResponse(result.getResult());
            } else
                _requestDealerInvitationResponseListner.onFailedToGetResponse(null);

        }

    }

}
