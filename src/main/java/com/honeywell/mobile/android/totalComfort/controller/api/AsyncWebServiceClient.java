/*
 * Runs POST requests to a web service on a shared pool of four background threads and reports each
 * outcome through an ApiListener. A caller gets the single instance from getInstance and calls one
 * of the executeRequest overloads. Each overload wraps the listener, the request body (a request
 * bean sent as form fields, a raw XML string, or nothing) and the response bean class in a
 * WebserviceClient task. On a pool thread the task posts with doPost, and processResponse sorts
 * the result and parses successful bodies through XMLResultParser. It then updates the shared
 * LocationLevelOfAccess for contractor-information or unparsed responses and calls the listener
 * back on that same pool thread.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import android.util.Log;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ApiListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.XMLResultParser;
import com.honeywell.mobile.android.totalComfort.model.LocationLevelOfAccess;
import com.honeywell.mobile.android.totalComfort.model.request.BaseRequestBean;
import com.honeywell.mobile.android.totalComfort.model.response.BaseResponseBean;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

public class AsyncWebServiceClient {

	/**
	 * Created by startup in the constructor and set to null by shutdown; while it is null, the
	 * executeRequest overloads drop their task without running it or calling the listener.
	 */
	private ExecutorService httpExecuter;
	/**
	 * Created on first use; finalize clears it, so the next getInstance call builds a fresh client
	 * with a new thread pool.
	 */
	private static AsyncWebServiceClient asyncWebServiceClient;

	private AsyncWebServiceClient(){
		startup();
	}
	
	public static AsyncWebServiceClient getInstance(){
		if(asyncWebServiceClient == null) asyncWebServiceClient = new AsyncWebServiceClient();
		return asyncWebServiceClient;
	}

	
	/**
	 * One request per instance: each task has its own DefaultHttpClient and status field, so tasks
	 * on different pool threads share no HTTP state, only the listener and LocationLevelOfAccess
	 * they were given.
	 */
	private class WebserviceClient implements Runnable {
		private ApiListener _apiListener;
		private Class _responseBeanClass;
		private BaseRequestBean _requestBean;
		private String url;
		private String _reqXml;
		private DefaultHttpClient _httpClient = new DefaultHttpClient();
		/**
		 * Stays 0 unless a response was read; processResponse always sends it to the listener
		 * under HttpStatus, so 0 means no HTTP status was received.
		 */
		private int _httpStatus = 0;
		private LocationLevelOfAccess mLocationLevelOfAccess ;

		public WebserviceClient(ApiListener apiListener,BaseRequestBean requestBean, Class responseBeanClass, String url, LocationLevelOfAccess inLocationLevelOfAccess) {
			_apiListener = apiListener;
			_responseBeanClass = responseBeanClass;
			_requestBean = requestBean;
			this.url = url;
			this.mLocationLevelOfAccess = inLocationLevelOfAccess;
		}
		/**
		 * Leaves the request bean, XML and response bean class null, so the POST carries no body,
		 * and XMLResultParser gets a null class and yields a null bean.
		 */
		public WebserviceClient(ApiListener apiListener, String url, LocationLevelOfAccess inLocationLevelOfAccess) {
			_apiListener = apiListener;
			this.url = url;
			this.mLocationLevelOfAccess = inLocationLevelOfAccess;
		}

		public WebserviceClient(ApiListener apiListener,String reqXml, Class responseBeanClass, String url, LocationLevelOfAccess inLocationLevelOfAccess) {
			_apiListener = apiListener;
			_responseBeanClass = responseBeanClass;
			_reqXml = reqXml;
			this.url = url;
			this.mLocationLevelOfAccess = inLocationLevelOfAccess;
		}

		/**
		 * Returns the response body when one was read, the marker Failed when no network is
		 * reported before sending, or the marker API Error when any exception escapes sending or
		 * reading; processResponse tells these apart by the exact words, ignoring case.
		 */
		private String doPost(String url) {
			String resultType = "API Error";

			try {
				if (Utilities.isNetworkAvailable(TotalComfortApp.getSharedApplication())) {
					// Clears the app-wide network-alert flag whenever a request is actually
					// attempted.
					TotalComfortApp._isNetworkUnavailableAlertShown = false;
					HttpResponse response = doHttpPostRequest(_requestBean != null ? _requestBean.toMap() : null, url);
					HttpEntity entity = response.getEntity();
					InputStream instream = entity.getContent();
					String responseString = Utilities.convertStreamToString(instream);
					// A body is returned here whatever its status; processResponse then rejects
					// every status other than 200 and 201.
					_httpStatus = response.getStatusLine().getStatusCode();
					resultType = responseString;
				} else
					resultType = "Failed";
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultType;
		}

		/**
		 * Builds the map handed to the listener: HttpStatus always, plus errorMessages on failure,
		 * or status OK and responseBean on success. The network is checked again here, so a
		 * connection lost after the request turns either failure marker into code 101. For
		 * example, status 200 with a body goes to parsing, while status 500 with a body gives code
		 * 103.
		 */
		private void processResponse(String result) {
			Map<String, Object> messageBody = new HashMap<String, Object>();
			messageBody.put("HttpStatus", _httpStatus);

			if (result.equalsIgnoreCase("Failed")) {
				if(Utilities.isNetworkAvailable(TotalComfortApp.getSharedApplication()))
					messageBody.put("errorMessages", "103");
				else
					messageBody.put("errorMessages", "101");
				_apiListener.onFailedToGetResponse(messageBody);
			}else if (result.equalsIgnoreCase("API Error")) {
				if(Utilities.isNetworkAvailable(TotalComfortApp.getSharedApplication()))
					messageBody.put("errorMessages", "102");
				else
					messageBody.put("errorMessages", "101");
				_apiListener.onFailedToGetResponse(messageBody);
			} else if (result == null ||(_httpStatus != 200 && _httpStatus != HttpURLConnection.HTTP_CREATED)) {
				messageBody.put("errorMessages",  "103");
				_apiListener.onFailedToGetResponse(messageBody);
			} else {

				if(TotalComfortApp.getSharedApplication().isDebugMode()){
					Log.d("HWLog", "Starting parsing");
				}
				messageBody.put("status", "OK");
				// A parse failure or a bean class with no parser makes this null, yet the status
				// is still OK and onResponseReceived is still called.
				messageBody.put("responseBean", getBeanFromResult(result));

				// The parsed bean is cast to the contractor-information type only when it is null or
				// of that type; other response beans leave the level of access untouched.
				Object responseBean = messageBody.get("responseBean");
				if (responseBean == null || responseBean instanceof GetContractorInformationResult) {
				GetContractorInformationResult contractorInfo = ((GetContractorInformationResult)responseBean);

				// Only a Success result copies the server's level of access; any other result,
				// including a null bean, blanks it to empty text.
				if(contractorInfo != null && contractorInfo.getResult() != null && contractorInfo.getResult().equalsIgnoreCase("Success")){
					mLocationLevelOfAccess.setLevelOfAccess(contractorInfo.getLevelOfAccess());
				}else{
					mLocationLevelOfAccess.setLevelOfAccess("");
				}
				}


				// Runs on the pool thread that made the request, not on the thread that called
				// executeRequest.
				_apiListener.onResponseReceived(messageBody);
			}
		}

		private BaseResponseBean getBeanFromResult(String result) {
		
			return XMLResultParser.getResponseBean(result,_responseBeanClass);
		}

		/**
		 * Sets 60-second connect and read timeouts and an 8192-byte socket buffer on this task's
		 * client, then builds the POST. With a parameter map, each entry becomes a URL-encoded
		 * form field. With XML, the request is rebuilt against the app's base URL instead of the
		 * given url, which drops any form body, and the XML is sent as UTF-8 bytes with SOAP
		 * headers.
		 */
		public HttpResponse doHttpPostRequest(Map<String, Object> params, String url) throws ClientProtocolException, IOException {

			HttpConnectionParams.setConnectionTimeout(_httpClient.getParams(), 60000);
			HttpConnectionParams.setSoTimeout(_httpClient.getParams(), 60000);
			// Turns off Expect: 100-continue, so the body goes out with the headers instead of
			// waiting for an interim reply.
			_httpClient.getParams().setBooleanParameter("http.protocol.expect-continue", false);
			HttpConnectionParams.setSocketBufferSize(_httpClient.getParams(), 8192);

			HttpPost httpPost = new HttpPost(url);

			if(params != null) {
				Iterator<String> i = params.keySet().iterator();
				List<NameValuePair> formparams = new ArrayList<NameValuePair>();
				Object key;
				while(i.hasNext()) {
					key = i.next();
					// A null value becomes an empty field rather than being skipped, so the server
					// still sees the key; other values are sent via toString.
					if(params.get(key) != null){
						formparams.add(new BasicNameValuePair((String) key, (String) params.get(key).toString()));  	
					}else{
						formparams.add(new BasicNameValuePair((String) key, "")); 
					}
				}


				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams);
				httpPost.setEntity(entity);


			}
			if(_reqXml != null){

				httpPost = new HttpPost(Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext()));

				byte[] entity;

				try {
					entity = _reqXml.getBytes("UTF-8");
					StringEntity myEntity = new StringEntity(_reqXml, "UTF-8");
					myEntity.setContentType("text/xml");
					ByteArrayEntity entity1 = new ByteArrayEntity(entity);
					httpPost.setEntity(entity1);
					httpPost.setHeader("Content-Type", "text/xml; charset=utf-8");
					httpPost.setHeader("SOAPAction", "http://services.alarmnet.com/Services/MobileV2/ChangeSchedule");


				} catch (UnsupportedEncodingException e) {
					throw new IllegalArgumentException("Unable to encode http parameters.");
				}
			}
			// Runs through the AppDynamics instrumentation wrapper around the client; its
			// exceptions propagate to doPost, which turns them into API Error.
			return InstrumentationCallbacks.execute(_httpClient, httpPost);
		}

		@Override
		public void run() {
			String result = this.doPost(url);
			processResponse(result);
		}
	}

	/**
	 * Queues a task that sends the request bean as form fields to postUrl and returns at once; the
	 * result arrives later through the listener.
	 */
	public void executeRequest(ApiListener apiListener, BaseRequestBean requestBean, Class responseBeanClass, String postUrl, LocationLevelOfAccess inLocationLevelOfAccess) {
		WebserviceClient client = new WebserviceClient(apiListener, requestBean, responseBeanClass, postUrl , inLocationLevelOfAccess);
		if (httpExecuter != null) {
			httpExecuter.execute(client);
		}
	}

	/**
	 * Queues a task that posts requestBean as raw XML text; postUrl is stored but not used for
	 * sending, since doHttpPostRequest switches to the app's base URL.
	 */
	public void executeRequest(ApiListener apiListener, String requestBean, Class responseBeanClass, String postUrl, LocationLevelOfAccess inLocationLevelOfAccess){
		WebserviceClient client = new WebserviceClient(apiListener, requestBean, responseBeanClass, postUrl, inLocationLevelOfAccess);
		if (httpExecuter != null){
			httpExecuter.execute(client);
		}
	}

	public void executeRequest(ApiListener apiListener, String postUrl, LocationLevelOfAccess inLocationLevelOfAccess) {
		WebserviceClient client = new WebserviceClient(apiListener, postUrl , inLocationLevelOfAccess);
		if (httpExecuter != null) {
			httpExecuter.execute(client);
		}
	}

	private void startup() {
		// Four threads: at most four requests run at once, and later ones wait in the executor's
		// queue.
		httpExecuter = Executors.newFixedThreadPool(4);
	}

	private void shutdown() {
		try {
			if (httpExecuter != null) {
				// Interrupts running requests and discards queued ones, so queued tasks never call
				// their listeners.
				httpExecuter.shutdownNow();
				httpExecuter = null;
			}
		} catch (Exception ex) {
			;
		}
	}

	@Override
	public void finalize() {
		shutdown();
		asyncWebServiceClient = null;
	}

	
}
