/*
 * Runs the app against a status service that starts before each test and stops after it. Each test
 * sets the service's indicator, localized messages and maintenance windows as it needs. The tests
 * check three things: a major outage blocks the app until a retry finds it over, upcoming
 * maintenance is announced on the thermostat screen, and a partial outage with no usable message
 * shows the generic error once.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.honeywell.mobile.android.totalComfort.AppTestCase;
import com.honeywell.mobile.android.totalComfort.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

import standin.status.StatusStandIn;

public class ServiceStatusTest extends AppTestCase {
    private StatusStandIn status;

    @Before
    public void startStatusService() throws Exception {
        status = StatusStandIn.start();
    }

    @After
    public void stopStatusService() {
        status.stop();
    }

    @Test
    public void majorOutageBlocksWithItsMessageAndRetryReturnsToLogInOnceOver() {
        status.set("major_outage", "en", "Service outage", "Thermostats cannot be reached at the moment.");
        // With the app's server stopped as well, login ends on the blocking screen, which shows
        // the status title and message.
        host.server.stop();
        logIn(USER, PASSWORD);

        host.awaitScreen(BlockingErrorActivity.class);
        awaitStatusChecked();
        String text = host.visibleText();
        assertTrue(text, text.contains("Service outage\nThermostats cannot be reached at the moment.\nstatus.example"));

        // still down: the screen stays, with the message of now
        status.set("major_outage", "en", "Service outage", "Back within the hour.");
        // Each retry fetches the status anew, which is why the updated message must appear.
        tap(R.id.try_again_button);
        awaitStatusChecked();
        text = host.visibleText();
        assertTrue(text, text.contains("Service outage\nBack within the hour."));

        // Setting the status to operational with no message lets the next retry leave the blocking
        // screen for login.
        status.set("operational", null, null, null);
        tap(R.id.try_again_button);
        host.awaitScreen(LoginActivity.class);
    }

    /** Waits until the blocking screen has its status answer (its loader is gone). */
    private void awaitStatusChecked() {
        host.await(() -> !host.current(BlockingErrorActivity.class).findViewById(R.id.loadingProgressBarContainer).isShown(),
                Duration.ofSeconds(10));
    }

    @Test
    public void scheduledMaintenanceIsAnnouncedOnTheThermostatScreen() {
        // The window starts two days ahead, truncated to the hour, and lasts three hours; the
        // notice must state that length.
        Instant from = Instant.now().plus(2, ChronoUnit.DAYS).truncatedTo(ChronoUnit.HOURS);
        status.scheduleMaintenance(from, from.plus(3, ChronoUnit.HOURS));
        logIn(USER, PASSWORD);
        answer("Allow");
        host.awaitScreen(LocationActivity.class);
        tapRow("Lake Cabin");
        tapRow("Cabin");

        host.current(ThermostatDisplayActivity.class);
        host.await(() -> host.visibleText().contains("Scheduled Maintenance"), Duration.ofSeconds(10));
        String text = host.visibleText();
        assertTrue(text, text.contains("and lasts about 3 hours."));
    }

    @Test
    public void aPartialOutageIsAnnouncedOnceWithTheGenericTextWhenNoMessageIsInTheDevicesLanguageOrEnglish() {
        // The only message is in French, so the app shows its generic Web Service Error text
        // instead.
        status.set("partial_outage", "fr", "Panne partielle", "Certaines fonctions sont indisponibles.");
        logIn(USER, PASSWORD);
        answer("Allow");
        host.awaitScreen(LocationActivity.class);
        tapRow("Lake Cabin");
        tapRow("Cabin");
        host.await(() -> host.visibleText().contains("Web Service Error"), Duration.ofSeconds(10));
        String text = host.visibleText();
        assertTrue(text, text.contains("Web Service Error\nSomething went wrong. Please try again later."));
        answer("OK");

        // the next read of the thermostat: the same status, now with a maintenance notice that
        // comes in the same answer, before the outage is handled
        Instant from = Instant.now().plus(1, ChronoUnit.DAYS).truncatedTo(ChronoUnit.HOURS);
        status.scheduleMaintenance(from, from.plus(1, ChronoUnit.HOURS));
        // Going back and reopening Cabin triggers the next thermostat read.
        host.pressBack();
        tapRow("Cabin");
        host.await(() -> host.visibleText().contains("Scheduled Maintenance"), Duration.ofSeconds(10));
        text = host.visibleText();
        // The outage is unchanged, yet the generic error is not shown again; only the maintenance
        // notice appears.
        assertFalse(text, text.contains("Something went wrong"));
    }
}
