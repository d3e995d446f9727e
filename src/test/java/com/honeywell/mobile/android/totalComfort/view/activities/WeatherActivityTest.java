/*
 * Checks the five-day forecast for a location reached through its zone, with the server's forecast
 * converted into the unit the thermostat displays.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertTrue;

import com.honeywell.mobile.android.totalComfort.AppTestCase;
import com.honeywell.mobile.android.totalComfort.R;

import org.junit.Test;

import standin.server.State;

public class WeatherActivityTest extends AppTestCase {

    @Test
    public void fiveDayForecastOfTheLocationInTheThermostatsUnit() {
        synchronized (host.server.state()) {
            // the first day as a Celsius forecast; the Cabin thermostat shows Fahrenheit
            State.Forecast day = host.server.state().location(1002).forecast.get(0);
            // 6.5 °C becomes 43.7 °F, shown as 44, and −2 °C becomes 28.4 °F, shown as 28.
            day.high = 6.5;
            day.highUnit = "Celsius";
            day.low = -2;
            day.lowUnit = "Celsius";
        }
        logIn(USER, PASSWORD);
        answer("Allow");
        host.awaitScreen(LocationActivity.class);
        tapRow("Lake Cabin");
        tapRow("Cabin");
        answer("Close");
        tap(R.id.weather_forecast_button);

        host.current(WeatherActivity.class);
        String text = host.visibleText();
        // visibleText puts each shown text on its own line: weekday, day of month, suffix,
        // condition, high, degree sign, low, degree sign.
        assertTrue(text, text.contains("Monday\n4\nth\nCloudy\n44\n°\n28\n°"));
        assertTrue(text, text.contains("Tuesday\n5\nth\nSnow showers\n36\n°\n22\n°"));
        assertTrue(text, text.contains("Friday\n8\nth\nSunny\n42\n°\n28\n°"));
    }
}
