/*
 * Turns recognized voice phrases into thermostat actions and spoken replies on the thermostat
 * display screen. Entry points take the raw phrase or an action key plus the activity, then either
 * hand the action to the activity's own control methods or build a message from string resources
 * and pass it to voiceFeedback. Readings come from the activity's current ThermostatDataSession
 * and from the location list held by the shared application's DataHandler, so both must already be
 * loaded. Most query paths turn voice mode off on the shared application once they have spoken.
 * Helpers also check fan and system mode support, find the next schedule period, and restore the
 * last selected thermostat at start-up.
 */
package com.honeywell.mobile.android.totalComfort.voice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.Constants;
import com.honeywell.mobile.android.totalComfort.app.ScheduleConstants;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.helpers.HoldStatusHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TemperatureHelper;
import com.honeywell.mobile.android.totalComfort.controller.helpers.TimeHelper;
import com.honeywell.mobile.android.totalComfort.model.CurrentWeatherInfo;
import com.honeywell.mobile.android.totalComfort.model.FanInfo;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfoList;
import com.honeywell.mobile.android.totalComfort.model.ThermFavorites;
import com.honeywell.mobile.android.totalComfort.model.ThermostatAlerts;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;
import com.honeywell.mobile.android.totalComfort.model.UiInfo;
import com.honeywell.mobile.android.totalComfort.util.DataCacheManager;
import com.honeywell.mobile.android.totalComfort.util.LocalyticsUtils;
import com.honeywell.mobile.android.totalComfort.util.SecurePreferences;
import com.honeywell.mobile.android.totalComfort.util.Utilities;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Holds no fields: every method is static and reads shared state through
 * TotalComfortApp.getSharedApplication() or the activity passed in, so callers need no instance
 * and nothing is cached between calls.
 */
public class VoiceHelper {

    /**
     * Function used to process the thermostat commands and call the respective api's
     *
     * @param action   :This string includes the action to be executed
     * @param activity : current Activity object
     */
    public static void doThermostatCommandAction(String action, ThermostatDisplayActivity activity) {
        // The parser returns a pair: slot 0 holds the command key and slot 1 its value. The two
        // ambiguous keys below are resolved here against the raw phrase before anything is sent.
        String[] thermostatCommands = VoiceCommandParser.parseThermostatCommands(action);
        boolean isDegreeValueGreater = false;
        boolean isWarmerAction = false;
        // An ambiguous warmer key becomes degreeWarmerAction only when a number is parsed and a
        // degree word or sign is present; otherwise it becomes plain warmerAction. An explicit
        // degreeWarmerAction with no usable degree value is set to null so it falls through to the
        // invalid-command tone.
        if (thermostatCommands[0].equals("warmerOrDegreeAction")
                || thermostatCommands[0].equals("degreeWarmerAction")) {

            if (VoiceCommandParser.parseDegrees(action) != null
                    && VoiceHelper.isDegreePresent(action)) {
                thermostatCommands[0] = "degreeWarmerAction";
                thermostatCommands[1] = VoiceCommandParser.parseDegrees(action);
                isWarmerAction = true;

                // Float.parseFloat throws NumberFormatException on a non-numeric string, so this
                // relies on parseDegrees returning digits. For example, a parsed "15" gives 15 >
                // 10 and triggers the warning instead of a change, while "3" passes through.
                if (Float.parseFloat(thermostatCommands[1]) > 10) {
                    isDegreeValueGreater = true;
                }
            } else {
                if (thermostatCommands[0].equals("warmerOrDegreeAction")) {
                    thermostatCommands[0] = "warmerAction";
                } else {
                    thermostatCommands[0] = null;
                }
            }
        }

        // The literal is on the left of equals because the warmer block above may have just set
        // slot 0 to null; calling equals on that null would throw. The warmer block only ever
        // leaves degreeWarmerAction, warmerAction or null, none of which match here, so at most
        // one block rewrites the command.
        if ("coolerOrDegreeAction".equals(thermostatCommands[0])
                || "degreeCoolerAction".equals(thermostatCommands[0])) {
            if (VoiceCommandParser.parseDegrees(action) != null
                    && VoiceHelper.isDegreePresent(action)) {
                thermostatCommands[0] = "degreeCoolerAction";
                thermostatCommands[1] = VoiceCommandParser.parseDegrees(action);
                isWarmerAction = false;
                if (Float.parseFloat(thermostatCommands[1]) > 10) {
                    isDegreeValueGreater = true;
                }
            } else {
                if (thermostatCommands[0].equals("coolerOrDegreeAction")) {
                    thermostatCommands[0] = "coolerAction";
                } else {
                    thermostatCommands[0] = null;
                }
            }
        }

        String command = thermostatCommands[0];
        String value = thermostatCommands[1];

        // Checked before the null test, so an over-large step is refused with a warning even
        // though the command itself is valid. Voice mode is switched off and onVoiceClick(null) is
        // called after the warning is spoken.
        if (isDegreeValueGreater) {
            TotalComfortApp.getSharedApplication().setVoiceMode(false);
            String warningMessage;
            if (isWarmerAction) {
                warningMessage = activity.getString(R.string.warmer_value_greater_error);
            } else {
                warningMessage = activity.getString(R.string.cooler_value_greater_error);
            }
            activity.voiceFeedback(warningMessage);
            activity.onVoiceClick(null);
        } else if (thermostatCommands[0] != null) {
            activity.doThermostatActionsForVoice(command, value);
        } else {
            TotalComfortApp.getSharedApplication().setVoiceMode(false);
            VoiceToneHelper.playInvalidCommandTone(activity);
        }
    }

