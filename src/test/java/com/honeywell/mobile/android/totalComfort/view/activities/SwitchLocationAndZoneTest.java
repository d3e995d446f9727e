/*
 * Walks the phone screens from one zone to its sibling through the zone list, then back to the
 * location list and into another location's zone, checking the title and indoor temperature at
 * each stop.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.honeywell.mobile.android.totalComfort.R;

import org.junit.Test;

public class SwitchLocationAndZoneTest extends PhoneThermostatTestCase {

    @Test
    public void switchToAnotherZoneThenToAnotherLocation() {
        reachThermostat("Home", "Living Room");
        answer("Snooze");
        answer("Close");
        assertEquals("70°", text(R.id.indoor_temperature_text));

        host.pressBack();
        pick(android.R.id.list, "Upstairs");
        host.awaitScreen(ThermostatDisplayActivity.class);
        answer("Snooze");
        assertEquals("Upstairs", text(R.id.title_text));
        assertEquals("73°", text(R.id.indoor_temperature_text));

        // Changed before the cabin is opened, so 58° can only come from the app fetching it then.
        synchronized (server()) {
            server().thermostat(2003).ui.dispTemperature = 58;
        }
        // The first back leaves the thermostat for the zone list, and the second leaves the zone
        // list for the locations.
        host.pressBack();
        host.pressBack();
        host.current(LocationActivity.class);
        pick(android.R.id.list, "Lake Cabin");
        host.awaitScreen(ZoneActivity.class);
        pick(android.R.id.list, "Cabin");
        host.awaitScreen(ThermostatDisplayActivity.class);
        assertEquals("Cabin", text(R.id.title_text));
        assertEquals("58°", text(R.id.indoor_temperature_text));
    }

    private String text(int id) {
        return ((TextView) host.current().findViewById(id)).getText().toString();
    }
}
