/*
 * Sends an edit of the preferred dealer details to the dealer web service and reports the outcome
 * to a listener. editPreferredDealerInformation stamps the current session ID on the request,
 * turns it into an XML string and hands that string to editDetails. editDetails records the
 * listener and exception listener in fields and posts the XML to the
 * EditPreferredDealerInformation endpoint. The overridden callbacks then read those fields: a
 * received response is sorted by its result text, and a failed call is passed to
 * detectErrorMessage.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.EditPreferredDealerInformationListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.model.request.EditPreferredDealerInformationRequest;
import com.honeywell.mobile.android.totalComfort.model.response.EditPreferredDealerInformationResult;
import com.honeywell.mobile.android.totalComfort.util.EditPreferredDealerInformationXmlUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

public class EditPreferredDealerInformationApi extends BaseApi<EditPreferredDealerInformationResult>
{
    // Instance of EditPreferredDealerInformationListener
    EditPreferredDealerInformationListener _editPreferredDealerInformationResponseListner;

    // Instance of EditPreferredDealerInformationXmlUtils class
    private EditPreferredDealerInformationXmlUtils xmlUtils;

    /**
     * Set the values for EditPreferredDealerInformation Request
     * 
     * @param editPreferredDealerInformationRequest
     * @param editPreferredDealerInformationListener
     * @param exceptionListener
     */
    public void editPreferredDealerInformation(EditPreferredDealerInformationRequest editPreferredDealerInformationRequest, EditPreferredDealerInformationListener editPreferredDealerInformationListener, ExceptionListener exceptionListener)
    {
        // The session ID must be set before the XML conversion, because only the converted string
        // is sent.
        editPreferredDealerInformationRequest.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());

        xmlUtils = new EditPreferredDealerInformationXmlUtils();

        editDetails(xmlUtils.convertEditPreferredDealerInformationReqToXml(editPreferredDealerInformationRequest), editPreferredDealerInformationListener, exceptionListener, true);
    }

    /**
     * Edit details
     * 
     * @param editPreferredDealerInformationRequest
     * @param editPreferredDealerInformationListener
     * @param exceptionListener
     * @param isAsynchCall
     */
    public void editDetails(String editPreferredDealerInformationRequest, EditPreferredDealerInformationListener editPreferredDealerInformationListener, ExceptionListener exceptionListener, boolean isAsynchCall)
    {
        // Stored rather than passed along because the response is handled later in
        // onResponseReceived; a second call before that response replaces the listener.
        _editPreferredDealerInformationResponseListner = editPreferredDealerInformationListener;

        _exceptionListener = exceptionListener;

        // Uses the dealers base URL, which takes no context, unlike endpoints built with
        // getBaseUrl.
        String URL = Utilities.getDealersBaseUrl() + "/EditPreferredDealerInformation";

        WebserviceRequest request = new WebserviceRequest<EditPreferredDealerInformationResult>(URL, editPreferredDealerInformationRequest, EditPreferredDealerInformationResult.class);

        // editPreferredDealerInformation passes true, so the request runs in the background; false
        // runs it on the calling thread.
        if (isAsynchCall){
            executeRequestTaskAsynchronously(request);
        } else {
            executeRequestTaskSynchronously(request);
        }

    }

    @Override
    protected void onFailedToGetResponse(Map<String, Object> responseMap)
    {
        // Transport-level failures go to the shared error detection, not to the dealer listener.
        detectErrorMessage(responseMap);
    }

    @Override
    protected void onResponseReceived(Map<String, Object> responseMap)
    {
        // The map's status entry is not checked here; only the result text decides which callback
        // runs.
        if (_editPreferredDealerInformationResponseListner != null){
            EditPreferredDealerInformationResult editPreferredDealerInformationResult = (EditPreferredDealerInformationResult) responseMap.get("responseBean");
            if (editPreferredDealerInformationResult.getResult() != null){
                if (editPreferredDealerInformationResult.getResult() != null){
                    // Matching is case-insensitive, so "success" also counts; any text other than
                    // Success or InvalidSessionID, such as an error code, goes to
                    // onFailedToGetResponse with that text.
                    if (editPreferredDealerInformationResult.getResult().equalsIgnoreCase("Success")){
                        _editPreferredDealerInformationResponseListner.onEditPreferredDealerInformationResponseReceived(editPreferredDealerInformationResult.getResult());
                    } else if (editPreferredDealerInformationResult.getResult().equalsIgnoreCase("InvalidSessionID")){
                        _editPreferredDealerInformationResponseListner.onInvalidSessionResponseReceived(editPreferredDealerInformationResult.getResult());
                    } else {
                        _editPreferredDealerInformationResponseListner.onFailedToGetResponse(editPreferredDealerInformationResult.getResult());
                    }
                }
            } else {
                // A null result text is reported as a failure with a null message.
                _editPreferredDealerInformationResponseListner.onFailedToGetResponse(null);
            }
        }
    }

}