    /**
     * Returns true when the phrase, in any case, contains the degree sign or the word degree;
     * "degrees" also contains "degree", so either spelling matches.
     */
    public static boolean isDegreePresent(String command) {
        if (command.toLowerCase().contains("°") ||
                command.toLowerCase().contains("degrees") ||
                command.toLowerCase().contains("degree")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lowercasing has no effect on the percent sign; the check is a plain substring test.
     */
    public static boolean isPercentPresent(String command) {
        if (command.toLowerCase().contains("%")) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Function used to process the switch commands
     *
     * @param action   : String "switch to"
     * @param activity : current ThermostatDisplayActivity object
     */
    public static boolean doSwitchToCommandAction(String action, ThermostatDisplayActivity activity) {
        // Both the phrase and every name are lowercased and stripped of all non-alphanumeric
        // characters, so spaces and punctuation never block a match. For example, "Switch to
        // Living-Room, Upstairs" becomes "switchtolivingroomupstairs", and a location "Living
        // Room" matches as the substring "livingroom".
        action = action.toLowerCase(Locale.US).replaceAll("[^A-Za-z0-9]", "");
        if (action.contains("switch")) {

            String currentLocationName = activity.getLocationName().toLowerCase(Locale.US).replaceAll("[^A-Za-z0-9]", "");
            String currentDeviceName = activity.getDeviceName().toLowerCase(Locale.US).replaceAll("[^A-Za-z0-9]", "");
            // Reads the shared location list, so the matching below sees whatever locations the
            // DataHandler currently holds; a null list skips all matching.
            ArrayList<LocationInfo> locationsList = TotalComfortApp.getSharedApplication().getDataHandler().getLocationList();
            if (locationsList != null) {
                int locationID = 0;

                String deviceName;
                String locationName;
                boolean changeDevice = false;
                int i = 0, j = 0;
                int deviceID = 0;
                // The label lets the inner device loop leave both loops at once, which keeps i and
                // j at the indices of the matched location and device for the switch calls below.
                // When a location matches but none of its devices does, the outer loop goes on to
                // later locations.
                locations:
                for (i = 0; i < locationsList.size(); i++) {
                    locationName = locationsList.get(i).getName().toLowerCase(Locale.US).replaceAll("[^A-Za-z0-9]", "");
                    if (action.contains(locationName)) {
                        locationID = locationsList.get(i).getLocationID();

                        ArrayList<ThermostatInfo> devices = locationsList.get(i).getThermostats();
                        // Devices are sorted by name before matching, so index j refers to the
                        // sorted order, and this list is sorted in place. A null thermostat list
                        // returns false.
                        if (devices != null) {
                            Collections.sort(devices, new DevicesComparator());
                            if (devices.size() > 0) {
                                for (j = 0; j < devices.size(); j++) {
                                    deviceName = devices.get(j).getUserDefinedDeviceName().toLowerCase(Locale.US).replaceAll("[^A-Za-z0-9]", "");
                                    if (action.contains(deviceName)) {
                                        deviceID = devices.get(j).getThermostatID();
                                        // A match that names the thermostat already on screen,
                                        // both location and device, leaves changeDevice false so
                                        // nothing is switched.
                                        if (!(locationName.equals(currentLocationName) && deviceName.equals(currentDeviceName))) {
                                            changeDevice = true;
                                        }
                                        break locations;
                                    }
                                }
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                }

                // Tablets get the IDs as well as the list positions, phones only the positions.
                // Since j indexes the sorted device list, these callees must read the same sorted
                // order.
                if (changeDevice) {
                    if (TotalComfortApp.getSharedApplication().isTab()) {
                        activity.switchToActionTab(i, j, locationID, deviceID);
                    } else {
                        activity.switchToAction(i, j);
                    }
                    // Every path through this method returns false, including a successful switch,
                    // so callers cannot use the result to tell whether a switch happened.
                    return false;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Checks whether the command asks to switch to a thermostat other than the current one
     *
     * @param action   : String "switch to"
     * @param activity : current ThermostatDisplayActivity object
     */
    public static boolean isSwitchToCommand(String action, ThermostatDisplayActivity activity) {
        // Uses the same normalization and substring matching as doSwitchToCommandAction, so the
        // two stay in agreement about which thermostat a phrase names; any change to one must be
        // mirrored in the other.
        action = action.toLowerCase(Locale.US).replaceAll("[^A-Za-z0-9]", "");
        if (action.contains("switch")) {
            String currentLocationName = activity.getLocationName().toLowerCase(Locale.US).replaceAll("[^A-Za-z0-9]", "");
            String currentDeviceName = activity.getDeviceName().toLowerCase(Locale.US).replaceAll("[^A-Za-z0-9]", "");
            ArrayList<LocationInfo> locationsList = TotalComfortApp.getSharedApplication().getDataHandler().getLocationList();
            if (locationsList != null) {
                String deviceName;
                String locationName;
                boolean changeDevice = false;
                locations:
                for (int i = 0; i < locationsList.size(); i++) {
                    locationName = locationsList.get(i).getName().toLowerCase(Locale.US).replaceAll("[^A-Za-z0-9]", "");
                    if (action.contains(locationName)) {
                        ArrayList<ThermostatInfo> devices = locationsList.get(i).getThermostats();
                        if (devices != null) {
                            // Sorting here also reorders the location's thermostat list in place,
                            // because Collections.sort works on the list it is given.
                            Collections.sort(devices, new DevicesComparator());
                            if (devices.size() > 0) {
                                for (int j = 0; j < devices.size(); j++) {
                                    deviceName = devices.get(j).getUserDefinedDeviceName().toLowerCase(Locale.US).replaceAll("[^A-Za-z0-9]", "");
                                    if (action.contains(deviceName)) {
                                        if (!(locationName.equals(currentLocationName) && deviceName.equals(currentDeviceName))) {
                                            changeDevice = true;
                                        }
                                        break locations;
                                    }
                                }
                            } else {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                }
                // True only when a location and a device both match and that pair differs from the
                // current one. No match, a match on the current thermostat, or a matched location
                // with an empty or null device list all give false.
                return changeDevice;
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Function used to process the other commands
     *
     * @param action   : String
     * @param activity : current ThermostatDisplayActivity object
     */
    public static void doOtherCommandAction(String action, final ThermostatDisplayActivity activity,
                                            String ocrCommand) {
        // Control commands are refused while any alert reports lost communication with the device.
        // Read-only queries such as temperature or weather skip this check and still go to
        // doCommandAction, where they answer from the last data held.
        if (checkCommunicationError(activity) &&
                (action.equalsIgnoreCase("systemHeatAction")
                        || action.equalsIgnoreCase("systemCoolAction")
                        || action.equalsIgnoreCase("systemAutoAction")
                        || action.equalsIgnoreCase("systemOffAction")
                        || action.equalsIgnoreCase("systemEmergencyHeatAction")
                        || action.equalsIgnoreCase("fanOnAction")
                        || action.equalsIgnoreCase("fanAutoAction")
                        || action.equalsIgnoreCase("fanFollowingScheduleAction")
                        || action.equalsIgnoreCase("fanCirculateAction")
                        || action.equalsIgnoreCase("humidificationAutoAction")
                        || action.equalsIgnoreCase("humidificationOffAction")
                        || action.equalsIgnoreCase("humidificationSetpointAction")
                        || action.equalsIgnoreCase("dehumidificationAutoAction")
                        || action.equalsIgnoreCase("dehumidificationOffAction")
                        || action.equalsIgnoreCase("dehumidificationSetpointAction")
                        || action.equalsIgnoreCase("openFavorite"))
        ) {

            activity.voiceFeedback(activity.getString(R.string.thermostat_no_communication_error));
            TotalComfortApp.getSharedApplication().setVoiceMode(false);
            // The analytics event is still tagged as a success under "Thermostat Control" even
            // though the command was refused.
            LocalyticsUtils.makeLocalyticsTagEventForVoiceCommandSuccess("Thermostat Control");
        } else {
            doCommandAction(action, activity, ocrCommand);
        }
    }

    public static void doCommandAction(String action, final ThermostatDisplayActivity activity,
                                       String ocrCommand) {

        // Fetched once and shared by all query helpers below; every one of them reads this
        // session, so it must not be null.
        final ThermostatDataSession thermostatDataSession = activity.getCurrentThermostatDataSession();

        // The action keys are distinct strings, so at most one of the following independent if
        // blocks runs. System, fan and humidity keys only log and delegate to the activity; they
        // do not turn voice mode off here.
        if (action.equalsIgnoreCase("systemHeatAction")
                || action.equalsIgnoreCase("systemCoolAction")
                || action.equalsIgnoreCase("systemAutoAction")
                || action.equalsIgnoreCase("systemOffAction")
                || action.equalsIgnoreCase("systemEmergencyHeatAction")
                ) {
            LocalyticsUtils.makeLocalyticsTagEventForVoiceCommandSuccess("System");
            activity.doSystemCommandCheck(action);
        }

        if (action.equalsIgnoreCase("fanOnAction")
                || action.equalsIgnoreCase("fanAutoAction")
                || action.equalsIgnoreCase("fanFollowingScheduleAction")
                || action.equalsIgnoreCase("fanCirculateAction")) {
            LocalyticsUtils.makeLocalyticsTagEventForVoiceCommandSuccess("Fan");
            activity.fanCommandsAction(action);
        }

        if (action.equalsIgnoreCase("humidificationAutoAction")
                || action.equalsIgnoreCase("humidificationOffAction")
                || action.equalsIgnoreCase("humidificationSetpointAction")) {
            LocalyticsUtils.makeLocalyticsTagEventForVoiceCommandSuccess("Humidification");
            // The setpoint number comes from the raw recognized phrase, not from the action key;
            // it may be null when the phrase holds no number, and the activity receives it as is.
            String value = VoiceCommandParser.parseDegrees(ocrCommand);
            activity.humidificationCommandAction(action, value);
        }

        if (action.equalsIgnoreCase("dehumidificationAutoAction")
                || action.equalsIgnoreCase("dehumidificationOffAction")
                || action.equalsIgnoreCase("dehumidificationSetpointAction")) {
            LocalyticsUtils.makeLocalyticsTagEventForVoiceCommandSuccess("Dehumidification");
            String value = VoiceCommandParser.parseDegrees(ocrCommand);
            activity.dehumidificationCommandAction(action, value);
        }

        // Each query block speaks its answer first, then switches voice mode off and logs a
        // "Thermostat Control" success event, in that order.
        if (action.equalsIgnoreCase("alerts")) {
            alertsCommandAction(thermostatDataSession, activity);
            TotalComfortApp.getSharedApplication().setVoiceMode(false);
            LocalyticsUtils.makeLocalyticsTagEventForVoiceCommandSuccess("Thermostat Control");
        }

        if (action.equalsIgnoreCase("indoorTemperature")) {
            indoorTemperatureAction(thermostatDataSession, activity);
            TotalComfortApp.getSharedApplication().setVoiceMode(false);
            LocalyticsUtils.makeLocalyticsTagEventForVoiceCommandSuccess("Thermostat Control");
        }

        if (action.equalsIgnoreCase("outdoorTemperature")) {
            outsideTemperatureAction(thermostatDataSession, activity);
            TotalComfortApp.getSharedApplication().setVoiceMode(false);
            LocalyticsUtils.makeLocalyticsTagEventForVoiceCommandSuccess("Thermostat Control");
        }

        if (action.equalsIgnoreCase("weather")) {
            weatherAction(thermostatDataSession, activity);
            TotalComfortApp.getSharedApplication().setVoiceMode(false);
            LocalyticsUtils.makeLocalyticsTagEventForVoiceCommandSuccess("Thermostat Control");
        }

        if (action.equalsIgnoreCase("weatherForecastAction")) {
            activity.doWeatherForecastActionForVoice();
            TotalComfortApp.getSharedApplication().setVoiceMode(false);
            LocalyticsUtils.makeLocalyticsTagEventForVoiceCommandSuccess("Thermostat Control");
        }

        // This is the only query block that does not log an analytics event.
        if (action.equalsIgnoreCase("customerService")) {
            callCustomerServiceAction(thermostatDataSession, activity);
            TotalComfortApp.getSharedApplication().setVoiceMode(false);
        }

        if (action.equalsIgnoreCase("indoorHumidity")) {
            indoorHumidityAction(thermostatDataSession, activity);
            TotalComfortApp.getSharedApplication().setVoiceMode(false);
            LocalyticsUtils.makeLocalyticsTagEventForVoiceCommandSuccess("Thermostat Control");
        }

        if (action.equalsIgnoreCase("outdoorHumidity")) {
            outdoorHumidityAction(thermostatDataSession, activity);
            TotalComfortApp.getSharedApplication().setVoiceMode(false);
            LocalyticsUtils.makeLocalyticsTagEventForVoiceCommandSuccess("Thermostat Control");
        }

        if (action.equalsIgnoreCase("saveFavorite")) {
            saveFavoriteAction(thermostatDataSession, activity);
            TotalComfortApp.getSharedApplication().setVoiceMode(false);
            LocalyticsUtils.makeLocalyticsTagEventForVoiceCommandSuccess("Thermostat Control");
        }

        if (action.equalsIgnoreCase("openFavorite")) {
            openFavoriteAction(thermostatDataSession, activity);
            TotalComfortApp.getSharedApplication().setVoiceMode(false);
            LocalyticsUtils.makeLocalyticsTagEventForVoiceCommandSuccess("Thermostat Control");
        }

        if (action.equalsIgnoreCase("nextSchedule")) {
            activity.nextScheduleAction();
            TotalComfortApp.getSharedApplication().setVoiceMode(false);
            LocalyticsUtils.makeLocalyticsTagEventForVoiceCommandSuccess("Thermostat Control");
        }

        if (action.equalsIgnoreCase("indoorOutdoorHumidity")) {
            indoorOutdoorHumidityAction(thermostatDataSession, activity);
            TotalComfortApp.getSharedApplication().setVoiceMode(false);
            LocalyticsUtils.makeLocalyticsTagEventForVoiceCommandSuccess("Thermostat Control");
        }

        if (action.equalsIgnoreCase("indoorOutdoorTemperature")) {
            indoorOutdoorTemperatureAction(thermostatDataSession, activity);
            TotalComfortApp.getSharedApplication().setVoiceMode(false);
            LocalyticsUtils.makeLocalyticsTagEventForVoiceCommandSuccess("Thermostat Control");
        }
    }

    /**
     * Builds one spoken sentence from the indoor display temperature and the outdoor temperature,
     * choosing among four resource strings depending on which of the two readings is usable.
     */
    private static void indoorOutdoorTemperatureAction(final ThermostatDataSession thermostatDataSession,
                                                       final ThermostatDisplayActivity thermostatDisplayActivity) {
        Number temperature = null;
        Number outdoorTemp;

        if ((thermostatDataSession.getCurrentUIData() != null) &&
                (thermostatDataSession.getCurrentUIData().getDispTemperature() != null)) {

            temperature = thermostatDataSession.getCurrentUIData().getDispTemperature();

            // The indoor reading is screened with the same outdoorSensorIsAvailable check that is
            // used for outdoor values; a reading it rejects is dropped as if absent.
            if (!(TemperatureHelper.outdoorSensorIsAvailable(temperature.intValue()))) {
                temperature = null;
            }
        }

        outdoorTemp = getOutdoorTemperature(thermostatDataSession);

        String temperatureMessage;

        // Both present gives the combined message with two arguments; both missing gives a fixed
        // error; otherwise the indoor-only or outdoor-only string is formatted with the single
        // value that exists.
        if (temperature != null && outdoorTemp != null) {

            temperatureMessage = String.format(thermostatDisplayActivity.getString(R.string.temperature_message), temperature, outdoorTemp);

        } else if (temperature == null && outdoorTemp == null) {
            temperatureMessage = thermostatDisplayActivity.getString(R.string.temperature_error_message);
        } else if (temperature != null) {
            temperatureMessage = String.format(thermostatDisplayActivity.getString(R.string.temperature_indoor_only_message), temperature);
        } else {
            temperatureMessage = String.format(thermostatDisplayActivity.getString(R.string.temperature_outdoor_only_message), outdoorTemp);
        }

        thermostatDisplayActivity.voiceFeedback(temperatureMessage);
    }

    /**
     * Mirrors indoorOutdoorTemperatureAction for humidity: indoor humidity comes from the
     * session's UI data and outdoor humidity from getOutdoorHumidity, and the same four-way choice
     * of message follows.
     */
    private static void indoorOutdoorHumidityAction(final ThermostatDataSession thermostatDataSession, final ThermostatDisplayActivity thermostatDisplayActivity) {

        Number indoorHumidity = null;
        Number outdoorHumidity;

        if ((thermostatDataSession.getCurrentUIData() != null) && (thermostatDataSession.getCurrentUIData().getIndoorHumidity() != null)) {
            indoorHumidity = thermostatDataSession.getCurrentUIData().getIndoorHumidity();

            // Indoor humidity is screened with outdoorSensorIsAvailable, not isHumidityValid,
            // while the outdoor value in getOutdoorHumidity uses isHumidityValid; both checks are
            // kept as they stand.
            if (!(TemperatureHelper.outdoorSensorIsAvailable(indoorHumidity.intValue()))) {
                indoorHumidity = null;
            }
        }

        outdoorHumidity = getOutdoorHumidity(thermostatDataSession);

        String humidityMessage;
        if (indoorHumidity != null && outdoorHumidity != null) {
            humidityMessage = String.format(thermostatDisplayActivity.getString(R.string.humidity_message), indoorHumidity, outdoorHumidity);
        } else if (indoorHumidity == null && outdoorHumidity == null) {
            humidityMessage = thermostatDisplayActivity.getString(R.string.humidity_error_message);
        } else if (indoorHumidity != null) {
            humidityMessage = String.format(thermostatDisplayActivity.getString(R.string.humidity_indoor_only_message), indoorHumidity);
        } else {
            humidityMessage = String.format(thermostatDisplayActivity.getString(R.string.humidity_outdoor_only_message), outdoorHumidity);
        }

        thermostatDisplayActivity.voiceFeedback(humidityMessage);
    }

    private static void alertsCommandAction(final ThermostatDataSession thermostatDataSession, final ThermostatDisplayActivity thermostatDisplayActivity) {

        // Only the first alert is spoken. An empty alert list is treated as having no alerts.
        if ((thermostatDataSession.getDeviceInfo() != null) && (thermostatDataSession.getDeviceInfo().getThermostatAlerts() != null)
                && !thermostatDataSession.getDeviceInfo().getThermostatAlerts().isEmpty()
                && (thermostatDataSession.getDeviceInfo().getThermostatAlerts().get(0) != null)) {
            // The spoken text is the header string joined directly to the alert's long text with
            // no separator added here.
            ThermostatAlerts alertInfo = thermostatDataSession.getDeviceInfo().getThermostatAlerts().get(0);
            String alertMessage = thermostatDisplayActivity.getString(R.string.alerts_message_header) + alertInfo.getLongText();
            thermostatDisplayActivity.voiceFeedback(alertMessage);
        } else {
            thermostatDisplayActivity.voiceFeedback(thermostatDisplayActivity.getString(R.string.no_alerts_message));
        }
    }

    /**
     * Speaks the outdoor humidity from getOutdoorHumidity, which may come from the thermostat or
     * from the location's weather, or a fixed error when neither source gives a usable value.
     */
    private static void outdoorHumidityAction(final ThermostatDataSession thermostatDataSession, final ThermostatDisplayActivity thermostatDisplayActivity) {

        Number outdoorHumidity;
        outdoorHumidity = getOutdoorHumidity(thermostatDataSession);

        String outdoorHumidityMessage;
        if (outdoorHumidity != null) {
            outdoorHumidityMessage = String.format(thermostatDisplayActivity.getString(R.string.outdoor_humidity_message), outdoorHumidity);
            thermostatDisplayActivity.voiceFeedback(outdoorHumidityMessage);
        } else {
            thermostatDisplayActivity.voiceFeedback(thermostatDisplayActivity.getString(R.string.outdoor_humidity_error));
        }
    }

    /**
     * Indoor humidity has no fallback source: a missing UI data object, a null reading or one
     * rejected by the sensor check all lead to the same error message.
     */
    private static void indoorHumidityAction(final ThermostatDataSession thermostatDataSession, final ThermostatDisplayActivity thermostatDisplayActivity) {

        if ((thermostatDataSession.getCurrentUIData() != null) &&
                (thermostatDataSession.getCurrentUIData().getIndoorHumidity() != null)) {

            Number indoorHumidity = thermostatDataSession.getCurrentUIData().getIndoorHumidity();
            String indoorHumidityMessage;
            if (TemperatureHelper.outdoorSensorIsAvailable(indoorHumidity.intValue())) {
                indoorHumidityMessage = String.format(thermostatDisplayActivity.getString(R.string.indoor_humidity_message), indoorHumidity);
                thermostatDisplayActivity.voiceFeedback(indoorHumidityMessage);
            } else {
                thermostatDisplayActivity.voiceFeedback(thermostatDisplayActivity.getString(R.string.indoor_humidity_error));
            }
        } else {
            thermostatDisplayActivity.voiceFeedback(thermostatDisplayActivity.getString(R.string.indoor_humidity_error));
        }
    }

    /**
     * Combines outdoor temperature and outdoor humidity into one weather reply using the same
     * four-way choice as the other combined readings; either value may come from the thermostat or
     * from the location's weather data.
     */
    private static void weatherAction(final ThermostatDataSession thermostatDataSession, final ThermostatDisplayActivity thermostatDisplayActivity) {

        Number temperature = getOutdoorTemperature(thermostatDataSession);
        Number humidity = getOutdoorHumidity(thermostatDataSession);

        String weatherDetailsMessage;
        if (temperature != null && humidity != null) {
            weatherDetailsMessage = String.format(thermostatDisplayActivity.getString(R.string.weather_details_message), temperature, humidity);
        } else if (temperature == null && humidity == null) {
            weatherDetailsMessage = thermostatDisplayActivity.getString(R.string.weather_details_error);
        } else if (temperature != null) {
            weatherDetailsMessage = String.format(thermostatDisplayActivity.getString(R.string.weather_details_temperature_only), temperature);
        } else {
            weatherDetailsMessage = String.format(thermostatDisplayActivity.getString(R.string.weather_details_humidity_only), humidity);
        }

        thermostatDisplayActivity.voiceFeedback(weatherDetailsMessage);
    }

    /**
     * Prefers the thermostat's own outdoor reading and falls back to the selected location's
     * current weather. The result is rounded for speaking in the displayed unit, and null means
     * neither source gave a usable value.
     */
    private static Number getOutdoorTemperature(ThermostatDataSession thermostatDataSession) {
        Number outoorTemperature = null;

        CurrentWeatherInfo currentWeatherInfo = null;

        // The selected position is used directly as a list index, so it must lie within the
        // location list; the null checks only cover a missing list or a null entry.
        int locationPosition = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition();

        if ((TotalComfortApp.getSharedApplication().getDataHandler().getLocationList() != null)
                && (TotalComfortApp.getSharedApplication().getDataHandler().getLocationList().get(locationPosition) != null)) {
            LocationInfo selectedLocation = TotalComfortApp.getSharedApplication().getDataHandler().getLocationList().get(locationPosition);
            currentWeatherInfo = selectedLocation.getCurrentWeather();
        }

        // First choice: the thermostat's outdoor temperature, when the sensor check accepts it.
        if ((thermostatDataSession.getCurrentUIData() != null)
                && (thermostatDataSession.getCurrentUIData().getOutdoorTemp() != null)
                && TemperatureHelper.outdoorSensorIsAvailable(thermostatDataSession.getCurrentUIData().getOutdoorTemp().intValue())) {
            outoorTemperature = thermostatDataSession.getCurrentUIData().getOutdoorTemp();
        } else if ((thermostatDataSession.getCurrentUIData() != null)
                && (thermostatDataSession.getCurrentUIData().getOutdoorTemp() != null)
                && (thermostatDataSession.getCurrentUIData().getOutdoorTemp().intValue() <= 128)
                && (currentWeatherInfo != null)
                && (currentWeatherInfo.getTemperature() != null)
                && (currentWeatherInfo.isDefined() || currentWeatherInfo.isValid())
                && TemperatureHelper.outdoorSensorIsAvailable(currentWeatherInfo.getTemperature().intValue())) {
            UiInfo uiData = thermostatDataSession.getCurrentUIData();

            outoorTemperature = currentWeatherInfo.getTemperature();

            String currentWeatherInfoUnit = currentWeatherInfo.getTempUnit();

            // The weather value is converted only when its unit differs from the thermostat's
            // displayed units, so the spoken number matches the unit shown on screen.
            if (TemperatureHelper.isUnitDifferent(uiData.getDisplayedUnits(), currentWeatherInfo.getTempUnit())) {
                outoorTemperature = TemperatureHelper.convertTemperature(
                        currentWeatherInfoUnit, outoorTemperature);
            }
        }

        // Celsius keeps one decimal place and Fahrenheit is rounded to zero places and cast to
        // int, so Fahrenheit is spoken as a whole number; any other unit string leaves the value
        // unrounded.
        if (outoorTemperature != null) {
            if (TemperatureHelper.isCelsius(thermostatDataSession.getCurrentUIData().getDisplayedUnits())) {
                outoorTemperature = Utilities.Round(outoorTemperature.floatValue(), 1);
            } else if (TemperatureHelper.isFahrenheit(thermostatDataSession.getCurrentUIData().getDisplayedUnits())) {
                outoorTemperature = (int) Utilities.Round(outoorTemperature.floatValue(), 0);
            }
        }

        return outoorTemperature;
    }

    /**
     * Same two-source order as getOutdoorTemperature but with no unit conversion or rounding: the
     * thermostat's outdoor humidity when isHumidityValid accepts it, otherwise the location's
     * weather humidity.
     */
    private static Number getOutdoorHumidity(ThermostatDataSession thermostatDataSession) {
        Number outoorHumidity = null;

        int locationPosition = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition();

        CurrentWeatherInfo currentWeatherInfo = null;
        if ((TotalComfortApp.getSharedApplication().getDataHandler().getLocationList() != null)
                && (TotalComfortApp.getSharedApplication().getDataHandler().getLocationList().get(locationPosition) != null)) {
            LocationInfo selectedLocation = TotalComfortApp.getSharedApplication().getDataHandler().getLocationList().get(locationPosition);
            currentWeatherInfo = selectedLocation.getCurrentWeather();
        }

        if ((thermostatDataSession.getCurrentUIData() != null)
                && (thermostatDataSession.getCurrentUIData().getOutdoorHumidity() != null)
                && TemperatureHelper.isHumidityValid(thermostatDataSession.getCurrentUIData().getOutdoorHumidity().intValue())) {
            outoorHumidity = thermostatDataSession.getCurrentUIData().getOutdoorHumidity();
        } else if ((thermostatDataSession.getCurrentUIData() != null)
                && (thermostatDataSession.getCurrentUIData().getOutdoorTemp() != null)
                && (thermostatDataSession.getCurrentUIData().getOutdoorTemp().intValue() <= 128)
                && (currentWeatherInfo != null)
                && (currentWeatherInfo.getTemperature() != null)
                && (currentWeatherInfo.isDefined() || currentWeatherInfo.isValid())
                && TemperatureHelper.outdoorSensorIsAvailable(currentWeatherInfo.getTemperature().intValue())
                && (currentWeatherInfo.getHumidity() != null)
                && TemperatureHelper.isHumidityValid(currentWeatherInfo.getHumidity().intValue())) {
            outoorHumidity = currentWeatherInfo.getHumidity();
        }

        return outoorHumidity;
    }

    /**
     * On a device with phone capability it speaks a message and opens the dialer with the support
     * number filled in; ACTION_DIAL only prefills the number and the user still places the call.
     */
    private static void callCustomerServiceAction(final ThermostatDataSession thermostatDataSession, final ThermostatDisplayActivity thermostatDisplayActivity) {

        if (Utilities.hasPhoneCapability(thermostatDisplayActivity)) {
            thermostatDisplayActivity.voiceFeedback(thermostatDisplayActivity.getString(R.string.customer_service_message));

            final Intent intent = new Intent(Intent.ACTION_DIAL);
            // Uri.encode escapes characters in the resource number that would otherwise break the
            // tel: URI.
            intent.setData(Uri.parse("tel:" + Uri.encode(thermostatDisplayActivity.getString(R.string.customer_service_number))));
            // FLAG_ACTIVITY_NEW_TASK starts the dialer as its own task rather than on top of this
            // screen's task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            thermostatDisplayActivity.startActivity(intent);
        } else {
            thermostatDisplayActivity.voiceFeedback(thermostatDisplayActivity.getString(R.string.customer_service_error));
        }
    }

    /**
     * Speaks the outdoor temperature from getOutdoorTemperature, already converted and rounded for
     * the displayed unit, or a fixed error when no source is usable.
     */
    private static void outsideTemperatureAction(final ThermostatDataSession thermostatDataSession, final ThermostatDisplayActivity thermostatDisplayActivity) {

        Number outdoorTemp;
        outdoorTemp = getOutdoorTemperature(thermostatDataSession);

        if (outdoorTemp != null) {
            String outdoorTemperatureMessage;
            outdoorTemperatureMessage = String.format(thermostatDisplayActivity.getString(R.string.outdoor_temperature_message), outdoorTemp);
            thermostatDisplayActivity.voiceFeedback(outdoorTemperatureMessage);
        } else {
            thermostatDisplayActivity.voiceFeedback(thermostatDisplayActivity.getString(R.string.outdoor_temperature_error));
        }
    }

    /**
     * Speaks the indoor temperature and, when the pending system switch position has a matching
     * setpoint, also that setpoint; a missing or rejected reading speaks an error instead.
     */
    private static void indoorTemperatureAction(final ThermostatDataSession thermostatDataSession, final ThermostatDisplayActivity thermostatDisplayActivity) {

        if ((thermostatDataSession.getCurrentUIData() != null) && (thermostatDataSession.getCurrentUIData().getDispTemperature() != null)) {

            Number temperature = thermostatDataSession.getCurrentUIData().getDispTemperature();

            if (TemperatureHelper.outdoorSensorIsAvailable(temperature.intValue())) {

                // Positions 0, 1 and 4 report the heat setpoint, positions 3 and 5 the cool
                // setpoint, and any other position speaks only the temperature.
                int newSystemSwitchPosition = thermostatDataSession.getNewSystemSwitchPosition();

                boolean isCoolValid =
                        (newSystemSwitchPosition == 3 || newSystemSwitchPosition == 5 ? true : false);

                boolean isHeatValid =
                        (newSystemSwitchPosition == 1 || newSystemSwitchPosition == 0 ||
                                newSystemSwitchPosition == 4 ? true : false);


                String setPoint = null;

                if (isHeatValid) {
                    setPoint = thermostatDataSession.getNewHeatSetPoint().toString();
                } else if (isCoolValid) {
                    setPoint = thermostatDataSession.getNewCoolSetPoint().toString();
                }

                String temperatureMessage;
                if (setPoint == null) {
                    temperatureMessage = String.format(thermostatDisplayActivity.getString(R.string.indoor_temperature_single_thermostat_message1),
                            temperature);
                } else {
                    // The two resource strings are joined before formatting, so the first takes
                    // the temperature and the second the setpoint, in that argument order.
                    temperatureMessage = String.format(thermostatDisplayActivity.getString(R.string.indoor_temperature_single_thermostat_message1)
                            + thermostatDisplayActivity.getString(R.string.indoor_temperature_single_thermostat_message2), temperature, setPoint);
                }

                thermostatDisplayActivity.voiceFeedback(temperatureMessage);
            } else {
                thermostatDisplayActivity.voiceFeedback(thermostatDisplayActivity.getString(R.string.indoor_temperature_error));
            }
        } else {
            thermostatDisplayActivity.voiceFeedback(thermostatDisplayActivity.getString(R.string.indoor_temperature_error));
        }
    }

    /**
     * Saves the current heat and cool setpoints, plus humidity settings when controllable, as a
     * favorite for this user and thermostat. It refuses while the hold text equals the
     * vacation-hold string or the switch position is 6 or 2.
     */
    private static void saveFavoriteAction(final ThermostatDataSession thermostatDataSession, final ThermostatDisplayActivity thermostatDisplayActivity) {

        // The hold-status text is compared to the vacation_hold string below; this depends on the
        // helper returning exactly that localized resource text for a vacation hold.
        String modeDisplay = HoldStatusHelper.getZoneTextForHoldStatus(
                thermostatDataSession.getCurrentUIData().isDualSetpointStatus(),
                thermostatDataSession.getNewSystemSwitchPosition(),
                thermostatDataSession.getNewStatusHeat(),
                thermostatDataSession.getNewStatusCool(),
                thermostatDataSession.getCurrentUIData().isCommercial(),
                thermostatDataSession.getCurrentUIData().isScheduleCapable(),
                thermostatDataSession.getCurrentUIData().getVacationHold()
        );

        if (modeDisplay.equalsIgnoreCase(thermostatDisplayActivity.getString(R.string.vacation_hold))) {
            thermostatDisplayActivity.voiceFeedback(thermostatDisplayActivity.getString(R.string.favorite_vacation_hold_error));
        } else {

            int newSystemMode = thermostatDataSession.getNewSystemSwitchPosition();

            // Only positions 0, 1, 3, 4 and 5 can be saved; positions 6 and 2 speak their own
            // errors further down, and any other position does nothing and says nothing.
            if (newSystemMode == 3 ||
                    newSystemMode == 1 ||
                    newSystemMode == 5 ||
                    newSystemMode == 4 ||
                    newSystemMode == 0) {

                DataCacheManager dataCacheManager = new DataCacheManager(thermostatDisplayActivity);

                ThermFavorites favorites = new ThermFavorites();

                // Demo mode files favorites under a fixed user name so they never mix with a real
                // account's favorites.
                if (TotalComfortApp.getSharedApplication().isDemo()) {
                    favorites.setUserName("demoUserName");
                } else {
                    favorites.setUserName(TotalComfortApp.getSharedApplication().getDataHandler().getUserInfo().getUserName());
                }

                String mode = null;
                String setPoint;
                boolean isHeat = false;

                // Positions 3 and 5 are stored as switch 3 and spoken as cool; positions 0, 1 and
                // 4 are stored as switch 1 and spoken as heat. openFavoriteAction maps positions
                // the same way when looking a favorite up.
                if (newSystemMode == 3 || newSystemMode == 5) {
                    mode = thermostatDisplayActivity.getString(R.string.cool);
                    favorites.setSystemSwitch(3);
                } else {
                    mode = thermostatDisplayActivity.getString(R.string.heat);
                    favorites.setSystemSwitch(1);
                    isHeat = true;
                }

                if (isHeat) {
                    setPoint = thermostatDataSession.getNewHeatSetPoint().toString();
                } else {
                    setPoint = thermostatDataSession.getNewCoolSetPoint().toString();
                }

                // Confirmation is spoken before saveFavorite runs, so the user hears success even
                // if the save step later fails.
                String message = String.format(thermostatDisplayActivity.getString(R.string.favorite_saved_message), mode, setPoint);
                thermostatDisplayActivity.voiceFeedback(message);

                // Both setpoints are stored whatever the mode, so a restored favorite carries the
                // heat and cool values together.
                favorites.setCoolSetPoint(thermostatDataSession.getNewCoolSetPoint().toString());
                favorites.setHeatSetPoint(thermostatDataSession.getNewHeatSetPoint().toString());
                favorites.setThermostatID("" + thermostatDataSession.getDeviceID());

                // Humidification and dehumidification settings are each stored only when the
                // device reports it can control them; otherwise those fields stay unset in the
                // favorite.
                if (thermostatDataSession.getDeviceInfo().getHumidification().CanControlHumidification()) {
                    favorites.setHumidificationSetPoint("" + thermostatDataSession.getDeviceInfo().getHumidification().getHumidificationSetPoint());
                    favorites.setHumidificationMode(thermostatDataSession.getDeviceInfo().getHumidification().getHumidificationMode());
                }

                if (thermostatDataSession.getDeviceInfo().getHumidification().CanControlDehumidification()) {
                    favorites.setDehumidificationSetPoint("" + thermostatDataSession.getDeviceInfo().getHumidification().getDehumidificationSetPoint());
                    favorites.setDehumidificationMode(thermostatDataSession.getDeviceInfo().getHumidification().getDehumidificationMode());
                }

                dataCacheManager.saveFavorite(favorites);

            } else if (newSystemMode == 6) {
                thermostatDisplayActivity.voiceFeedback(thermostatDisplayActivity.getString(R.string.favorite_dehumid_away_mode_error));
            } else if (newSystemMode == 2) {
                thermostatDisplayActivity.voiceFeedback(thermostatDisplayActivity.getString(R.string.favorite_off_mode_error));
            }
        }
    }

    /**
     * Looks up the favorite saved for this user, thermostat and mode and, if one exists, speaks it
     * and applies it through the activity. The same vacation-hold and switch-position refusals as
     * saving apply.
     */
    private static void openFavoriteAction(final ThermostatDataSession thermostatDataSession, final ThermostatDisplayActivity thermostatDisplayActivity) {

        String modeDisplay = HoldStatusHelper.getZoneTextForHoldStatus(
                thermostatDataSession.getCurrentUIData().isDualSetpointStatus(),
                thermostatDataSession.getNewSystemSwitchPosition(),
                thermostatDataSession.getNewStatusHeat(),
                thermostatDataSession.getNewStatusCool(),
                thermostatDataSession.getCurrentUIData().isCommercial(),
                thermostatDataSession.getCurrentUIData().isScheduleCapable(),
                thermostatDataSession.getCurrentUIData().getVacationHold()
        );

        if (modeDisplay.equalsIgnoreCase(thermostatDisplayActivity.getString(R.string.vacation_hold))) {
            thermostatDisplayActivity.voiceFeedback(thermostatDisplayActivity.getString(R.string.favorite_vacation_hold_error));
        } else {

            // The volatile data refresh timer is stopped outside demo mode before the lookup, and
            // stays stopped even when no favorite is found or the mode is refused.
            if (!TotalComfortApp.getSharedApplication().isDemo()) {
                TotalComfortApp.getSharedApplication().getVolatileThermostatDataTimer().stopVolatileThermostatDataRefreshTimer();
            }

            DataCacheManager dataCacheManager = new DataCacheManager(thermostatDisplayActivity);

            String userName;

            if (TotalComfortApp.getSharedApplication().isDemo()) {
                userName = "demoUserName";
            } else {
                userName = TotalComfortApp.getSharedApplication().getDataHandler().getUserInfo().getUserName();
            }

            String deviceID = "" + thermostatDataSession.getDeviceID();

            int newSystemMode = thermostatDataSession.getNewSystemSwitchPosition();

            if (newSystemMode == 3 ||
                    newSystemMode == 1 ||
                    newSystemMode == 5 ||
                    newSystemMode == 4 ||
                    newSystemMode == 0) {

                String mode = null;
                boolean isHeat = false;

                // Favorites are stored only for the plain heat and cool modes
                if (newSystemMode == 4 || newSystemMode == 0) {
                    newSystemMode = 1;
                } else if (newSystemMode == 5) {
                    newSystemMode = 3;
                }

                if (newSystemMode == 3) {
                    mode = thermostatDisplayActivity.getString(R.string.cool);
                } else if (newSystemMode == 1) {
                    mode = thermostatDisplayActivity.getString(R.string.heat);
                    isHeat = true;
                }

                // Null means nothing was saved for this user, device and mode; the error message
                // then names the mode that was asked for.
                ThermFavorites favourite = dataCacheManager.getFavourite(userName, deviceID, newSystemMode);

                if (favourite != null) {
                    String setPoint;
                    if (isHeat) {
                        setPoint = favourite.getHeatSetPoint();
                    } else {
                        setPoint = favourite.getCoolSetPoint();
                    }

                    String favoriteMessage = String.format(thermostatDisplayActivity.getString(R.string.open_favorite_message), mode, setPoint);
                    thermostatDisplayActivity.voiceFeedback(favoriteMessage);
                    thermostatDisplayActivity.openFavoriteUIAction(favourite);
                } else {
                    String errorMessage = String.format(thermostatDisplayActivity.getString(R.string.open_favorite_error), mode);
                    thermostatDisplayActivity.voiceFeedback(errorMessage);
                }

            } else if (newSystemMode == 6) {
                thermostatDisplayActivity.voiceFeedback(thermostatDisplayActivity.getString(R.string.favorite_dehumid_away_mode_error));
            } else if (newSystemMode == 2) {
                thermostatDisplayActivity.voiceFeedback(thermostatDisplayActivity.getString(R.string.favorite_off_mode_error));
            }
        }
    }

    /**
     * Always speaks the invalid-fan-mode message. The mode word is filled in only when the action
     * names one of the four fan modes and the fan reports it cannot set that mode; otherwise an
     * empty string is formatted into the message.
     */
    public static void fanAvailableModesFeedback(String action, FanInfo fanInfo, ThermostatDisplayActivity activity) {
        String mode = "";

        if (action.equalsIgnoreCase("fanAutoAction")) {
            if (!fanInfo.isCanSetAuto()) {
                mode = activity.getString(R.string.auto);
            }
        }

        if (action.equalsIgnoreCase("fanOnAction")) {
            if (!fanInfo.isCanSetOn()) {
                mode = activity.getString(R.string.on);
            }
        }

        if (action.equalsIgnoreCase("fanCirculateAction")) {
            if (!fanInfo.isCanSetCirculate()) {
                mode = activity.getString(R.string.circulate);
            }
        }

        if (action.equalsIgnoreCase("fanFollowingScheduleAction")) {
            if (!fanInfo.isCanFollowSchedule()) {
                mode = activity.getString(R.string.following_schedule);
            }
        }

        String fanMessage = String.format(activity.getString(R.string.invalid_fan_mode_error), mode);
        activity.voiceFeedback(fanMessage);
    }

    /**
     * True only when the action is one of the four fan keys and the matching capability flag is
     * set; an unknown key or an unsupported mode returns false.
     */
    public static boolean checkIfFanCommandAvailable(String action, FanInfo fanInfo) {

        if (action.equalsIgnoreCase("fanAutoAction")) {
            if (fanInfo.isCanSetAuto()) {
                return true;
            }
        }

        if (action.equalsIgnoreCase("fanOnAction")) {
            if (fanInfo.isCanSetOn()) {
                return true;
            }
        }

        if (action.equalsIgnoreCase("fanCirculateAction")) {
            if (fanInfo.isCanSetCirculate()) {
                return true;
            }
        }

        if (action.equalsIgnoreCase("fanFollowingScheduleAction")) {
            if (fanInfo.isCanFollowSchedule()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Works like fanAvailableModesFeedback for the five system modes: the message is always
     * spoken, and the mode word is filled in only when the requested switch is not allowed by the
     * UI data.
     */
    public static void systemAvailableModesFeedback(String action, UiInfo uiInfo, ThermostatDisplayActivity activity) {
        String mode = "";

        if (action.equalsIgnoreCase("systemCoolAction")) {
            if (!uiInfo.isCanSetSwitchCool()) {
                mode = activity.getString(R.string.cool);
            }
        }

        if (action.equalsIgnoreCase("systemHeatAction")) {
            if (!uiInfo.isCanSetSwitchHeat()) {
                mode = activity.getString(R.string.heat);
            }
        }

        if (action.equalsIgnoreCase("systemAutoAction")) {
            if (!uiInfo.isCanSetSwitchAuto()) {
                mode = activity.getString(R.string.auto);
            }
        }

        if (action.equalsIgnoreCase("systemOffAction")) {
            if (!uiInfo.isCanSetSwitchOff()) {
                mode = activity.getString(R.string.off);
            }
        }

        if (action.equalsIgnoreCase("systemEmergencyHeatAction")) {
            if (!uiInfo.isCanSetSwitchEmergencyHeat()) {
                mode = activity.getString(R.string.emergency_heat);
            }
        }

        String systemMessage = String.format(activity.getString(R.string.invalid_system_mode_error), mode);
        activity.voiceFeedback(systemMessage);
    }

    /**
     * True only when the action is one of the five system keys and UiInfo allows that switch; any
     * other key or a disallowed switch returns false.
     */
    public static boolean checkSystemCommandAvailable(String action, UiInfo uiInfo) {

        if (action.equalsIgnoreCase("systemCoolAction")) {
            if (uiInfo.isCanSetSwitchCool()) {
                return true;
            }
        }

        if (action.equalsIgnoreCase("systemHeatAction")) {
            if (uiInfo.isCanSetSwitchHeat()) {
                return true;
            }
        }

        if (action.equalsIgnoreCase("systemAutoAction")) {
            if (uiInfo.isCanSetSwitchAuto()) {
                return true;
            }
        }

        if (action.equalsIgnoreCase("systemOffAction")) {
            if (uiInfo.isCanSetSwitchOff()) {
                return true;
            }
        }

        if (action.equalsIgnoreCase("systemEmergencyHeatAction")) {
            if (uiInfo.isCanSetSwitchEmergencyHeat()) {
                return true;
            }
        }

        return false;
    }


    /**
     * Orders thermostats by user-defined name ignoring case, so both switch-matching methods visit
     * devices in the same sorted order and the device index they find matches the sorted list.
     */
    private static class DevicesComparator implements Comparator<ThermostatInfo> {
        @Override
        public int compare(ThermostatInfo fThermostat, ThermostatInfo sThermostat) {

            int compare = fThermostat.getUserDefinedDeviceName().compareToIgnoreCase(sThermostat.getUserDefinedDeviceName());

            return compare;
        }
    }

    /**
     * Finds the next schedule period for today that starts after the current time, treating a
     * sleep period that starts just after midnight as belonging to tomorrow. When none is left
     * today, it returns the first non-cancelled period of the following days.
     */
    public static ScheduleInfo getNextSchedule(ScheduleInfoList scheduleInfoList) {

        ScheduleInfo nextSchedule = null;
        Calendar time = null;
        String today = Utilities.getDayOfWeek();

        for (ScheduleInfo s : scheduleInfoList) {
            // Each entry is copied before use because setDay may be changed below for a shifted
            // sleep period; the copy keeps that change out of the caller's list.
            ScheduleInfo schedule = new ScheduleInfo();
            schedule.setDay(s.getDay());
            schedule.setStartTime(s.getStartTime());
            schedule.setPeriodType(s.getPeriodType());
            schedule.setIsCancelled(s.isIsCancelled());
            schedule.setIsModified(s.isIsModified());
            schedule.setCoolSetpoint(s.getCoolSetpoint());
            schedule.setFanSwitch(s.getFanSwitch());
            schedule.setHeatSetpoint(s.getHeatSetpoint());

            if (schedule.getDay().toLowerCase(Locale.US).trim().equalsIgnoreCase(today)) {
                Date myDate = null;

                // Both the period start and the current time are parsed with the same time-only
                // pattern, so they share one base date and compare by time of day alone.
                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
                try {
                    myDate = sdf.parse(TimeHelper.getStringTimeWithUnitsFromMidnight(schedule.getStartTime()));
                    Date cTime = sdf.parse(sdf.format(new Date()));

                    Calendar c = Calendar.getInstance();
                    c.setTime(cTime);

                    Calendar cal = Calendar.getInstance();
                    cal.setTime(myDate);

                    // A sleep period starting just after midnight belongs to the following day
                    if ((schedule.getPeriodType().equalsIgnoreCase(ScheduleConstants.kSleepUnOcc2)
                    )
                            && isTimeWithinSleepRange(myDate)) {
                        cal.add(Calendar.DATE, 1);
                        schedule.setDay(getNextDay(schedule.getDay()));
                    }

                    // A later period replaces the current choice only if it starts earlier than
                    // the one held, so the earliest non-cancelled future start wins; cancelled
                    // periods are never chosen.
                    if (cal.getTime().after(c.getTime())) {
                        if (nextSchedule == null) {
                            if (!schedule.isIsCancelled()) {
                                nextSchedule = schedule;
                                time = cal;
                            }
                        } else {
                            if (cal.getTime().before(time.getTime())) {
                                if (!schedule.isIsCancelled()) {
                                    nextSchedule = schedule;
                                    time = cal;
                                }
                            }
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        if (nextSchedule != null) {
            return nextSchedule;
        } else {
            // Nothing left today: take the first non-cancelled schedule of the following days
            for (String day = getNextDay(today); !day.equalsIgnoreCase(today); day = getNextDay(day)) {
                for (ScheduleInfo s : scheduleInfoList) {
                    if (s.getDay().toLowerCase(Locale.US).trim().equalsIgnoreCase(day)) {
                        if (!s.isIsCancelled()) {
                            return s;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * True when the given time lies strictly between 00:00:00 and 02:01:00; the bounds are parsed
     * with the same base date as the schedule times, so only the time of day matters.
     */
    private static boolean isTimeWithinSleepRange(Date myDate) {
        try {
            Date startTime = new SimpleDateFormat("HH:mm:ss").parse("00:00:00");

            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(startTime);

            Date endTime = new SimpleDateFormat("HH:mm:ss").parse("02:01:00");

            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(endTime);


            Calendar cal3 = Calendar.getInstance();
            cal3.setTime(myDate);

            Date time = cal3.getTime();

            if (time.after(cal1.getTime()) && time.before(cal2.getTime())) {
                return true;
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Cycles through Constants.daysOfWeek, wrapping index 6 back to index 0, so it needs exactly
     * seven entries; a day not found in the array gives null.
     */
    private static String getNextDay(String currentDay) {
        String[] daysOfWeek = Constants.daysOfWeek;
        for (int i = 0; i < daysOfWeek.length; i++) {
            if (currentDay.equalsIgnoreCase(daysOfWeek[i])) {
                if (i == 6) {
                    return daysOfWeek[0];
                } else {
                    int nextIndex = i + 1;
                    return daysOfWeek[nextIndex];
                }
            }
        }
        return null;
    }

    /**
     * Returns true as soon as any alert of the current thermostat carries the message ID
     * CommunicationLost or DeviceLost, ignoring case; no device info or no alert list gives false.
     */
    public static boolean checkCommunicationError(ThermostatDisplayActivity activity) {
        final ThermostatDataSession thermostatDataSession = activity.getCurrentThermostatDataSession();

        if (thermostatDataSession.getDeviceInfo() != null && thermostatDataSession.getDeviceInfo().getThermostatAlerts() != null) {
            for (ThermostatAlerts alerts : thermostatDataSession.getDeviceInfo().getThermostatAlerts()) {
                String messageID = alerts.getAlertMessageID();
                if (messageID.equalsIgnoreCase("CommunicationLost") || messageID.equalsIgnoreCase("DeviceLost")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null-safe: a null action returns false instead of throwing.
     */
    public static boolean isHumidificationCommand(String action) {
        if (action != null && (action.equalsIgnoreCase("humidificationAutoAction")
                || action.equalsIgnoreCase("humidificationOffAction")
                || action.equalsIgnoreCase("humidificationSetpointAction"))) {
            return true;
        }
        return false;
    }

    /**
     * Restores the saved location and device positions into the DataHandler, or picks the first
     * location that has thermostats, and returns whether a thermostat could be selected.
     */
    public static boolean getLastSelectedThermostatForPhone(Context context) {
        boolean isAvailableDevices;
        String locationIndex = null;
        String deviceIndex = null;

        DataHandler dataHandler = TotalComfortApp.getSharedApplication().getDataHandler();

        // Demo mode keeps its own pair of saved indices so it never uses a real user's selection.
        if (TotalComfortApp.getSharedApplication().isDemo()) {
            locationIndex = Utilities.getDefaults("currentLocationIndexForDemo", context.getApplicationContext());
            deviceIndex = Utilities.getDefaults("currentDeviceIndexForDemo", context.getApplicationContext());
        } else {
            SharedPreferences myPrefs = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
            SecurePreferences securePreferences = new SecurePreferences(context, "myPrefs", true);
            String userNameLoggedIN = null;

            if (myPrefs != null) {
                userNameLoggedIN = securePreferences.getString("username");
            }

            String lastLoggedinUser = Utilities.getDefaults("lastUserLoggedIn", context.getApplicationContext());

            // Saved indices are reused only when the stored user name matches the last user who
            // logged in, ignoring case; otherwise the selection is rebuilt from the location list.
            if (userNameLoggedIN != null && lastLoggedinUser != null && userNameLoggedIN.equalsIgnoreCase(lastLoggedinUser)) {
                locationIndex = Utilities.getDefaults("currentLocationIndex", context.getApplicationContext());
                deviceIndex = Utilities.getDefaults("currentDeviceIndex", context.getApplicationContext());
            }
        }

        // If either saved index exists the fallback search is skipped; the final check below still
        // needs both, so a single saved index ends with false and nothing selected.
        if (locationIndex != null || deviceIndex != null) {
            isAvailableDevices = true;
        } else {
            ArrayList<LocationInfo> locationList = TotalComfortApp.getSharedApplication().getDataHandler().getLocationList();

            int selectedLocationIndex = -1;
            // Fallback picks the first location whose thermostat list is non-empty and its first
            // device. For example, with locations holding 0, 2 and 1 thermostats, it selects
            // location 1 and device 0.
            if (locationList != null && locationList.size() > 0) {
                for (int i = 0; i < locationList.size(); i++) {
                    if (locationList.get(i).getThermostats() != null && locationList.get(i).getThermostats().size() > 0) {
                        selectedLocationIndex = i;
                        break;
                    }
                }
            }

            if (selectedLocationIndex != -1) {
                locationIndex = Integer.toString(selectedLocationIndex);
                deviceIndex = Integer.toString(0);
                isAvailableDevices = true;
            } else {
                isAvailableDevices = false;
            }
        }

        // Both indices are parsed with Integer.parseInt, so saved values must be decimal integers;
        // only then are the DataHandler positions set and true returned.
        if (locationIndex != null && deviceIndex != null) {
            dataHandler.setSelectedLocationPosition(Integer.parseInt(locationIndex));
            dataHandler.setSelectedDevicePosition(Integer.parseInt(deviceIndex));
            isAvailableDevices = true;
        } else {
            isAvailableDevices = false;
        }

        return isAvailableDevices;
    }
}
