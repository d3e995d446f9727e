/*
 * Holds the action keys that voice parsing returns and the phrase tables that map spoken words to
 * them. Each table entry is a String array whose first element is the action key and whose
 * remaining elements must all appear in the lowercased text, as whole words in any order, for
 * VoiceCommandParser to pick that key. The parser scans entries in list order and returns the
 * first full match, so more specific phrasings sit above the shorter ones they contain.
 * thermostatCommands is scanned on its own, while getAllCommands bundles several other groups into
 * one ordered scan.
 */
package com.honeywell.mobile.android.totalComfort.voice;

import java.util.ArrayList;
import java.util.List;

public class VoiceCommandConstants {
	public static final int TEMP_SET_ABSOLUTE = 1;
	public static final int TEMP_SET_RELATIVE = 2;
	public static final int TEMP_RAISE = 3;
	public static final int TEMP_LOWER = 4;

	// Actions
	public static final String WARMER = "warmerAction";
	public static final String COOLER = "coolerAction";
	public static final String MUCH_WARMER = "muchWarmerAction";
	public static final String MUCH_COOLER = "muchCoolerAction";
	/**
	 * Returned when only the bare word "warmer" or "cooler" matched, because the "much" entries
	 * above it in thermostatCommands are checked first.
	 */
	public static final String WARMER_OR_DEGREE = "warmerOrDegreeAction";
	public static final String COOLER_OR_DEGREE = "coolerOrDegreeAction";
	/**
	 * Keys for "raise" and "lower", which carry no direction word of their own.
	 */
	public static final String DEGREES_WARMER = "degreeWarmerAction";
	public static final String DEGREES_COOLER = "degreeCoolerAction";
	/**
	 * No table holds this key; the parser builds it with the spoken number when no thermostat
	 * phrase matched but exactly one number and a degree mention were found.
	 */
	public static final String DEGREES = "degreesAction";

	/**
	 * "emergency heat" is stored as one two-word element, so both words must appear together in
	 * that order.
	 */
	public static final String SYSTEM_EMERGENCY_HEAT = "systemEmergencyHeatAction";
	public static final String SYSTEM_HEAT = "systemHeatAction";
	public static final String SYSTEM_COOL = "systemCoolAction";
	public static final String SYSTEM_AUTO = "systemAutoAction";
	public static final String SYSTEM_OFF = "systemOffAction";

	public static final String FAN_ON = "fanOnAction";
	public static final String FAN_AUTO = "fanAutoAction";
	public static final String FAN_FOLLOWING_SCHEDULE = "fanFollowingScheduleAction";
	public static final String FAN_CIRCULATE = "fanCirculateAction";

	public static final String HUMIDIFICATION_AUTO = "humidificationAutoAction";
	public static final String HUMIDIFICATION_OFF = "humidificationOffAction";
	public static final String HUMIDIFICATION_SETPOINT = "humidificationSetpointAction";
	/**
	 * Matched by the bare word "humidifier"; getCommand turns it into HUMIDIFICATION_SETPOINT only
	 * when a percent is present and drops the command otherwise. The dehumidifier key below works
	 * the same way.
	 */
	public static final String HUMIDIFICATION_PERCENT = "humidificationSetpointActionPercent";

	public static final String DEHUMIDIFICATION_AUTO = "dehumidificationAutoAction";
	public static final String DEHUMIDIFICATION_OFF = "dehumidificationOffAction";
	public static final String DEHUMIDIFICATION_SETPOINT = "dehumidificationSetpointAction";
	public static final String DEHUMIDIFICATION_PERCENT = "dehumidificationSetpointActionPercent";

	public static final String WEATHER = "weather";
	public static final String WEATHER_FORECAST = "weatherForecastAction";
	
	public static final String OUTDOOR_TEMPERATURE = "outdoorTemperature";
	public static final String OUTDOOR_HUMIDITY = "outdoorHumidity";
	public static final String INDOOR_TEMPERATURE = "indoorTemperature";
	public static final String INDOOR_HUMIDITY = "indoorHumidity";
	/**
	 * Catch-alls for the bare words; getCommand upgrades HUMIDITY to HUMIDIFICATION_SETPOINT when
	 * a percent and a single number were also spoken.
	 */
	public static final String TEMPERATURE	= "indoorOutdoorTemperature";
	public static final String HUMIDITY = "indoorOutdoorHumidity";
	
	public static final String NEXT_SCHEDULE = "nextSchedule";
	
	public static final String ALERTS = "alerts";
	
	public static final String COMMANDS_LIST = "commandsList";

	public static final String CUSTOMER_SERVICE = "customerService";
	
