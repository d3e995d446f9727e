/*
 * Callbacks for submitting schedule changes: success, failure, invalid session, and an unconfirmed
 * outcome that passes a map of response values.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import java.util.Map;

public interface SubmitScheduleChangesListener {

	void onSubmitScheduleChangesResponseReceived(String submitScheduleChangedResponse);

	void onFailedToGetResponse(String error);

	void onInvalidSessionResponseReceived(String response);

    void onUnConfirmedSubmitScheduleChangesResponseReceived(Map<String, Object> responseList);

}
