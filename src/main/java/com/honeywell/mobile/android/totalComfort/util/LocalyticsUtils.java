/*
 * Holds fixed label strings for screens, events, attribute keys and attribute values, and wraps
 * the Localytics SDK. Each call is first written to the Timber log under one tag and then handed
 * to Localytics. Callers pick a constant, build a HashMap of string attributes where one is
 * needed, and call one of the static methods. The class keeps no state beyond these constants. The
 * SDK receives each string as given, so a constant's value, not its Java name, is what appears in
 * the collected data.
 */
package com.honeywell.mobile.android.totalComfort.util;

import com.localytics.androidx.Localytics;

import java.util.HashMap;

import timber.log.Timber;

public class LocalyticsUtils {
    
    /**
     * Every Timber line written here uses this one tag, so all analytics log output can be
     * filtered by it.
     */
    private final static String LOG_TAG = "Localytics";
    
    /**
     * These values are meant as screen labels for tagScreen. Editing a value starts a new label,
     * and data recorded under the old text no longer groups with it. Renaming only the Java
     * constant has no such effect.
     */
    public final static String LOGIN_SCREEN = "Login";
    public final static String MULTIPLE_LEVEL_OF_ACCESS_LIST_SCREEN = "Multiple Level Of Access List";
    public final static String LEVEL_OF_ACCESS_SINGLE_SCREEN = "Level Of Access Single";
    public final static String LEVEL_OF_ACCESS_MULTIPLE_SCREEN = "Level Of Access Multiple";
    public final static String LOCATIONS_SCREEN = "Locations";
    public final static String SELECT_LOCATION_SCREEN = "Select Location";
    public final static String ZONES_SCREEN = "Zones";
    public final static String THERMOSTAT_SCREEN = "Thermostat Control";
    public final static String SCHEDULE_DISPLAY_SCREEN = "Schedule";
    public final static String GUIDE_ME_THROUGH_SCHEDULE_SCREEN = "Guide Me Through Schedule";
    public final static String EDIT_SCHEDULE_SCREEN = "Edit Schedule";
    public final static String SYSTEM_MODE_SCREEN = "System";
    public final static String HUMID_MODE_SCREEN = "Humidification";
    public final static String DEHUMID_MODE_SCREEN = "Dehumidification";
    public final static String FAN_MODE_SCREEN = "Fan";
    public final static String CONNECTING_SCREEN = "Connect";
    /**
     * Unlike its neighbours, this name has no _SCREEN suffix. Its value "Home" is also the value
     * of ACTION_HOME, so the two cannot be told apart by value alone.
     */
    public final static String HOME = "Home";
    public final static String TERMS_AND_PRIVACY_SCREEN = "Terms And Privacy";
    public final static String REQUEST_SEND_SCREEN = "Request Send";
    public final static String EMAIL_SEND_SCREEN = "Email Send";
    /**
     * The name is used as spelled; only its value, "Performance Monitoring", is ever sent.
     */
    public final static String PREFORMANCE_MONITORING_SCREEN = "Performance Monitoring";
    public final static String WEATHER_FORECAST_SCREEN = "Five Day Weather Forecast";
    public final static String FIND_A_CONTRACTOR_SCREEN = "Contractor List";
    public final static String FIND_A_CONTRACTOR_UNAVAILABLE_SCREEN = "Contractor Unavailable";
    public final static String PREFERRED_CONTRACTOR_SCREEN = "Preferred Contractor";
    public final static String REGULAR_CONTRACTOR_SCREEN = "Regular Contractor";
    public final static String REMOVE_CONTRACTOR_ACCESS_CONFIRMATION_SCREEN = "Remove Contractor Access Confirmation";
    public final static String EMAIL_CONTRACTOR_SCREEN = "Email Contractor";
    public final static String CONTACT_INFORMATION_SCREEN = "Contact Information";
    public final static String EDIT_CONTRACTOR_INFORMATION_SCREEN = "Edit Contractor Information";
    public final static String CREATE_LOCATION_1_SCREEN = "Create Location 1";
    public final static String CREATE_LOCATION_2_SCREEN = "Create Location 2";
    public final static String EDIT_LOCATION_SCREEN = "Edit Location";
    public final static String ERROR_SCREEN = "Error";