	public static final String SAVE_FAVORITE = "saveFavorite";
	public static final String OPEN_FAVORITE = "openFavorite";
	
	/**
	 * getCommand returns this whenever parseThermostatCommands found anything, ahead of every
	 * other matched key.
	 */
	public static final String THERMOSTAT_COMMANDS = "thermostatCommands";
	
	/**
	 * Used as a match word rather than a key, so "switch to cooling" needs both "switch" and
	 * "cooling".
	 */
	public static final String SWITCH_TO = "switch";

	/**
	 * Builds a new list on each call. Order decides the winner: "make it much warmer" contains
	 * "much" and "warmer", so the first entry returns MUCH_WARMER and the later bare "warmer"
	 * entry is never reached.
	 */
	public static List<String[]> thermostatCommands() {
		List<String[]> commands = new ArrayList<String[]>();
		// Cancel out much
		commands.add(new String[] { MUCH_WARMER, "much", "warmer" }); // You are much more than warm
		commands.add(new String[] { MUCH_COOLER, "much", "cooler" }); // You are much more than cool
		// Cancel out I am
		commands.add(new String[] { WARMER, "i", "am", "cold" }); // You are warm when I am cold
		commands.add(new String[] { WARMER, "i'm", "cold" }); // You are warm when I'm cold
		commands.add(new String[] { COOLER, "i", "am", "hot" }); // You are cool when I am hot
		commands.add(new String[] { COOLER, "i'm", "hot" }); // You are cool when I'm hot
		// Cancel out it is
		commands.add(new String[] { WARMER, "it", "is", "cold" }); // You are warm when it is cold
		commands.add(new String[] { WARMER, "it's", "cold" }); // You are warm when it's cold
		commands.add(new String[] { COOLER, "it", "is", "hot" }); // You are cool when it is hot
		commands.add(new String[] { COOLER, "it's", "hot" }); // You are cool when it's hot
		// Cancel out warm or cool
		commands.add(new String[] { WARMER_OR_DEGREE, "warmer" });
		commands.add(new String[] { COOLER_OR_DEGREE, "cooler" });
		// Cancel out raise or lower
		commands.add(new String[] { DEGREES_WARMER, "raise" });
		commands.add(new String[] { DEGREES_COOLER, "lower" });

		return commands;
	}

	/**
	 * Emergency heat entries come first because "switch to emergency heat" also contains "heat" as
	 * a whole word and would otherwise match SYSTEM_HEAT.
	 */
	public static List<String[]> systemCommands() {
		List<String[]> commands = new ArrayList<String[]>();

		// Cancel out off or system
		commands.add(new String[] { SYSTEM_OFF, SWITCH_TO, "off" });
		commands.add(new String[] { SYSTEM_OFF, "turn", "off" });

		// Cancel out emergency heat or heat
		commands.add(new String[] { SYSTEM_EMERGENCY_HEAT, SWITCH_TO, "emergency heat" });
		commands.add(new String[] { SYSTEM_EMERGENCY_HEAT, "turn", "emergency heat" });
		commands.add(new String[] { SYSTEM_HEAT, SWITCH_TO, "heat" });
		commands.add(new String[] { SYSTEM_HEAT, SWITCH_TO, "heating" });
		commands.add(new String[] { SYSTEM_HEAT, SWITCH_TO, "furnace" });
		commands.add(new String[] { SYSTEM_HEAT, SWITCH_TO, "heater" });
		commands.add(new String[] { SYSTEM_HEAT, "turn", "heat" });
		commands.add(new String[] { SYSTEM_HEAT, "turn", "heating" });
		commands.add(new String[] { SYSTEM_HEAT, "turn", "furnace" });
		commands.add(new String[] { SYSTEM_HEAT, "turn", "heater" });

		// Cancel out and cool or cool
		commands.add(new String[] { SYSTEM_COOL, SWITCH_TO, "cool" });
		commands.add(new String[] { SYSTEM_COOL, SWITCH_TO, "cooling" });
		commands.add(new String[] { SYSTEM_COOL, SWITCH_TO, "air", "conditioning" });
		// The word boundaries keep "ac" from matching inside a longer word.
		commands.add(new String[] { SYSTEM_COOL, SWITCH_TO, "ac" });
		commands.add(new String[] { SYSTEM_COOL, SWITCH_TO, "air", "conditioner" });
		commands.add(new String[] { SYSTEM_COOL, "turn", "cool" });
		commands.add(new String[] { SYSTEM_COOL, "turn", "cooling" });
		commands.add(new String[] { SYSTEM_COOL, "turn", "air", "conditioning" });
		commands.add(new String[] { SYSTEM_COOL, "turn", "ac" });
		commands.add(new String[] { SYSTEM_COOL, "turn", "air", "conditioner" });

		// Cancel out system and auto or auto
		commands.add(new String[] { SYSTEM_AUTO, SWITCH_TO, "system", "to", "auto" });

		return commands;
	}

