/*
 * Declares the marketplace HTTP endpoints for Retrofit, which generates the implementation in
 * MarketplaceBaseApi and resolves each relative path against the configured base URL. Four calls
 * POST a request bean that the Gson converter serializes to JSON, and one GET carries the service
 * id in its path. Every call except login sends the caller's token as the Authorization header.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.retrofit;

import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.request.MarketplaceCreateTransactionRequestBean;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.request.MarketplaceGetTransactionDetailsRequestBean;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.request.MarketplaceLoginRequestBean;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.request.MarketplaceUpdateTransactionRequestBean;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response.MarketplaceCreateTransactionResponseBean;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response.MarketplaceGetTransactionDetailsResponseBean;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response.MarketplaceLoginResponseBean;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response.MarketplaceUpdateTransactionResponseBean;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response.OneClickEnrollmentResponseBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface WebService {

    @POST("marketplace/Login")
    Call<MarketplaceLoginResponseBean> marketplaceLogin(@Body MarketplaceLoginRequestBean requestBean);

    /**
     * The token is sent verbatim as the header value, so it must already include any scheme prefix
     * the server expects. Retrofit omits the header entirely when the value is null.
     */
    @POST("marketplace/CreateTransaction")
    Call<MarketplaceCreateTransactionResponseBean> marketplaceCreateTransaction(@Body MarketplaceCreateTransactionRequestBean requestBean, @Header("Authorization") String accessToken);

    @POST("marketplace/UpdateTransactionStatus")
    Call<MarketplaceUpdateTransactionResponseBean> marketplaceUpdateTransaction(@Body MarketplaceUpdateTransactionRequestBean requestBean, @Header("Authorization") String accessToken);

    @POST("marketplace/GetTransactionDetails")
    Call<MarketplaceGetTransactionDetailsResponseBean> getTransactionDetails(@Body MarketplaceGetTransactionDetailsRequestBean requestBean, @Header("Authorization") String accessToken);

    /**
     * Retrofit substitutes serviceId for {ServiceId}, URL-encoding it by default.
     */
    @GET("marketplace/OneClickEnrollment/{ServiceId}")
    Call<OneClickEnrollmentResponseBean> getInAppUrl(@Path("ServiceId") String serviceId, @Header("Authorization") String accessToken);

}
