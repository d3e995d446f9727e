/*
 * Callbacks for submitting a rebate: success, failure, invalid session and invalid credentials,
 * each carrying a string.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface SubmitRebateListener {

	void onSubmitRebateResponseReceived(String submitRebateResponse);

	void onFailedToGetResponse(String error);

	void onInvalidSessionResponseReceived(String response);

	void onInvalidCredentialsResponseReceived(String response);
}
