/*
 * Sets a level of access for a location on the server. The no-request entry point sets the level
 * to "None" for the location ID that the data handler holds as its delete location. It also reads
 * the session ID from the data handler, then passes the request to update. update stores the
 * listeners and posts to "/UpdateLocationLevelOfAccess" either synchronously or asynchronously.
 * The response handler checks the map's "status" entry first, then the bean and its result text.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.UpdateLocationLevelOfAccessListener;
import com.honeywell.mobile.android.totalComfort.model.request.UpdateLocationLevelOfAccessRequest;
import com.honeywell.mobile.android.totalComfort.model.response.UpdateLocationLevelOfAccessResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

public class UpdateLocationLevelOfAccessApi extends BaseApi<UpdateLocationLevelOfAccessResult> {

    /**
     * Set by update and read by onResponseReceived.
     */
    UpdateLocationLevelOfAccessListener _updateLocationLevelOfAccessResponseListner;


    public void updateLocationLevelOfAccess(UpdateLocationLevelOfAccessListener listener, ExceptionListener exceptionListener) {
        UpdateLocationLevelOfAccessRequest updateLocationLevelOfAccessRequest = new UpdateLocationLevelOfAccessRequest();
        DataHandler handler = TotalComfortApp.getSharedApplication().getDataHandler();
        updateLocationLevelOfAccessRequest.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
        // The location comes from the data handler's delete-location ID, so that value must be set
        // before this call.
        updateLocationLevelOfAccessRequest.setLocationID(handler.getDeleteLocationId());
        // The access level is sent as the literal "None".
        updateLocationLevelOfAccessRequest.setLevelOfAccess("None");
        update(updateLocationLevelOfAccessRequest, listener, exceptionListener,true);
    }


    /**
     * Public so a caller can send a custom level or location, or run the request synchronously.
     */
    public void update(UpdateLocationLevelOfAccessRequest updateLocationLevelOfAccessRequest, UpdateLocationLevelOfAccessListener listener, ExceptionListener exceptionListener, boolean asynchronousRequest) {
        _updateLocationLevelOfAccessResponseListner = listener;
        _exceptionListener = exceptionListener;
        String url = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext()) + "/UpdateLocationLevelOfAccess";
        WebserviceRequest<UpdateLocationLevelOfAccessResult>
                webserviceRequest = new WebserviceRequest(url, updateLocationLevelOfAccessRequest, UpdateLocationLevelOfAccessResult.class);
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
        UpdateLocationLevelOfAccessResult updateLocationLevelOfAccessResult;
        // Any status other than "OK" reports the failed string without reading the bean.
        if (!responseMap.get("status").equals("OK")) {
            _updateLocationLevelOfAccessResponseListner.onFailedToGetResponse(TotalComfortApp.getSharedApplication().getString(R.string.failed));
        } else {
            updateLocationLevelOfAccessResult = (UpdateLocationLevelOfAccessResult) responseMap.get("responseBean");
            // A missing bean or a null result text falls to the else branch, which reports a
            // failure with a null message.
            if (_updateLocationLevelOfAccessResponseListner != null && updateLocationLevelOfAccessResult != null && updateLocationLevelOfAccessResult.getResult() != null) {

                // Matching ignores case: "Success" goes to success, "InvalidSessionID" goes to the
                // invalid-session callback, and any other text goes to failure with that text.
                if (updateLocationLevelOfAccessResult.getResult().equalsIgnoreCase("Success"))
                    _updateLocationLevelOfAccessResponseListner.onUpdateLocationLevelOfAccessResponseReceived(updateLocationLevelOfAccessResult.getResult());

                else if (updateLocationLevelOfAccessResult.getResult().equalsIgnoreCase("InvalidSessionID"))
                    _updateLocationLevelOfAccessResponseListner.onInvalidSessionResponseReceived(updateLocationLevelOfAccessResult.getResult());
                else
                    _updateLocationLevelOfAccessResponseListner.onFailedToGetResponse(updateLocationLevelOfAccessResult.getResult());

            } else
                _updateLocationLevelOfAccessResponseListner.onFailedToGetResponse(null);
        }

    }

}
