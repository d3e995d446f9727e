/*
 * Sends an accept-invitation call to the dealers service and routes the reply to an
 * AcceptInvitationListener. acceptInvitation reads three values from the shared DataHandler: the
 * session ID, the selected pending invitation's token and the location access list. It drops
 * locations whose access is "None", serializes the request to XML and hands the string to accept.
 * accept posts it either asynchronously or on the calling thread. BaseApi then calls
 * onResponseReceived or onFailedToGetResponse, which read the listeners that accept stored in
 * fields, so a later call replaces them.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.AcceptInvitationListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.model.DealerInfoContact;
import com.honeywell.mobile.android.totalComfort.model.LocationLevelOfAccess;
import com.honeywell.mobile.android.totalComfort.model.request.AcceptInvitationRequest;
import com.honeywell.mobile.android.totalComfort.model.response.AcceptInvitationResult;
import com.honeywell.mobile.android.totalComfort.util.AcceptInvitationXmlUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.ArrayList;
import java.util.Map;

/** This class is responsible for executing AcceptInvitation API
 * when executing the AcceptInvitation API, onAcceptInvitationResponseReceived will be called when the API succeeds, onFailedToGetResponse will be called when the API fails.
 * Only locations whose level of access is other than "None" are sent.
 */

public class AcceptInvitationApi extends BaseApi<AcceptInvitationResult> {

    /**
     * Set by accept; when it is null, onResponseReceived ignores the reply.
     */
    AcceptInvitationListener _acceptInvitationListener;
    /**
     * Recreated on each acceptInvitation call and used only there to build the XML body.
     */
    private AcceptInvitationXmlUtils xmlUtils;

    /**
     * Needs a selected pending invitation in the DataHandler, because its token is read directly.
     * Callers that already have the XML can call accept instead.
     */
    public void acceptInvitation(ArrayList<DealerInfoContact> selectedContacts, AcceptInvitationListener acceptInvitationListener,
                                 ExceptionListener exceptionListener, boolean isAsynchronous) {
        AcceptInvitationRequest acceptInvitationReq = new AcceptInvitationRequest();
        DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
        acceptInvitationReq.setSessionID(dataHandler.getSessionID());
        acceptInvitationReq.setToken(dataHandler.getSelectedPendingInvitationInfo().getToken());
        acceptInvitationReq.setLocationsLevelAccess(getLocationsWithLevelOfAccessOtherThanNone(dataHandler.getLocationLevelOfAccessList()));
        acceptInvitationReq.setContacts(selectedContacts);
        xmlUtils = new AcceptInvitationXmlUtils();
        String acceptInvitationBean = xmlUtils.convertAcceptInvitationReqToXml(acceptInvitationReq);
        accept(acceptInvitationBean, acceptInvitationListener, exceptionListener, isAsynchronous);
    }

    /**
     * The body is sent as the given XML string rather than as a request bean, and it goes to the
     * dealers base URL.
     */
    public void accept(String acceptInvitationBean, AcceptInvitationListener acceptInvitationListener, ExceptionListener exceptionListener, boolean isAsynchronous) {
        _acceptInvitationListener = acceptInvitationListener;
        _exceptionListener = exceptionListener;

        String url = Utilities.getDealersBaseUrl() + "/AcceptInvitation";
        WebserviceRequest<AcceptInvitationResult> acceptInvitationReq = new WebserviceRequest<>(url,
                acceptInvitationBean, AcceptInvitationResult.class);
        if (isAsynchronous) {
            executeRequestTaskAsynchronously(acceptInvitationReq);
        } else {
            executeRequestTaskSynchronously(acceptInvitationReq);
        }
    }

    /**
     * Transport failures go only to the exception listener through detectErrorMessage; the
     * invitation listener is not called here.
     */
    @Override
    protected void onFailedToGetResponse(Map<String, Object> response) {
        detectErrorMessage(response);
    }

    @Override
    protected void onResponseReceived(Map<String, Object> response) {
        if (_acceptInvitationListener != null) {
            AcceptInvitationResult responseBean = (AcceptInvitationResult) response.get("responseBean");
            // A null result reports failure with a null message. Otherwise "Success" and
            // "InvalidSessionID" are matched ignoring case, and any other text is passed to
            // onFailedToGetResponse.
            if (responseBean.getResult() != null) {
                if (responseBean.getResult() != null && responseBean.getResult().equalsIgnoreCase("Success")) {
                    _acceptInvitationListener.onAcceptInvitationResponseReceived(responseBean.getResult());
                } else if(responseBean.getResult().equalsIgnoreCase("InvalidSessionID")){
                    _acceptInvitationListener.onInvalidSessionResponseReceived(responseBean.getResult());
                } else {
                    _acceptInvitationListener.onFailedToGetResponse(responseBean.getResult());
                }
            }else{
                _acceptInvitationListener.onFailedToGetResponse(null);
            }
        }
    }

    /**
     * Returns a new list and leaves the DataHandler's list unchanged. The match on "None" is
     * case-sensitive: for levels Full, None and none, the first and last are kept. Each entry must
     * have a non-null level.
     */
    private ArrayList<LocationLevelOfAccess> getLocationsWithLevelOfAccessOtherThanNone(ArrayList<LocationLevelOfAccess> locationLevelOfAccess){
        ArrayList<LocationLevelOfAccess> modifiedList = new ArrayList<>();
        for (LocationLevelOfAccess levelOfAccess: locationLevelOfAccess) {
            if(!levelOfAccess.getLevelOfAccess().equals("None")){
                modifiedList.add(levelOfAccess);
            }
        }
        return modifiedList;
    }
}