	/**
	 * getAllCommands scans these before systemCommands, so "turn the fan off" returns FAN_AUTO
	 * rather than SYSTEM_OFF from the "turn", "off" entry.
	 */
	public static List<String[]> fanCommands() {
		List<String[]> commands = new ArrayList<String[]>();

		// Handle fan commands
		commands.add(new String[] { FAN_ON, "the", "fan", "on" });
		commands.add(new String[] { FAN_AUTO, "the", "fan", "auto" });
		commands.add(new String[] { FAN_AUTO, "the", "fan", "off" });
		commands.add(new String[] { FAN_FOLLOWING_SCHEDULE, "the", "fan", "schedule" });
		commands.add(new String[] { FAN_CIRCULATE, "circulate" });
		commands.add(new String[] { FAN_CIRCULATE, "circulation" });

		return commands;
	}
	/**
	 * Although this group is scanned first, "humidifier" never matches inside "dehumidifier",
	 * because there is no word boundary between the "e" and the "h".
	 */
	public static List<String[]> humidificationCommands() {
		List<String[]> commands = new ArrayList<String[]>();

		// Humidifier

		commands.add(new String[] { HUMIDIFICATION_AUTO, "humidifier", "on" });
		commands.add(new String[] { HUMIDIFICATION_AUTO, "humidifier", "auto" });
		commands.add(new String[] { HUMIDIFICATION_OFF, "humidifier", "off" });
		// "set humidifier to 40 percent" matches here first, before the bare "humidifier" entry at
		// the end of the list.
		commands.add(new String[] { HUMIDIFICATION_SETPOINT, "humidifier", "percent" });
		commands.add(new String[] { HUMIDIFICATION_SETPOINT, "humidity", "percent" });
		// Kept last so it only matches when no more specific humidifier phrase did.
		commands.add(new String[] { HUMIDIFICATION_PERCENT, "humidifier" });

		return commands;
	}

	public static List<String[]> dehumidificationCommands() {
		List<String[]> commands = new ArrayList<String[]>();

		// Dehumidifier
		commands.add(new String[] { DEHUMIDIFICATION_AUTO, "dehumidifier", "on" });
		commands.add(new String[] { DEHUMIDIFICATION_AUTO, "dehumidifier", "auto" });
		commands.add(new String[] { DEHUMIDIFICATION_OFF, "dehumidifier", "off" });
		commands.add(new String[] { DEHUMIDIFICATION_SETPOINT, "dehumidifier", "percent" });
		commands.add(new String[] { DEHUMIDIFICATION_PERCENT, "dehumidifier" });

		return commands;
	}

