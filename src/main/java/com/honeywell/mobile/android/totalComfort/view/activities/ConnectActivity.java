/*
 * Runs the connecting screen that signs the user in and then routes them to the first useful
 * screen. In demo mode a timer loads demo data and opens the location list on phones or the
 * thermostat display on tablets. Otherwise onResume reads the credentials and calls the login API.
 * On success, the data-sharing consent popup may appear, and then the locations API runs, then the
 * pending-invitations helper, then APICallsCompleted, which either opens the EULA or picks the
 * next screen from the location and zone counts. The static isCancelled flag and the null checks
 * on the request objects make late callbacks do nothing once the user backs out, and a 2-minute
 * timer sends the user back to login if no path cancels it first.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.AppDemoData;
import com.honeywell.mobile.android.totalComfort.app.Constants;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.api.CheckForContractorModeApi;
import com.honeywell.mobile.android.totalComfort.controller.api.LocationsApi;
import com.honeywell.mobile.android.totalComfort.controller.api.LoginApi;
import com.honeywell.mobile.android.totalComfort.controller.api.ThermostatApi;
import com.honeywell.mobile.android.totalComfort.controller.api.helpers.GetPendingInvitationsApiHelper;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.AuthenticateUserLoginListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.CheckForContractorModeListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetLocationsListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetThermostatListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.LogOffListener;
import com.honeywell.mobile.android.totalComfort.controller.helpers.LocationListHelper;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.response.AuthenticateUserLoginResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetContractorInformationResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetLocationsResult;
import com.honeywell.mobile.android.totalComfort.util.AppRater;
import com.honeywell.mobile.android.totalComfort.util.GlobalLogout;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.NavigationManager;
import com.honeywell.mobile.android.totalComfort.util.PreferencesUtil;
import com.honeywell.mobile.android.totalComfort.util.PromptManager;
import com.honeywell.mobile.android.totalComfort.util.SecurePreferences;
import com.honeywell.mobile.android.totalComfort.util.UserInfoWrapper;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.BaseActivity;
import com.localytics.androidx.Customer;
import com.localytics.androidx.Localytics;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * The activity is itself the listener for thermostat data, contractor mode, pending invitations
 * and log-off callbacks. The login callbacks go to the anonymous listener built in callLoginAPI,
 * which calls this class's own onAuthenticateUserLoginResponseReceived to save credentials.
 */
