package com.honeywell.mobile.android.totalComfort.controller.interfaces;

import com.honeywell.mobile.android.totalComfort.model.ShortLocationInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * Receives the results of a short location info request. Each callback carries the service message
 * tag, so one implementer can handle several requests and tell them apart. Exactly one of these
 * outcomes is expected per request, and an unconfirmed account is reported with its request
 * parameters rather than with a tag.
 */
public interface GetShortLocationInfoListener {

    /**
     * This will be invoked when short location info response is received.
     *
     * @param responseTag        Servive message tag.
     * @param shortLocationInfos ArrayList of ShortLocationInfo.
     */
    void onGetShortLocationInfoResponseReceived(String responseTag, ArrayList<ShortLocationInfo> shortLocationInfos);



    /**
     * This will be invoked when short location info is failure to get success response.
     *
     * @param responseTag Servive message tag.
     */
    void onFailedToGetResponse(String responseTag);

    /**
     * This will be invoked when short location info is getting invalid credentails response from service.
     *
     * @param responseTag Servive message tag.
     */
    void onInvalidCredentialsResponseReceived(String responseTag);

    /*
    * This method will be called when a user tries to login again and the account is not activated.
    *
    * @param requestParams - Service call parameters.  */

    void onUnConfirmedAccountResponseReceived(
            Map<String, Object> requestParams);
}
