/*
 * Holds the application's shared constant values as static fields, with no methods: key strings
 * for bundles, preferences and fragment tags, tab and server-type names, timer lengths, log-file
 * settings, numbered gateway, device and location IDs, and device names. Most timer values are
 * written as products in milliseconds, whatever unit their names give; 300 * 1000 is 300000 ms, or
 * five minutes. LocallyStoredLogsHelper reads the log file prefix, suffix, default tag and maximum
 * age from here when it names, tags and prunes its daily files. Code that writes through a key and
 * code that reads through it see the same value only while both use the same constant.
 */
package com.honeywell.mobile.android.totalComfort.app;

//The class contains the constants used in the application
public class Constants {

    /**
     * 300 * 1000 = 300000, which is five minutes in milliseconds; the login fail attempt timer on
     * the next line uses the same product.
     */
    public static final int BRUTE_FORCE_TIMER_SECONDS = 300 * 1000; // 5 minutes
    public static final int LOGIN_FAIL_ATTEMPT_TIMER_SECONDS = 300 * 1000; // 5 minutes
    public static final String LOGIN_BLOCK_TIMER_STARTING_TIME = "login_block_timer_starting_time";

    public static final String BUNDLE_KEY = "INTENT_EXTRAS";
    public static final String BUNDLE_SETTINGS_LAUNCH_KEY = "SettingsLaunchBundle";

    public static final String EXCEPTION = "Exception";
    /**
     * Unlike its neighbours, this field is not final. Any code can reassign it, and every reader
     * after that sees the new value.
     */
    public static int CONNECTING_TIME_SECONDS = 3000;

    /**
     * 60*2*1000 = 120000, which is two minutes in milliseconds.
     */
    public static final int CONNECTIVIY_TIMEOUT_SECONDS = 60*2*1000;

    /* Application Constants */
    public static final String applicationID_phone = "APPLICATION_ID_PHONE_PLACEHOLDER";
    public static final String applicationID_tablet = "APPLICATION_ID_TABLET_PLACEHOLDER";

    public static final String HONEYWELL_EMAIL = "7a23266ba6f58eb2c9920bad406be76cb7b5098283e0d43d2daf26b799a278f9";
    public static final String HONEYWELL_PASSWORD = "74a54f91345551ca0893ea4c962789951e5602ceb2711b95ced0325789492210";
    public static final String EMAIL="Email";
    public static final String PHONE="Phone";
    public static final String TEXT="Text";
    public static final String NONE="None";

    public static final String applicationVersion = "2";
    /**
     * The Celsius dash text keeps a slot for one decimal digit ("--.-"), while the Fahrenheit text
     * ("--") shows whole digits only.
     */
    public static final String DASH_CELSIUS = "--.-";
    public static final String DASH_FAHRENHEIT = "--";
    public static final String HUMIDIFICATION_MODE_AUTO_STRING ="Auto";
    public static final String HUMIDIFICATION_MODE_OFF_STRING ="Off";
    public static final String DEFAULT_LOCALE ="Default";
    public static final String ENGLISH_LOCALE ="English";
    public static final String FRENCH_LOCALE ="French";
    public static final String FRENCH_LOCALE_IN_FRENCH ="Fran\u00ef\u00bf\u00bdais";
    public static final String FRENCH_LOCALE_AS_FRANCAIS ="fran\u00e7ais";
    public static final String INDEX ="Index";
    public static final String FULL = "Full";
    public static final String PARTIAL ="Partial";
    public static final String TOP ="top";
    public static final String CURRENT_FRAGMENT = "currentFragment";

    /**
     * Gateway IDs skip 12: the three values are 11, 13 and 14.
     */
    public static final int GATEWAY_ID_1 = 11;
    public static final int GATEWAY_ID_3 = 13;
    public static final int GATEWAY_ID_4 = 14;

    /**
     * Device IDs run from 111 to 117, which is 110 plus the suffix number, and the seven
     * DEVICE_NAME constants below use the same suffixes 1 to 7.
     */
    public static final int DEVICE_ID_1 = 111;
    public static final int DEVICE_ID_2 = 112;
    public static final int DEVICE_ID_3 = 113;
    public static final int DEVICE_ID_4 = 114;
    public static final int DEVICE_ID_5 = 115;
    public static final int DEVICE_ID_6 = 116;
    public static final int DEVICE_ID_7 = 117;


    public static final String DEVICE_NAME_1 = "LIVING ROOM";
    public static final String DEVICE_NAME_2 = "MASTER BEDROOM";
    public static final String DEVICE_NAME_3 = "SUMMER HOME";
    public static final String DEVICE_NAME_4 = "OFFICE";
    public static final String DEVICE_NAME_5 = "SHOWROOM FLOOR";
    public static final String DEVICE_NAME_6 = "Conference Room";
    public static final String DEVICE_NAME_7 = "Front Lobby";

    public static final int LOCATION_ID_1 = 1;
    public static final int LOCATION_ID_2 = 2;
    public static final int LOCATION_ID_3 = 3;
    public static final int LOCATION_ID_4 = 4;

