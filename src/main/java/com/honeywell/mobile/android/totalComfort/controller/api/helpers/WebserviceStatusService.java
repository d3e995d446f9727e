/*
 * Declares a Retrofit GET endpoint that asks for the status of one API, putting the caller's id
 * into the status/{apiId} path segment.
 */
package com.honeywell.mobile.android.totalComfort.controller.api.helpers;

import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusResponseModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface WebserviceStatusService {

    @GET("status/{apiId}")
    Call<ApiStatusResponseModel> getApiStatus(
            @Path("apiId") String apiId);
}
