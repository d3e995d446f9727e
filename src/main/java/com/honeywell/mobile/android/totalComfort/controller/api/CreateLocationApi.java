package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.CreateLocationInterface;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.model.LocationLevelOfAccess;
import com.honeywell.mobile.android.totalComfort.model.ThermostatLocationDetails;
import com.honeywell.mobile.android.totalComfort.model.request.CreateLocationRequest;
import com.honeywell.mobile.android.totalComfort.model.response.CreateLocationResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.ArrayList;
import java.util.Map;

/**
 * Sends a create-location request and, on success, records full access for the new location.
 */
public class CreateLocationApi extends BaseApi<CreateLocationResult>
{

    /**
     * Static, so the list is shared by every instance; each successful create replaces it.
     */
    private static ArrayList<LocationLevelOfAccess> locationLevelOfAccessList;
    CreateLocationInterface _createLocationListener;

    /**
     * Fills in the session ID, location details and notification emails, then sends the request.
     */
    public void createLocation(String notificationEmails, ThermostatLocationDetails thermostatLocationDetails, CreateLocationInterface createLocationInterface, ExceptionListener exceptionListener, boolean isAsynchronous) {
        // The session ID is taken from the app's data handler at the time of the call.
        CreateLocationRequest createLocationRequest = new CreateLocationRequest();
        // passing session id, location details and notification emails as parameters of request object
        createLocationRequest.setSessionID(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
        createLocationRequest.setLocationdetails(thermostatLocationDetails);
        createLocationRequest.setNotificationEmails(notificationEmails);
        // isAsynchronous is passed through unchanged and chooses between the background and the
        // blocking call.
        createNewLocation(createLocationRequest, createLocationInterface, exceptionListener, isAsynchronous);
    }

    /**
     * Method to create New Location for asynchronous or synchronous execution of the Create
     * Location web service call
     *
     * @param createLocationRequest
     *            - create location request object
     * @param createLocationInterface
     *            - where web service branch listen listener objects and
     *            implements Response unload methods
     * @param exceptionListener
     *            - where exception listener callbacks implemented.
     * @param isAsynchronous
     *            - shows whether to run command on background or foreground
     */
    public void createNewLocation(CreateLocationRequest createLocationRequest, CreateLocationInterface createLocationInterface, ExceptionListener exceptionListener, boolean isAsynchronous) {
        // The listener is set before the request runs, so even a synchronous call can deliver its
        // response to it.
        this._createLocationListener = createLocationInterface;
        this._exceptionListener = exceptionListener;
        // Get WS url
        String url = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext())
                + "/CreateLocation";
        // Get web service type
        WebserviceRequest<CreateLocationResult> webserviceRequest = new WebserviceRequest<>(url,
                createLocationRequest, CreateLocationResult.class);
        // Execute web service task asynchronously
        if (isAsynchronous) {
            // Asynchronous calls return at once; the result arrives later through
            // onResponseReceived.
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
     * BaseApi#onFailedToGetResponse(java.util.Map)
     */
    @Override
    protected void onFailedToGetResponse(Map<String, Object> response) {
        // To detect exception happened
        detectErrorMessage(response);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.honeywell.mobile.android.totalComfort.controller.api.
     * BaseApi#onResponseReceived(java.util.Map)
     */
    @Override
    protected void onResponseReceived(Map<String, Object> response) {
        // Expects a non-null "status" entry; only an exact "OK" counts as a transport success.
        if (response.get("status").equals("OK")) {
            // The typed result is read from "responseBean".
            CreateLocationResult createLocationResult = (CreateLocationResult) response
                    .get("responseBean");
            // A missing listener, result or result text is reported as a failure with a null
            // message.
            if (_createLocationListener != null && createLocationResult != null
                    && createLocationResult.getResult() != null) {
                // Result strings are compared ignoring case.
                if (createLocationResult.getResult().equalsIgnoreCase("Success")) {
                    // Creating the model class object and adding it in the list
                    // According to the location id
                    locationLevelOfAccessList = new ArrayList<>();
                    // The new location gets "Full" access under the location ID the server
                    // returned.
                    LocationLevelOfAccess locationLevelOfAccess = new LocationLevelOfAccess();
                    // Uses the ID from the response, not from the request, because only the server
                    // assigns it.
                    locationLevelOfAccess.setLocationId(createLocationResult.getLocationID());
                    // The access level is fixed as "Full" for a location created by this user.
                    locationLevelOfAccess.setLevelOfAccess("Full");
                    // The list holds only this one location, and it replaces whatever list the
                    // data handler had.
                    locationLevelOfAccessList.add(locationLevelOfAccess);

                    // Sets the list in the application
                    TotalComfortApp.getSharedApplication().getDataHandler()
                            .setLocationLevelOfAccessList(locationLevelOfAccessList);

                    // Notifying the listener of the response
                    _createLocationListener
                            .onCreateLocationResponseReceived(createLocationResult.getResult());
                    // On invalid session the listener is notified
                } else if (createLocationResult.getResult()
                        .equalsIgnoreCase("InvalidSessionID")) {
                    // The listener gets the localised invalid-session text, not the raw server
                    // result.
                    _createLocationListener
                            .onInvalidSessionResponseReceived(TotalComfortApp
                                    .getSharedApplication().getString(R.string.invalid_session));
                } else {
                    // Any other result text is reported as invalid credentials, with the raw text.
                    _createLocationListener
                            .onInvalidCredentialsResponseReceived(createLocationResult.getResult());
                }
            } else {
                // These null-message failures are reported only when a listener has been set.
                if (_createLocationListener != null) {
                    _createLocationListener
                            .onFailedToGetResponse(null);
                }
            }
        } else {
            // Any status other than "OK" is reported the same way as a missing result.
            if (_createLocationListener != null) {
                _createLocationListener
                        .onFailedToGetResponse(null);
            }
        }
    }

}