    /**
     * 60*1000 = 60000 ms, which is one minute.
     */
    public static final int LOCATIONS_REFRESH_TIMER_SECONDS = 60*1000;

    public static final String SERVER_TYPE_PROD_STAGE = "PROD-Stage";
    public static final String SERVER_TYPE_PRODUCTION = "Production";
    public static final String SERVER_TYPE_QA = "QA";
    public static final String SERVER_TYPE_QA_STAGE = "QA-Stage";
    public static final String SERVER_TYPE_OTHER = "Other";

    /* Status API currently known server types. */
    public static final String API_STATUS_SERVER_TYPE_DEV = "dev";
    /**
     * These lowercase values differ in case from the capitalised SERVER_TYPE names above. For
     * example, "production" and "Production" are not equal under a case-sensitive String
     * comparison.
     */
    public static final String API_STATUS_SERVER_TYPE_STAGING = "staging";
    public static final String API_STATUS_SERVER_TYPE_PRODUCTION = "production";
    /**
     * This one is a key string, not a server type, although it sits with the server types.
     */
    public static final String API_STATUS_SERVER_TYPE_KEY = "statusApiBaseUrlType";


    public static final String FAQ_URL = "https://portal.example/portal/Home/FAQs/";
    public static final String LOGIN_URL = "https://portal.example/portal/";
    public static final String FORGOT_PASSWORD_URL = "https://portal.example/portal/Account/ForgotPassword";
    public static final String PREFERED_LOCATION_KEY = "currentLocationID";
    public static final String PREFERED_DEVICE_KEY = "currentDeviceID";
    public static final String PREFERED_LOCATION_INDEX = "currentLocationIndex";
    public static final String PREFERED_DEVICE_INDEX = "currentDeviceIndex";

    /**
     * Each demo key is its regular counterpart plus "ForDemo"; for example, "currentLocationID"
     * becomes "currentLocationIDForDemo". The two sets of keys therefore never hold the same text.
     */
    public static final String PREFERED_LOCATION_KEY_DEMO = "currentLocationIDForDemo";
    public static final String PREFERED_DEVICE_KEY_DEMO = "currentDeviceIDForDemo";
    public static final String PREFERED_LOCATION_INDEX_DEMO = "currentLocationIndexForDemo";
    public static final String PREFERED_DEVICE_INDEX_DEMO = "currentDeviceIndexForDemo";
    public static final String PREFERED_LAST_USER = "lastUserLoggedIn";

    public static final String HOME_TAB = "homeTab";
    public static final String SCHEDULE_TAB = "scheduleTab";
    public static final String FAN_TAB = "fanTab";
    public static final String HUMID_TAB = "humidTab";
    public static final String DEHUMID_TAB = "dehumidTab";
    public static final String SYSTEM_TAB = "systemTab";
    public static final String MORE_TAB = "moreTab";

    public static final String CONTRACTOR_TAB = "contractorTab";

    public static final String USERNAME="username";
    public static final String NEW_USERNAME="new username";
    public static final String PASSWORD="password";
    public static final String NEW_PASSWORD="new password";
    public static final String USER_ID_KEY = "user identifier";
    public static final String FIRST_NAME_KEY = "first name";
    public static final String LAST_NAME_KEY = "last name";
    public static final String USEREMAIL = "userEmail";
    public static final String REMEMBER_PASSWORD_KEY= "rememeber password";
    /**
     * These two shared-preference names hold different strings, so they are not interchangeable.
     */
    public static final String kSharedPreference="TccAppSharedPreference";
    public static final String SHARED_PREFERENCES_NAME ="myPrefs";
    public static final String LANGUAGE = "language";
    public static final String LOGOUT_FROM_BACKGROUND = "logoutFromBackground";
    public static final String LOGOUT = "Logout";
    /**
     * 25 * 60 * 1000 = 1500000 ms, which is 25 minutes.
     */
    public static final int TIMEOUT_SECONDS = 25 * 60 * 1000 ; // 25 minutes
    public static final String TIMEOUT="Timeout";
    public static final String LOCATIONINFO_KEY="Location_Info";

    //Fragment
    public static final String SHORTLOCATIONLIST_FRAGMENT="shortLocationListFragment";
    public static final String LEVEL_OF_ACCESS_LIST_FRAGMENT="levelOfAccessListFragment";
    public static final String REMOVECONTRACTORACCESSCONFIRMATION_FRAGMENT="removeContractorAccessConfirmationFragment";
    public static final String LEVEL_OF_ACCESS_SINGLE_FRAGMENT = "LevelOfAccessSingleFragment";
    public static final String LEVEL_OF_ACCESS_MULTIPLE_FRAGMENT = "LevelOfAccessMultipleFragment";
    public static final String REBATES_INFO_FRAGMENT = "RebatesInfoFragment";
    public static final String REBATES_SIGN_UP_FRAGMENT = "RebatesSignUpFragment";
    public static final String REBATE_SUBMITTED_FRAGMENT = "RebateSubmittedFragment";
    public static final String REBATE_WEB_VIEW_FRAGMENT = "RebateWebViewFragment";
    public static final String REBATES_LIST_FRAGMENT = "RebatesListFragment";
    public static final String DEALERINVITATION_FRAGMENT="DelearInvitationFragment";
    public static final String DEALER_INVITATION_ACCEPTED_FRAGMENT = "dealernvitationAcceptedFragment";

