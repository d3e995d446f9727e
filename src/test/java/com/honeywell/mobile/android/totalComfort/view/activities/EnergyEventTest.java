/*
 * Checks the energy savings event on the Living Room thermostat against the event record the
 * server holds for thermostat 2001. One test opts out, first refusing and then accepting the
 * confirmation. The other hides an event that has not started yet.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.honeywell.mobile.android.totalComfort.R;

import org.junit.Test;

public class EnergyEventTest extends PhoneThermostatTestCase {

    @Test
    public void optOutOfTheRunningEvent() {
        reachThermostat("Home", "Living Room");
        // Snooze and Close answer the dialogs that come up with the thermostat screen, so the
        // event text can be tapped.
        answer("Snooze");
        answer("Close");
        assertTrue(host.current().findViewById(R.id.energy_savings_event_text).isShown());
        tap(R.id.energy_savings_event_text);
        answer("Opt Out");
        answer("No");
        assertFalse(server().thermostat(2001).drEvent.optedOut);

        tap(R.id.energy_savings_event_text);
        answer("Opt Out");
        answer("Yes");
        assertTrue(server().thermostat(2001).drEvent.optedOut);
        assertFalse(host.current().findViewById(R.id.energy_savings_event_text).isShown());
    }

    @Test
    public void hideTheScheduledEvent() {
        synchronized (server()) {
            // The NotStarted phase, set before log-in, is what brings up the Energy Event
            // Scheduled notice checked below.
            server().thermostat(2001).drEvent.phase = "NotStarted";
        }
        reachThermostat("Home", "Living Room");
        answer("Snooze");
        assertTrue(host.visibleText().contains("Energy Event Scheduled\nAn energy savings event is scheduled on November 04, 2024"));
        answer("Dismiss");
        answer("Close");
        assertFalse(host.visibleText().contains("Energy Event Scheduled"));
        assertTrue(server().thermostat(2001).drEvent.hidden);
    }
}
