/*
 * Callbacks for updating a location's level of access, reporting the response text, a failure
 * message or an invalid session response.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

public interface UpdateLocationLevelOfAccessListener {

	void onUpdateLocationLevelOfAccessResponseReceived(String locationLevelOfAccessAPIResponse);

	void onFailedToGetResponse(String error);

	void onInvalidSessionResponseReceived(String response);

}
