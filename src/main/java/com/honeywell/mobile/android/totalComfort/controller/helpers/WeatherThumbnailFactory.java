/*
 * Maps a weather-condition string to the integer id of a drawable, picking a "_large" variant when
 * the shared application reports a tablet. The status is compared case-insensitively against
 * WeatherConstants values in a fixed order. The first match builds a resource name from a base
 * string plus the suffix and resolves it by name in the app's own package through
 * Resources.getIdentifier. Null, Unknown and unmatched statuses return -1, but a matched name with
 * no such drawable yields 0 from getIdentifier, so callers can meet two different not-found
 * values.
 */
package com.honeywell.mobile.android.totalComfort.controller.helpers;

import android.content.Context;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.app.WeatherConstants;

/**
 * This is weatherthumbnail factory class
 * It returns proper drawable image depending on the input value given.
 */
public class WeatherThumbnailFactory {
    /**
     * Static field, reassigned from the shared application at the start of each call and read only
     * inside returnWeatherThumbnail.
     */
    private static Context context;

    public static int returnWeatherThumbnail(String status) {
        // Set before any lookup, so no branch reads a context left unset.
        context = TotalComfortApp.getSharedApplication().getApplicationContext();
        String imageString = "";
        // Tablets look up names such as "sunny_large", phones the bare "sunny". Both resolve as
        // drawables of this package.
        if(TotalComfortApp.getSharedApplication().isTab()) {
            imageString = "_large";
        }
        // The null check comes first, so equalsIgnoreCase is never called on null, and Unknown
        // returns -1 without any lookup.
        if (null != status && !status.equalsIgnoreCase(WeatherConstants.Unknown)) {
            // Branches are tried top to bottom and the first equal constant wins, so if two
            // constants held the same text the earlier branch would decide.
            if (status.equalsIgnoreCase(WeatherConstants.Sunny)) {
                return context.getResources().getIdentifier("sunny".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.MostlySunny)) {
                // Base names are lowercase with underscores and must match drawable file names
                // exactly. getIdentifier resolves them from strings at run time, so a renamed
                // drawable makes this return 0 instead of failing the build.
                return context.getResources().getIdentifier("mostly_sunny".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.PartlySunny)) {
                return context.getResources().getIdentifier("partly_sunny".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.IntermittentClouds)) {
                return context.getResources().getIdentifier("intermittent_clouds".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.HazySunshine)) {
                return context.getResources().getIdentifier("hazy_sunshine".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.MostlyCloudy)) {
                return context.getResources().getIdentifier("mostly_cloudy".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.Cloudy)) {
                return context.getResources().getIdentifier("cloudy".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.Dreary)) {
                return context.getResources().getIdentifier("dreary".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.Fog)) {
                return context.getResources().getIdentifier("fog".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.Showers)) {
                // The precipitation branches come in pairs or triples of plain, mostly cloudy and
                // partly sunny, each with its own drawable base.
                return context.getResources().getIdentifier("showers".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.MostlyCloudyWithShowers)) {
                return context.getResources().getIdentifier("mostly_cloudy_with_showers".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.PartlySunnyWithShowers)) {
                return context.getResources().getIdentifier("partly_sunny_with_showers".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.Thunderstorms)) {
                return context.getResources().getIdentifier("thunderstorms".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.MostlyCloudyWithThunderShowers)) {
                // Constants spell ThunderShowers as two words, while the drawable base is
                // "thundershowers" as one. The base string, not the constant's name, must match
                // the resource.
                return context.getResources().getIdentifier("mostly_cloudy_with_thundershowers".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.PartlySunnyWithThunderShowers)) {
                return context.getResources().getIdentifier("partly_sunny_with_thundershowers".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.Rain)) {
                return context.getResources().getIdentifier("rain".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.Flurries)) {
                return context.getResources().getIdentifier("flurries".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.MostlyCloudyWithFlurries)) {
                return context.getResources().getIdentifier("mostly_cloudy_with_flurries".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.PartlySunnyWithFlurries)) {
                return context.getResources().getIdentifier("partly_sunny_with_flurries".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.Snow)) {
                // Snow has a plain and a mostly cloudy variant but no partly sunny one, unlike
                // flurries.
                return context.getResources().getIdentifier("snow".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.MostlyCloudyWithSnow)) {
                return context.getResources().getIdentifier("mostly_cloudy_with_snow".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.Ice)) {
                // Ice, sleet, freezing rain and mixed rain and snow each map to a single drawable
                // with no cloud-cover variants.
                return context.getResources().getIdentifier("ice".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.Sleet)) {
                return context.getResources().getIdentifier("sleet".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.FreezingRain)) {
                return context.getResources().getIdentifier("freezing_rain".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.RainAndSnowMixed)) {
                return context.getResources().getIdentifier("rain_and_snow_mixed".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.Hot)) {
                // Hot, cold and windy describe conditions rather than sky cover and map one-to-one
                // to drawables.
                return context.getResources().getIdentifier("hot".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.Cold)) {
                return context.getResources().getIdentifier("cold".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.Windy)) {
                return context.getResources().getIdentifier("windy".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.NightClear)) {
                // Night conditions prefix the base with "night_", and the tablet suffix still goes
                // after the whole base, e.g. "night_clear_large".
                return context.getResources().getIdentifier("night_clear".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.NightMostlyClear)) {
                return context.getResources().getIdentifier("night_mostly_clear".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.NightPartlyCloudy)) {
                return context.getResources().getIdentifier("night_partly_cloudy".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.NightIntermittentClouds)) {
                return context.getResources().getIdentifier("night_intermittent_clouds".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.NightHazy)) {
                return context.getResources().getIdentifier("night_hazy".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.NightMostlyCloudy)) {
                return context.getResources().getIdentifier("night_mostly_cloudy".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.NightPartlyCloudyWithShowers)) {
                // At night, showers and thundershowers come in partly cloudy and mostly cloudy
                // variants, in place of the daytime partly sunny ones.
                return context.getResources().getIdentifier("night_partly_cloudy_with_showers".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.NightMostlyCloudyWithShowers)) {
                return context.getResources().getIdentifier("night_mostly_cloudy_with_showers".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.NightPartlyCloudyWithThunderShowers)) {
                return context.getResources().getIdentifier("night_partly_cloudy_with_thundershowers".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.NightMostlyCloudyWithThunderShowers)) {
                return context.getResources().getIdentifier("night_mostly_cloudy_with_thundershowers".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.NightMostlyCloudyWithFlurries)) {
                // Night flurries and snow are matched only in their mostly cloudy form. Any other
                // night variant falls through to -1.
                return context.getResources().getIdentifier("night_mostly_cloudy_with_flurries".concat(imageString), "drawable", context.getPackageName());
            } else if (status.equalsIgnoreCase(WeatherConstants.NightMostlyCloudyWithSnow)) {
                return context.getResources().getIdentifier("night_mostly_cloudy_with_snow".concat(imageString), "drawable", context.getPackageName());
            }
        }
        // Reached for null, Unknown, or a status matching none of the constants above. It differs
        // from the 0 that getIdentifier returns when a built name has no drawable.
        return -1;
    }
}
