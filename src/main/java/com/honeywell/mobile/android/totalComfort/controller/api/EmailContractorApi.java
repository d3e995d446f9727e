/*
 * Emails the dealer on behalf of the user and reports whether the dealer service accepted it.
 * emailContractor sets the session ID, converts the request to XML and passes the string to
 * emailContractorDetails. emailContractorDetails keeps the listeners in fields and posts to the
 * EmailDealer endpoint. onResponseReceived checks the status entry first, then picks a listener
 * callback from the result text; with no click listener, it only reacts to an expired session
 * through the exception listener.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.EmailContractorButtonClickListener;
import com.honeywell.mobile.android.totalComfort.model.request.EmailContractorRequest;
import com.honeywell.mobile.android.totalComfort.model.response.EmailContractorResult;
import com.honeywell.mobile.android.totalComfort.util.EmailContractorXmlUtils;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.Map;

public class EmailContractorApi extends BaseApi<EmailContractorResult> {
 
	
	// The EmailContractorRequest Listener
	EmailContractorButtonClickListener emailContractorButtonClickListener;
	
	private EmailContractorXmlUtils xmlUtils;
	

	public void emailContractor(final EmailContractorRequest emailContractorRequest, final EmailContractorButtonClickListener emailContractorButtonClickListener, ExceptionListener exceptionListener) {
		// Set before conversion because the XML string is all that is sent.
		emailContractorRequest.setSessionId(TotalComfortApp.getSharedApplication().getDataHandler().getSessionID());
		
		xmlUtils = new EmailContractorXmlUtils();
		
		emailContractorDetails(xmlUtils.convertEmailContractorReqToXml(emailContractorRequest), emailContractorButtonClickListener,
				exceptionListener, true);
	}
	
	/**
	 * Sends the EmailContractor request XML to the dealer service
	 * 
	 * @param emailContractorRequest
	 * @param emailContractorButtonClickListener
	 * @param isAsynchCall
	 */
	 public void emailContractorDetails(String emailContractorRequest,
	 final EmailContractorButtonClickListener
	 emailContractorButtonClickListener, ExceptionListener exceptionListener, boolean isAsynchCall) {
		 this.emailContractorButtonClickListener = emailContractorButtonClickListener;
		 _exceptionListener = exceptionListener;
		 // Posted against the dealers base URL rather than the context-based base URL.
		 String URL = Utilities.getDealersBaseUrl() + "/EmailDealer";
		 
		 WebserviceRequest request = new WebserviceRequest<EmailContractorResult>(URL, emailContractorRequest, EmailContractorResult.class); 
		 
		 // emailContractor always passes true here; false blocks the caller until the request
		 // finishes.
		 if (isAsynchCall) {
			 executeRequestTaskAsynchronously(request);

		 } else {
			executeRequestTaskSynchronously(request);
		 }
			
	}

	@Override
	protected void onResponseReceived(Map<String, Object> responseMap) {
		// Check the status of response. If the status is "OK" then process
		// response.
		if (responseMap.get("status").equals("OK")) {
			EmailContractorResult emailContractorResult = (EmailContractorResult) responseMap.get("responseBean");
			// Response listener will receive the result only when Email Dealer button
			if (emailContractorButtonClickListener != null) {
				// The null check comes first, so a missing result text reaches the else branch
				// instead of throwing; any result but Success, for example "Failure" or null, is
				// reported as invalid credentials.
				if (emailContractorResult.getResult() != null && emailContractorResult.getResult().equalsIgnoreCase("Success")) {
					emailContractorButtonClickListener.onEmailContractorResponseReceived(emailContractorResult.getResult());
				} else {
					emailContractorButtonClickListener.onInvalidCredentialsResponseReceived(emailContractorResult.getResult());
				}
			} else {
				if (emailContractorResult.getResult() != null){
					if (emailContractorResult.getResult().equalsIgnoreCase("InvalidSessionID")) {
						// The message comes from the app's string resources, not from the server's
						// result text.
						_exceptionListener.onSessionExpiredResponse(TotalComfortApp.getSharedApplication().getString(R.string.invalid_session));
					}
				}
			}
		} else {
			// A status other than "OK" is reported to the listener when one was supplied.
			if (emailContractorButtonClickListener != null) {
				emailContractorButtonClickListener.onFailedToGetResponse(TotalComfortApp.getSharedApplication().getString(R.string.failed));
			}
		}
	}



	/**
	 * Detect error message based on name of exception and message present in
	 * the responseMap
	 * 
	 * @param responseMap
	 */
	@Override
	protected void onFailedToGetResponse(Map<String, Object> responseMap)
	{
		// Transport failures bypass the click listener and go to the shared error detection.
		detectErrorMessage(responseMap);
	}
}
