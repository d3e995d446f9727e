/*
 * Tests of the ways a session ends: the Sign Out button, back on the zone list when the account
 * has a single location, the inactivity timer, and coming back to a screen after the time limit.
 * Each checks that the login screen is reached and, where asserted, that the server's session list
 * is empty.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;

import com.honeywell.mobile.android.totalComfort.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;

import java.time.Duration;

public class LogOffTest extends PhoneThermostatTestCase {

    /** The thermostat screen offers Sign Out when the account has one location with one zone. */
    @Test
    public void signOutFromTheThermostatScreen() {
        // Removes location 1002 and zone 2002 so the account keeps one location with one zone;
        // server() is locked as in the other tests.
        synchronized (server()) {
            server().locations.remove(server().location(1002));
            server().location(1001).thermostats.remove(server().thermostat(2002));
        }
        reachThermostat("Home", "Living Room");
        answer("Snooze");
        answer("Close");
        // One session exists before the tap, so the empty list afterwards shows the logoff reached
        // the server.
        assertEquals(1, server().sessions.size());
        tap(R.id.logout_button);
        host.awaitScreen(LoginActivity.class);
        assertTrue(server().sessions.isEmpty());
    }

    /** With one location, back on the zone list logs off; when the logoff cannot reach the service, it still returns to log in. */
    @Test
    public void backOnTheZoneListOfTheOnlyLocationLogsOffEvenWhenTheLogoffFails() {
        synchronized (server()) {
            // Only location 1001 stays, so after logging in the app lands on the zone list.
            server().locations.removeIf(l -> l.locationID != 1001);
        }
        logIn(USER, PASSWORD);
        answer("Allow");
        host.awaitScreen(ZoneActivity.class);
        // Stopping the server makes the logoff request fail.
        host.server.stop();
        host.pressBack();
        host.awaitScreen(LoginActivity.class);
    }

    @Test
    public void the25MinuteInactivityTimerEndsTheSession() {
        reachThermostat("Home", "Living Room");
        answer("Snooze");
        answer("Close");
        // 26 minutes is just past the 25-minute limit.
        host.advance(Duration.ofMinutes(26));
        // The timer looks every 30 seconds of real time.
        host.await(() -> host.current() instanceof LoginActivity, Duration.ofSeconds(45));
        assertLoginScreenStaysAndSessionIsEnded();
    }

    @Test
    public void comingBackAfter25MinutesEndsTheSession() {
        reachThermostat("Home", "Living Room");
        answer("Snooze");
        answer("Close");
        Activity screen = host.current();
        Instrumentation system = ShadowInstrumentation.getInstrumentation();
        // Pauses and stops the screen, moves the clock past the limit and brings it back, so the
        // expiry has to be caught when the screen resumes.
        system.callActivityOnPause(screen);
        system.callActivityOnStop(screen);
        host.advance(Duration.ofMinutes(26));
        system.callActivityOnRestart(screen);
        system.callActivityOnStart(screen);
        system.callActivityOnResume(screen);
        host.awaitScreen(LoginActivity.class);
        assertLoginScreenStaysAndSessionIsEnded();
    }

    private void assertLoginScreenStaysAndSessionIsEnded() {
        Activity login = host.current();
        // Waits two seconds to confirm no other screen replaces the login screen, then checks the
        // ended session and the invalid-session message.
        waitFor(Duration.ofSeconds(2));
        assertSame(login, host.current());
        assertTrue(server().sessions.isEmpty());
        assertTrue(host.visibleText(), host.visibleText().contains(login.getString(R.string.invalid_session)));
    }
}
