/*
 * MessageLogApi calls the first method on result code 0 and the second on -102.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface GetMessageLogListener {

    // MessageLogApi
    void onMessageLogResponseReceived(String messageLog);
    void onInvalidSessionResponseReceived(String resultData);
}