    //contractor invitation feature
    public final static String CONTRACTOR_INVITATION_SCREEN = "Contractor Invitation";
    /**
     * Follows the same pattern as the screen labels above. Its value extends
     * CONTRACTOR_INVITATION_SCREEN's text with " Accepted".
     */
    public final static String CONTRACTOR_INVITATION_ACCEPTED_SCREEN = "Contractor Invitation Accepted";
    /**
     * These values are event names for tagEvent and the variants that take attributes. EVENT_LOGIN
     * has the same value "Login" as LOGIN_SCREEN. A search of the Timber output for "Login"
     * therefore matches both the screen line "Screen opened: Login" and the event line "Login".
     */
    public final static String EVENT_ERROR_ENCOUNTERED = "Error Encountered";
    public final static String EVENT_LOCATIONS_LIST_VIEWED = "Locations List Viewed";
    public final static String EVENT_THERMOSTATS_LIST_VIEWED = "Thermostats List Viewed";
    public final static String EVENT_LOGIN = "Login";
    /**
     * The value is a full phrase, "Tapped Consent Popup Button". ATTR_CONSENT_POPUP_BUTTON further
     * down has different text, so an event and a key are never confused by value.
     */
    public final static String EVENT_CONSENT_POPUP_BUTTON = "Tapped Consent Popup Button";
    public final static String EVENT_DEMO_MODE = "Demo Mode";
    public final static String EVENT_THERMOSTAT_OPENED = "Thermostat Opened";

    public final static String EVENT_ALERT_VIEWED = "Alert Viewed";
    public final static String EVENT_API_STATUS_ERROR_ALERT_VIEWED = "API Status Error Alert Viewed";
    public final static String EVENT_SCHEDULED_MAINTENANCE_ALERT_VIEWED = "Scheduled Maintenance Alert Viewed";

    /**
     * Each value ends in " Viewed". Abbreviated forms such as "Dehum" and "Hum" are sent exactly
     * as written.
     */
    public final static String EVENT_THERMOSTAT_VIEWED = "Thermostat Viewed";
    public final static String EVENT_SYSTEM_VIEWED = "System Viewed";
    public final static String EVENT_DEHUM_VIEWED = "Dehum Viewed";
    public final static String EVENT_FAN_VIEWED = "Fan Viewed";
    public final static String EVENT_SCHEDULE_VIEWED = "Schedule Viewed";
    public final static String EVENT_HUM_VIEWED = "Hum Viewed";
    public final static String EVENT_MODE_CHANGE_SUBMITTED = "Mode Change Submitted";
    public final static String EVENT_SCHEDULE_CHANGE_SUBMITTED = "Schedule Change Submitted";
    /**
     * The value ends in a lower-case "submitted" and is sent as written. Callers should use this
     * constant rather than retyping the text, so that the event name stays the same.
     */
    public final static String EVENT_SETPOINT_CHANGE_SUBMITTED = "Setpoint Change submitted";
    public final static String EVENT_CLOSE_SESSION = "Close Session";
    public final static String EVENT_TERMS_AND_CONDITIONS = "Terms & Conditions and Privacy Statement";
    public final static String EVENT_ERROR_SCREEN_RETRY_BUTTON = "Tapped RETRY Button on Error Screen";
    public final static String EVENT_ERROR_SCREEN_PUBLIC_URL_TEXT = "Tapped public URL on Error Screen";

