/*
 * Receives GetCommonTaskStateApi outcomes: a "Success" result with its type, an "InvalidSessionID"
 * result as an expired session, or any other failure.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import com.honeywell.mobile.android.totalComfort.model.response.GetCommonTaskStateResult;

public interface GetCommonTaskStateListener {

    //GetCommTaskStateApi
    void onGetCommTaskStateResponseReceived(GetCommonTaskStateResult getCommonTaskStateResult, String _type);
    /**
     * errorMessage is the server's result string, or "error" when the call returned no response.
     */
    void onFailedToGetCommTaskResponse(String errorMessage, String _type);
    void onExpiredSessionResponseReceived(String result);

}
