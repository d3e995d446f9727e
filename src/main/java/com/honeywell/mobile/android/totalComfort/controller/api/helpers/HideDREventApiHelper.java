package com.honeywell.mobile.android.totalComfort.controller.api.helpers;

import android.content.Context;

import com.honeywell.mobile.android.totalComfort.controller.api.HideDREventApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.HideDREventListener;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;

import java.util.Map;

/**
 * This helper does not implement ExceptionListener itself; exception callbacks go to the context,
 * and the response callbacks are left empty.
 */
public class HideDREventApiHelper implements HideDREventListener {

    //region Member Variables

    /**
     * context
     */
    private final Context _context;

    /**
     * thermostat id
     */
    private final int _thermostatID;

    /**
     * DR event id
     */
    private final int _DREventID;

    /**
     * hide DR event api object
     */
    private HideDREventApi _hideDREventApi;

    //endregion

    //region Hide DR Event

    /**
     * Instantiates a new {@code HideDREventApiHelper} instance.
     *
     * @param host         the context in which the receiver should be used.
     * @param DREventId    the id of the DR event to hide.
     * @param thermostatId the id of the thermostat the DR event belongs to.
     * @see Object#Object()
     */

    public HideDREventApiHelper(Context host,int DREventId, final int thermostatId) {

        _context = host;
        _thermostatID = thermostatId;
        _DREventID = DREventId;
    }

    /**
     * calls hide DR event api
     */

    public void callHideDREventApi() {

        // Cancelling first means calling this twice sends only the second request's results here.
        cancelHideDREventApi();

        _hideDREventApi = new HideDREventApi();

        // The context is cast to ExceptionListener, so it must implement that interface or this
        // call throws ClassCastException.
        _hideDREventApi.hideDREvent(_thermostatID,_DREventID, this, (ExceptionListener) _context);
    }

    /**
     * called when API response received with invalid session;
     * handling is delegated to the hosting {@link ThermostatDisplayActivity}.
     *
     * @param message the message obtained from the API.
     */
    @Override
    public void onInvalidSessionResponseReceived(String message) {

        ((ThermostatDisplayActivity) _context)
                .onInvalidSessionResponseReceived(message);
    }

    //endregion

    //region Cancel Api

    /**
     * This method is used for cancelling hide DR event API
     * If the API has already been cancelled, subsequent calls to the method won't do anything
     */
    public void cancelHideDREventApi() {

        if (_hideDREventApi != null) {

            _hideDREventApi.cancelTask();
            _hideDREventApi = null;
        }
    }

    //endregion

    @Override
    public void onHideDREventResponseReceived(String resultStatus) {

    }


    /**
     * Left empty, so an unconfirmed result has no effect through this helper.
     */
    @Override
    public void onUnConfirmedHideDREventResponseReceived(Map<String, Object> errorMap) {

    }

    @Override
    public void onFailedToGetResponse(String errorMessage) {

    }
}
