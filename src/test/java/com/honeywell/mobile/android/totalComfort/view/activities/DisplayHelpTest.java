/*
 * Starts the fan help screen over a thermostat screen reached by log-in and checks its text. The
 * help shows the selected zone's name, then the fan setting paragraphs, and leaves out circulate
 * for the commercial location. Each test reaches the thermostat screen before openTheHelp, which
 * waits for that screen and launches the help from it.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.honeywell.mobile.android.totalComfort.AppTestCase;
import com.honeywell.mobile.android.totalComfort.R;

import org.junit.Test;

/** The fan help, started as the host would start it over the thermostat screen. */
public class DisplayHelpTest extends AppTestCase {

    @Test
    public void theHelpExplainsTheFanSettingsOfTheSelectedThermostat() {
        logIn(USER, PASSWORD);
        answer("Allow");
        host.awaitScreen(LocationActivity.class);
        tapRow(0);
        host.awaitScreen(ZoneActivity.class);
        tapRow(0);
        Activity help = openTheHelp();
        // The three help strings are joined with no separator, so the check also fixes their
        // order: on, auto, circulate.
        assertTrue(host.visibleText().startsWith("Living Room\nFan Settings\n" + help.getString(R.string.fan_help_text_on)
                + help.getString(R.string.fan_help_text_auto) + help.getString(R.string.fan_help_text_circulate) + "\n"));
        host.pressBack();
        host.current(ThermostatDisplayActivity.class);
    }

    @Test
    public void aCommercialThermostatsHelpLeavesCirculateOut() {
        synchronized (host.server.state()) {
            // With only location 1003 left, log-in reaches its thermostat without any row being
            // tapped.
            host.server.state().locations.removeIf(l -> l.locationID != 1003);
        }
        logIn(USER, PASSWORD);
        answer("Allow");
        Activity help = openTheHelp();
        assertTrue(host.visibleText().startsWith("Lobby\nFan Settings\n"));
        assertFalse(host.visibleText().contains(help.getString(R.string.fan_help_text_circulate)));
    }

    private Activity openTheHelp() {
        host.awaitScreen(ThermostatDisplayActivity.class);
        return host.startActivity(new Intent(host.current(), DisplayHelpActivity.class));
    }
}
