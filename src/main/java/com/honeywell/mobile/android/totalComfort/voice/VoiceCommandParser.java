package com.honeywell.mobile.android.totalComfort.voice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VoiceCommandParser {

	public static String getCommand(String text) {
		// All command words are lowercase, so the input is lowercased once here with a fixed
		// locale to keep matching independent of device language.
		text = text.toLowerCase(Locale.US);
		String otherCommand = null;
		
		String[] thermostatCommands = parseThermostatCommands(text);
		otherCommand = parseCommands(text);
		if (otherCommand != null) {
			// "Humidity 40 percent" first matches generic HUMIDITY; with a percent and a single
			// number it becomes a humidifier setpoint.
			if (otherCommand.equals(VoiceCommandConstants.HUMIDITY)) {
				if (VoiceHelper.isPercentPresent(text)) {
					String number = parseDegrees(text);
					if (number != null)
						otherCommand = VoiceCommandConstants.HUMIDIFICATION_SETPOINT;
				}
			}
		}
		
		if (otherCommand != null) {
			if (otherCommand.equals(VoiceCommandConstants.HUMIDIFICATION_PERCENT)) {
				if (VoiceHelper.isPercentPresent(text)) {
					otherCommand = VoiceCommandConstants.HUMIDIFICATION_SETPOINT;
				}
				else {
					// A bare "humidifier" or "dehumidifier" with no percent yields no command at
					// all, even if a thermostat phrase also matched.
					return null;
				}
			}
		}
		
		if (otherCommand != null) {
			if (otherCommand.equals(VoiceCommandConstants.DEHUMIDIFICATION_PERCENT)) {
				if (VoiceHelper.isPercentPresent(text)) {
					otherCommand = VoiceCommandConstants.DEHUMIDIFICATION_SETPOINT;
				}
				else {
					return null;
				}
			}
		}
		
		// Setpoint commands are only valid when a single number was spoken
		if (otherCommand != null) {
			if (otherCommand.equals(VoiceCommandConstants.HUMIDIFICATION_SETPOINT) || otherCommand.equals(VoiceCommandConstants.DEHUMIDIFICATION_SETPOINT)) {
				if (parseDegrees(text) == null) {
					return null;
				}
				else
					return otherCommand;
			}
		}
			
		// Any thermostat match outranks a non-setpoint other command; the caller reparses the
		// details itself.
		if (thermostatCommands != null && thermostatCommands.length > 0) {
			return VoiceCommandConstants.THERMOSTAT_COMMANDS;
		}
		else if (otherCommand != null) {
			return otherCommand;
		}
		else
			return null;
	}

	// Parses through the main list of cancel out commands and attempts to match
	// it to one of them
	public static String[] parseThermostatCommands(String text) {
		text = text.toLowerCase(Locale.US);
		String[] parsedCommand = new String[2];
		
		// Get the local list of commands
		List<String[]> thermostatCommands = VoiceCommandConstants.thermostatCommands();

		// Compare the input string to the list until we find the command
		for (int i = 0; i < thermostatCommands.size(); i++) {
			String[] command = thermostatCommands.get(i);
			int counter = 0;

			// Begin at 1 to skip the named command and just compare to the rest
			// of the command string
			for (int j = 1; j < command.length; j++) {
				if (text.matches(".*\\b" + command[j] + "\\b.*")) {
					counter++;
				}
			}
			// If the command matches what was said then return
			if (counter == command.length - 1) {
				parsedCommand[0] = command[0];
				parsedCommand[1] = null;
				
				return parsedCommand;
			}
		}
		  
		// Compare the input command and find out what command it is
		String degrees = parseDegrees(text);
		if (degrees != null && VoiceHelper.isDegreePresent(text)) {
			// Reached only when no phrase matched: a single number plus a degree mention gives
			// ["degreesAction", number], for example "set to 72 degrees" gives "72".
			return new String[] { VoiceCommandConstants.DEGREES, parseDegrees(text.trim()) };
		}

		return null;
	}

	// Parses through the main list of cancel out commands and attempts to match
	// it to one of them
	public static String parseCommands(String text) {
		text = text.toLowerCase(Locale.US);
		String parsedCommand = null;
		// Get the local list of commands
		List<List<String[]>> commandList = VoiceCommandConstants.getAllCommands();
		// Compare the input string to the list until we find the command
		for (int i = 0; i < commandList.size(); i++) {
			for (int k = 0; k < commandList.get(i).size(); k++) {
				String[] command = commandList.get(i).get(k);
				int counter = 0;

				// Begin at 1 to skip the named command and just compare to the
				// rest of the command string
				for (int j = 1; j < command.length; j++) {
					if (text.matches(".*\\b" + command[j] + "\\b.*")) {
						counter++;
					}
				}
				if (counter == command.length - 1) {
					return command[0];
				}
			}
		}
		return parsedCommand;
	}

	// Number words and numerals are parsed separately. Results from number and
	// word should not be mixed; exactly one number is expected.
	public static String parseDegrees(String text) {

		// Parse the text for number words (ie: "one")
		List<String> wordNumber = parseForWordNumber(text);
		// Parse the text as a numeric (ie: "1" or "1.5")
		List<String> number = parseForNumber(text);

		// A number spoken both as a word and as digits, for example "two or 3", is treated as
		// ambiguous and returns null.
		if (wordNumber != null && !wordNumber.isEmpty() && number != null && !number.isEmpty()) {
			return null;
		}

		if (wordNumber != null && !wordNumber.isEmpty()) {
			// More than one number of the same kind also returns null; exactly one is required.
			if (wordNumber.size() == 1)
				return wordNumber.get(0).trim();
			else
				return null;
		} else if (number != null && !number.isEmpty()) {
			if (number.size() == 1)
				return number.get(0).trim();
			else
				return null;
		} else {
			return null;
		}
	}

	// Parses through the user's input and pulls out any numbers (ie: "1" or
	// "1.5")
	public static List<String> parseForNumber(String text) {
		// Everything except digits, dots and spaces is stripped first, so "72.5 degrees" becomes
		// "72.5", which then matches once.
		String trimmedText = text.replaceAll("[^\\.0123456789 ]", "").trim();
		trimmedText = trimmedText.replace("°", "");
		List<String> matchList = new ArrayList<String>();
		Pattern regex = Pattern.compile("[0-9]+.[0-9]*|[0-9]*.[0-9]+|[0-9]+");
		Matcher regexMatcher = regex.matcher(trimmedText);
		while (regexMatcher.find()) {
			matchList.add(regexMatcher.group());
		}
		return matchList;
	}

	// Parses through the user's input and pulls out any number words from
	// "zero" to "ten"
	public static List<String> parseForWordNumber(String text) {
		List<String> matches = new ArrayList<String>();
		Map<String, String> numbers = new HashMap<String, String>();
		numbers.put("zero", "0");
		numbers.put("one", "1");
		numbers.put("two", "2");
		numbers.put("three", "3");
		numbers.put("four", "4");
		numbers.put("five", "5");
		numbers.put("six", "6");
		numbers.put("seven", "7");
		numbers.put("eight", "8");
		numbers.put("nine", "9");
		numbers.put("ten", "10");

		// Tokens must equal a key exactly, so "one," with trailing punctuation or "One" in
		// uppercase is not recognized; callers lowercase the text first.
		String[] split = text.split("\\s+");

		for (int i = 0; i < split.length; i++) {
			if (numbers.containsKey(split[i])) {
				matches.add(numbers.get(split[i]));
			}
		}

		return matches;
	}
}
