/*
 * Callbacks for opting out of a DR event: success, failure, invalid session, and an unconfirmed
 * outcome that passes a map of response values.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import java.util.Map;

public interface OptOutDREventListener {

	void onOptOutDREventResponseReceived(String optOutDREventResponse);

	void onFailedToGetResponse(String error);

	void onInvalidSessionResponseReceived(String response);

	void onUnConfirmedOptOutDREventResponseReceived(Map<String, Object> responseList);

}