    public static final String CREATELOCATION_FRAGMENT="CreateLocationFragment";

    public static final String EDITLOCATION_FRAGMENT="editLocationFragment";

    public static final String CONTACT_INFORMATION_FRAGMENT="ContactInformationFragment";
    public static final String CONTRACTOR_INFO_EMAIL_FRAGMENT="contractor_info_email_fragment";
    public static final String CONTRACTOR_INFO_PREFERRED_FRAGMENT="contractor_info_referred_fragment";
    public static final String CONTRACTOR_INFO_REGULAR_FRAGMENT="contractor_info_regular_fragment";
    public static final String CONTRACTOR_INFO_FIND_A_CONTRACTOR_FRAGMENT="contractor_info_find_a_contractor_fragment";
    public static final String CONTRACTOR_INFO_FIND_A_CONTRACTOR_FRAGMENT_COMING_SOON="contractor_info_find_a_contractor_fragment_coming_soon";

    public static final String HUMID_DEHUMID_SELECT_FRAGMENT="humid_dehumid_select_fragment";


    public static final String CONTRACTOR_INFORMATION_FRAGMENT="ContractorInformationFragment";
    public static final String CONTRACTOR_INFORMATION_FETCH_FRAGMENT="ContractorInformationFetchFragment";
    public static final String NOTIFICATION_FRAGMENT="NotificationFragment";

    /**
     * The six leave-prompt values are the distinct integers 0 to 5, so any two of them can be told
     * apart by comparison; a new prompt needs a value not already taken.
     */
    public static final int LEVEL_OF_ACCESS_LIST_LEAVE_PROMPT=4;
    public static final int NOTIFICATION_CONTACTS_LEAVE_PROMPT=2;
    public static final int CONTACT_INFORMATION_LEAVE_PROMPT=3;
    public static final int CREATE_LOCATION_LEAVE_PROMPT=1;
    public static final int EDIT_LOCATION_LEAVE_PROMPT=0;
    public static final int LEVEL_OF_ACCESS_SINGLE_LEAVE_PROMPT=5;

    /**
     * The general refresh is 5*1000 = 5000 ms, against 30*1000 = 30000 ms for zone refresh on the
     * next line.
     */
    public static final int REFRESH_TIMER_SECONDS = 5*1000;
    public static final int ZONE_REFRESH_TIMER_SECONDS = 30*1000;


    public static final String HAS_USER_DECIDED_DATA_SHARING_KEY = "has user decided data sharing";
    public static final String ANALYTICS_DATA_SHARING_KEY = "analytics data sharing";
    public static final String CRASH_LOGS_DATA_SHARING_KEY = "crash logs data sharing";

    /*help and log*/
    public static final String LOG_MESSAGE_DEFAULT_TAG = "TCC";
    /**
     * LocallyStoredLogsHelper puts a yyyy-MM-dd date between this prefix and the suffix below,
     * giving one file per day named "log_" + date + ".txt". Cleanup strips both parts again to
     * read the date back, so changing either one also changes which files cleanup treats as dated.
     */
    public static final String LOG_FILE_PREFIX = "log_";
    public static final String LOG_FILE_SUFFIX = ".txt";


    public static final String LOG_FILES_FOLDER_NAME = "logs";

    /**
     * This is an age limit in whole days: cleanup deletes a file once its date is more than 7 days
     * before today. An 8-day-old file is deleted and a 7-day-old one stays.
     */
    public static final int LOG_MAX_DAYS = 7;

    public static final String APP_INACTIVITY_START_TIME = "app_inactivity_start_time";
    public static final int INACTIVITY_TIMEOUT_DELAY = 1000;
    public static final int INACTIVITY_TIMEOUT_PERIOD = 30000;
    public static final int INITIAL_DELAY_PHONE = 1;
    public static final int INITIAL_DELAY_TAB = 10;
    public static final String CONNECTED_HOME_APP_PACKAGE_NAME = "com.thehomedepot";


    /**
     * The US and Canada codes here have three letters, and USA_COUNTRY_CODE_2 holds the two-letter
     * "US". A check for the US may need to accept both forms.
     */
    public static final String USA_COUNTRY_CODE = "USA";
    public static final String CANADA_COUNTRY_CODE = "CAN";
    public static final String USA_COUNTRY_CODE_2 = "US";

    /**
     * This holds the same text, "TCC", as LOG_MESSAGE_DEFAULT_TAG, but it is a separate constant,
     * so changing one leaves the other as it is.
     */
    public static final String INTERNAL_CHANGE_SOURCE_PARTNER = "TCC";
    public static final String  NO_ZONE_SKIP_KEY = "no_zone";
    public static final String  AUTOSKIP_KEY = "autoskip";
}
