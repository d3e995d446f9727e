/*
 * Sets humidity set points through the step buttons and submit, then checks both the seek bar and
 * the server's humidification record. On Living Room the humidity screens sit behind the More
 * tab's list. On the Cabin, humidification has a tab of its own. The first test also shows that
 * Cancel keeps the held value and that raising humidification can push dehumidification up.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.view.CustomSeekBar;

import org.junit.Test;

import standin.server.State;

public class HumiditySetPointsTest extends PhoneThermostatTestCase {

    /** Living Room has six tabs (fan, schedule, humidifier, dehumidifier, contractor): the fifth is More. */
    @Test
    public void humidificationAndDehumidificationSetPointsThroughTheMoreTab() {
        reachThermostat("Home", "Living Room");
        answer("Snooze");
        answer("Close");
        tab("More");
        assertTrue(host.visibleText().contains("More\nHumidification\nDehumidification\nContractor Information"));

        pick(R.id.humDehumLV, "Dehumidification");
        tap(R.id.dehumidification_auto);
        tap(R.id.dehumidificationDcrBtn);
        tap(R.id.dehumidificationDcrBtn);
        // Two decrements leave 45. The humidification steps below show that one step moves the
        // value by 5.
        assertEquals(45, seekBar().getProgress());
        tap(R.id.submitBtn);
        host.pressBack();

        pick(R.id.humDehumLV, "Humidification");
        assertEquals(40, seekBar().getProgress());
        tap(R.id.humidificationIncrBtn);
        // Cancel drops the pending increment, so both the bar and the server still read 40.
        tap(R.id.cancelBtn);
        assertEquals(40, seekBar().getProgress());
        assertEquals(40, server().thermostat(2001).humidification.humidificationSetPoint);
        tap(R.id.humidificationIncrBtn);
        tap(R.id.submitBtn);
        assertEquals(45, seekBar().getProgress());

        // The new humidification set point came within the deadband (5) of the dehumidification
        // one, which moved up with it.
        State.Humidification held = server().thermostat(2001).humidification;
        assertEquals("Auto", held.humidificationMode);
        assertEquals(45, held.humidificationSetPoint);
        assertEquals("Auto", held.dehumidificationMode);
        assertEquals(50, held.dehumidificationSetPoint);
    }

    /** The Cabin has five tabs with a humidifier, so humidification is a tab of its own. */
    @Test
    public void humidificationOnItsOwnTabWhenFiveTabsFit() {
        synchronized (server()) {
            // Letting thermostat 2003 control humidification before log-in is what adds the
            // Humidification tab checked below.
            server().thermostat(2003).humidification.canControlHumidification = true;
        }
        reachThermostat("Lake Cabin", "Cabin");
        answer("Close");
        assertTrue(host.visibleText().contains("Home\nSystem\nFan\nSchedule\nHumidification"));
        tab("Humidification");
        tap(R.id.humidification_auto);
        tap(R.id.humidificationDcrBtn);
        tap(R.id.submitBtn);
        // One decrement and submit leave 30 on both the bar and the server.
        assertEquals(30, seekBar().getProgress());
        State.Humidification held = server().thermostat(2003).humidification;
        assertEquals("Auto", held.humidificationMode);
        assertEquals(30, held.humidificationSetPoint);
    }

    private CustomSeekBar seekBar() {
        return host.current().findViewById(R.id.seekBar);
    }
}
