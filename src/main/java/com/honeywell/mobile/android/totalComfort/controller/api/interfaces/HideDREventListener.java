/*
 * Callbacks for hiding a DR event: success, failure, invalid session, and an unconfirmed outcome
 * that passes a map of response values.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import java.util.Map;

public interface HideDREventListener {

	void onHideDREventResponseReceived(String response);

	void onFailedToGetResponse(String error);

	void onInvalidSessionResponseReceived(String response);

	void onUnConfirmedHideDREventResponseReceived(Map<String, Object> responseList);

}
