/*
 * Reads temperature-unit strings and uses them to format, step, clamp and convert setpoints, with
 * Fahrenheit in whole degrees and Celsius in half degrees. The predicates isCelsius and
 * isFahrenheit decide the unit for every other method. Conversion and rounding treat any unit that
 * is not Celsius, including null, as Fahrenheit, while the step methods treat any unit that is not
 * Fahrenheit as Celsius.
 */
package com.honeywell.mobile.android.totalComfort.controller.helpers;

import android.util.TypedValue;
import android.widget.TextView;

import com.honeywell.mobile.android.totalComfort.util.Utilities;

/**
 * This is TemperatureHelper class
 */
public class TemperatureHelper {
    /**
     * Long unit names: getChangedUnit returns them and isUnitDifferent matches them
     * case-insensitively.
     */
    private static final String FAHRENHEIT = "Fahrenheit";
    private static final String CELCIUS = "celsius";

    public static boolean isFahrenheit(String temperatureUnit) {
        if (null != temperatureUnit) {
            return temperatureUnit.equalsIgnoreCase("f") || temperatureUnit.equalsIgnoreCase("fahrenheit")
                    || temperatureUnit.equalsIgnoreCase("Farenheit");
        }
        return false;
    }

    public static boolean isCelsius(String temperatureUnit) {
        if (null != temperatureUnit) {
            return temperatureUnit.equalsIgnoreCase("c") || temperatureUnit.equalsIgnoreCase("celsius");
        }
        return false;
    }

    /**
     * Celsius gets the Celsius font size and one decimal through Utilities.Round. Fahrenheit
     * truncates, so 72.9 shows as 72°. Any other unit leaves the font and the number unchanged.
     */
    public static void setTemperatureForTemperatureUnit(Number number, String displayUnit, TextView textView, int celsiusfonts,
                                                        int fahrenheitfonts) {
        if (isCelsius(displayUnit)) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, celsiusfonts);
            number = Utilities.Round(number.floatValue(), 1);
        } else if (isFahrenheit(displayUnit)){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fahrenheitfonts);
            number = number.intValue();
        }
        
        textView.setText(number+"°");
    }

    /**
     * Compares as floats but returns the bound object itself when out of range, so the result type
     * can be that of n1 or n2.
     */
    private static Number returnTempWithinMinTempAndMaxTemp(Number number, Number n1, Number n2) {
        return number.floatValue() < n1.floatValue() ? n1 :
                (number.floatValue() > n2.floatValue() ? n2 : number);
    }

    /**
     * Fahrenheit truncates and then adds 1, so 72.6 gives 73. Otherwise 0.5 is added, so 21.5
     * gives 22.0. The result is then clamped to n1..n2.
     */
    public static Number addOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(Number number, Number n1, Number n2, String displayUnit) {
        Number i0 = isFahrenheit(displayUnit) ?
                (Number) Integer.valueOf(number.intValue() + 1) : Double.valueOf(number.floatValue() + 0.5);
        return returnTempWithinMinTempAndMaxTemp(i0, n1, n2);
    }

    public static Number subtractOneUnitToTemperatureWithMinTempMaxTempAndDisplayUnits(Number number, Number n1, Number n2, String displayUnit) {
        Number i0 = isFahrenheit(displayUnit) ?
                (Number) Integer.valueOf(number.intValue() - 1) : Double.valueOf(number.floatValue() - 0.5);
        return returnTempWithinMinTempAndMaxTemp(i0, n1, n2);
    }

    /**
     * True when n1 - n2 is at most number, e.g. n1 75, n2 70 and number 5 give true.
     */
    public static boolean isAtDeadbandLimit(Number number, Number n1, Number n2) {
        return ((Float)(n1.floatValue() - n2.floatValue())).floatValue() <= number.floatValue();
    }

    /**
     * Rounds to the nearest half degree: 71°F is 21.67, doubled 43.33, rounded 43, halved 21.5.
     */
    public static Number fahrenheitToCelsius(float f1) {
        float f0 = (f1 - 32) * 5 / 9;
        double d = Math.round(f0 * 2.0);
        d = d / 2;
        return (float)(d);
    }

    /**
     * No rounding is applied: 22 gives 71.6.
     */
    public static Number celsiusToFahrenheit(float c1) {
        return c1 * 9 / 5 + 32;
    }

    /**
     * Non-Celsius units, including null, are rounded to zero decimals and returned as an Integer.
     */
    public static Number getTempValue(String unit, Number num) {
        if(isCelsius(unit))
            return Utilities.Round(num.floatValue(), 1);
        else
            return Float.valueOf(Utilities.Round(num.floatValue(), 0)).intValue();
    }

    /**
     * displayUnit is the current unit: Celsius input goes to Fahrenheit, and anything else is
     * converted to Celsius in half steps.
     */
    public static Number convertTemperature(String displayUnit, Number number) {
        Number convertedTemperature = number;
        if (isCelsius(displayUnit)) {
            convertedTemperature = celsiusToFahrenheit(number.floatValue());
        } else {
            convertedTemperature = fahrenheitToCelsius(number.floatValue());
        }
        return convertedTemperature;
    }

    public static Boolean isUnitDifferent(String displayUnit, String newDisplayUnit) {
        // Any name other than the two constants maps to "F", so displayUnit is expected as a
        // single letter. newDisplayUnit must be non-null.
        String unit = newDisplayUnit.equalsIgnoreCase(FAHRENHEIT) ? "F" : newDisplayUnit.equalsIgnoreCase(CELCIUS) ? "C" : "F";
        return !unit.equalsIgnoreCase(displayUnit);
    }

    public static String getChangedUnit(String unit) {
        // Any non-Celsius unit, including null, yields the Celsius name.
        if (isCelsius(unit)) {
            return FAHRENHEIT;
        } else {
            return CELCIUS;
        }
    }

    /**
     * 71 gives 21.666…, where fahrenheitToCelsius would give 21.5.
     */
    public static Number fahrenheitToCelsiusWithoutRounding(float degree) {
        return (degree - 32) * 5 / 9;
    }

    /**
     * Both bounds are exclusive, so only -126 to 126 pass.
     */
    public static boolean isHumidityValid(int humidity) {
        return humidity < 127 && humidity > -127;
    }

    /**
     * Applies the same exclusive range check to its argument.
     */
    public static boolean outdoorSensorIsAvailable(int indoorTemp) {
        return indoorTemp < 127 && indoorTemp > -127;
    }
}
