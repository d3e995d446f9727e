/*
 * Sends the user's comments and the stored contractor details to the dealers service's
 * /EditDealerInformation endpoint as an XML body. editContractorInformation builds the request
 * from three sources: the session id, the location at the data handler's selected position, and
 * fields copied from a GetContractorInformationResult. It then converts the request to XML and
 * always sends it asynchronously. editContractorInformationDetails takes XML that has already been
 * prepared and lets the caller choose the execution mode. onResponseReceived checks the "status"
 * entry first and then the result string; transport failures go only to detectErrorMessage. The
 * base URL comes from Utilities.getDealersBaseUrl and does not depend on the application context.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.EditContractorInformationButtonClickListener;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.request.EditContractorInformationRequest;
import com.honeywell.mobile.android.totalComfort.model.response.EditContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.util.EditContractorInfoXmlUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

/**
 * Represents EditContractorInformationApi class
 */
public class EditContractorInformationApi extends BaseApi<EditContractorInformationResult>
{

    /**
     * Read by onResponseReceived to choose between the listener path and the exception-listener
     * path.
     */
    EditContractorInformationButtonClickListener editContractorInformationButtonClickListener;
    /**
     * Replaced with a new converter on every editContractorInformation call.
     */
    private EditContractorInfoXmlUtils xmlUtils;

    /**
     * Method of set the details of contractor information in request object
     *
     * @param comments
     *            User entered comments
     * @param contractorResult
     *            GetContractorInformationResult result
     * @param editContractorInformationButtonClickListener
     *            interface listener for response
     * @param exceptionListener
     *            interface for listening exceptions
     */
    public void editContractorInformation(String comments, GetContractorInformationResult contractorResult,
            EditContractorInformationButtonClickListener editContractorInformationButtonClickListener,
            ExceptionListener exceptionListener) {
        EditContractorInformationRequest editContractorInformationRequest = new EditContractorInformationRequest();
        // The session id is taken from the data handler at request time.
        editContractorInformationRequest.setSessionId(TotalComfortApp.getSharedApplication().getDataHandler()
                .getSessionID());
        // Requires the location list to be loaded and the selected position to be a valid index
        // into it. For example, a position of 0 picks the first location.
        LocationInfo locationInfo = LocationListHelper.getLocationList().get(
                TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition());
        editContractorInformationRequest.setLocationID(locationInfo.getLocationID());
        // The contractor fields must be copied before the XML conversion, or the XML would leave
        // them out.
        setContractorDetailsdetails(comments, editContractorInformationRequest, contractorResult);
        xmlUtils = new EditContractorInfoXmlUtils();
        // The XML string, not the request object, becomes the payload handed to WebserviceRequest.
        String xml = xmlUtils.convertEditContractorReqToXml(editContractorInformationRequest);
        // Passing true means this entry point always sends in the background.
        editContractorInformationDetails(xml, editContractorInformationButtonClickListener, exceptionListener, true);
    }

