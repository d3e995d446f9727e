/*
 * Exercises the phone thermostat screen for thermostat 2001 against the server: what it displays
 * and how it follows server changes, set point steps within limits and the deadband, timed and
 * permanent holds, system and fan modes, and an ended session. Each test edits the server's state
 * under its lock before or after opening the screen, then drives the tabs and buttons, and checks
 * both the screen text and what the server received.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import com.honeywell.mobile.android.totalComfort.AppTestCase;
import com.honeywell.mobile.android.totalComfort.R;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;

import standin.server.State;

/** The phone thermostat screen: what it shows, set points, holds, system and fan modes. */
public class ThermostatScreenTest extends AppTestCase {
    /**
     * The server state and its Living Room thermostat, shared by the setup and each test and
     * written only under the state's lock.
     */
    private State state;
    private State.Thermostat livingRoom;

    /** Leaves out the prompts that other jobs answer (site alert, invitation, alerts, energy event). */
    @Before
    public void quietAccount() {
        state = host.server.state();
        synchronized (state) {
            state.siteAlerts.clear();
            state.invitations.clear();
            livingRoom = state.thermostat(2001);
            livingRoom.alerts.clear();
            livingRoom.drEvent = null;
        }
    }

    @Test
    public void showsWhatTheServerHoldsAndPicksUpItsChanges() {
        openLivingRoom();
        assertEquals("70°", text(R.id.indoor_temperature_text));
        assertEquals("38", text(R.id.humidity_value_text));
        assertEquals("41°", text(R.id.outdoor_temp_text));
        assertEquals("62", text(R.id.outdoor_humidity_value_text));
        assertEquals("Heating is on", text(R.id.equipment_status_text));
        assertEquals("Heat Set Point", text(R.id.setpoint_text));
        assertEquals("68°", text(R.id.setpoint_temp_text));
        assertEquals("Following Schedule", text(R.id.following_text));

        synchronized (state) {
            livingRoom.ui.dispTemperature = 72;
            livingRoom.ui.indoorHumidity = 45;
            livingRoom.ui.heatSetpoint = 71;
            // statusHeat 2 is the permanent hold, which is checked on screen below.
            livingRoom.ui.statusHeat = 2;
        }
        // The app picks up server changes on its own timer, so the test waits up to 20 seconds of
        // real time.
        host.await(() -> ((TextView) host.current().findViewById(R.id.indoor_temperature_text)).getText()
                .toString().equals("72°"), Duration.ofSeconds(20));
        assertEquals("45", text(R.id.humidity_value_text));
        assertEquals("71°", text(R.id.setpoint_temp_text));
        assertEquals("Permanent Hold", text(R.id.hold_text));
        assertFalse(host.visibleText(), host.visibleText().contains("Following Schedule"));
    }

    @Test
    public void raisesAndLowersBothSetPointsAndLeavingDropsTheChange() {
        synchronized (state) {
            // Position 4 is auto, which shows separate heat and cool set points.
            livingRoom.ui.systemSwitchPosition = 4;
        }
        openLivingRoom();
        press(R.id.increase_temp_button_heat);
        press(R.id.increase_temp_button_heat);
        // Heat goes up two steps from 68 to 70, and cool goes down one step from 76 to 75.
        press(R.id.decrease_temp_button_cool);
        assertEquals("70°", text(R.id.setpoint_temp_text_heat));
        assertEquals("75°", text(R.id.setpoint_temp_text_cool));
        press(R.id.submit_button);
        synchronized (state) {
            assertEquals(70, livingRoom.ui.heatSetpoint, 0);
            assertEquals(75, livingRoom.ui.coolSetpoint, 0);
            assertEquals(1, livingRoom.ui.statusHeat);
        }
        assertEquals("Hold Until 5:00 PM", text(R.id.hold_text));

        // The count of commands sent before the unsent change; leaving must not add one.
        int sent = state.commTasks.size();
        press(R.id.decrease_temp_button_heat);
        assertEquals("69°", text(R.id.setpoint_temp_text_heat));
        tab(1);
        // Changing tabs with an unsent change brings up a prompt, and Leave drops the 69°.
        answer("Leave");
        tab(0);
        synchronized (state) {
            assertEquals(sent, state.commTasks.size());
            assertEquals(70, livingRoom.ui.heatSetpoint, 0);
        }
        assertEquals("70°", text(R.id.setpoint_temp_text_heat));
    }

    @Test
    public void holdsUntilATimeThenPermanentlyThenFollowsTheScheduleAgain() {
        openLivingRoom();
        press(R.id.press_options_button);
        // One time step adds 15 minutes, taking 5:00 PM to 5:15 PM.
        press(R.id.increase_time_button);
        assertEquals("5:15 PM", text(R.id.hold_time_hours_text));
        press(R.id.submit_button);
        synchronized (state) {
            assertEquals(1, livingRoom.ui.statusHeat);
            // heatNextPeriod counts quarter hours: 69 × 15 = 1035 minutes, which is 5:15 PM.
            assertEquals(69, livingRoom.ui.heatNextPeriod);
        }
        assertEquals("Hold Until 5:15 PM", text(R.id.hold_text));
        assertFalse(host.visibleText(), host.visibleText().contains("Following Schedule"));

        press(R.id.press_options_button);
        // The switch turns the timed hold into a permanent one, statusHeat 2.
        press(R.id.switch_button);
        press(R.id.submit_button);
        synchronized (state) {
            assertEquals(2, livingRoom.ui.statusHeat);
        }
        assertEquals("Permanent Hold", text(R.id.hold_text));

        press(R.id.press_options_button);
        // Cancel hold acts without a submit and returns to the schedule, statusHeat 0.
        press(R.id.cancel_hold);
        synchronized (state) {
            assertEquals(0, livingRoom.ui.statusHeat);
        }
        assertEquals("Following Schedule", text(R.id.following_text));
    }