    /**
     * These values are attribute keys for the HashMap passed to tagEventWithAttributes or
     * tagEventRebateRetryCount. The map is String to String, so numeric values must be turned into
     * text before being put in.
     */
    public final static String ATTR_LANGUAGE = "Language";
    public final static String ATTR_REMEMBER_ME = "Remember Me enabled?";
    public final static String ATTR_ZIP_CODE = "Zip";
    public final static String ATTR_USED_SCHEDULING_GUIDE = "Used scheduling guide?";
    public final static String ATTR_SET_POINTS_CHANGED = "Set points changed";
    public final static String ATTR_ALERT_TYPE = "Alert Type";
    public final static String ATTR_ALERT_SHORT_TEXT = "Alert Short Text";
    public final static String ATTR_ALERT_ACTION_TAKEN = "Alert Action Taken";
    public final static String ATTR_ERROR_TEXT_HEADLINE = "Error Text headline";
    public final static String ATTR_FULL_ERROR_TEXT = "Full Error Text";
    public final static String ATTR_FAILURE_REASON = "Failure Reason";
    /**
     * A map holding both a key and its "New" partner carries two entries on one event. For
     * example, ATTR_OLD_MODE -> HEAT with ATTR_NEW_MODE -> COOL is logged as {Old Mode=Heat, New
     * Mode=Cool}, in whatever order the HashMap iterates.
     */
    public final static String ATTR_OLD_MODE = "Old Mode";
    public final static String ATTR_NEW_MODE = "New Mode";
    public final static String ATTR_OLD_HEAT_SETPOINT = "Old Heat setpoint";
    public final static String ATTR_NEW_HEAT_SETPOINT = "New Heat setpoint";
    public final static String ATTR_OLD_COOL_SETPOINT = "Old Cool setpoint";
    public final static String ATTR_NEW_COOL_SETPOINT = "New Cool setpoint";
    public final static String ATTR_OLD_HOLD_STATUS = "Old hold status";
    public final static String ATTR_NEW_HOLD_STATUS = "New hold status";
    /**
     * This value names hours as the unit. ATTR_DURATION on the next line has no unit in its text.
     */
    public final static String ATTR_HOLD_DURATION = "Hold Duration in hours";
    public final static String ATTR_DURATION = "Duration";
    public final static String ATTR_PERIODS_ADDED = "Periods Added";
    public final static String ATTR_PERIODS_WITH_COOL_SETPOINT_CHANGED = "Periods with Cool setpoint changed";
    public final static String ATTR_PERIODS_WITH_HEAT_SETPOINT_CHANGED = "Periods with Heat setpoint changed";
    public final static String ATTR_PERIODS_WITH_START_TIME_CHANGED = "Periods with start time changed";
    public final static String ATTR_PERIODS_WITH_FAN_SETTINGS_CHANGED = "Periods with Fan setting changed";
    public final static String ATTR_PERIODS_DELETED = "Periods deleted";
    public final static String ATTR_SCHEDULE_LABELS = "Schedule Labels";
    public final static String ATTR_COUNT_OF_PERIODS_MODIFIED = "Count of Periods modified";
    /**
     * Unlike most keys, this value is all lower case. HashMap keys are compared exactly, so
     * "session length" and "Session Length" would be two separate entries.
     */
    public final static String ATTR_SESSION_LENGTH = "session length";
    public final static String ATTR_RESULT = "Result";
    public final static String ATTR_STARTING_MODE = "Starting Mode";
    public final static String ATTR_ENDING_MODE = "Ending Mode";
    public final static String ATTR_STARTING_FAN_STATE = "Starting Fan State";
    public final static String ATTR_ENDING_FAN_STATE = "Ending Fan State";
    /**
     * Several declarations here have an extra space before the value. That space has no effect on
     * the string.
     */
    public final static String ATTR_STARTING_HUM_MODE =  "Starting Hum Mode";
    public final static String ATTR_ENDING_HUM_MODE =  "Ending Hum Mode";
    public final static String ATTR_STARTING_DEHUM_MODE =  "Starting Dehum Mode";
    public final static String ATTR_ENDING_DEHUM_MODE =  "Ending Dehum Mode";
    public final static String ATTR_STARTING_HUM_SETPOINT =  "Starting Hum Set point";
    public final static String ATTR_ENDING_HUM_SETPOINT =  "Ending Hum Set point";
    public final static String ATTR_STARTING_DEHUM_SETPOINT =  "Starting Dehum Set point";
    public final static String ATTR_ENDING_DEHUM_SETPOINT =  "Ending Dehum Set point";
    public final static String ATTR_TOTAL_PERIODS_WITH_ANY_CHANGE =  "Total periods with any change";
    public final static String ATTR_NUMBER_OF_DEVICES =  "number of devices";
    public final static String ATTR_NUMBER_OF_LOCATIONS =  "number of locations";
    public final static String ATTR_SCHEDULE_STATUS =  "Schedule Status";
    public final static String ATTR_TEMP_SCALE =  "Temp Scale";
    public final static String ATTR_CURRENT_CARD = "Current Card";
    public final static String ATTR_SHOW_BUTTON = "Show Button";
    public final static String ATTR_ACTION_TAKEN = "Action Taken";
    /**
     * The count keys all end in "count" but differ in case ("Building count" against "Alert Count"
     * below). Each must be used exactly as defined.
     */
    public final static String ATTR_BUILDING_COUNT = "Building count";
    public final static String ATTR_HOME_COUNT = "Home count";
    public final static String ATTR_THERMOSTATS_COUNT = "Thermostats count";
    public final static String ATTR_LOCATION_COUNT = "Locations count";
    public final static String ATTR_INDOOR_TEMP = "Indoor Temp";
    public final static String ATTR_OUTDOOR_TEMP = "Outdoor Temp";
    public final static String ATTR_CONSENT_POPUP_BUTTON = "Consent popup button";
    public final static String ATTR_API_SCHEDULED_MAINTENANCE_FROM = "Scheduled maintenance from";
    public final static String ATTR_API_SCHEDULED_MAINTENANCE_UNTIL = "Scheduled maintenance until";
    public final static String ATTR_MODEL_TYPE_NAME = "Model Type Name";
    public final static String ATTR_MODEL_TYPE_ID = "Model Type ID";
    public final static String ATTR_FAN_MODE = "Fan Mode";
    public final static String ATTR_MODE = "Mode";
    /**
     * Only the Java name differs in spelling. The value sent is "Functions Available".
     */
    public final static String ATTR_FUNCTIONS_AVALILABLE = "Functions Available";
    public final static String ATTR_FUNCTIONS_SHOWN = "Functions Shown";
    public final static String ATTR_BADGE_COUNT = "Badge count";
    public final static String ATTR_BEGIN_STATE = "Begin State";
    public final static String ATTR_API_STATUS_ERROR_TYPE = "API status error";
    public final static String ATTR_HEAT_SET_POINT = "Heat Set Point";
    public final static String ATTR_COOL_SET_POINT = "Cool Set Point";
    public final static String ATTR_HEAT_CHANGE = "Heat Change in degrees";
    /**
     * The name says COLD, but the value reads "Cool Change in degrees", the same wording as the
     * cool keys around it. What lands in reports follows the value.
     */
    public final static String ATTR_COLD_CHANGE = "Cool Change in degrees";
    /**
     * Unlike the other keys, this value has no spaces and is sent exactly as "AlertMessageID".
     */
    public final static String ATTR_ALERT_MESSAGE_ID = "AlertMessageID";
    public final static String ATTR_THERMOSTAT_NAME = "Thermostat Name";
    public final static String ATTR_ALERT_COUNT = "Alert Count";
    public final static String ATTR_ALERT_PENDING_ALERTS = "Pending Alerts";
    /**
     * These two declarations use "static final" rather than "final static"; the modifier order
     * makes no difference in Java.
     */
    public static final String ATTR_EXIT_TYPE = "Exit type";
    public static final String ATTR_LOCATION_TYPE = "Location Type";