	/**
	 * Broad single-word entries such as "humidity" and "temperature" sit at the end so that the
	 * indoor and outdoor forms above them win.
	 */
	public static List<String[]> otherCommands() {
		List<String[]> commands = new ArrayList<String[]>();

		// Look up alerts
		commands.add(new String[] { ALERTS, "alert" });
		commands.add(new String[] { ALERTS, "alerts" });
		commands.add(new String[] { ALERTS, "notification" });
		commands.add(new String[] { ALERTS, "notifications" });
				
		//Current indoor temperature
		commands.add(new String[] { INDOOR_TEMPERATURE, "temperature", "indoors" });
		commands.add(new String[] { INDOOR_TEMPERATURE, "temperature", "inside" });
		commands.add(new String[] { INDOOR_TEMPERATURE, "temp", "indoors" });
		commands.add(new String[] { INDOOR_TEMPERATURE, "temp", "inside" });
		commands.add(new String[] { INDOOR_TEMPERATURE, "indoor", "temperature" });
		commands.add(new String[] { INDOOR_TEMPERATURE, "indoor", "temp" });
		// The whole question is a single element, so it must appear exactly in this word order and
		// spelling, apostrophe included.
		commands.add(new String[] { INDOOR_TEMPERATURE, "whats it like inside" });
		commands.add(new String[] { INDOOR_TEMPERATURE, "what's it like inside" });
		commands.add(new String[] { INDOOR_TEMPERATURE, "what its like inside" });
		commands.add(new String[] { INDOOR_TEMPERATURE, "what it's like inside" });
		
		//Current outdoor temperature
		commands.add(new String[] { OUTDOOR_TEMPERATURE, "outdoor", "temperature" });
		commands.add(new String[] { OUTDOOR_TEMPERATURE, "outdoor", "temp" });
		commands.add(new String[] { OUTDOOR_TEMPERATURE, "temperature", "outdoors" });
		commands.add(new String[] { OUTDOOR_TEMPERATURE, "temp", "outdoors" });
		commands.add(new String[] { OUTDOOR_TEMPERATURE, "outside", "temperature" });
		commands.add(new String[] { OUTDOOR_TEMPERATURE, "outside", "temp" });
		
		//Current outdoor forecast
		commands.add(new String[] { WEATHER_FORECAST, "forecast" });
		commands.add(new String[] { WEATHER, "weather" });
		commands.add(new String[] { WEATHER, "whats it like outside" });
		commands.add(new String[] { WEATHER, "whats it like outdoors" });
		commands.add(new String[] { WEATHER, "what's it like outside" });
		commands.add(new String[] { WEATHER, "what's it like outdoors" });
		
		//Customer service/support
		commands.add(new String[] { CUSTOMER_SERVICE, "call", "honeywell" });
		commands.add(new String[] { CUSTOMER_SERVICE, "call", "customer", "service" });
		commands.add(new String[] { CUSTOMER_SERVICE, "call", "customer", "support" });
		commands.add(new String[] { CUSTOMER_SERVICE, "call", "tech", "service" });
		commands.add(new String[] { CUSTOMER_SERVICE, "call", "tech", "support" });
		commands.add(new String[] { CUSTOMER_SERVICE, "call", "technical", "service" });
		commands.add(new String[] { CUSTOMER_SERVICE, "call", "technical", "support" });
		
		//Indoor humidity
		commands.add(new String[] { INDOOR_HUMIDITY, "inside", "humidity" });
		commands.add(new String[] { INDOOR_HUMIDITY, "indoor", "humidity" });
		// Only "indoor" is a match word here, so "humidity indoors" does not match this entry and
		// falls through to the bare HUMIDITY entry.
		commands.add(new String[] { INDOOR_HUMIDITY, "humidity", "indoor" });
		
		//Outdoor humidity
		commands.add(new String[] { OUTDOOR_HUMIDITY, "outside", "humidity" });
		commands.add(new String[] { OUTDOOR_HUMIDITY, "outdoor", "humidity" });
		
		//Commands list
		commands.add(new String[] { COMMANDS_LIST, "what can i say" });
		commands.add(new String[] { COMMANDS_LIST, "help" });
		commands.add(new String[] { COMMANDS_LIST, "assistance" });
		
		//thermostat humidity
		commands.add(new String[] { HUMIDITY, "humidity" });
		
		//thermostat temperature
		commands.add(new String[] { TEMPERATURE, "temperature" });
		commands.add(new String[] { TEMPERATURE, "temp" });
		
		return commands;
	}
	
	public static List<String[]> favoriteCommands() {
		List<String[]> commands = new ArrayList<String[]>();
		
		// Favorites
		commands.add(new String[] { OPEN_FAVORITE, SWITCH_TO, "favorite" });
		commands.add(new String[] { OPEN_FAVORITE, "set", "favorite" });
		commands.add(new String[] { OPEN_FAVORITE, "change", "favorite" });
		commands.add(new String[] { OPEN_FAVORITE, "open", "favorite" });
		commands.add(new String[] { OPEN_FAVORITE, "open", "favorites" });
		
		commands.add(new String[] { SAVE_FAVORITE, "save", "favorite" });
		commands.add(new String[] { SAVE_FAVORITE, "make", "favorite" });
		
		
		return commands;
	}
	
	public static List<String[]> scheduleCommands(){
		List<String[]> commands = new ArrayList<String[]>();
		
		// Schedule
		commands.add(new String[] { NEXT_SCHEDULE, "next", "schedule" });
		commands.add(new String[] { NEXT_SCHEDULE, "next", "period" });
		commands.add(new String[] { NEXT_SCHEDULE, "next", "change" });
		
		return commands;
	}

	/**
	 * Returns a list of lists that the parser scans in order: humidification, dehumidification,
	 * other, fan, then system. The thermostat, favorite and schedule tables are not part of it.
	 */
	public static List<List<String[]>> getAllCommands() {
		List<List<String[]>> commands = new ArrayList<List<String[]>>();
		commands.add(humidificationCommands());
		commands.add(dehumidificationCommands());
		commands.add(otherCommands());
		commands.add(fanCommands());
		commands.add(systemCommands());
		return commands;
	}
}