    @Test
    public void switchesTheSystemModeAndCancelSendsNothing() {
        openLivingRoom();
        tab(1);
        press(R.id.off);
        // Off and then cancel sends nothing, so the single command counted below is the cool
        // submit.
        press(R.id.cancelBtn);
        press(R.id.cool);
        press(R.id.submitBtn);
        synchronized (state) {
            assertEquals(3, livingRoom.ui.systemSwitchPosition);
            assertEquals(1, state.commTasks.size());
        }
        press(R.id.auto);
        press(R.id.submitBtn);
        tab(0);
        synchronized (state) {
            assertEquals(4, livingRoom.ui.systemSwitchPosition);
        }
        // Auto also shows the cool set point, 76° on this account.
        assertEquals("76°", text(R.id.setpoint_temp_text_cool));
    }

    @Test
    public void setsTheFanMode() {
        openLivingRoom();
        tab(2);
        press(R.id.fan_circulate);
        press(R.id.submitBtn);
        synchronized (state) {
            assertEquals("Circulate", livingRoom.fan.position);
        }
        assertTrue(host.current().findViewById(R.id.fan_circulate).isSelected());
    }

    @Test
    public void offersNoFanTabNorAutoModeWhereTheThermostatCannotDoThem() {
        synchronized (state) {
            // With neither capability, no shown text mentions Fan and the system tab hides auto.
            livingRoom.fan.canControl = false;
            livingRoom.ui.canSetSwitchAuto = false;
        }
        openLivingRoom();
        assertFalse(host.visibleText(), host.visibleText().contains("Fan"));
        tab(1);
        assertFalse(host.current().findViewById(R.id.auto).isShown());
    }

    @Test
    public void keepsSetPointsWithinTheirLimitsAndTheDeadbandApart() {
        synchronized (state) {
            livingRoom.ui.systemSwitchPosition = 4;
            livingRoom.ui.heatSetpoint = 73;
            livingRoom.ui.heatUpperSetptLimit = 74;
        }
        openLivingRoom();
        press(R.id.increase_temp_button_heat);
        press(R.id.increase_temp_button_heat);
        // The second press stops at the limit, and the first pushed cool from 76 to 77, keeping
        // the 3° gap the two had.
        assertEquals("74°", text(R.id.setpoint_temp_text_heat));
        assertEquals("77°", text(R.id.setpoint_temp_text_cool));
        press(R.id.submit_button);
        synchronized (state) {
            assertEquals(74, livingRoom.ui.heatSetpoint, 0);
            assertEquals(77, livingRoom.ui.coolSetpoint, 0);
        }
    }

    @Test
    public void stepsHalfDegreesOnACelsiusThermostat() {
        synchronized (state) {
            State.Ui ui = livingRoom.ui;
            ui.displayedUnits = "C";
            ui.dispTemperature = 21;
            ui.heatSetpoint = 20;
            ui.heatLowerSetptLimit = 4.5;
            ui.heatUpperSetptLimit = 32;
        }
        openLivingRoom();
        // In Celsius one step is 0.5°, so 20 becomes 20.5.
        press(R.id.increase_temp_button);
        assertEquals("20.5°", text(R.id.setpoint_temp_text));
        press(R.id.submit_button);
        synchronized (state) {
            assertEquals(20.5, livingRoom.ui.heatSetpoint, 0);
        }
    }

    @Test
    public void anEndedSessionOnSubmitLeadsBackToTheLoginScreen() {
        openLivingRoom();
        press(R.id.increase_temp_button);
        synchronized (state) {
            // Clearing the sessions ends the session on the server side before the submit.
            state.sessions.clear();
        }
        press(R.id.submit_button);
        host.awaitScreen(LoginActivity.class);
        assertTrue(host.visibleText(), host.visibleText().contains("Session Timeout"));
        // The rejected submit left the server's 68 unchanged.
        synchronized (state) {
            assertEquals(68, livingRoom.ui.heatSetpoint, 0);
        }
    }

    private ThermostatDisplayActivity openLivingRoom() {
        logIn(USER, PASSWORD);
        answer("Allow");
        // Taps the first location row and then the first zone row: Home, then Living Room.
        tapRow(0);
        tapRow(0);
        // current(Class) throws unless the thermostat screen is on top.
        return host.current(ThermostatDisplayActivity.class);
    }

    /**
     * Clicks a tab by its index: 0 for set points, 1 for system mode and 2 for fan, as the tests
     * use them.
     */
    private void tab(int index) {
        ((TabWidget) host.current().findViewById(android.R.id.tabs)).getChildTabViewAt(index).performClick();
        host.settle();
    }

    /** Taps the control once the user can: when it shows and is enabled. */
    private void press(int id) {
        // Waiting first lets controls that come back after a fetch be ready, and a control that is
        // never shown and enabled times out.
        host.await(() -> {
            View view = host.current().findViewById(id);
            return view != null && view.isShown() && view.isEnabled();
        }, Duration.ofSeconds(10));
        tap(id);
    }

    private String text(int id) {
        View view = host.current().findViewById(id);
        // Asserting that the view is shown keeps a hidden view's stale text from passing, and the
        // message gives the screen's text.
        assertTrue("not shown: " + host.visibleText(), view.isShown());
        return ((TextView) view).getText().toString().trim();
    }
}