public class ConnectActivity extends BaseActivity implements AuthenticateUserLoginListener, LogOffListener,
		GetThermostatListener, GetPendingInvitationsApiHelper.GetPendingInvitationsHelperListener, CheckForContractorModeListener
{

	TextView connectingText;
	/**
	 * Holds the "INTENT_EXTRAS" bundle once getIntentExtras runs; it is read again after login for
	 * the "rememeber password" flag.
	 */
	Bundle bundle = null;
	Button cancelButton;
	String password;
	String username;
	GetPendingInvitationsApiHelper getPendingInvitationsApiHelper;
	ThermostatApi thermostatApi;
	/**
	 * Set to null by cancelConnectivityTimeoutTimer, so a non-null value means a timeout is still
	 * armed.
	 */
	Timer _connectivityTimeoutTimer;
	/** The listener to give login results */
	AuthenticateUserLoginListener authenticateUserLoginListener = null;
	GetLocationsListener locationsListner = null;
	/** ExceptionListener is the listener for different exceptions */
	ExceptionListener exceptionListener = null;

	AnimationDrawable frameAnimation;
	Timer demoConnectingTimer;
	String language = null;
	/**
	 * Gate read by connectivityTimeout: it is cleared on cancel so a timer task already running
	 * does nothing, and set true again in setConsentPreference before the timer is re-armed.
	 */
	boolean _hasConnectivityTimeout = true;

	/**
	 * Static, so it is shared across instances. onCreate resets it and onBackPressed sets it, and
	 * each callback checks it so a response arriving after cancel does not navigate.
	 */
	public static boolean isCancelled = false;

	/**
	 * Tag passed with the thermostat data request in onContractorInfoResponseReceived.
	 */
	private static final String GET_THERMOSTAT = "getThermostat";

	/**
	 * Set by checkForAutoSkipLogic to the only thermostat of the only location; read when the
	 * contractor check returns.
	 */
	private ThermostatInfo deviceInfo = null;
	Activity _activity;
	/**
	 * loginApi and locationsApi are non-null only while their request is in flight. Their
	 * callbacks require non-null, so nulling them in cancelApiTasks or cancelLocationApi drops any
	 * later response.
	 */
	LoginApi loginApi = null;
	LocationsApi locationsApi = null;

	/**
	 * While true, onResume returns early so that coming back from the privacy policy screen does
	 * not start a second login, and showPrivacyConsentPopup does not stack a second popup.
	 */
	private boolean isShowingConsentPopup = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Utilities.setSecureFlag(this);
		// A back press on an earlier instance may have left the static flag true, which would
		// silence every callback here.
		isCancelled = false;

		_activity = this;

		setContentView(R.layout.connecting_screen);

		// Registered so prompts raised outside this class, such as the session timeout prompt in
		// onInvalidSessionLogOffResponseReceived, have a context to use.
		TotalComfortApp.getSharedApplication().setCurrentContext(this);
		// Armed in onCreate rather than onResume, so the 2 minutes count from when the screen is
		// created, not from each resume.
		initializeConnectivityTimeoutTimer();

		connectingText = (TextView) findViewById(R.id.connecting_text);
		connectingText.setText(getString(R.string.connecting) + "...");

		cancelButton = (Button) findViewById(R.id.left_button);
		cancelButton.setVisibility(View.VISIBLE);

		setTitleFromActivityLabel(R.id.title_text, getResources().getString(R.string.connecting));

		// Get the animation assigned to the animation view
		ImageView loadingImage = (ImageView) findViewById(R.id.connecting_image);
		// A general Exception is logged and the same resource load is tried once more. An
		// OutOfMemoryError finishes the activity instead.
		try
		{
			loadingImage.setBackgroundResource(R.drawable.connecting_animation);

		}
		catch(Exception ex)
		{
			Timber.e(ex);
			loadingImage.setBackgroundResource(R.drawable.connecting_animation);
		}
		catch(OutOfMemoryError ex)
		{
			Timber.e(ex);
			ConnectActivity.this.finish();
		}
		// Init the frame animation
		frameAnimation = (AnimationDrawable) loadingImage.getBackground();

		// Start the animation once the view has been laid out
		loadingImage.post(new Starter());

		// Clears log-off state left from a previous session; several error prompts below are
		// skipped while _hasLoggedOff is true.
		TotalComfortApp._isProcessingLogOff = false;
		GlobalLogout._hasLoggedOff = false;
		TotalComfortApp.getSharedApplication().setApplicationStateListener(null);

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// The consent popup is shown mid-flow. Rerunning the demo timer or login here would
		// restart sign-in behind the popup.
		if (isShowingConsentPopup)
			return;

		// Initialize the exceptionListener
		// The exceptionListener is used as a parameter
		// for callLoginAPI function to get notified
		// of any exception such as internet unavailability
		exceptionListener = new ExceptionListener()
		{
			@Override
			public void onNetWorkUnavailableResponse(String errorMsg)
			{
				// Each network handler cancels the timeout and the login and thermostat requests
				// before prompting, so the timeout cannot push the login screen over the prompt.
				cancelConnectivityTimeoutTimer();
				cancelApiTasks();
				if (!GlobalLogout._hasLoggedOff)
				{
					PromptManager.showPromptOkWithGoBack(getString(R.string.connection_error),
							getString(R.string.no_internet_message), ConnectActivity.this);
				}

			}

			@Override
			public void onDeviceNotFoundResponse(String errorMsg)
			{
				cancelConnectivityTimeoutTimer();
				cancelApiTasks();
				PromptManager.showPromptWithFaqThatGoesBack(getString(R.string.data_session_error), errorMsg,
														   ConnectActivity.this);
			}

			@Override
			public void onRequestTimedoutResponse(String errorMsg)
			{
				cancelConnectivityTimeoutTimer();
				cancelApiTasks();
				if (!GlobalLogout._hasLoggedOff)
				{
					PromptManager.showPromptOkWithGoBack(getString(R.string.web_service_error), errorMsg, ConnectActivity.this);
				}
			}

			@Override
			public void onSessionExpiredResponse(String errorMsg)
			{
				cancelConnectivityTimeoutTimer();
				cancelApiTasks();
				// Unlike the handlers around it, this path prompts without checking _hasLoggedOff.
				PromptManager.showInvalidSessionPrompt(errorMsg);
			}

			@Override
			public void onApiStatusError(ApiStatusModel apiStatusModel, String errormessage, List<LocalisedApiStatusMessageModel> messages)
			{
				// Delegates entirely to Utilities and leaves the timeout timer and requests
				// untouched, so the 2-minute timeout still applies afterwards.
				Utilities.handleApiStatusError(ConnectActivity.this, apiStatusModel, errormessage, messages);
			}
		};

		// check if application is in demo mode
		if (TotalComfortApp.getSharedApplication().isDemo())
		{
			// Demo mode skips the network. Constants.CONNECTING_TIME_SECONDS is passed as
			// Timer.schedule's delay, which is in milliseconds.
			demoConnectingTimer = new Timer();
			demoConnectingTimer.schedule(new TimerTask()
			{

				@Override
				public void run()
				{
					// Runs on the Timer's background thread, not the UI thread.
					frameAnimation.stop();
					cancelConnectivityTimeoutTimer();
					Intent intent = null;
					AppDemoData.getInstance().initDemoDataArray();

					// Phones go to the location list and tablets go straight to the thermostat
					// display.
					if (!TotalComfortApp.getSharedApplication().isTab())
					{
						intent = new Intent(ConnectActivity.this, LocationActivity.class);
					}
					else
					{
						intent = new Intent(ConnectActivity.this, ThermostatDisplayActivity.class);
					}

					// onBackPressed also cancels this timer; the check covers a run that had
					// already started when back was pressed.
					if (!isCancelled)
					{
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				}
			}, Constants.CONNECTING_TIME_SECONDS);
		}
		else
		{
			// Credentials are read on every resume, and login runs again each time, because
			// onPause cancels any request in flight.
			getIntentExtras();
			if (!isCancelled)
			{
				callLoginAPI();
			}
		}

	}

	@Override
	protected void onPause()
	{
		super.onPause();

		// check for demo
		if (TotalComfortApp.getSharedApplication().isDemo())
		{

			// The demo timer is cancelled but not nulled; the next onResume replaces it with a new
			// Timer.
			if (demoConnectingTimer != null)
			{
				demoConnectingTimer.cancel();

			}
		}
		else
		{
			// Cancels the login, thermostat and locations requests; onResume restarts from login
			// rather than resuming mid-chain.
			cancelApiTasks();
			cancelLocationApi();
		}

	}

	private void getIntentExtras()
	{
		// Reads the "username", "password" and "language" keys; the fields stay null when the
		// intent has no bundle.
		Bundle extras = getIntent().getBundleExtra("INTENT_EXTRAS");
		bundle = extras;
		if (extras != null)
		{
			username = extras.getString("username");
			password = extras.getString("password");
			language = extras.getString("language");
		}
	}

	private void initializeConnectivityTimeoutTimer()
	{
		// Each call creates a new Timer. Callers cancel the previous one first, as the login
		// success path does before the consent popup.
		_connectivityTimeoutTimer = new Timer();
		_connectivityTimeoutTimer.schedule(new TimerTask()
		{

			@Override
			public void run()
			{

				connectivityTimeout();

			}
		}, 120000L);
	}

	private void connectivityTimeout()
	{
		// Once any path has called cancelConnectivityTimeoutTimer the flag is false, so a
		// late-firing task returns without navigating.
		if (_hasConnectivityTimeout)
		{
			cancelConnectivityTimeoutTimer();
			cancelApiTasks();
			NavigationManager.getInstance().pushLoginActivity(this);
		}

	}

	private void cancelConnectivityTimeoutTimer()
	{
		// The flag is cleared before cancel so a task already executing sees it. Repeated calls do
		// nothing further once the timer is null.
		_hasConnectivityTimeout = false;
		if (_connectivityTimeoutTimer != null)
		{
			_connectivityTimeoutTimer.cancel();
			_connectivityTimeoutTimer = null;
		}

	}

	/**
	 * Calls Web Service for login
	 */
	private void callLoginAPI()
	{
		// Initialize the listener to set login result
		// of the callLoginAPI function
		authenticateUserLoginListener = new AuthenticateUserLoginListener()
		{

			@Override
			public void onAuthenticateUserLoginResponseReceived(AuthenticateUserLoginResult result)
			{
				if (!isCancelled && loginApi != null)
				{
					GlobalLogout.sessionStartTime = System.currentTimeMillis();

					// clear session attempts
					TotalComfortApp.getSharedApplication().setFailedAttempt(0);
					// A successful login clears the failed-attempt count and stops its timer, so
					// brute-force counting restarts at zero.
					TotalComfortApp.getSharedApplication().getLoginFailedAttemptTimer().stopLoginFailedAttemptTimer();

					// App Rater Pop up
					LayoutInflater factory = (LayoutInflater) getBaseContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE);
					AppRater.app_launched(ConnectActivity.this, factory, true);
					// Nulls loginApi, so any further callback on this listener fails the guard.
					cancelApiTasks();

					SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
					int userId = result.getUserInfo().getUserID();

					// Must run before the editor below writes the new id; it compares the
					// previously stored id with this one.
					resetConsentPreferencesIfUserHasChanged(userId, myPrefs);

					SharedPreferences.Editor editor = myPrefs.edit();

					editor.putInt("user identifier", userId);
					editor.putString("first name", result.getUserInfo().getFirstName());
					editor.putString("last name",result.getUserInfo().getLastName());
					editor.commit();
					// Saves the user name, and the password when "remember password" is on.
					ConnectActivity.this.onAuthenticateUserLoginResponseReceived(result);

					Localytics.tagCustomerLoggedIn(
							new Customer.Builder().setCustomerId("TCC" + result.getUserInfo().getUserID()).build(),
							"Android", null);
					Localytics.setProfileAttribute("TCC User ID", String.valueOf(result.getUserInfo().getUserID()));

					tagLoginEvent(true, null);

					// Asks for consent before loading locations when the user has not decided yet.
					// The timeout is cancelled so the wait on the user cannot expire it;
					// setConsentPreference re-arms it.
					if (!TotalComfortApp.getSharedApplication().isDemo() && !PreferencesUtil.hasUserDecidedDataSharing(ConnectActivity.this))
					{
						cancelConnectivityTimeoutTimer();
						showPrivacyConsentPopup();
					}
					else
					{
						callLocationsAPI();
					}

				}

			}

			// onFailedToGetResponse is called when
			// login was not successful and there
			// was an other exception
			@Override
			public void onFailedToGetResponse(String errorMsg)
			{
				if (!isCancelled && loginApi != null)
				{
					if (!GlobalLogout._hasLoggedOff)
					{
						PromptManager.showPromptOkWithGoBack(getString(R.string.login_error), errorMsg, ConnectActivity.this);
					}
					// Nulls loginApi, so a duplicate failure callback is ignored.
					cancelApiTasks();
					tagLoginEvent(false, errorMsg);
				}
			}

			// onInvalidCredentialsResponseReceived is called
			// when login credentials set by
			// user are wrong
			@Override
			public void onInvalidCredentialsResponseReceived(String errorMsg)
			{
				// The failed attempt is counted before the guard, so it is counted even when the
				// screen was cancelled.
				TotalComfortApp.getSharedApplication().increaseFailedAttempt();

				if (!isCancelled && loginApi != null)
				{
					// When the count crosses the brute-force limit, the lockout message replaces
					// the server's message.
					if (Utilities.checkAndRespondToBruteForce())
					{
						PromptManager.showPromptOkWithGoBack(getString(R.string.login_error_brute_force),
								getString(R.string.brute_force_login), ConnectActivity.this);
						tagLoginEvent(false, getString(R.string.brute_force_login));
					}
					else
					{
						if (!GlobalLogout._hasLoggedOff)
						{
							// The server message is matched against localized strings to choose a
							// prompt: inactive account, device not found with FAQ, or a plain OK
							// prompt.
							if(errorMsg.equals(TotalComfortApp.getSharedApplication().getString(R.string.inactive_account_message)))
							{
								PromptManager.showAccountNotActivatedPrompt(ConnectActivity.this);
							}
							else if(errorMsg.equals(TotalComfortApp.getSharedApplication().getString(R.string.device_not_found)))
							{
								PromptManager.showPromptWithFaqThatGoesBack(getString(R.string.login_error), errorMsg, ConnectActivity.this);
							}
							else
							{
								PromptManager.showPromptOkWithGoBack(getString(R.string.login_error), errorMsg, ConnectActivity.this);
							}
						}
						tagLoginEvent(false, errorMsg);
					}

				}

				// Runs outside the guard, so requests are cancelled even when the screen was
				// already cancelled.
				cancelApiTasks();

			}

			@Override
			public void onUnConfirmedAccountResponseReceived(Map<String, Object> retordata)
			{
				cancelApiTasks();
			}

			@Override
			public void onBruteForceLoginResponse(String errormessage)
			{
				if (!isCancelled && loginApi != null)
				{
					// Here, unlike the invalid-credentials path, the attempt is counted only when
					// the screen is still active.
					TotalComfortApp.getSharedApplication().increaseFailedAttempt();

					if (Utilities.checkAndRespondToBruteForce())
					{
						PromptManager.showPromptOkWithGoBack(getString(R.string.login_error_brute_force),
								getString(R.string.brute_force_login), ConnectActivity.this);
						tagLoginEvent(false, getString(R.string.brute_force_login));
					}
					else
					{
						PromptManager.showPromptOkWithGoBack(getString(R.string.login_error), errormessage, ConnectActivity.this);
						tagLoginEvent(false, errormessage);
					}
					cancelApiTasks();
				}

			}
		};

		// A new LoginApi per call; its non-null value is what the callbacks above check.
		loginApi = new LoginApi();
		loginApi.authenticate(username, password, language, authenticateUserLoginListener, exceptionListener);
	}

	private void resetConsentPreferencesIfUserHasChanged(int userId, SharedPreferences myPrefs)
	{
		// 0 is the default when no user is stored. Example: stored 42 and new 57 resets the
		// consent state; stored 0 (first login) or stored 57 and new 57 keeps it.
		int storedUserId = myPrefs.getInt("user identifier", 0);
		if (storedUserId != 0 && storedUserId != userId)
		{
			// The stored user ID differs from the user who just logged in, so
			// clear the data consent popup state and preference values in order to prompt user for their new consent decision
			GlobalLogout.resetDataConsentPreferences(this);
		}
	}

	private void showPrivacyConsentPopup()
	{
		// Guards against the 300 ms re-show in the neutral handler stacking a second popup.
		if (isShowingConsentPopup)
			return;

		isShowingConsentPopup = true;

		// Allow turns analytics and crash reporting on, Don't allow turns them off, and View
		// Policy opens the read-only EULA and shows this popup again.
		PromptManager.showGenericPrompt(this, getString(R.string.settings_data_consent_popup_title),
				getString(R.string.settings_data_consent_popup_message),
				getString(R.string.settings_data_consent_popup_allow),
				getString(R.string.settings_data_consent_popup_do_not_allow),
				getString(R.string.settings_data_consent_popup_view_policy),
				new PromptManager.OnGenericPromptButtonClickListener()
				{
					@Override
					public void onPositivePromptButtonClicked()
					{
						// The flag is cleared before setConsentPreference resumes the flow, so a
						// later onResume is not skipped.
						isShowingConsentPopup = false;

						tagConsentPopupEvent("Allow");
						setConsentPreference(true);
					}

					@Override
					public void onNegativePromptButtonClicked()
					{
						isShowingConsentPopup = false;

						tagConsentPopupEvent("Don't allow");
						setConsentPreference(false);
					}

					@Override
					public void onNeutralPromptButtonClicked()
					{
						// Must be cleared before the delayed re-show below, or that call would
						// return at the guard.
						isShowingConsentPopup = false;

						tagConsentPopupEvent("View Privacy Policy");
						Intent eulaIntent = new Intent(ConnectActivity.this, EULAActivity.class);
						eulaIntent.putExtra("isReadOnly", true);
						ConnectActivity.this.startActivity(eulaIntent);

						// Show the consent popup again after 300ms
						final Handler handler = new Handler(Looper.getMainLooper());
						// After 300 ms the popup is shown again and sets the flag again, so when
						// the user returns from the policy screen onResume still returns early and
						// the decision is still pending.
						handler.postDelayed(() -> showPrivacyConsentPopup(), 300);
					}
				}, false);
	}

	private void tagLoginEvent(boolean isSuccessful, String failureReason)
	{
		HashMap<String, String> attributes = new HashMap<>();
		SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);

		// attributes
		if (isSuccessful)
		{
			attributes.put("Result", "Success");
		}
		else
		{
			attributes.put("Result", "Failed");
			attributes.put("Failure Reason", failureReason);
		}
		// Any locale language other than "fr" is reported as English.
		attributes.put("Language", Locale.getDefault().getLanguage().equals("fr") ? "French" : "English");
		// The key spelling must match the one written in onAuthenticateUserLoginResponseReceived.
		attributes.put("Remember Me enabled?", myPrefs.getBoolean("rememeber password", false) ? "Yes" : "No");
		LocalyticsUtils.tagEventWithAttributes("Login", attributes);
	}

	private void setConsentPreference(boolean analyticsEnabled)
	{
		// Update preferences
		PreferencesUtil.setUserDecidedDataSharing(this, true);
		PreferencesUtil.setAnalytics(this, analyticsEnabled);
		// Declining both opts out of Localytics and pauses its uploads.
		Localytics.setPrivacyOptedOut(!analyticsEnabled);
		Localytics.pauseDataUploading(!analyticsEnabled);

		PreferencesUtil.setCrashLogs(this, analyticsEnabled);
		FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
		// Reports queued before the decision are sent on allow and deleted on decline, then
		// collection follows the choice.
		if (analyticsEnabled)
		{
			crashlytics.sendUnsentReports();
		}
		else
		{
			crashlytics.deleteUnsentReports();
		}
		crashlytics.setCrashlyticsCollectionEnabled(analyticsEnabled);

		// Continue loading locations
		_hasConnectivityTimeout = true;
		initializeConnectivityTimeoutTimer();
		callLocationsAPI();
	}

	private void tagConsentPopupEvent(String buttonTapped)
	{
		String language = Locale.getDefault().getLanguage().equals("fr") ? "French" : "English";

		HashMap<String, String> attributes = new HashMap<>();
		attributes.put("Consent popup button", buttonTapped);
		attributes.put("Language", language);

		LocalyticsUtils.tagEventWithAttributes("Tapped Consent Popup Button", attributes);
	}

	@Override
	public void onAuthenticateUserLoginResponseReceived(AuthenticateUserLoginResult result)
	{
		// Save credentials on phone
		SharedPreferences myPrefs = getSharedPreferences("myPrefs", MODE_PRIVATE);

		try
		{
			// A failure to store the username is logged and login continues.
			SecurePreferences pref = new SecurePreferences(this, "myPrefs", true);
			pref.put("new username", username);
		}
		catch (Exception e)
		{
			Timber.e(e);
		}

		// The notification contacts screen fills its first e-mail field with the logged-on user's e-mail.
		getSharedPreferences("userPrefs", MODE_PRIVATE).edit().putString(Constants.USEREMAIL, username).commit();

		SharedPreferences.Editor editor = myPrefs.edit();

		// The flag comes from the launching intent's bundle and is stored unchanged.
		editor.putBoolean("rememeber password", bundle.getBoolean("rememeber password"));
		editor.putString("first name", result.getUserInfo().getFirstName());
		editor.putString("last name", result.getUserInfo().getLastName());
		// The password is only written to SecurePreferences when "remember password" is set.
		if (bundle.getBoolean("rememeber password"))
		{
			try
			{
				SecurePreferences pref = new SecurePreferences(this, "myPrefs", true);
				pref.put("new password", password);

			}
			catch (Exception e)
			{
				Timber.e(e);
			}
		}
		editor.commit();
		
		Localytics.tagCustomerLoggedIn(new Customer.Builder().setCustomerId("TCC" + result.getUserInfo().getUserID()).build(), "Android", null);
		Localytics.setProfileAttribute("TCC User ID", String.valueOf(result.getUserInfo().getUserID()));
	}

	@Override
	public void onContractorInfoResponseReceived(GetContractorInformationResult result, int requestID, String errorMessage, int position)
	{
		// position comes from the request; callContractorModeApi passes 0, the single location.
		if (!isCancelled && LocationListHelper.getLocationList() != null)
		{
			LocationInfo info = (LocationInfo) LocationListHelper.getLocationList().get(position);

			// A dealer info id above 0 marks the location as having a contractor.
			if (result.getDealerInfoID() > 0)
			{
				info.setHasContractor(true);
				LocationListHelper.getLocationList().set(position, info);
			}
			else
			{
				info.setHasContractor(false);
				LocationListHelper.getLocationList().set(position, info);
			}

			// Next step of the single-thermostat auto-skip; the response arrives in
			// onThermostatDetailsResponseReceived.
			thermostatApi = new ThermostatApi();
			thermostatApi.getData(deviceInfo.getThermostatID(), this, this, GET_THERMOSTAT);
		}

	}

	// onFailedToGetResponse is called when
	// login was not successful and there
	// was an other exception
	@Override
	public void onFailedToGetResponse(String errorMsg)
	{
		// Activity-level failure callback from the APIs that take this class as listener; it stops
		// the animation before prompting.
		frameAnimation.stop();
		if (!GlobalLogout._hasLoggedOff)
		{
			PromptManager.showPromptOkWithGoBack(getString(R.string.login_error), errorMsg, this);
		}
	}

	// onInvalidCredentialsResponseReceived is called
	// when login credentials set by
	// user are wrong
	@Override
	public void onInvalidCredentialsResponseReceived(String message)
	{

		frameAnimation.stop();
		if (!GlobalLogout._hasLoggedOff)
		{
			// A device-not-found message gets the prompt with an FAQ link, and any other message
			// gets a plain OK prompt.
			if(message.equals(TotalComfortApp.getSharedApplication().getString(R.string.device_not_found)))
			{
				PromptManager.showPromptWithFaqThatGoesBack(getString(R.string.login_error), message, this);
			}
			else
			{
				PromptManager.showPromptOkWithGoBack(getString(R.string.login_error), message, this);
			}
		}

	}

	@Override
	public void onBruteForceLoginResponse(String errormessage)
	{

	}

	@Override
	public void onUnConfirmedAccountResponseReceived(Map<String, Object> retordata)
	{
		frameAnimation.stop();
	}

	@Override
	public void onFailedToGetLogoffResponse(String errorMessage)
	{

	}

	@Override
	public void onInvalidSessionResponseReceived(String errorMessage)
	{

	}

	@Override
	public void onInvalidSessionLogOffResponseReceived(String errorMessage)
	{
		// Clears the in-progress flag that onBackPressed sets before its blind logout.
		TotalComfortApp._isProcessingLogOff = false;

		// Skipped when already logged off or when another prompt is up, so only one prompt is
		// shown.
		if (!GlobalLogout._hasLoggedOff && !PromptManager._isPromptShown)
		{
			TotalComfortApp.getSharedApplication().setInvalidSessionMessage(errorMessage);
			PromptManager.showSessionTimeoutPrompt(TotalComfortApp.getSharedApplication().getCurrentContext().getString(R.string.session_timeout),
					TotalComfortApp.getSharedApplication().getInvalidSessionMessage(), TotalComfortApp.getSharedApplication().getCurrentContext());
		}

	}

	private void checkForAutoSkipLogic()
	{
		DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();

		// Examples: one location with one thermostat runs the contractor check and then opens the
		// thermostat display; one location with three zones opens ZoneActivity; one location with
		// no thermostats opens LocationActivity with no_zone; two locations go through
		// NavigationManager.
		if (LocationListHelper.getLocationCount() == 1)
		{
			dataHandler.setSelectedLocationPosition(0);

			// A non-null but empty thermostat list means a location with no zones. A null list
			// falls through to the zone count checks.
			if (((LocationInfo) LocationListHelper.getLocationList().get(0)).getThermostats() != null
					&& ((LocationInfo) LocationListHelper.getLocationList().get(0)).getThermostats().size() == 0)
			{
				Intent intent = new Intent(this, LocationActivity.class);
				intent.putExtra("no_zone", true);
				startActivity(intent);
				cancelConnectivityTimeoutTimer();
				finish();
			}
			else
			{

				if (LocationListHelper.getZoneCount(0) == 1)
				{
					deviceInfo = (ThermostatInfo) ((LocationInfo) LocationListHelper.getLocationList().get(0)).getThermostats().get(0);
					// The screen is not finished here; it stays until the contractor and
					// thermostat responses arrive.
					callContractorModeApi();
				}
				else if (LocationListHelper.getZoneCount(0) > 1)
				{
					Intent intent = new Intent(this, ZoneActivity.class);
					// This local bundle shadows the field holding the intent extras.
					Bundle bundle = new Bundle();
					bundle.putSerializable("Location_Info", (Serializable) LocationListHelper.getLocationList().get(0));
					intent.putExtra("autoskip", true);
					intent.putExtra("INTENT_EXTRAS", bundle);
					startActivity(intent);
					cancelConnectivityTimeoutTimer();
					finish();
				}
				else if (LocationListHelper.getZoneCount(0) == 0)
				{
					Intent intent = new Intent(this, LocationActivity.class);
					intent.putExtra("no_zone", true);
					startActivity(intent);
					cancelConnectivityTimeoutTimer();
					finish();
				}
			}
		}
		else
		{
			// Reached for zero locations as well as for more than one.
			NavigationManager.getInstance().pushActivity(this, new Bundle());
			cancelConnectivityTimeoutTimer();
			finish();
		}
	}

	private void callContractorModeApi()
	{
		if (!TotalComfortApp.getSharedApplication().isDemo())
		{
			CheckForContractorModeApi contractorModeApi = new CheckForContractorModeApi();
			// Outside demo mode only; position 0 matches the single location used in
			// checkForAutoSkipLogic.
			contractorModeApi.getContractorInfo(this, this, 0, null, 0);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Set first so callbacks that arrive during teardown are ignored.
		isCancelled = true;

		if (TotalComfortApp.getSharedApplication().isDemo())
		{
			cancelConnectivityTimeoutTimer();
			TotalComfortApp.getSharedApplication().setDataHandler(null);
			TotalComfortApp.getSharedApplication().setCurrentThermostatDataSession(null);
			TotalComfortApp.getSharedApplication().getDataHandler().setSessionID(null);
			frameAnimation.stop();
			if (demoConnectingTimer != null)
			{
				demoConnectingTimer.cancel();
				demoConnectingTimer = null;
			}
		}
		else
		{
			// Clears the listener fields and cancels every request and the timeout before leaving.
			authenticateUserLoginListener = null;
			exceptionListener = null;
			cancelApiTasks();
			cancelLocationApi();
			cancelConnectivityTimeoutTimer();
			frameAnimation.stop();
			// Keeps the entered credentials in the app so an activation e-mail can be resent.
			if (TotalComfortApp.getSharedApplication().isShouldResendActivationConfirmation())
			{
				UserInfoWrapper userInfo = new UserInfoWrapper(username, password, language);
				TotalComfortApp.getSharedApplication().setUserInfo(userInfo);
			}

			// A session that already exists is logged off once; _isProcessingLogOff stops a second
			// back press from logging off again, and onLogOffResponseReceived clears it.
			if (TotalComfortApp.getSharedApplication().getDataHandler().getSessionID() != null && !TotalComfortApp._isProcessingLogOff)
			{
				TotalComfortApp._isProcessingLogOff = true;
				GlobalLogout.logoutBlind(this, "Logout");
			}
			TotalComfortApp.getSharedApplication().setDataHandler(null);
			TotalComfortApp.getSharedApplication().setCurrentThermostatDataSession(null);
		}
		super.onBackPressed();

	}

	private void cancelApiTasks()
	{
		// Cancels login and thermostat requests only; cancelLocationApi handles the locations
		// request, and onPause and onBackPressed call both.
		if (loginApi != null)
		{
			loginApi.cancelTask();
			loginApi = null;
		}
		if (thermostatApi != null)
		{
			thermostatApi.cancelTask();
			thermostatApi = null;
		}
	}

	private void cancelLocationApi()
	{
		if (locationsApi != null)
		{
			locationsApi.cancelTask();
			locationsApi = null;
		}
	}

	@Override
	public void onLogOffResponseReceived(String errorMessage)
	{
		TotalComfortApp._isProcessingLogOff = false;
	}

	private void callLocationsAPI()
	{
		// Rebuilt on each call; the shared exceptionListener handles network errors.
		locationsListner = new GetLocationsListener()
		{

			@Override
			public void onLocationsResponseReceived(String errorMessage)
			{
				// Clearing locationsApi just after this check makes a duplicate callback a no-op.
				if (!isCancelled && locationsApi != null)
				{
					cancelLocationApi();
					// The result is read from the application object rather than from the callback
					// arguments.
					GetLocationsResult result = TotalComfortApp.getSharedApplication().getGetLocationsResult();
					// A non-empty location list goes on to the pending-invitations check, which
					// ends in onPendingInvitationsApiCallCompleted; an empty list goes straight to
					// completion.
					if (result != null && result.getLocations() != null && result.getLocations().size() > 0)
					{
						getPendingInvitationsApiHelper = new GetPendingInvitationsApiHelper(ConnectActivity.this);
						getPendingInvitationsApiHelper.callGetPendingInvitationsApi();

					}
					else
					{
						APICallsCompleted();
					}
				}

			}

			@Override
			public void onFailedToGetResponse(String errormsg)
			{
				if (!isCancelled && locationsApi != null)
				{
					cancelLocationApi();
					PromptManager.showPromptOkWithGoBack("Server error", "Internal error occured", ConnectActivity.this);

				}

			}

			@Override
			public void onExpiredSessionResponseReceived(String errorMessage)
			{
				// NOT HANDLED HERE
			}
		};
		// Reuses an existing LocationsApi if one is still set.
		if (locationsApi == null)
			locationsApi = new LocationsApi();
		locationsApi.getLocations(locationsListner, exceptionListener);

	}

	@Override
	public void onThermostatDetailsResponseReceived(int requestType, String errorMessage)
	{
		// Ends the single-thermostat auto-skip path; requestType and errorMessage are not checked
		// before navigating.
		Intent intent = new Intent(this, ThermostatDisplayActivity.class);
		intent.putExtra("autoskip", true);
		startActivity(intent);
		cancelConnectivityTimeoutTimer();
		finish();
	}

	/**
	 * Sends the Cancel button through the same teardown as the back key.
	 */
	public void onCancel(View view)
	{
		onBackPressed();
	}

	@Override
	public void onPendingInvitationsApiCallCompleted(String errorMessage)
	{
		// Last step of the network chain; skipped when the user has already cancelled.
		if (!isCancelled)
		{
			APICallsCompleted();
		}

	}

	private void APICallsCompleted()
	{
		// The app's inactivity timer starts only once sign-in has finished.
		TotalComfortApp.getSharedApplication().startInactivityTimer();

		if (frameAnimation != null)
		{
			frameAnimation.stop();

		}
		cancelConnectivityTimeoutTimer();

		// check for EULA acceptance
		if (TotalComfortApp.getSharedApplication().getDataHandler().getUserInfo() != null)
		{

			// An accepted EULA leads to auto-skip on phones and to NavigationManager on tablets;
			// otherwise the EULA opens in accept mode (isReadOnly false).
			if (TotalComfortApp.getSharedApplication().getDataHandler().getUserInfo().isLatestEulaAccepted())
			{
				// method for autoskip
				if (!TotalComfortApp.getSharedApplication().isTab())
				{
					checkForAutoSkipLogic();
				}
				else
				{
					NavigationManager.getInstance().pushActivity(this, new Bundle());
					cancelConnectivityTimeoutTimer();
					finish();
				}
			}
			else
			{
				cancelConnectivityTimeoutTimer();
				Intent intent = new Intent();
				intent.setClass(this, EULAActivity.class);
				intent.putExtra("isReadOnly", false);
				startActivity(intent);
				finish();

			}
		}
	}

	/**
	 * Posted to the animation view in onCreate so the loading animation starts after layout.
	 */
	class Starter implements Runnable
	{
		@Override
		public void run()
		{
			if (frameAnimation != null)
				frameAnimation.start();

		}
	}

}
