/*
 * Base for activities that ties each screen's lifecycle to app-wide state held by TotalComfortApp
 * and to the "myPrefs" preferences file. onPause saves device-class and mode flags, the locale and
 * the last touch time to preferences, and serialises the app's data handler to a private file.
 * onCreate and onResume reload the flags when the application object has lost them, and send the
 * user to login when the saved locale differs from the device's. onUserInteraction stamps the last
 * touch time, which onPause persists and onResume uses to decide whether 25 minutes of inactivity
 * should end the session. As an ExceptionListener it turns network, timeout, session and API
 * errors into prompts, with PromptManager._isPromptShown keeping a second prompt from stacking on
 * the first.
 */
package com.honeywell.mobile.android.totalComfort.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.util.NavigationManager;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.ConnectActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;

import timber.log.Timber;

public class BaseActivity extends FragmentActivity implements
		ExceptionListener {

	/**
	 * Wall-clock time in milliseconds when this activity last became visible: stamped in onCreate,
	 * stamped again in onStart after a stop, and zeroed in onStop.
	 */
	public Long startTime;

	@Override
	protected void onStop() {
		// Clearing created makes the next onStart, which follows a restart rather than a fresh
		// create, stamp a new startTime.
		startTime = (long) 0;
		created = false;
		super.onStop();
	}

	@Override
	protected void onStart() {
		// Skipped right after onCreate, which has already stamped startTime.
		if (!created) {
			startTime = System.currentTimeMillis();
		}
		super.onStart();
	}
	
	/**
	 * True from onCreate until the first onStop; lets onStart tell a fresh creation from a
	 * restart.
	 */
	private boolean created;

	/**
	 * Called when the activity is first created.
	 *
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Timber.tag(getClass().getSimpleName()).v("onCreate");

		startTime = System.currentTimeMillis();
		created = true;
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(Utilities
				.getOrientation(this));
		TotalComfortApp.getSharedApplication();

		// If the application object has lost its values, they are reloaded from preferences before
		// anything below reads them, such as the locale.
		if (!TotalComfortApp.getSharedApplication()
				.hasApplicationVariables()) {
			restoreAppDetails();
		}

		String appLocale = TotalComfortApp.getSharedApplication().getLocale();
		String deviceLocale = getResources().getConfiguration().locale
				.getDisplayName();

		// The app locale is compared case-insensitively with the display name of the device
		// locale; a mismatch sends the user to login.
		if (!appLocale.equalsIgnoreCase(deviceLocale)) {
			NavigationManager.getInstance().pushLoginActivity(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		TotalComfortApp app_handler = TotalComfortApp.getSharedApplication();

		SharedPreferences pref = this.getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		if (!TotalComfortApp.getSharedApplication()
				.hasApplicationVariables()) {
			restoreAppDetails();
		}

		String appLocale = TotalComfortApp.getSharedApplication().getLocale();
		String deviceLocale = getResources().getConfiguration().locale
				.getDisplayName();

		// Unlike onCreate, a mismatch here ends onResume at once, so the screen is not marked
		// foreground and no inactivity check runs.
		if (!appLocale.equalsIgnoreCase(deviceLocale)) {
			NavigationManager.getInstance().pushLoginActivity(this);
			return;
		}

		app_handler.setmInForeGround(true);

		SharedPreferences prefs = this.getSharedPreferences("myPrefs", 0);
		// Cleared on every resume that gets this far; only the timeout branch below sets it again.
		app_handler.setHasToLogOut(false);
		if (prefs != null) {
			// The stored value is the elapsedRealtime of the last touch, cast to int, as onPause
			// saved it. If the key is absent, the default is the current time, so the elapsed time
			// comes out near zero and no timeout fires. A stored 0, written after a timeout, skips
			// the whole check.
			if (prefs.getInt("app_inactivity_start_time",
					(int) SystemClock.elapsedRealtime()) != 0) {
				int inActivityStartTime = prefs.getInt(
						"app_inactivity_start_time",
						(int) SystemClock.elapsedRealtime());
				int elapsedTimeInActivity = (int) SystemClock.elapsedRealtime()
						- inActivityStartTime;
				// 1500000 ms is 25 minutes. For example, stored 1,000,000 and now 2,600,000 give
				// 1,600,000, which is over the limit, so outside demo mode the session ends.
				if (elapsedTimeInActivity > 1500000
						&& !TotalComfortApp.getSharedApplication().isDemo()) {
					SharedPreferences.Editor editor = prefs.edit();
					// Zeroing the stored start time before logging out stops the next resume from
					// firing the timeout again. The last touch time is zeroed too, because onPause of
					// the screen being left stores it back under the same key.
					editor.putInt("app_inactivity_start_time", 0);
					editor.commit();
					app_handler.setLastTouchTime(0);
					app_handler.setHasToLogOut(true);
					TotalComfortApp._isProcessingLogOff = true;
					TotalComfortApp._shouldShowSessionTimeoutAlert = true;
					// When no session ID is held, the data handler is reloaded through
					// Utilities.restoreDataHandler before navigating to login.
					if (TotalComfortApp.getSharedApplication().getDataHandler()
							.getSessionID() == null) {
						restoreDataHandler();
					}
					// The login route depends on whether the app handler recorded that the app
					// went to the background.
					if (TotalComfortApp.getSharedApplication().getAppHandler()
							.isAppDidEnterBackground()) {
						NavigationManager.getInstance().pushLoginActivityFromBackground(this);
					} else {
						NavigationManager.getInstance().pushLoginActivity(this);
					}
					// Returning here skips setActivityResumed at the end of the method.
					return;
				} else {
					// Under the limit, the saved touch time is carried back into the app and the
					// inactivity timer restarts from it.
					app_handler.setLastTouchTime(inActivityStartTime);
					app_handler.startInactivityTimer();
				}
			}
		} else {
			// Without preferences, the timer starts from whatever last touch time the app already
			// holds.
			app_handler.startInactivityTimer();
		}
		app_handler.getAppHandler().setActivityResumed();
	}

	/**
	 * Sets the text of the TextView with the given id, and does nothing when the layout has no
	 * such view.
	 */
	public void setTitleFromActivityLabel(int textViewId, String title) {
		TextView tv = (TextView) findViewById(textViewId);
		if (tv != null) {
			tv.setText(title);
		}
	}

	/**
	 * Same lookup as above, but the float goes to setTextSize, so it is a size rather than text.
	 */
	public void setTitleTextSize(int resId, float title) {
		TextView tv = (TextView) findViewById(resId);
		if (tv != null) {
			tv.setTextSize(title);
		}
	}

	@Override
	protected void onPause() {
		// Marks the app as background and stops the inactivity timer before preferences and the
		// data handler are saved. A FileNotFoundException from the save is logged, so the pause
		// still reaches super.onPause and setActivityPaused.
		TotalComfortApp.getSharedApplication().setmInForeGround(false);
		TotalComfortApp.getSharedApplication().stopInactivityTimer();
		storeAppDetails();
		storeAppExitingTime();
		try {
			storeDataHandler();
		} catch (FileNotFoundException e) {
			Timber.e(e);
		}
		super.onPause();
		TotalComfortApp.getSharedApplication().getAppHandler()
				.setActivityPaused();
	}

	/**
	 * Saves the last touch time under the key onResume reads, cast to int in the same way as the
	 * value onResume compares it with.
	 */
	private void storeAppExitingTime() {
		SharedPreferences pref = this.getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putInt("app_inactivity_start_time", (int) TotalComfortApp
				.getSharedApplication().getLastTouchTime());
		editor.commit();
	}

	/**
	 * Writes the app's display-class flags, demo and debug flags, application ID, invalid-session
	 * message and locale to preferences; restoreAppDetails reads the same keys back.
	 */
	private void storeAppDetails() {
		SharedPreferences pref = getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		boolean isHighRes = TotalComfortApp.getSharedApplication()
				.isHighResolutionPhone();
		boolean isVeryHighRes = TotalComfortApp.getSharedApplication()
				.isVeryHighResolutionPhone();
		boolean isFullHD = TotalComfortApp.getSharedApplication()
				.isFullHDPhone();
		boolean isQHD = TotalComfortApp.getSharedApplication().isQHDPhone();
		boolean isGalaxyNote = TotalComfortApp.getSharedApplication()
				.isGalaxyNote();
		boolean isDebug = TotalComfortApp.getSharedApplication().isDebugMode();
		boolean isDemo = TotalComfortApp.getSharedApplication().isDemo();
		boolean isLowRes = TotalComfortApp.getSharedApplication()
				.isLowResolutionPhone();
		boolean is7InchTab = TotalComfortApp.getSharedApplication()
				.isLowRes7InchTablet();
		String invalidSessionMessage = TotalComfortApp.getSharedApplication()
				.getInvalidSessionMessage();
		String applicationID = TotalComfortApp.getSharedApplication()
				.getApplicationID();
		String locale = TotalComfortApp.getSharedApplication().getLocale();

		editor.putBoolean("isHighResolutionPhone", isHighRes);
		editor.putBoolean("isLowRes7InchTablet", is7InchTab);
		editor.putBoolean("isVeryHighResolutionPhone", isVeryHighRes);
		editor.putBoolean("isFullHDPhone", isFullHD);
		editor.putBoolean("isQHDPhone", isQHD);
		editor.putBoolean("isGalaxyNote", isGalaxyNote);
		editor.putBoolean("isLowResolutionPhone", isLowRes);
		editor.putBoolean("isDebugMode", isDebug);
		editor.putBoolean("isDemo", isDemo);
		editor.putString("applicationID", applicationID);
		editor.putString("invalidSessionMessage", invalidSessionMessage);
		editor.putString("locale", locale);

		editor.commit();
	}

	/**
	 * Reverse of storeAppDetails; absent keys fall back to the defaults given. Setting
	 * hasApplicationVariables to true stops onCreate and onResume from restoring again while the
	 * application object keeps its values.
	 */
	private void restoreAppDetails() {
		SharedPreferences pref = this.getSharedPreferences("myPrefs",
				Context.MODE_PRIVATE);
		if (pref != null) {
			TotalComfortApp
					.getSharedApplication()
					.setHighResolutionPhone(
							pref.getBoolean("isHighResolutionPhone", false));
			TotalComfortApp.getSharedApplication().setGalaxyNote(
					pref.getBoolean("isGalaxyNote", false));
			TotalComfortApp
					.getSharedApplication()
					.setLowRes7InchTablet(
							pref.getBoolean("isLowRes7InchTablet", false));
			TotalComfortApp.getSharedApplication().setVeryHighResolutionPhone(
					pref.getBoolean("isVeryHighResolutionPhone", false));
			TotalComfortApp.getSharedApplication().setFullHDPhone(
					pref.getBoolean("isFullHDPhone", false));
			TotalComfortApp.getSharedApplication().setQHDPhone(
					pref.getBoolean("isQHDPhone", false));
			TotalComfortApp.getSharedApplication().setLowResolutionPhone(
					pref.getBoolean("isLowResolutionPhone", false));
			TotalComfortApp.getSharedApplication().setIsDebugMode(
					pref.getBoolean("isDebugMode", false));
			TotalComfortApp.getSharedApplication().setIsDemo(
					pref.getBoolean("isDemo", false));
			TotalComfortApp
					.getSharedApplication()
					.setInvalidSessionMessage(
							pref.getString("invalidSessionMessage",
									"Invalid Session"));
			TotalComfortApp
					.getSharedApplication()
					.setApplicationID(
							pref.getString("applicationID",
									"00000000-0000-0000-0000-000000000000"));
			TotalComfortApp.getSharedApplication().setLocale(
					pref.getString("locale", ""));

			TotalComfortApp.getSharedApplication();
			TotalComfortApp.getSharedApplication()
					.setHasApplicationVariables(true);
		}
	}

	/**
	 * Method to store DataHandler values
	 *
	 * @throws FileNotFoundException
	 */
	public void storeDataHandler() throws FileNotFoundException {
		// Serialises the app's data handler with Java object serialisation into the private file
		// "dataHandler", replacing its contents. An IOException at any of the three steps is
		// logged and the next step still runs; only a FileNotFoundException from opening the file
		// reaches the caller.
		FileOutputStream outputStream = openFileOutput("dataHandler",
				Context.MODE_PRIVATE);
		ObjectOutputStream oos = null;
		try {
			oos = new ObjectOutputStream(outputStream);
		} catch (IOException e) {
			Timber.e(e);
		}
		try {
			oos.writeObject(TotalComfortApp.getSharedApplication()
					.getDataHandler());
		} catch (IOException e) {
			Timber.e(e);
		}
		try {
			oos.close();
		} catch (IOException e) {
			Timber.e(e);
		}

	}

	/**
	 * Delegates to Utilities; onResume calls this when the session ID is missing before a timeout
	 * logout.
	 */
	public void restoreDataHandler() {
		Utilities.restoreDataHandler(this);
	}

	// interface updates
	@Override
	public void onNetWorkUnavailableResponse(String response) {
		// A log-off in progress is marked as no longer processing before any prompt is chosen.
		TotalComfortApp._isProcessingLogOff = false;
		// On tablets the prompt depends on the current screen. The thermostat display shows an OK
		// prompt only while _isNetworkUnavailableAlertShown is false, and then sets it. The
		// connect screen gets a prompt that goes back, and any other screen an OK prompt. Phones
		// get the go-back prompt.
		if (TotalComfortApp.getSharedApplication().isTab()) {
			if (TotalComfortApp.getSharedApplication().getCurrentContext() instanceof ThermostatDisplayActivity) {
				if (!TotalComfortApp._isNetworkUnavailableAlertShown
						&& !PromptManager._isPromptShown) {
					TotalComfortApp._isNetworkUnavailableAlertShown = true;
					// Both flags are set before the prompt is shown, so another error that arrives
					// meanwhile finds a prompt already marked as up.
					PromptManager._isPromptShown = true;
					PromptManager.showPromptWithOkButton(
							getString(R.string.connection_error),
							getString(R.string.no_internet_message), this);
				}
			} else if (TotalComfortApp.getSharedApplication().getCurrentContext() instanceof ConnectActivity) {
				if (!PromptManager._isPromptShown) {
					PromptManager._isPromptShown = true;
					PromptManager.showPromptOkWithGoBack(
							getString(R.string.connection_error),
							getString(R.string.no_internet_message), this);
				}
			} else {
				if (!PromptManager._isPromptShown) {
					PromptManager._isPromptShown = true;
					PromptManager.showPromptWithOkButton(
							getString(R.string.connection_error),
							getString(R.string.no_internet_message), this);
				}
			}
		} else {
			if (!PromptManager._isPromptShown) {
				PromptManager._isPromptShown = true;
				PromptManager.showPromptOkWithGoBack(
						getString(R.string.connection_error),
						getString(R.string.no_internet_message), this);
			}
		}
	}

	@Override
	public void onRequestTimedoutResponse(String response) {
		TotalComfortApp._isProcessingLogOff = false;
		// Shows the response text under a web-service error title, unless another prompt is
		// already up.
		if (PromptManager._isPromptShown == false) {
			PromptManager._isPromptShown = true;
			PromptManager.showPromptWithOkButton(
					getString(R.string.web_service_error), response, this);
		}
	}

	@Override
	public void onSessionExpiredResponse(String response) {
		// Unlike the handlers above, this makes no _isPromptShown check.
		PromptManager.showInvalidSessionPrompt(response);
	}

	@Override
	public void onDeviceNotFoundResponse(String response) {
		PromptManager.showPromptWithFaqThatGoesBack(
				getString(R.string.data_session_error), response, this);
	}

	@Override
	public void onApiStatusError(ApiStatusModel apiError, String response, List<LocalisedApiStatusMessageModel> localizedMessages) {
		Utilities.handleApiStatusError(this, apiError, response, localizedMessages);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Stamps every touch with elapsedRealtime; onPause stores this value and the next onResume
		// measures inactivity from it.
		TotalComfortApp.getSharedApplication().setLastTouchTime(
				SystemClock.elapsedRealtime());
	}
}
