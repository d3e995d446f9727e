/*
 * Callback pair through which asynchronous web-service requests report a response map or a failure
 * map.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.interfaces;

import java.util.Map;

public interface ApiListener {
	void onResponseReceived(Map<String, Object> responseData);
	void onFailedToGetResponse(Map<String, Object> responseData);
}
