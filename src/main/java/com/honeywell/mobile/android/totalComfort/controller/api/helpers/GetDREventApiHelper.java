package com.honeywell.mobile.android.totalComfort.controller.api.helpers;

import android.content.Context;

import com.honeywell.mobile.android.totalComfort.controller.api.GetDREventApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetDREventListener;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;

import java.util.Map;

/**
 * ****************************************************************************
 * * File: GetDREventApiHelper.java
 * * Description: This helper will create interface between Activity and GetDREventApi
 * *******************************************************************************
 */
public class GetDREventApiHelper implements GetDREventListener {
    // Context will be used for calling exception listener in GetDREventApi
    private final Context _context;
    /**
     * Fixed at construction; every DR event request from this helper is made for this one
     * thermostat.
     */
    private final int _thermostatID;
    private GetDREventApi _getDREventApi;


    /**
     * The context is expected to be a ThermostatDisplayActivity that implements ExceptionListener;
     * both casts are made only when a call or callback runs, not here.
     */
    public GetDREventApiHelper(Context context, int thermostatID) {

        _context = context;
        _thermostatID = thermostatID;
    }


    /**
     * This method should be called from activity directly to call get DR event Api.
     */


    public void callGetDREventApi() {
        // Cancels any earlier request first so that only one DR event call per helper is in
        // flight.
        cancelGetDREventApi();
        _getDREventApi = new GetDREventApi();
        // Errors are routed straight to the activity as ExceptionListener, not to this helper.
        _getDREventApi.getDREvent(_thermostatID, this, (ExceptionListener) _context);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onGetDREventResponseReceived(String responseString) {

        ((ThermostatDisplayActivity) _context).callGetVolatileThermostatDataApi();

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onUnConfirmedDREventResponseReceived(Map<String, Object> _statusCodeAndMessage) {

        ((ThermostatDisplayActivity) _context).callGetVolatileThermostatDataApi();

    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onInvalidSessionResponseReceived(String responseString) {


        ((ThermostatDisplayActivity) _context).callGetVolatileThermostatDataApi();

    }

    /**
     * Success, unconfirmed, invalid-session and failed responses all end the same way: the
     * volatile thermostat data is refreshed whatever the DR result was.
     */
    @Override
    public void onFailedToGetResponse(String responseString) {

        ((ThermostatDisplayActivity) _context).callGetVolatileThermostatDataApi();

    }

    /**
     * This method cancels the Get DR event API operation
     */
    public void cancelGetDREventApi() {

        // Repeated calls are harmless; once the field has been nulled, the cancel step is skipped.
        if (_getDREventApi != null) {
            _getDREventApi.cancelTask();
            _getDREventApi = null;
        }
    }


}
