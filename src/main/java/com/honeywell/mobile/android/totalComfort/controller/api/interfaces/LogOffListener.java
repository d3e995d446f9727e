/*
 * Callbacks for a log off request, reporting the response text, a failure message or an invalid
 * session response.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface LogOffListener {

	void onLogOffResponseReceived(String logOffDataResponse);

	void onFailedToGetLogoffResponse(String logOffFailedMessage);

	void onInvalidSessionLogOffResponseReceived(String response);

}