    /*
    * Rebates analytics
    * */
    public static final String REBATE_ANALYTICS_SELECTED = "Rebate Selected";
    /**
     * The value of REBATE_ANALYTICS_VIEW_TERMS_CONDITIONS below is "Viewed Privacy Policy and
     * EULA". The reported text therefore differs from that constant's name.
     */
    public static final String REBATE_ANALYTICS_SELECTED_REBATE_FINDER = "Selected Rebate Finder";
    public static final String REBATE_ANALYTICS_SELECTED_DEVICE_MODEL = "Selected Device Model";
    public static final String REBATE_ANALYTICS_SELECTED_DEVICE = "Selected Device";
    public static final String REBATE_ANALYTICS_FILTERED_OUT_REBATES = "Filtered Out Rebates";
    public static final String REBATE_ANALYTICS_SUBMITTED_REBATE = "Submitted Rebate";
    public static final String REBATE_ANALYTICS_DISPLAY_SELECTED_REBATES = "Displayed Selected Rebate";
    public static final String REBATE_ANALYTICS_DISPLAY_AVAILABLE_REBATES = "Displayed Available Rebates";
    public static final String REBATE_ANALYTICS_VIEW_REBATES_INFO_PAGE = "Viewed Rebates Info Page";
    public static final String REBATE_ANALYTICS_VIEW_TERMS_CONDITIONS = "Viewed Privacy Policy and EULA";
    public static final String REBATE_ANALYTICS_VIEW_PROGRAM_DETAILS = "Viewed Rebate Program Details";
    /**
     * tagEventRebateRetryCount sends whatever name it is given. Nothing in this class ties this
     * value to that method.
     */
    public static final String REBATE_RETRY_COUNT = "Rebates Retry Count";

    /**
     * These are short state words. A map built from them, such as ATTR_FAN_MODE -> CIRCULATE, is
     * logged as {Fan Mode=Circulate}.
     */
    public static final String HEAT_IS_ON = "Heat is on";
    public static final String COOL_IS_ON = "Cool is on";
    public static final String FAN_IS_ON = "Fan is on";

    public final static String ON = "On";

    public final static String OFF = "Off";

    public final static String AUTO = "Auto";

    public final static String HEAT = "Heat";

    public final static String COOL = "Cool";

