/*
 * Sends marketplace requests (login, creating, updating and looking up transactions, and one-click
 * enrollment) through the Retrofit service inherited from MarketplaceBaseApi. Each outcome is
 * reported on the default EventBus rather than returned. Every public method builds its request,
 * enqueues it and returns at once. The callback then takes one of three paths: a null body shows a
 * modal prompt on the context's activity; a body whose status equals "SUCCESS" is posted as a
 * sticky event; anything else becomes a FailureEvent whose text starts with one of the
 * operation-name constants. Callers therefore subscribe to the response types and to FailureEvent
 * instead of waiting on these methods.
 */
package com.honeywell.mobile.android.totalComfort.marketplace.retrofit;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.marketplace.events.UpdateTransactionResponseEvent;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.FailureEvent;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.request.MarketplaceCreateTransactionRequestBean;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.request.MarketplaceGetTransactionDetailsRequestBean;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.request.MarketplaceLoginRequestBean;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.request.MarketplaceUpdateTransactionRequestBean;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response.MarketplaceCreateTransactionResponseBean;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response.MarketplaceGetTransactionDetailsResponseBean;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response.MarketplaceLoginResponseBean;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response.MarketplaceUpdateTransactionResponseBean;
import com.honeywell.mobile.android.totalComfort.marketplace.retrofit.model.response.OneClickEnrollmentResponseBean;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MarketApi extends MarketplaceBaseApi {
    /**
     * Operation labels are prepended to the text of each FailureEvent with no separator, so a
     * subscriber can tell which request failed. For example, a login network error whose message
     * is "timeout" yields "LOGIN FAILEDtimeout".
     */
    public static final String LOGIN_FAILED = "LOGIN FAILED";
    public static final String CREATE_TRANSACTION = "CREATE TRANSACTION";
    public static final String UPDATE_TRANSACTION = "UPDATE TRANSACTION";
    public static final String GET_TRANSACTION = "GET TRANSACTION";
    public static final String GET_BADGE_COUNT = "GET BADGE COUNT";
    public static final String V2_LOGIN_FAILED = "V2 LOGIN FAILED";
    /**
     * Serves both to read string resources and, cast to FragmentActivity, to host the error
     * prompt. It must therefore be a FragmentActivity whenever a response can arrive with a null
     * body, or the cast throws ClassCastException.
     */
    private Context context;
    /**
     * This is the process-wide default bus, so events posted here reach any subscriber registered
     * through EventBus.getDefault() anywhere in the app.
     */
    private EventBus eventBus = EventBus.getDefault();
    private static final String CONNECTION_COULD_NOT_BE_ESTABLISHED = "Connection could not be established";

    /**
     * The inherited service is already built by this point, because MarketplaceBaseApi's
     * constructor runs before this body.
     */
    public MarketApi(Context context) {
        this.context = context;
    }

    public void login(int systemId, String userName, String pwd, int longitudeCl, int latitudeCl, String deviceId,
                      String deviceName, String deviceRegistrationId, String appVersion) {
        MarketplaceLoginRequestBean marketplaceRequestParams = new MarketplaceLoginRequestBean(systemId, userName, pwd, longitudeCl
                , latitudeCl, deviceId, deviceName, deviceRegistrationId, appVersion);
        Call<MarketplaceLoginResponseBean> call = service.marketplaceLogin(marketplaceRequestParams);
        // On Android, Retrofit delivers onResponse and onFailure on the main thread, which is what
        // lets these handlers show a prompt directly.
        call.enqueue(new Callback<MarketplaceLoginResponseBean>() {
            @Override
            public void onResponse(Call<MarketplaceLoginResponseBean> call, Response<MarketplaceLoginResponseBean> response) {
                // Retrofit leaves body() null for non-2xx HTTP responses and for empty bodies, so
                // server error codes also land here. This branch only shows a prompt and posts no
                // event, so subscribers waiting for a result receive nothing.
                if (response.body() == null){
                    PromptManager.showPromptOkWithGoBack("", CONNECTION_COULD_NOT_BE_ESTABLISHED, (FragmentActivity) context);

                }else if (response.body().getStatus().equals("SUCCESS")) {
                    // Sticky posting keeps the latest event of this type on the bus, so a screen
                    // that registers after the response arrives still receives it. The event stays
                    // until it is removed or replaced by the next post of the same type.
                    eventBus.postSticky(response.body());
                } else {
                    eventBus.postSticky(new FailureEvent(LOGIN_FAILED + context.getString(R.string.server_error)));
                }
            }

            @Override
            public void onFailure(Call<MarketplaceLoginResponseBean> call, Throwable t) {
                // This is posted non-sticky, unlike the other failure paths in this class, so only
                // subscribers registered at this moment receive it.
                eventBus.post(new FailureEvent(LOGIN_FAILED + t.getLocalizedMessage()));
            }
        });
    }


    /**
     * The token goes unchanged into the Authorization header. On success, subscribers receive the
     * create-transaction response bean itself.
     */
    public void createTransactionRequest(int systemIdCL, int pkEmployeeId, int pkServiceId, String emailCl, String token) {
        MarketplaceCreateTransactionRequestBean createTransactionRequestParams =
                new MarketplaceCreateTransactionRequestBean(systemIdCL, pkEmployeeId, pkServiceId, emailCl);
        Call<MarketplaceCreateTransactionResponseBean> call =
                service.marketplaceCreateTransaction(createTransactionRequestParams, token);
        call.enqueue(new Callback<MarketplaceCreateTransactionResponseBean>() {
            @Override
            public void onResponse(Call<MarketplaceCreateTransactionResponseBean> call, Response<MarketplaceCreateTransactionResponseBean> response) {
                if (response.body() == null){
                    PromptManager.showPromptOkWithGoBack("", CONNECTION_COULD_NOT_BE_ESTABLISHED, (FragmentActivity) context);

                }else if (response.body().getStatus().equals("SUCCESS")) {
                    eventBus.postSticky(response.body());
                } else {
                    eventBus.postSticky(new FailureEvent(CREATE_TRANSACTION + context.getString(R.string.server_error)));
                }
            }

            @Override
            public void onFailure(Call<MarketplaceCreateTransactionResponseBean> call, Throwable t) {
                // Transport errors and bodies the converter cannot parse end up here. The
                // throwable's localized message follows the label and, if it is null, appears as
                // the text "null".
                eventBus.postSticky(new FailureEvent(CREATE_TRANSACTION + t.getLocalizedMessage()));
            }
        });
    }

    /**
     * The callback captures pStatus so that the success event can carry the requested status
     * alongside the server's reply.
     */
    public void updateTransactionRequest(int pkTransactionId, int systemCL, int pStatus,
                                         int serviceCl, String paymentTransactionId, String note, int StartMonth, int StartYear, String token) {
        MarketplaceUpdateTransactionRequestBean updateTransactionRequestParams = new MarketplaceUpdateTransactionRequestBean(pkTransactionId, systemCL,
                pStatus, serviceCl, paymentTransactionId, note, StartMonth, StartYear);
        Call<MarketplaceUpdateTransactionResponseBean> call = service.marketplaceUpdateTransaction(updateTransactionRequestParams, token);
        call.enqueue(new Callback<MarketplaceUpdateTransactionResponseBean>() {
            @Override
            public void onResponse(Call<MarketplaceUpdateTransactionResponseBean> call, Response<MarketplaceUpdateTransactionResponseBean> response) {
                if (response.body() == null){
                    PromptManager.showPromptOkWithGoBack("", CONNECTION_COULD_NOT_BE_ESTABLISHED, (FragmentActivity) context);

                }else if (response.body().getStatus().equals("SUCCESS")) {
                    // The response is wrapped rather than posted bare, so subscribers must listen
                    // for UpdateTransactionResponseEvent, not for the response bean type.
                    eventBus.postSticky(new UpdateTransactionResponseEvent(response.body(), pStatus));
                } else {
                    eventBus.postSticky(new FailureEvent(UPDATE_TRANSACTION + context.getString(R.string.server_error)));
                }
            }

            @Override
            public void onFailure(Call<MarketplaceUpdateTransactionResponseBean> call, Throwable t) {
                eventBus.postSticky(new FailureEvent(UPDATE_TRANSACTION + t.getLocalizedMessage()));
            }
        });
    }


    /**
     * The third request argument is fixed at 1 for every call.
     */
    public void getTransactionDetails(int pkTransactionId, String marketplaceUserKey, String token) {
        MarketplaceGetTransactionDetailsRequestBean getTransactionDetailsRequestParams =
                new MarketplaceGetTransactionDetailsRequestBean(pkTransactionId, marketplaceUserKey, 1);
        Call<MarketplaceGetTransactionDetailsResponseBean> call =
                service.getTransactionDetails(getTransactionDetailsRequestParams, token);
        call.enqueue(new Callback<MarketplaceGetTransactionDetailsResponseBean>() {
            @Override
            public void onResponse(Call<MarketplaceGetTransactionDetailsResponseBean> call, Response<MarketplaceGetTransactionDetailsResponseBean> response) {
                if (response.body() == null){
                    PromptManager.showPromptOkWithGoBack("", CONNECTION_COULD_NOT_BE_ESTABLISHED, (FragmentActivity) context);
                }else if (response.body().getStatus().equals("SUCCESS")) {
                    eventBus.postSticky(response.body());
                } else {
                    eventBus.postSticky(new FailureEvent(GET_TRANSACTION + context.getString(R.string.server_error)));
                }
            }

            @Override
            public void onFailure(Call<MarketplaceGetTransactionDetailsResponseBean> call, Throwable t) {
                eventBus.postSticky(new FailureEvent(GET_TRANSACTION + t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Unlike the POST methods, this sends no request bean; the service id travels as a URL path
     * segment. Failures from this call carry the GET_TRANSACTION label.
     */
    public void oneClickEnrollment(String pkServiceId, String token) {
        Call<OneClickEnrollmentResponseBean> call = service.getInAppUrl(pkServiceId, token);
        call.enqueue(new Callback<OneClickEnrollmentResponseBean>() {
            @Override
            public void onResponse(Call<OneClickEnrollmentResponseBean> call, Response<OneClickEnrollmentResponseBean> response) {
                if (response.body() == null){
                    PromptManager.showPromptOkWithGoBack("", CONNECTION_COULD_NOT_BE_ESTABLISHED, (FragmentActivity) context);

                }else if (response.body().getStatus().equals("SUCCESS")) {
                    eventBus.postSticky(response.body());
                } else {
                    eventBus.postSticky(new FailureEvent(GET_TRANSACTION + context.getString(R.string.server_error)));
                }
            }

            @Override
            public void onFailure(Call<OneClickEnrollmentResponseBean> call, Throwable t) {
                eventBus.postSticky(new FailureEvent(GET_TRANSACTION + t.getLocalizedMessage()));
            }
        });
    }


}
