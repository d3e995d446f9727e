/*
 * KeepAliveApi calls these on result code 0 and -102, passing the result data.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface KeepAliveListener {

    void onKeepAliveResponseReceived(String keepAliveResult);

    void onInvalidSessionResponseReceived(String resultData);
}
