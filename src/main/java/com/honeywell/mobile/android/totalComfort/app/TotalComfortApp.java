/*
 * Acts as the process-wide holder of session state, timers and cached server data for the rest of
 * the app. onCreate registers the instance in a static field, plants a file-backed Timber tree,
 * builds an ApplicationStateHandler on a looper and starts Localytics with uploading paused unless
 * the user allowed it. Location results, per-equipment thermostat results and the current
 * thermostat data session are kept in memory and also stored as Gson JSON in the "myPrefs"
 * preferences file, so each getter can reload them after the process is recreated. Background and
 * foreground callbacks are passed on to one registered listener, and many public static flags are
 * shared directly between screens.
 */
package com.honeywell.mobile.android.totalComfort.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;
import com.honeywell.mobile.android.totalComfort.model.response.GetLocationsResult;
import com.honeywell.mobile.android.totalComfort.model.response.GetThermostatResult;
import com.honeywell.mobile.android.totalComfort.util.GlobalLogout;
import com.honeywell.mobile.android.totalComfort.util.InactivityTimer;
import com.honeywell.mobile.android.totalComfort.util.LoginBlockTimer;
import com.honeywell.mobile.android.totalComfort.util.LoginFailedAttemptTimer;
import com.honeywell.mobile.android.totalComfort.util.PreferencesUtil;
import com.honeywell.mobile.android.totalComfort.util.ScheduleTimer;
import com.honeywell.mobile.android.totalComfort.util.UserInfoWrapper;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.util.VolatileThermostatDataTimer;
import com.localytics.androidx.Localytics;
import com.localytics.androidx.LocalyticsActivityLifecycleCallbacks;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class TotalComfortApp extends Application implements ApplicationStateListener
{

    // App variables
    private UserInfoWrapper userInfo;

    public Integer getInitialDataSessionDeviceId() {
        return initialDataSessionDeviceId;
    }

    public void setInitialDataSessionDeviceId(Integer initialDataSessionDeviceId) {
        this.initialDataSessionDeviceId = initialDataSessionDeviceId;
    }

    public ScheduleInfoList getInitialDataSession() {
        return initialDataSession;
    }

    /**
     * A null argument clears the snapshot; otherwise a new list is stored, so adding to or
     * removing from the caller's list afterwards does not change the kept snapshot.
     */
    public void setInitialDataSession(ScheduleInfoList dataSession) {

        if (dataSession == null) {
            initialDataSession = null;
        } else {
            initialDataSession = copy(dataSession);
        }
    }

    public Integer initialDataSessionDeviceId;

    public ScheduleInfoList initialDataSession;


    /**
     * Builds a fresh list by index, wrapping each element in the ScheduleInfo copy constructor; an
     * empty input gives an empty list. The argument must be non-null, because size() is called on
     * it straight away; setInitialDataSession checks for null before calling.
     */
    public ScheduleInfoList copy(ScheduleInfoList scheduleInfoList)
    {
        ScheduleInfoList scheduleInfoList1 = new ScheduleInfoList();
        for (int i = 0; i < scheduleInfoList.size(); ++i)
            scheduleInfoList1.add(new ScheduleInfo(scheduleInfoList.get(i)));

        return scheduleInfoList1;
    }


    /**
     * Set in onCreate, so getSharedApplication and getAppPreferences return or use null if called
     * before the Application is created.
     */
    private static TotalComfortApp _sharedApplication;
    private Context _currentContext;
    private long _lastTouchTime = 0;
    private InactivityTimer _inActivityTimer;
    private GlobalLogout _globalLogout;
    private String _invalidSessionMessage;
    private VolatileThermostatDataTimer _volatileThermostatDataTimer;
    private LoginFailedAttemptTimer _loginFailedAttemptTimer;
    private LoginBlockTimer _loginBlockTimer;
    private ScheduleTimer _getScheduleTimer;
    private DataHandler _dataHandler;
    /**
     * Static and forced to false in onCreate, so it only changes if setIsDebugMode is called
     * later.
     */
    private static boolean _isDebugMode;

    /**
     * Public static flags read and written directly by other classes; resetFlagsAndTimer puts the
     * session-timeout and logging-off flags back to false.
     */
    public static boolean _shouldShowSessionTimeoutAlert = false;
    public static boolean _isNetworkUnavailableAlertShown = false;
    public static boolean _isProcessingLogOff = false;
    public static boolean _isHardwareKeyPressed = false;
    public static boolean _isDataSending = false;

    public static boolean scheduleTimeStarted = false;
    public static long scheduleStartTime;
    public static long demoStartTime;
    public static boolean termsAndCondClicked = false;
    public static long termsAndCondStartTime;
    public static Number outdoorTempForLocalytics;

    //refresh data for tab device variable
    public static boolean _refreshDataForTabletDevice = false;

    //Gateway session timeout variable
    public static boolean _isGatewaySessionTimeout = false;

    public static boolean isFromContractorInfoButton = false;

    private String _locale = "";

    //Cache data variables
    private GetLocationsResult _getLocationsResult = null;
    /**
     * Holds the locations result that the latest setGetLocationsResult replaced; it is also stored
     * under its own preferences key.
     */
    private GetLocationsResult _previousGetLocationsResult = null;
    /**
     * Keyed by equipment ID; stays null until the first get or set, which loads it from
     * preferences or creates an empty map.
     */
    private Map<Integer, GetThermostatResult> _thermostatDataMap;
    private ThermostatDataSession _currentThermostatDataSession;

    /**
     * Incremented by increaseFailedAttempt and only lowered through setFailedAttempt; this class
     * keeps no limit of its own.
     */
    private int failedAttempt = 0;
    private boolean isLoginBlocked = false;
    private static boolean _hasToLogOut;
    private boolean shouldResendActivationConfirmation = false;
    private String invalidUsername = "";


    private boolean hasApplicationVariables = false;

    public void setHasApplicationVariables(boolean hasApplicationVariables) {
        this.hasApplicationVariables = hasApplicationVariables;
    }

    public boolean hasApplicationVariables() {
        return hasApplicationVariables;
    }


    /**
     * Name of the preferences file returned by getAppPreferences; the cached server data goes to a
     * separate file, "myPrefs".
     */
    private static final String AppName = "TccAppSharedPreference";
    private static String applicationID;

    private static boolean isGalaxyNote = false;
    private static boolean isHighResolutionPhone = false;
    private static boolean isLowResolutionPhone = false;

    private static boolean isVeryHighResolutionPhone = false;
    private static boolean isLowRes7InchTablet = false;
    private ApplicationStateHandler _appHandler = null;
    private boolean hasUnsubmittedChangeTab;
    private boolean hasUnsubmittedChange;
    private static boolean mInForeGround = true;
    private static boolean hasLogoutInBackground;

    private static boolean isDemo;
    /**
     * Static access to the app preferences file; it depends on onCreate having already set the
     * shared instance.
     */
    public static SharedPreferences getAppPreferences()
    {
        return getSharedApplication().getSharedPreferences(AppName,
                MODE_PRIVATE);
    }

    /**
     * Picks the ID once from the tablet check and keeps it in a static field, so later calls skip
     * the device check. A value passed to setApplicationID overrides it, and setting null makes
     * the next call pick again.
     */
    public String getApplicationID() {
        if(applicationID == null){
            if(isTab()) {
                applicationID = "YOUR_TABLET_APPLICATION_ID";
            }else{
                applicationID = "YOUR_PHONE_APPLICATION_ID";
            }
        }
        return applicationID;
    }

    public void setApplicationID(String appID) {
        applicationID = appID;
    }


    private boolean isFromBackgroundInSchedule;

    /**
     * Synchronized static access to the instance stored by onCreate.
     */
    public static synchronized TotalComfortApp getSharedApplication() {
        return _sharedApplication;
    }

    public boolean isDemo() {
        return isDemo;
    }

    public void setIsDemo(boolean demo) {
        isDemo = demo;
    }

    public boolean hasUnsubmittedChange() {
        return hasUnsubmittedChange;
    }

    public void setHasUnsubmittedChange(boolean hasChange) {
        hasUnsubmittedChange = hasChange;
    }


    //return true if the app is running on tab
    public boolean isTab() {
        return Utilities.isTabletDevice(this);
    }


    /**
     * The singleton is assigned before anything else, so code run by the logger, handler or
     * Localytics set-up can already reach it through getSharedApplication.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        _sharedApplication = this;

        setIsDebugMode(false);
        setUpLogger();
        // Use the current thread's looper, falling back to the main looper
        Looper loop = Looper.myLooper();
        if(loop == null) {
            loop = Looper.getMainLooper();
        }
        // The handler is created with this object as its state listener, and getAppHandler exposes
        // it.
        _appHandler = new ApplicationStateHandler(loop, this);

        Localytics.autoIntegrate(this);

        // Uploading runs only if the user has decided on data sharing and analytics is enabled.
        // For example, decided=true and enabled=false gives pauseDataUploading(true).
        Localytics.pauseDataUploading(!( PreferencesUtil.hasUserDecidedDataSharing(this) && PreferencesUtil.isAnalyticsEnabled(this)));

        registerLocalyticsLifeCycleCallback();
    }

    /**
     * Called last in onCreate, after autoIntegrate, so activity lifecycle tracking begins once the
     * Localytics set-up above is done.
     */
    private void registerLocalyticsLifeCycleCallback(){
        // Track the Application by passing the lifecycle callbacks to the Localytics Library.
        registerActivityLifecycleCallbacks(new LocalyticsActivityLifecycleCallbacks(true));

        // Disable Localytics logging to Logcat
        Localytics.setLoggingEnabled(false);
    }


    /**
     * Created lazily; passing null to setDataHandler makes the next call build a new DataHandler.
     */
    public DataHandler getDataHandler() {
        if (_dataHandler == null) {
            _dataHandler = new DataHandler();
        }

        return _dataHandler;
    }

    public void setDataHandler(DataHandler handler) {
        _dataHandler = handler;
    }

    /**
     * Memory is checked first, then the JSON under "currentThermostatDataSession". The result is
     * null if neither exists. Once a value is in memory, preferences are not read again until the
     * setter clears it.
     */
    public ThermostatDataSession getCurrentThermostatDataSession() {
        if (_currentThermostatDataSession == null) {
            SharedPreferences prefs = this.getSharedPreferences("myPrefs", 0);
            if (prefs.contains("currentThermostatDataSession")) {
                String json = prefs.getString("currentThermostatDataSession", null);
                Gson gson = new Gson();
                _currentThermostatDataSession = gson.fromJson(json, ThermostatDataSession.class);
            }
        }
        return _currentThermostatDataSession;
    }

    /**
     * Writes synchronously with commit before updating memory; null removes the stored key, so a
     * later get after restart also returns null.
     */
    public void setCurrentThermostatDataSession(ThermostatDataSession thermostatDataSession) {
        SharedPreferences prefs = this.getSharedPreferences("myPrefs", 0);
        if (thermostatDataSession == null) {
            prefs.edit().remove("currentThermostatDataSession").commit();
            _currentThermostatDataSession = null;
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(thermostatDataSession);
            prefs.edit().putString("currentThermostatDataSession", json).commit();
            _currentThermostatDataSession = thermostatDataSession;
        }
    }

    /**
     * Clears the map in place rather than setting it to null, so the next get or set uses the
     * empty map instead of reloading from preferences; the stored JSON is removed as well.
     */
    public void clearThermostatData() {
        if (_thermostatDataMap != null) {
            _thermostatDataMap.clear();
        }
        SharedPreferences prefs = this.getSharedPreferences("myPrefs", 0);
        prefs.edit().remove("thermostatDataMap").commit();
    }

    /**
     * Loads any stored map first so that entries saved before a restart are kept, then rewrites
     * the whole map as JSON on every call.
     */
    public void setThermostatData(int equipmentID, GetThermostatResult thermostatData) {
        if (_thermostatDataMap == null) {
            getThermostatDataFromPreferences();
        }
        _thermostatDataMap.put(equipmentID, thermostatData);
        saveThermostatDataToPreferences();
    }

    /**
     * Returns null for an equipment ID with no entry; the int is boxed to an Integer key to match
     * how the map was deserialized.
     */
    public GetThermostatResult getThermostatData(int equipmentID) {
        if (_thermostatDataMap == null) {
            getThermostatDataFromPreferences();
        }
        if (_thermostatDataMap.get(equipmentID) != null) {
            return _thermostatDataMap.get(equipmentID);
        } else {
            return null;
        }
    }

    /**
     * The parameterized TypeToken makes Gson build Integer keys and GetThermostatResult values;
     * without it the values would come back as generic maps. JSON object keys are strings, so Gson
     * converts them back to Integer here. A missing key gives a new empty HashMap.
     */
    private void getThermostatDataFromPreferences() {
        SharedPreferences prefs = this.getSharedPreferences("myPrefs", 0);
        if (prefs.contains("thermostatDataMap")) {
            String json = prefs.getString("thermostatDataMap", null);
            Gson gson = new Gson();
            java.lang.reflect.Type type = TypeToken.getParameterized(Map.class, Integer.class, GetThermostatResult.class).getType();
            _thermostatDataMap = gson.fromJson(json, type);
        } else {
            _thermostatDataMap = new HashMap<Integer, GetThermostatResult>();
        }
    }

    /**
     * Serializes with the same parameterized type used when loading, so the read and write formats
     * match.
     */
    private void saveThermostatDataToPreferences() {
        SharedPreferences prefs = this.getSharedPreferences("myPrefs", 0);
        Gson gson = new Gson();
        String json = gson.toJson(_thermostatDataMap, TypeToken.getParameterized(Map.class, Integer.class, GetThermostatResult.class).getType());
        prefs.edit().putString("thermostatDataMap", json).commit();
    }

    /**
     * Lazily restores from the "getLocationsResult" JSON when memory is empty; the result is null
     * if nothing was ever saved.
     */
    public GetLocationsResult getGetLocationsResult() {
        if (_getLocationsResult == null) {
            SharedPreferences prefs = this.getSharedPreferences("myPrefs", 0);
            if (prefs.contains("getLocationsResult")) {
                String json = prefs.getString("getLocationsResult", null);
                Gson gson = new Gson();
                _getLocationsResult = gson.fromJson(json, GetLocationsResult.class);
            }
        }

        return _getLocationsResult;
    }

    /**
     * Calls the getter first so that after a restart the stored current value becomes the previous
     * one. Trace: the first call with A finds current null, so previous is set to A as well. A
     * second call with B gives previous A and current B. Passing null afterwards gives previous B
     * and removes the current key.
     */
    public void setGetLocationsResult(GetLocationsResult getResult) {
        getGetLocationsResult();
        _previousGetLocationsResult = _getLocationsResult;
        _getLocationsResult = getResult;
        if (_previousGetLocationsResult == null) {
            _previousGetLocationsResult = _getLocationsResult;
        }
        SharedPreferences prefs = this.getSharedPreferences("myPrefs", 0);
        if (_getLocationsResult == null) {
            prefs.edit().remove("getLocationsResult").commit();
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(_getLocationsResult);
            prefs.edit().putString("getLocationsResult", json).commit();
        }
        if (_previousGetLocationsResult == null) {
            prefs.edit().remove("previousGetLocationsResult").commit();
        } else {
            Gson gson = new Gson();
            String json = gson.toJson(_previousGetLocationsResult);
            prefs.edit().putString("previousGetLocationsResult", json).commit();
        }
    }

    /**
     * Lazily reloads the value that setGetLocationsResult stored under
     * "previousGetLocationsResult".
     */
    public GetLocationsResult getPreviousGetLocationsResult() {
        if (_previousGetLocationsResult == null) {
            SharedPreferences prefs = this.getSharedPreferences("myPrefs", 0);
            if (prefs.contains("previousGetLocationsResult")) {
                String json = prefs.getString("previousGetLocationsResult", null);
                Gson gson = new Gson();
                _previousGetLocationsResult = gson.fromJson(json, GetLocationsResult.class);
            }
        }
        return _previousGetLocationsResult;
    }

    public long getLastTouchTime() {
        return _lastTouchTime;
    }

    public void setLastTouchTime(long lastTouchTime) {
        _lastTouchTime = lastTouchTime;
    }

    private InactivityTimer getInactivityTimer() {
        return _inActivityTimer;
    }

    private void setInactivityTimer(InactivityTimer timer) {
        _inActivityTimer = timer;
    }

    /**
     * Any running timer is stopped before it is replaced, so two timeouts never run at once; each
     * start builds a fresh GlobalLogout for the new timer.
     */
    public void startInactivityTimer() {

        if (getInactivityTimer() != null) {
            getInactivityTimer().stopTimeoutTimer();
        }
        _globalLogout = new GlobalLogout();
        setInactivityTimer(new InactivityTimer(_globalLogout));
        getInactivityTimer().startTimeoutTimer();
    }

    /**
     * Does nothing when no timer is running; otherwise stops the timer and drops it, so a later
     * start creates a new one.
     */
    public void stopInactivityTimer() {
        if (getInactivityTimer() != null) {
            getInactivityTimer().stopTimeoutTimer();
            setInactivityTimer(null);
        }
    }

    public Context getCurrentContext() {
        return _currentContext;
    }

    public void setCurrentContext(Context currentContext) {
        _currentContext = currentContext;
    }

    public String getInvalidSessionMessage() {
        return _invalidSessionMessage;
    }

    public void setInvalidSessionMessage(String invalidSessionMessage) {
        _invalidSessionMessage = invalidSessionMessage;
    }

    /**
     * Goes through the shared instance rather than this, so it acts on the registered singleton.
     */
    public void resetFlagsAndTimer() {
        TotalComfortApp._shouldShowSessionTimeoutAlert = false;
        TotalComfortApp._isProcessingLogOff = false;
        TotalComfortApp.getSharedApplication().stopInactivityTimer();
    }

    /**
     * Logs are written under files/logs in app-private storage. Each call plants another tree, and
     * onCreate calls it once.
     */
    private void setUpLogger() {
        File directory = new File(getFilesDir(), "logs");
        Timber.plant(new LocallyStoredTimberTree(directory));
    }

    public void setIsDebugMode(boolean isDebugMode) {
        _isDebugMode = isDebugMode;
    }

    public boolean isDebugMode() {
        return _isDebugMode;
    }

    public String getLocale() {
        return _locale;
    }

    public void setLocale(String locale) {
        _locale = locale;
    }

    public boolean isHighResolutionPhone() {
        return isHighResolutionPhone;
    }

    public void setHighResolutionPhone(boolean isHighResolutionPhone) {
        this.isHighResolutionPhone = isHighResolutionPhone;
    }

    public VolatileThermostatDataTimer getVolatileThermostatDataTimer() {
        return _volatileThermostatDataTimer;
    }

    public void setVolatileThermostatDataTimer(VolatileThermostatDataTimer timer) {
        _volatileThermostatDataTimer = timer;
    }

    public boolean ismInForeGround() {
        return mInForeGround;
    }

    public void setmInForeGround(boolean mInForeGround) {
        this.mInForeGround = mInForeGround;
    }

    public boolean isHasLogoutInBackground() {
        return hasLogoutInBackground;
    }

    public void setHasLogoutInBackground(boolean hasLogoutInBackground) {
        this.hasLogoutInBackground = hasLogoutInBackground;
    }

    public boolean isHasToLogOut() {
        return _hasToLogOut;
    }

    public void setHasToLogOut(boolean hasToLogOut) {
        _hasToLogOut = hasToLogOut;
    }

    public int getFailedAttempt() {
        return failedAttempt;
    }

    public void setFailedAttempt(int failedAttempt) {
        this.failedAttempt = failedAttempt;
    }

    public void increaseFailedAttempt() {
        this.failedAttempt++;
    }

    /**
     * Created on first access; setting it to null makes the next call create a new timer.
     */
    public LoginFailedAttemptTimer getLoginFailedAttemptTimer() {
        if (_loginFailedAttemptTimer == null) {
            _loginFailedAttemptTimer = new LoginFailedAttemptTimer();
        }
        return _loginFailedAttemptTimer;
    }

    public void setLoginFailedAttemptTimer(LoginFailedAttemptTimer timer) {
        _loginFailedAttemptTimer = timer;
    }

    public boolean isLoginBlocked() {
        return isLoginBlocked;
    }

    public void setLoginBlocked(boolean loginBlocked) {
        this.isLoginBlocked = loginBlocked;
    }

    /**
     * Same lazy creation as the failed-attempt timer.
     */
    public LoginBlockTimer getLoginBlockTimer() {
        if (_loginBlockTimer == null) {
            _loginBlockTimer = new LoginBlockTimer();
        }
        return _loginBlockTimer;
    }

    public void setLoginBlockTimer(LoginBlockTimer timer) {
        _loginBlockTimer = timer;
    }

    public boolean isLowResolutionPhone() {
        return isLowResolutionPhone;
    }

    public void setLowResolutionPhone(boolean isLowResolutionPhone) {
        this.isLowResolutionPhone = isLowResolutionPhone;
    }

    public boolean isVeryHighResolutionPhone() {
        return isVeryHighResolutionPhone;
    }

    public void setVeryHighResolutionPhone(boolean isVeryHighResolutionPhone) {
        this.isVeryHighResolutionPhone = isVeryHighResolutionPhone;
    }

    public void setHasUnsubmittedChangeTab(boolean hasUnsubmittedChangeTab) {
        this.hasUnsubmittedChangeTab = hasUnsubmittedChangeTab;
    }

    public boolean hasUnsubmittedChangeTab() {
        return hasUnsubmittedChangeTab;
    }

    public String getInvalidUsername() {
        return invalidUsername;
    }

    public void setInvalidUsername(String invalidUsername) {
        this.invalidUsername = invalidUsername;
    }

    public boolean isGalaxyNote() {
        return isGalaxyNote;
    }

    public void setGalaxyNote(boolean isGalaxyNote) {
        this.isGalaxyNote = isGalaxyNote;
    }

    public boolean isLowRes7InchTablet() {
        return isLowRes7InchTablet;
    }

    public void setLowRes7InchTablet(boolean isLowRes7InchTablet) {
        this.isLowRes7InchTablet = isLowRes7InchTablet;
    }

    public ScheduleTimer getScheduleTimer() {
        return _getScheduleTimer;
    }

    public void setScheduleTimer(ScheduleTimer timer) {
        _getScheduleTimer = timer;
    }

    public boolean isShouldResendActivationConfirmation() {
        return shouldResendActivationConfirmation;
    }

    public void setShouldResendActivationConfirmation(
            boolean shouldResendActivationConfirmation) {
        this.shouldResendActivationConfirmation = shouldResendActivationConfirmation;
    }

    public UserInfoWrapper getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoWrapper userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Resets the resend flag and drops the stored user info together.
     */
    public void clearResendActivation() {
        shouldResendActivationConfirmation = false;
        userInfo = null;
    }

    private static boolean isFullHDPhone = false;

    public boolean isFullHDPhone() {
        return isFullHDPhone;
    }

    public void setFullHDPhone(boolean isFullHDPhone) {
        this.isFullHDPhone = isFullHDPhone;
    }

    private static boolean isQHDPhone = false;

    public boolean isQHDPhone() {
        return isQHDPhone;
    }

    public void setQHDPhone(boolean isQHDPhone) {
        this.isQHDPhone = isQHDPhone;
    }


    private static boolean isSwitchToMode = false;

    public boolean isSwitchToMode() {
        return isSwitchToMode;
    }

    public void setSwitchToMode(boolean isSwitchToMode) {
        this.isSwitchToMode = isSwitchToMode;
    }

    public ApplicationStateHandler getAppHandler()
    {
        return _appHandler;
    }


    /**
     * Passes the event on only when a listener is registered; with none set, the event is ignored.
     */
    @Override
    public void applicationDidEnterBackground() {
        if (_appStateListener != null) {
            _appStateListener.applicationDidEnterBackground();
        }
    }

    @Override
    public void applicationDidEnterForeground() {
        if (_appStateListener != null) {
            _appStateListener.applicationDidEnterForeground();
        }

    }

    /**
     * Only one listener is held; setting a new one replaces the old one, and null turns forwarding
     * off.
     */
    public ApplicationStateListener _appStateListener;
    public void setApplicationStateListener (ApplicationStateListener listener) {
        _appStateListener = listener;
    }


    /**
     * Flag to refresh data when the user resumes in the schedule screen after the app was in background.
     */
    public boolean isFromBackgroundInSchedule() {
        return isFromBackgroundInSchedule;
    }

    public void setFromBackgroundInSchedule(boolean isFromBackgroundInSchedule) {
        this.isFromBackgroundInSchedule = isFromBackgroundInSchedule;
    }

}
