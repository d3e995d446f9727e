/*
 * Signs a user in through AuthenticateUserLogin and turns the server's result code into listener
 * callbacks. The credentials overload builds a request with the app's application ID, application
 * version "2", user name, password and UI language, then asks for asynchronous execution. The
 * other overload stores the listeners and can also run synchronously. On Success, the session ID
 * and user info are saved in the data handler before the listener is called. The other API classes
 * read their session ID from that same data handler. Each known failure code is mapped to a
 * localized string.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.AuthenticateUserLoginListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.model.request.AuthenticateUserLoginRequest;
import com.honeywell.mobile.android.totalComfort.model.response.AuthenticateUserLoginResult;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.ConnectActivity;

import java.util.Map;

public class LoginApi extends BaseApi<AuthenticateUserLoginResult> {

    /**
     * Listener of the latest call, used by onResponseReceived.
     */
    AuthenticateUserLoginListener _authenticateResponseListner;

    public void authenticate(String userName, String password, String culture,
                             AuthenticateUserLoginListener authenticateResponseListner,
                             ExceptionListener exceptionListener) {

        AuthenticateUserLoginRequest authenticateRequest = new AuthenticateUserLoginRequest();
        authenticateRequest.setApplicationID(TotalComfortApp.getSharedApplication().getApplicationID());
        // The version sent is the literal "2", not a value read from the app.
        authenticateRequest.setApplicationVersion("2");
        authenticateRequest.setUsername(userName);
        authenticateRequest.setPassword(password);
        authenticateRequest.setUiLanguage(culture);
        authenticate(authenticateRequest, authenticateResponseListner, exceptionListener, true);
    }

    public void authenticate(AuthenticateUserLoginRequest authenticateRequest, AuthenticateUserLoginListener authenticateResponseListner,
                             ExceptionListener exceptionListener,
                             boolean isAsyncRequest) {

        // The listeners are stored before the request starts, because the response arrives through
        // the overridden callbacks rather than as a return value.
        _authenticateResponseListner = authenticateResponseListner;
        _exceptionListener = exceptionListener;
        String webserviceURL = Utilities.getBaseUrl(TotalComfortApp.getSharedApplication().getApplicationContext());
        webserviceURL += "/AuthenticateUserLogin";
        WebserviceRequest loginRequestObject = new WebserviceRequest(webserviceURL, authenticateRequest,
                AuthenticateUserLoginResult.class);
        if (isAsyncRequest) {
            executeRequestTaskAsynchronously(loginRequestObject);
        } else {
            executeRequestTaskSynchronously(loginRequestObject);
        }

    }

    @Override
    protected void onFailedToGetResponse(Map<String, Object> errorResult) {
        // Transport failures go only to the base class's error handling.
        detectErrorMessage(errorResult);
    }

    @Override
    protected void onResponseReceived(Map<String, Object> response) {
        AuthenticateUserLoginResult authenticateLoginResult = (AuthenticateUserLoginResult) response.get("responseBean");
        // Result codes are examined only when a listener is set, the connect screen has not been
        // cancelled and the result is not null. If any of these fails, the listener's
        // onBruteForceLoginResponse receives the username_not_valid string instead.
        if (_authenticateResponseListner != null && !ConnectActivity.isCancelled
                && authenticateLoginResult.getResult() != null) {
            // Codes are compared without case, so for example "authenticationfailed" maps to the
            // auth_failed string.
            if (authenticateLoginResult.getResult().equalsIgnoreCase("Success")) {
                DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();
                // The session ID is saved here, where later requests built from the data handler
                // pick it up.
                dataHandler.setSessionID(authenticateLoginResult.getSessionID());
                dataHandler.setUserInfo(authenticateLoginResult.getUserInfo());
                _authenticateResponseListner.onAuthenticateUserLoginResponseReceived(authenticateLoginResult);

            } else if (authenticateLoginResult.getResult().equalsIgnoreCase("AccountNotActivated")) {
                // Each known failure code goes to onInvalidCredentialsResponseReceived with its
                // own localized string, and InvalidSessionID is handled as a credentials failure
                // as well.
                _authenticateResponseListner.onInvalidCredentialsResponseReceived(TotalComfortApp.getSharedApplication()
                        .getString(R.string.inactive_account_message));

            } else if (authenticateLoginResult.getResult().equalsIgnoreCase("AuthenticationFailed")) {
                _authenticateResponseListner.onInvalidCredentialsResponseReceived(TotalComfortApp.getSharedApplication()
                        .getString(R.string.auth_failed));

            } else if (authenticateLoginResult.getResult().equalsIgnoreCase("InvalidSessionID")) {
                _authenticateResponseListner.onInvalidCredentialsResponseReceived(TotalComfortApp.getSharedApplication()
                        .getString(R.string.invalid_session));

            } else if (authenticateLoginResult.getResult().equalsIgnoreCase("InvalidApplicationOrVersion")) {
                _authenticateResponseListner.onInvalidCredentialsResponseReceived(TotalComfortApp.getSharedApplication()
                        .getString(R.string.invalid_application));

            } else if (authenticateLoginResult.getResult().equalsIgnoreCase("DeviceNotFound")) {
                _authenticateResponseListner.onInvalidCredentialsResponseReceived(TotalComfortApp.getSharedApplication()
                        .getString(R.string.device_not_found));

            } else if (authenticateLoginResult.getResult().equalsIgnoreCase("PermissionDenied")) {
                _authenticateResponseListner.onInvalidCredentialsResponseReceived(TotalComfortApp.getSharedApplication()
                        .getString(R.string.permission_denied));

            } else {
                // An unrecognized code is passed on as the raw server string, not as a localized
                // message.
                _authenticateResponseListner.onInvalidCredentialsResponseReceived(authenticateLoginResult.getResult());

            }

        } else {
            _authenticateResponseListner.onBruteForceLoginResponse(TotalComfortApp.getSharedApplication()
                    .getString(R.string.username_not_valid));
        }

    }
}
