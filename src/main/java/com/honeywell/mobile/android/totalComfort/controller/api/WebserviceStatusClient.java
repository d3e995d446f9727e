/*
 * Queries a separate JSON status API using Retrofit with Gson conversion, over an OkHttp client
 * that has 15-second connect and read timeouts. The constructor builds the service once from the
 * configured status base URL. getTccStatus reads the status API id on each call, sends the request
 * asynchronously and reports exactly one success or failure to the listener.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.WebserviceStatusService;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.WebserviceStatusResponseListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusResponseModel;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fetches the web service status using Retrofit 2
 */
public class WebserviceStatusClient {

  private final WebserviceStatusService webserviceStatusService;

  public WebserviceStatusClient() {
    final String baseUrl = Utilities.getStatusApiBaseUrl(
        TotalComfortApp.getSharedApplication().getApplicationContext());

    OkHttpClient okHttpClient = new OkHttpClient.Builder()
        .readTimeout(15, TimeUnit.SECONDS)
        .connectTimeout(15, TimeUnit.SECONDS)
        .build();

    // Retrofit's baseUrl throws IllegalArgumentException unless the configured URL ends with "/".
    final Retrofit retrofit = new Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .client(okHttpClient)
        .build();

    webserviceStatusService = retrofit.create(WebserviceStatusService.class);
  }

  public void getTccStatus(final WebserviceStatusResponseListener responseListener) {
    final String statusApiId = Utilities.getStatusApiId(
        TotalComfortApp.getSharedApplication().getApplicationContext());
    // The id is read on each call, so a changed setting takes effect on the next call without
    // building a new client.
    final Call<ApiStatusResponseModel> statusApiCall = webserviceStatusService.getApiStatus(statusApiId);

    // enqueue does not block; the listener is called later from a Retrofit callback.
    statusApiCall.enqueue(new Callback<ApiStatusResponseModel>() {
      @Override
      public void onResponse(Call<ApiStatusResponseModel> call,
          Response<ApiStatusResponseModel> response) {
        // Only status 200 counts as success; any other code, including other 2xx codes, goes to
        // failure as an HttpException wrapping the response.
        if (response.code() == 200) {
          if (response.body() != null) {
            responseListener.onStatusRetrievalSuccess(response.body());
          } else {
            // A 200 response with no parsed body is reported as a NoSuchElementException whose
            // message includes the response's text form.
            final String errorMessage = "Body missing from the Status API response: " + response;
            final NoSuchElementException exception = new NoSuchElementException(errorMessage);

            responseListener.onStatusRetrievalFailure(exception);
          }
        } else {
          responseListener.onStatusRetrievalFailure(new HttpException(response));
        }
      }

      @Override public void onFailure(Call<ApiStatusResponseModel> call, Throwable error) {
        // Network errors, timeouts and body conversion errors arrive here unchanged.
        responseListener.onStatusRetrievalFailure(error);
      }
    });
  }

}