    /**
     * Method for asynchronous or synchronous execution of the edit contractor information web
     * service call
     *
     * @param xml
     *            String of request
     * @param editContractorInformationButtonClickListener
     *            Interface listener
     * @param exceptionListener
     *            Exception Listener
     * @param isAsynchronous
     *            shows whether to run command on background or foreground
     */
    public void editContractorInformationDetails(String xml,
            EditContractorInformationButtonClickListener editContractorInformationButtonClickListener,
            ExceptionListener exceptionListener, boolean isAsynchronous) {
        // Both listeners are stored before the request runs, so the response handler can reach
        // them.
        this.editContractorInformationButtonClickListener = editContractorInformationButtonClickListener;
        this._exceptionListener = exceptionListener;
        // Get WS url
        String url = Utilities.getDealersBaseUrl() + "/EditDealerInformation";

        // Get web service type
        WebserviceRequest<EditContractorInformationResult> webserviceRequest = new WebserviceRequest<>(url, xml,
                EditContractorInformationResult.class);

        // When false, executeRequestTaskSynchronously is used instead of the background task.
        if (isAsynchronous) {
            // Execute web service task asynchronously
            executeRequestTaskAsynchronously(webserviceRequest);
        } else {
            // Execute web service task synchronously
            executeRequestTaskSynchronously(webserviceRequest);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.honeywell.mobile.android.totalComfort.controller.api.
     * BaseApi#onResponseReceived(java.util.Map)
     */
    @Override
    protected void onResponseReceived(Map<String, Object> response) {
        // Only a "status" of "OK" leads to checking the result string. Any other status is
        // reported as a generic failure.
        if (response.get("status").equals("OK")) {
            // The result bean is read from the map's "responseBean" entry.
            EditContractorInformationResult editContractorInformationResult =
                    (EditContractorInformationResult) response.get("responseBean");

            if (editContractorInformationButtonClickListener != null) {
                // Only a non-null result equal to "Success", ignoring case, counts as success.
                if (editContractorInformationResult.getResult() != null && editContractorInformationResult
                        .getResult().equalsIgnoreCase("Success")) {
                    editContractorInformationButtonClickListener
                            .onEditContractorInformationResponseReceived(editContractorInformationResult.getResult());
                } else {
                    // Every other result goes here with its raw value, including
                    // "InvalidSessionID" and null.
                    editContractorInformationButtonClickListener
                            .onInvalidCredentialsResponseReceived(editContractorInformationResult.getResult());
                }
            } else {
                // With no click listener, only "InvalidSessionID" is reported; every other result
                // is dropped.
                if (editContractorInformationResult.getResult() != null
                        && editContractorInformationResult.getResult().equalsIgnoreCase(
                                "InvalidSessionID")) {
                    // The exception listener receives the localised invalid-session text, not the
                    // raw result string.
                    _exceptionListener.onSessionExpiredResponse(TotalComfortApp.getSharedApplication()
                            .getString(R.string.invalid_session));
                }
            }
        } else {
            // A status other than "OK" is reported with the localised failure text when a
            // listener has been set.
            if (editContractorInformationButtonClickListener != null) {
                // The listener receives the localised R.string.failed text in place of a server
                // message.
                editContractorInformationButtonClickListener.onFailedToGetResponse(TotalComfortApp
                        .getSharedApplication().getString(R.string.failed));
            }
        }

    }

    /*
     * (non-Javadoc)
     *
     * @see com.honeywell.mobile.android.totalComfort.controller.api.
     * BaseApi#onFailedToGetResponse(java.util.Map)
     */
    @Override
    protected void onFailedToGetResponse(Map<String, Object> response) {
        // No listener callback is made here; detectErrorMessage receives the whole response map.
        detectErrorMessage(response);
    }

    /**
     * Method for setting the contractor information in request object
     *
     * @param comments
     *            User entered comments
     * @param editContractorInformationRequest
     *            Edit contractor information object
     * @param contractorResult
     *            Contractor information result
     */
    private void setContractorDetailsdetails(String comments,
            EditContractorInformationRequest editContractorInformationRequest,
            GetContractorInformationResult contractorResult) {
        // Ten contact fields are copied unchanged from the fetched contractor result, so the
        // request resends the details the server already returned.
        editContractorInformationRequest.setCompanyName(contractorResult.getCompanyName());
        editContractorInformationRequest.setMainContact(contractorResult.getMainContact());
        editContractorInformationRequest.setStreetAddress(contractorResult.getStreetAddress());
        editContractorInformationRequest.setCity(contractorResult.getCity());
        editContractorInformationRequest.setState(contractorResult.getState());
        editContractorInformationRequest.setZipCode(contractorResult.getZipCode());
        editContractorInformationRequest.setCountry(contractorResult.getCountry());
        editContractorInformationRequest.setTelephone(contractorResult.getTelephone());
        editContractorInformationRequest.setWebsite(contractorResult.getWebsite());
        editContractorInformationRequest.setEmail(contractorResult.getEmail());
        // The comments are the only value in the request that comes from the user rather than from
        // contractorResult.
        editContractorInformationRequest.setComments(comments);
    }
}
