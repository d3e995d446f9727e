/*
 * Requests the user's pending invitations from the web service, stores them in reversed order in
 * the shared data handler, and then notifies a listener. getPendingInvitations builds a request
 * with the current session ID and hands it to getDetails. getDetails records the listener and
 * exception listener in fields and runs the request through BaseApi. BaseApi later calls back
 * onResponseReceived or onFailedToGetResponse, which read those fields, so one instance serves one
 * outstanding request at a time and a new call replaces the earlier listeners.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetPendingInvitationsListener;
import com.honeywell.mobile.android.totalComfort.model.ContractorInformationInfo;
import com.honeywell.mobile.android.totalComfort.model.PendingInvitationInfo;
import com.honeywell.mobile.android.totalComfort.model.request.GetPendingInvitationsRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetPendingInvitationsResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.ConnectActivity;

import java.util.ArrayList;
import java.util.Map;

/**
 * Get the pending invitations info
 */
public class GetPendingInvitationsApi extends BaseApi<GetPendingInvitationsResult> {

    /**
     * Set by getDetails and read by onResponseReceived; a later request on the same instance
     * replaces it.
     */
    GetPendingInvitationsListener _pendingInvitationsResponseListner;

    /**
     * getPendingInvitations
     * Retrieve the pending invitations
     * @param pendingInvitations
     * @param exceptionListener
     */
    public void getPendingInvitations(GetPendingInvitationsListener pendingInvitations,
                                      ExceptionListener exceptionListener) {
        // The request carries only the session ID taken from the data handler, and the progress
        // flag is fixed to true, so this path runs the request asynchronously.
        GetPendingInvitationsRequest invitationsRequest = new GetPendingInvitationsRequest();
        invitationsRequest.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
        getDetails(invitationsRequest, pendingInvitations, exceptionListener, true);
    }

    /**
     * getDetails
     * Make a request for pending invitations
     * @param pendingInvitations
     * @param pendingInvitationsListener
     * @param exceptionListener
     * @param showProgressBar
     */

    public void getDetails(GetPendingInvitationsRequest pendingInvitations,
                           GetPendingInvitationsListener pendingInvitationsListener,
                           ExceptionListener exceptionListener, boolean showProgressBar) {
        _pendingInvitationsResponseListner = pendingInvitationsListener;
        _exceptionListener = exceptionListener;
        // The endpoint is the base URL from Utilities with "/GetPendingInvitations" appended.
        String originalUrl = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext())
                + "/GetPendingInvitations";
        WebserviceRequest<GetPendingInvitationsResult> request = new WebserviceRequest<>(originalUrl, pendingInvitations,
                GetPendingInvitationsResult.class);
        // True selects the asynchronous task and false the synchronous one, so callers of the
        // public getDetails choose how the request runs.
        if(showProgressBar)
        executeRequestTaskAsynchronously(request);
        else
        executeRequestTaskSynchronously(request);
    }

    /**
     * onFailedToGetResponse
     * Failed to get pending invitations response
     * @param responseMessage
     */

    @Override
    protected void onFailedToGetResponse(Map<String, Object> responseMessage) {
        // Error handling is left to BaseApi's detectErrorMessage; the pending-invitations listener
        // is not called on this path.
        detectErrorMessage(responseMessage);
    }

    /**
     * onResponseReceived
     * Get the pending invitations
     * @param map
     */
    @Override
    protected void onResponseReceived(Map<String, Object> map) {

        // A cancelled connect screen falls to the else branch, which still calls this listener
        // when one is set.
        if (_pendingInvitationsResponseListner != null && !ConnectActivity.isCancelled) {
            // The parsed body is read from the "responseBean" key; a missing bean or a missing
            // result code is reported to the listener as a failure with a null message.
            GetPendingInvitationsResult response = (GetPendingInvitationsResult) map.get("responseBean");
            if (response != null && response.getResult() != null) {
                // Result codes are compared without regard to case, so "SUCCESS" and "success"
                // both take this branch.
                if (response.getResult().equalsIgnoreCase("Success")) {
                    // An empty or null list clears the list kept by the data handler.
                    if (response.getPendingInvitations() != null
                            && response.getPendingInvitations().size() > 0) {
                        // The list is stored before the listener runs, so the listener can read
                        // the updated list from the data handler.
                        setPendingInvitationInReverseOrder(response.getPendingInvitations());
                    } else {
                        setPendingInvitationInReverseOrder(new ArrayList<PendingInvitationInfo>());
                    }
                    _pendingInvitationsResponseListner.onPendingInvitationsResponseReceived(response.getResult());
                } else if (response.getResult().equalsIgnoreCase("InvalidSessionID")) {
                    _pendingInvitationsResponseListner.onInvalidSessionResponseReceived(response.getResult());
                } else {
                    // Any code other than success or an invalid session is passed on unchanged as
                    // the failure message.
                    _pendingInvitationsResponseListner.onFailedToGetResponse(response.getResult());
                }
            } else {
                _pendingInvitationsResponseListner.onFailedToGetResponse(null);
            }
        } else if (_pendingInvitationsResponseListner != null) {
            _pendingInvitationsResponseListner.onFailedToGetResponse(null);
        }
    }

    /**
     * Copies the list into a new list in reverse order and hands that to the data handler; the
     * input list is only read. For [A, B, C] the size is 3, and the loop reads indices 2, 1 and 0,
     * giving [C, B, A]; an empty input stores an empty list.
     */
    private void setPendingInvitationInReverseOrder(ArrayList<PendingInvitationInfo> pendingInvitationInfoList) {
        int size = pendingInvitationInfoList.size();
        ArrayList<PendingInvitationInfo> reversedList = new ArrayList<PendingInvitationInfo>();
        for (int i = 0; i < size; i++) {
            reversedList.add(pendingInvitationInfoList.get(size - (i + 1)));
        }
        TotalComfortApp.getSharedApplication().getDataHandler().setPendingInvitationInfoList(reversedList);

    }

    /*
    *  Fills in two sample invitations
    *
    * */
    private void setDummyDataForPendingInvitation(GetPendingInvitationsResult response) {
        // Builds two invitations on the given response, named Contractor1 and Contractor2, each
        // with the token "token".
        ArrayList<PendingInvitationInfo> pendingInvitationInfoList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            PendingInvitationInfo pendingInvitationInfo = new PendingInvitationInfo();
            ContractorInformationInfo contractorInformationInfo = new ContractorInformationInfo();
            if (i == 0) {
                contractorInformationInfo.setContractorName("Contractor1");
            } else
                contractorInformationInfo.setContractorName("Contractor2");

            pendingInvitationInfo.setContractorInformation(contractorInformationInfo);
            pendingInvitationInfo.setToken("token");
            pendingInvitationInfoList.add(pendingInvitationInfo);
            // The same list is set on every pass, so after the loop the response holds both
            // entries.
            response.setPendingInvitations(pendingInvitationInfoList);
        }
        // Unlike the response path, this stores the list in its built order without reversing it.
        TotalComfortApp.getSharedApplication().getDataHandler().
                setPendingInvitationInfoList(response.getPendingInvitations());
    }
}
