/*
 * Runs a WebserviceRequest through a WebserviceClient for the API subclasses and turns the
 * client's callbacks into the hooks onResponseReceived and onFailedToGetResponse. On failure it
 * first asks WebserviceStatusClient for the service status and adds that status to the error map
 * before the hook runs. This lets detectErrorMessage report both the transport error code and a
 * service status problem. Subclasses set _exceptionListener and their own listener, then call one
 * of the execute methods.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.WebserviceStatusResponseListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusResponseModel;
import com.honeywell.mobile.android.totalComfort.model.response.BaseResponseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseApi<T extends BaseResponseBean> {

	protected ExceptionListener _exceptionListener;
	private WebserviceClient<T> _webserviceClient;
	/**
	 * The status client is read when a failure arrives, not when this listener is built, so its
	 * later declaration works. Each failure starts a second status call, and the failure hook runs
	 * whether or not that call succeeds.
	 */
	private final WebserviceClient.ResponseListener _webserviceClientListener = new WebserviceClient.ResponseListener() {
		@Override
		public void onSuccessfulResponseReceived(Map<String, Object> response) {
			onResponseReceived(response);
		}

		@Override
		public void onFailureResponseReceived(
				final Map<String, Object> errorResponse) {
			_webserviceStatusClient.getTccStatus(new WebserviceStatusResponseListener() {
				@Override
				public void onStatusRetrievalSuccess(ApiStatusResponseModel apiStatusResponseModel) {
					// Writes into the client's error map, so that map must be modifiable. A null
					// message list is stored as an empty list.
					errorResponse.put("errorApiStatus", apiStatusResponseModel.getStatus());
					errorResponse.put("errorApiPublicUrl", apiStatusResponseModel.getPublicUrl());
					errorResponse.put("errorApiMessage", apiStatusResponseModel.getMessage() != null ? apiStatusResponseModel.getMessage() : new ArrayList<>());
					onFailedToGetResponse(errorResponse);
				}

				@Override
				public void onStatusRetrievalFailure(Throwable t) {
					onFailedToGetResponse(errorResponse);
				}
			});
		}
	};
	private final WebserviceStatusClient _webserviceStatusClient = new WebserviceStatusClient();


	protected BaseApi() {
	}

	/**
	 * Clearing the reference makes a second call do nothing. Only the most recent client is
	 * cancelled, because each execute call replaces it.
	 */
	public void cancelTask() {
		if (_webserviceClient != null) {
			_webserviceClient.cancel(true);
			_webserviceClient = null;
		}
	}

	protected abstract void onResponseReceived(final Map<String, Object> response);

	protected abstract void onFailedToGetResponse(final Map<String, Object> response);

	/**
	 * Does nothing without an exception listener. A code outside the four listed gives no code
	 * callback, and the status check still runs afterwards, so one failure can fire two callbacks.
	 */
	protected void detectErrorMessage(final Map<String, Object> response) {
		if (_exceptionListener != null) {
			TotalComfortApp totalComfort = TotalComfortApp.getSharedApplication();
			String errorMessage = response.containsKey("errorMessages") ? response.get("errorMessages").toString() : null;

			if (errorMessage != null) {
				switch (errorMessage) {
					case "DeviceNotFound":
						_exceptionListener.onDeviceNotFoundResponse(totalComfort.getString(R.string.device_not_found));
						break;
					case "103":
						_exceptionListener.onRequestTimedoutResponse(totalComfort.getString(R.string.some_error));
						break;
					case "102":
						_exceptionListener.onRequestTimedoutResponse(totalComfort.getString(R.string.timeout_error));
						break;
					case "101":
						_exceptionListener.onNetWorkUnavailableResponse(totalComfort.getString(R.string.connection_error));
						break;
				}
			}

			// When status retrieval failed, this key is absent, and the default OPERATIONAL keeps
			// onApiStatusError from being called.
			ApiStatusModel apiStatus = (ApiStatusModel) response.getOrDefault("errorApiStatus", ApiStatusModel.OPERATIONAL);
			if (apiStatus != ApiStatusModel.OPERATIONAL) {
				List errMessages = (List) response.getOrDefault("errorApiMessage", new ArrayList<>());
				String publicUrl = (String) response.getOrDefault("errorApiPublicUrl", null);

				_exceptionListener.onApiStatusError(apiStatus, publicUrl, errMessages);
			}
		}
	}

	/**
	 * Both execute methods build a fresh client bound to the shared listener.
	 */
	protected final void executeRequestTaskAsynchronously(WebserviceRequest<T> webserviceRequest) {
		_webserviceClient = new WebserviceClient<>(_webserviceClientListener);
		_webserviceClient.executeAsynchronous(webserviceRequest);
	}

	protected final void executeRequestTaskSynchronously(WebserviceRequest<T> webserviceRequest) {
		_webserviceClient = new WebserviceClient<>(_webserviceClientListener);
		_webserviceClient.executeSynchronous(webserviceRequest);
	}
}
