/*
 * Ends a user session and resets shared app state. logoutBlind tags a close-session analytics
 * event, stops the inactivity timer, sends a LogOffApi request when a session ID exists, and then
 * clears the data handler, the thermostat session and the web cookies. An instance acts as the
 * inactivity timer's callback and, through static fields its constructor fills, as the fallback
 * receiver of log-off responses. Static flags on TotalComfortApp link these paths:
 * _isProcessingLogOff stops a second logout from starting while one is pending, and
 * _shouldShowSessionTimeoutAlert decides whether the response callbacks send the user to the login
 * screen.
 */
package com.honeywell.mobile.android.totalComfort.util;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.webkit.CookieManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.LogOffApi;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.LogOffListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.RebateRetryCountHelper;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.InactivityTimerInterface;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.LogOffResponseReceived;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.view.activities.LoginActivity;
import com.localytics.androidx.Localytics;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

/**
 * This class is used to manage the application logout, and resetting the
 * preference settings
 *
 */
public class GlobalLogout implements InactivityTimerInterface, LogOffListener,
		ExceptionListener {
	/**
	 * In the shown code this is only written: logoutBlind sets it false when no listener is
	 * available to receive a log-off response.
	 */
	public static boolean _hasLoggedOff;
	/**
	 * Static fallback receivers that every constructor call overwrites, so the most recently
	 * created instance handles responses when logoutBlind's context does not implement both
	 * listener interfaces.
	 */
	static LogOffListener mlogoffListener;
	static ExceptionListener mexceptionListener;
	/**
	 * Set by doLogOffWhenActivityStop and notified from onLogOffResponseReceived when a timed-out
	 * logout completes while the login screen is showing.
	 */
	LogOffResponseReceived _logOffResponseListener;
	/**
	 * Milliseconds on the System.currentTimeMillis scale; tagCloseSessionEvent subtracts it from
	 * the close time to get the session length.
	 */
	public static long sessionStartTime = 0l;

	public GlobalLogout() {

		mlogoffListener = this;
		mexceptionListener = this;

	}

	/**
	 * This method will set the preferences DataConsent, Analytics and crashLogs
	 * to false and it will pause the uploading of Localytics Analytics data
	 *
	 * @param ctx
	 */
	public static void resetDataConsentPreferences(Context ctx){

		PreferencesUtil.setUserDecidedDataSharing(ctx,false);

		//stop uploading of localytics data
		Localytics.pauseDataUploading(true);

			PreferencesUtil.setAnalytics(ctx, false);
			FirebaseCrashlytics crashInstance = FirebaseCrashlytics.getInstance();
			crashInstance.setCrashlyticsCollectionEnabled(false);
			// The crash-log preference must be read before setCrashLogs(false) below: unsent
			// reports are sent if crash logs were enabled and deleted otherwise.
			if(!PreferencesUtil.isCrashLogsEnabled(ctx))
				crashInstance.deleteUnsentReports();
			else
				crashInstance.sendUnsentReports();
			PreferencesUtil.setCrashLogs(ctx, false);

	}

    private static void tagCloseSessionEvent(String exitType){

        // Session length is reported in whole seconds, truncated; a start of 1,000,000 ms and a
        // close at 1,125,900 ms give 125.
        Long sessionCloseTime = System.currentTimeMillis();

        HashMap<String, String> closeSessionAttributes = new HashMap<>();
        closeSessionAttributes.put("session length", String.valueOf((sessionCloseTime - sessionStartTime)/1000));
        closeSessionAttributes.put("Exit type",exitType);
        int numberOfLocations = 0;
        int numberOfDevices = 0;
        // A NullPointerException from the helper counts as no locations, so the count stays 0 and
        // the event is still tagged.
        try{
            numberOfLocations = LocationListHelper.getLocationCount();
        }
        catch (NullPointerException e){
            //no locations
        }
        closeSessionAttributes.put("number of locations", String.valueOf(numberOfLocations));

        try{
            numberOfDevices = LocationListHelper.getThermostatCount();
        }
        catch (NullPointerException e){
            //no devices
        }
        closeSessionAttributes.put("number of devices", String.valueOf(numberOfDevices));

        // Only a default language of "fr" reports French; every other language is reported as
        // English.
        closeSessionAttributes.put("Language", Locale.getDefault().getLanguage().equals("fr") ? "French" : "English");

        LocalyticsUtils.tagEventWithAttributes("Close Session", closeSessionAttributes);
    }

	/**
	 *  This will logout the session without prompt
	 * @param context
	 * @param exit_type : Will either be user or Timeout
	 */
	public static void logoutBlind(Context context, String exit_type) {

        tagCloseSessionEvent(exit_type);
		RebateRetryCountHelper.clearRebateRetriesFromPreferences(context);
		// Requires a data handler to be set; both callers in this class read it before calling.
		TotalComfortApp.getSharedApplication().getDataHandler().setBadgeCount(0);
		TotalComfortApp._isDataSending = false;
		// Call the service only when sessionID is present
		if (TotalComfortApp.getSharedApplication().getDataHandler().getSessionID() != null && !TotalComfortApp.getSharedApplication().getDataHandler().getSessionID().equals("")) {

			LogOffListener logsoff = null;
			ExceptionListener exceptn = null;

			try {
				// The context receives the response only if it implements both interfaces; a
				// failed cast is logged, and if only the first cast succeeds, exceptn stays null
				// and the static fallback is used.
				logsoff = (LogOffListener)context;
				exceptn = (ExceptionListener) context;


			} catch (ClassCastException e) {
				Timber.e(e);
			}

			// Stopped before the request so no further timer ticks can start another timeout while
			// this log-off is pending.
			TotalComfortApp.getSharedApplication().stopInactivityTimer();

			if(logsoff != null && exceptn != null)
				new LogOffApi().logOff(logsoff, exceptn);

			// Set the logoff observer to us to handle the logoff response
			else if(mlogoffListener != null && mexceptionListener != null) {
				new LogOffApi().logOff(mlogoffListener, mexceptionListener);

			}

			else
				_hasLoggedOff = false;
		}

		// Runs whether or not a request was sent and before any response arrives, so the response
		// callbacks find the data handler already null.
		TotalComfortApp.getSharedApplication().setDataHandler(null);
		TotalComfortApp.getSharedApplication().setCurrentThermostatDataSession(null);

        //Clear the cookies data on logout
        CookieManager.getInstance().removeAllCookies(null);

	}

	/**
	 * Logging off.
	 * @param listener
	 */
	public void doLogOffWhenActivityStop(LogOffResponseReceived listener) {

		_logOffResponseListener = listener;

		// The data handler is nulled by an earlier logout, so it is checked before its session
		// is read.
		if (TotalComfortApp.getSharedApplication().getDataHandler() != null
				&& TotalComfortApp.getSharedApplication().getDataHandler().getSessionID() != null) {
			// Set before logoutBlind so the timer callback does not start its own logout
			// meanwhile.
			TotalComfortApp._isProcessingLogOff = true;
			logoutBlind(TotalComfortApp.getSharedApplication()
					.getApplicationContext(), "Timeout");
		}
	}

	// //**********Inactivity Timer Interface*******////
	@Override
	public void didInactivityTimerDispatchedTimeout()	{

		long lastTouchedTime = TotalComfortApp.getSharedApplication().getLastTouchTime();
		// The difference is narrowed to int; for example, a last touch at 10,000,000 and a current
		// value of 11,600,000 give 1,600,000, which is over the limit below, so the session times
		// out.
		int elapsedMillis = (int) (SystemClock.elapsedRealtime() - lastTouchedTime);

		// 1500000 milliseconds equivalent to 25 minutes
		if (elapsedMillis > 1500000 && !TotalComfortApp._isProcessingLogOff
				&& TotalComfortApp.getSharedApplication().getDataHandler().getSessionID() != null) {

			// Demo sessions send no request; the success callback is called directly with a null
			// message to run the same navigation, and the timer is stopped here because
			// logoutBlind is skipped.
			if(TotalComfortApp.getSharedApplication().isDemo()){

				TotalComfortApp._isProcessingLogOff = true;
				// request timeout alert need to be shown for user
				TotalComfortApp._shouldShowSessionTimeoutAlert = true;
				TotalComfortApp.getSharedApplication().stopInactivityTimer();
				onLogOffResponseReceived(null);

			}

			else {
				TotalComfortApp._isProcessingLogOff = true;
				// request timeout alert need to be shown for user
				TotalComfortApp._shouldShowSessionTimeoutAlert = true;
				// Cleared so the screen being left stores 0 as the inactivity start and the login
				// screen's resume does not time out the ended session again.
				TotalComfortApp.getSharedApplication().setLastTouchTime(0);
				logoutBlind(TotalComfortApp.getSharedApplication()
						.getApplicationContext(), "Timeout");
			}
		}
	}

	// //**********Observer Implementation Methods*******////
	@Override
	public void onNetWorkUnavailableResponse(String errorMessage) {
		// The shared _isPromptShown flag keeps a second prompt from stacking over one already
		// shown; the current context must be an Activity for the cast.
		if (!PromptManager._isPromptShown) {
			PromptManager._isPromptShown = true;

			PromptManager.showPromptOkWithGoBack(
					TotalComfortApp
							.getSharedApplication()
							.getApplicationContext()
							.getString(R.string.connection_error),
					TotalComfortApp
							.getSharedApplication()
							.getApplicationContext()
							.getString(R.string.no_internet_message),
					(Activity) TotalComfortApp.getSharedApplication()
							.getCurrentContext());
		}
	}

	@Override
	public void onSessionExpiredResponse(String errorMessage) {

	}

	@Override
	public void onRequestTimedoutResponse(String errorMessage) {

		if (!PromptManager._isPromptShown) {
			PromptManager._isPromptShown = true;

			PromptManager.showPromptWithOkButton(TotalComfortApp
							.getSharedApplication().getApplicationContext()
							.getString(R.string.web_service_error), errorMessage,
					TotalComfortApp.getSharedApplication()
							.getCurrentContext());
		}
	}

	@Override
	public void onLogOffResponseReceived(String message) {
		// Clearing the flag lets the timer callback start a new logout again.
		TotalComfortApp._isProcessingLogOff = false;

		// Navigation happens only for logouts that set this flag, such as a timeout; the flag is
		// not reset here.
		if (TotalComfortApp._shouldShowSessionTimeoutAlert) {
			TotalComfortApp.getSharedApplication().setHasLogoutInBackground(
					false);
			if (TotalComfortApp.getSharedApplication().getCurrentContext() instanceof LoginActivity) {

				if (_logOffResponseListener != null)
					_logOffResponseListener.onLogOffResponseReceived();
			} else {
				NavigationManager.getInstance()
						.pushLoginActivity(TotalComfortApp.getSharedApplication().getCurrentContext());
			}

			TotalComfortApp.getSharedApplication().setDataHandler(null);
			TotalComfortApp.getSharedApplication().setCurrentThermostatDataSession(null);
		}

        //Clear the cookies data on logout
        CookieManager.getInstance().removeAllCookies(null);
	}

	@Override
	public void onFailedToGetLogoffResponse(String message) {
		// No navigation on failure, but the local session state and cookies are still cleared.
		TotalComfortApp._isProcessingLogOff = false;

		TotalComfortApp.getSharedApplication().setDataHandler(null);
		TotalComfortApp.getSharedApplication().setCurrentThermostatDataSession(null);

        //Clear the cookies data on logout
        CookieManager.getInstance().removeAllCookies(null);
	}

	@Override
	public void onInvalidSessionLogOffResponseReceived(String message) {

		// Unlike the success path, the saved listener is not called, and the state is cleared
		// whether or not the alert flag is set.
		TotalComfortApp._isProcessingLogOff = false;

		if (TotalComfortApp._shouldShowSessionTimeoutAlert) {

			if (!(TotalComfortApp.getSharedApplication()
					.getCurrentContext() instanceof LoginActivity)) {

				NavigationManager.getInstance()
						.pushLoginActivity(TotalComfortApp.getSharedApplication().getCurrentContext());
			}
		}

		TotalComfortApp.getSharedApplication().setDataHandler(null);
		TotalComfortApp.getSharedApplication().setCurrentThermostatDataSession(null);

        //Clear the cookies data on logout
        CookieManager.getInstance().removeAllCookies(null);
	}

	@Override
	public void onApiStatusError(ApiStatusModel apiStatus, String apiName,
			List<LocalisedApiStatusMessageModel> localiseMessages) {

	}

	@Override
	public void onDeviceNotFoundResponse(String errorMessage) {

	}
}