    public final static String EMERGENCY_HEAT = "Emergency Heat";

    public final static String CIRCULATE = "Circulate";

    public final static String FOLLOW_SCHEDULE = "Follow Schedule";

    /**
     * HashMap.toString prints a null value as "null". Putting this text in place of null makes the
     * log line read "Unknown" instead.
     */
    public final static String VALUE_UNKNOWN = "Unknown";

    /**
     * Only the key text is held here. No user identifier is stored in this class.
     */
    public final static String USER_ID = "TCC User ID";

    public final static String BUILDING = "Building";

    /**
     * Holds the text "Android", which may be used as an attribute value like the state words
     * above.
     */
    public final static String LOGIN_ANDROID = "Android";

    /**
     * These values are action labels. ACTION_HUMIDIFICATION and ACTION_DEHUMIDIFICATION hold "View
     * ..." texts even though their names lack VIEW. ACTION_HOME repeats the value of HOME.
     */
    public final static String ACTION_GUIDE_ME = "Guide me through scheduling";
    public final static String ACTION_DISMISS = "Dismiss";
    public final static String ACTION_CONTRACTOR = "Contractor";
    public final static String ACTION_OPEN_SETTINGS = "Open Settings";
    public final static String ACTION_CANCEL = "Cancel";
    public final static String ACTION_SUBMIT = "Submit";
    public final static String ACTION_PERIOD_VIEWED = "Period Viewed";
    public final static String ACTION_VIEW_LOCATION = "View Location";
    public final static String ACTION_VIEW_WEATHER = "View Weather";
    public final static String ACTION_VIEW_THERMOSTAT = "View Thermostat";
    public final static String ACTION_VIEW_CONTRACTOR = "View Contractor";
    public final static String ACTION_VIEW_INDIVIDUAL_DAYS = "View Individual Days";
    public final static String ACTION_BACK_TO_LOCATIONS = "Back to Locations";
    public final static String ACTION_BACK_TO_THERMOSTATS = "Back to Thermostats";
    public final static String ACTION_SUBMIT_HOLD = "Submit hold";
    public final static String ACTION_CANCEL_HOLD = "Cancel hold";
    public final static String ACTION_VIEW_MORE = "View More";
    public final static String ACTION_VIEW_SYSTEM = "View System";
    public final static String ACTION_VIEW_SCHEDULE = "View Schedule";
    public final static String ACTION_VIEW_FAN = "View Fan";
    public final static String ACTION_VIEW_SETTINGS = "View Settings";
    public final static String ACTION_HUMIDIFICATION = "View Humidification";
    public final static String ACTION_DEHUMIDIFICATION = "View Dehumidification";
    public final static String ACTION_SNOOZE = "Snooze";
    public final static String ACTION_SIGN_OUT = "Sign Out";
    public final static String ACTION_CLOSE = "Close";
    public final static String ACTION_HOME = "Home";

    /**
     * The tag is passed to Timber as a format argument and then sent unchanged as a screen view.
     * For example, tagScreen(ZONES_SCREEN) logs "Screen opened: Zones" and sends "Zones".
     */
    public static void tagScreen(final String tag) {
        Timber.tag(LOG_TAG).i("Screen opened: %s", tag);
        Localytics.tagScreen(tag);
    }

    /**
     * Logs the name and the map joined by " -> ", then sends both unchanged. The attributes map
     * must not be null: toString is called on it before the SDK call, so a null map throws
     * NullPointerException and nothing is sent. For example, EVENT_LOGIN with {Language=en} logs
     * "Login -> {Language=en}".
     */
    public static void tagEventWithAttributes(String eventName, HashMap<String, String> attributes) {
        Timber.tag(LOG_TAG).i(eventName + " -> " + attributes.toString());
        Localytics.tagEvent(eventName, attributes);
    }

    /**
     * Logs the bare name and sends an event with no attributes.
     */
    public static void tagEvent(String eventName) {
        Timber.tag(LOG_TAG).i(eventName);
        Localytics.tagEvent(eventName);
    }

    /*
     * Tag event for rebate retry count analytics
     * */
    public static void tagEventRebateRetryCount(String eventName, HashMap<String, String> attributes) {
        // Works the same as tagEventWithAttributes except that the log separator is ": ". A log
        // line reads "Rebates Retry Count: {...}", and a null map throws here as well.
        Timber.tag(LOG_TAG).i(eventName + ": " + attributes.toString());
        Localytics.tagEvent(eventName, attributes);
    }

}
