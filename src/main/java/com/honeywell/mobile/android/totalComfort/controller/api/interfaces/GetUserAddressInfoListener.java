/*
 * Callbacks for a user address info request: success carries the raw response and a parsed
 * UserAddressInfo, with separate invalid-credentials, failure and invalid-session paths.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import com.honeywell.mobile.android.totalComfort.model.UserAddressInfo;

public interface GetUserAddressInfoListener {

	void onInvalidCredentialsResponseReceived(String response);

	void onFailedToGetResponse(String error);

	void onGetUserAddressInfoResponseReceived(String response, UserAddressInfo userAddressInfo);

	void onInvalidSessionResponseReceived(String response);
}
