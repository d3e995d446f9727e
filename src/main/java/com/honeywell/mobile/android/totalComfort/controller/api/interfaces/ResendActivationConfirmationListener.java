/*
 * Callbacks for resending an activation confirmation, with the response text on success or a
 * message on failure.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface ResendActivationConfirmationListener {

	void onResendConfirmationResponseReceived(String resendConformationDataResponse);

	void onFailedToGetResendActivationResponse(String resendConformationFailedMessage);
}
