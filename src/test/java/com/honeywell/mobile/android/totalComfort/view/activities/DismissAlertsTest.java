/*
 * Drives log-in into the zone list of a single location and on to two thermostat screens,
 * dismissing an alert at each stop. After each dismissal the test checks that the text or dialog
 * is gone and that the server's matching alert list is empty. The server is trimmed first, so the
 * path and the alerts met along it are fixed.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DismissAlertsTest extends PhoneThermostatTestCase {

    /** With one location the zone list opens straight after log-in and shows the site alerts. */
    @Test
    public void dismissTheSiteAlertThenAThermostatAndACommunicationAlert() {
        // The server state is changed under its own lock. Only location 1001 remains, so log-in
        // lands on the zone list without the location list.
        synchronized (server()) {
            server().locations.removeIf(l -> l.locationID != 1001);
        }
        logIn(USER, PASSWORD);
        answer("Allow");
        host.awaitScreen(ZoneActivity.class);
        assertEquals(1, host.dialogs().size());
        answer("Dismiss");
        assertTrue(host.dialogs().isEmpty());
        assertTrue(server().siteAlerts.isEmpty());

        pick(android.R.id.list, "Living Room");
        host.awaitScreen(ThermostatDisplayActivity.class);
        assertTrue(host.visibleText().contains("The air filter has been in use for 90 days."));
        answer("Dismiss");
        answer("Close");
        assertFalse(host.visibleText().contains("The air filter"));
        assertTrue(server().thermostat(2001).alerts.isEmpty());

        host.pressBack();
        host.current(ZoneActivity.class);
        assertFalse(host.visibleText().contains("Replace air filter"));
        pick(android.R.id.list, "Upstairs");
        host.awaitScreen(ThermostatDisplayActivity.class);
        assertTrue(host.visibleText().contains("The thermostat did not report for 30 minutes."));
        answer("Dismiss");
        assertFalse(host.visibleText().contains("did not report"));
        assertTrue(server().thermostat(2002).alerts.isEmpty());
    }
}
