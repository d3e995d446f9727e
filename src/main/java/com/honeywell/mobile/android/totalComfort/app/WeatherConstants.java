/*
 * Names of weather icon conditions, a day set followed by a night set whose names start with
 * "Night". Each value is spelled exactly like its field name. The fields are public static but not
 * final, so they are not compile-time constants and cannot be used as switch case labels.
 */
package com.honeywell.mobile.android.totalComfort.app;

public class WeatherConstants {

	// weather icon string constants
	public static String Unknown = "Unknown";
	/**
	 * Day conditions run from here to Sleet; String.equals comparisons against these are
	 * case-sensitive, so an incoming icon name must match this spelling exactly.
	 */
	public static String Sunny = "Sunny";
	public static String MostlySunny = "MostlySunny";
	public static String PartlySunny = "PartlySunny";
	public static String IntermittentClouds = "IntermittentClouds";
	public static String HazySunshine = "HazySunshine";
	public static String MostlyCloudy = "MostlyCloudy";
	public static String PartlySunnyWithShowers = "PartlySunnyWithShowers";
	public static String MostlyCloudyWithShowers = "MostlyCloudyWithShowers";
	public static String PartlySunnyWithThunderShowers = "PartlySunnyWithThunderShowers";
	public static String MostlyCloudyWithThunderShowers = "MostlyCloudyWithThunderShowers";
	public static String PartlySunnyWithFlurries = "PartlySunnyWithFlurries";
	public static String MostlyCloudyWithFlurries = "MostlyCloudyWithFlurries";
	public static String MostlyCloudyWithSnow = "MostlyCloudyWithSnow";
	public static String Cloudy = "Cloudy";
	public static String Dreary = "Dreary";
	public static String Fog = "Fog";
	public static String Showers = "Showers";
	public static String Ice = "Ice";
	public static String Flurries = "Flurries";
	public static String Thunderstorms = "Thunderstorms";
	public static String Rain = "Rain";
	public static String Snow = "Snow";
	public static String FreezingRain = "FreezingRain";
	public static String RainAndSnowMixed = "RainAndSnowMixed";
	public static String Hot = "Hot";
	public static String Cold = "Cold";
	public static String Windy = "Windy";
	public static String Sleet = "Sleet";

	//night
	public static String NightClear = "NightClear";
	/**
	 * Night variants repeat only some day conditions, so a day name with no counterpart here has
	 * no matching night constant.
	 */
	public static String NightHazy = "NightHazy";
	public static String NightMostlyClear = "NightMostlyClear";
	public static String NightMostlyCloudyWithShowers = "NightMostlyCloudyWithShowers";
	public static String NightPartlyCloudyWithShowers = "NightPartlyCloudyWithShowers";
	public static String NightMostlyCloudyWithFlurries = "NightMostlyCloudyWithFlurries";
	public static String NightMostlyCloudyWithThunderShowers = "NightMostlyCloudyWithThunderShowers";
	public static String NightPartlyCloudyWithThunderShowers = "NightPartlyCloudyWithThunderShowers";
	public static String NightMostlyCloudyWithSnow = "NightMostlyCloudyWithSnow";
	public static String NightPartlyCloudy = "NightPartlyCloudy";
	public static String NightMostlyCloudy = "NightMostlyCloudy";
	public static String NightIntermittentClouds = "NightIntermittentClouds";



}
