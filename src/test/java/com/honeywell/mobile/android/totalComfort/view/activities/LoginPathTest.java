/*
 * Follows log-in from the login screen to the location list, zone list and thermostat. It checks
 * what each screen shows and what the server records: sessions, request count and terms
 * acceptance. It also covers what the login screen keeps after sign-out, demo mode, and which
 * screen opens for zero, one or several locations and zones. screenAfterLogIn changes the server
 * state under its lock before logging in, then returns the class of the screen that follows.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.honeywell.mobile.android.totalComfort.AppTestCase;
import com.honeywell.mobile.android.totalComfort.R;

import org.junit.Test;

import java.util.function.Consumer;

import standin.server.State;

public class LoginPathTest extends AppTestCase {

    @Test
    public void logInThroughConsentLocationsAndZonesToTheThermostat() {
        logIn(USER, PASSWORD);
        answer("Allow");
        host.awaitScreen(LocationActivity.class);
        assertTrue(host.visibleText().contains("Home\n2 thermostats\nLake Cabin"));
        tapRow(0);
        host.awaitScreen(ZoneActivity.class);
        assertTrue(host.visibleText().contains("Living Room") && host.visibleText().contains("Upstairs"));
        tapRow(0);
        host.awaitScreen(ThermostatDisplayActivity.class);
        assertTrue(host.visibleText().startsWith("Living Room"));
        // One log-in leaves exactly one session on the server.
        assertEquals(1, host.server.state().sessions.size());
    }

    @Test
    public void theLoginScreenShowsTheSavedUserNameAndTheRememberedPassword() {
        logInToTheZonesAndSignOut();
        assertEquals(USER, field(R.id.username));
        // Without remember password, only the user name survives sign-out.
        assertEquals("", field(R.id.password));

        tap(R.id.remember_password);
        logInToTheZonesAndSignOut();
        assertEquals(USER, field(R.id.username));
        assertEquals(PASSWORD, field(R.id.password));
        // Signing out each time leaves no session open.
        assertTrue(host.server.state().sessions.isEmpty());
    }

    @Test
    public void autoLogInTurnedOnInSettingsIsShownAfterSignOutAndKept() {
        logIn(USER, PASSWORD);
        answer("Allow");
        host.awaitScreen(LocationActivity.class);
        tap(R.id.settings_button);
        // The auto log-in toggle is turned on in settings, then the user signs out from the
        // location screen.
        tap(R.id.settings_auto_login_toggle_button);
        tap(R.id.back_button);
        tap(R.id.logout_button);
        host.current(LoginActivity.class);
        assertTrue(((CheckBox) host.current().findViewById(R.id.remember_password)).isChecked());
        assertEquals("", field(R.id.password));

        logIn(USER, PASSWORD);
        // The consent dialog may not show on a later log-in, so Allow is answered only when a
        // dialog is up.
        if (!host.dialogs().isEmpty()) {
            answer("Allow");
        }
        host.awaitScreen(LocationActivity.class);
        tap(R.id.settings_button);
        assertTrue(((ToggleButton) host.current(SettingsActivity.class).findViewById(R.id.settings_auto_login_toggle_button)).isChecked());
    }

    @Test
    public void termsNotYetAcceptedAreShownAndTheAcceptanceIsRecorded() {
        State state = host.server.state();
        synchronized (state) {
            // Marking the terms unaccepted before log-in sends log-in through the terms screen.
            state.account.eulaAccepted = false;
        }
        logIn(USER, PASSWORD);
        answer("Allow");
        WebView terms = host.awaitScreen(EULAActivity.class).findViewById(R.id.terms_condition);
        // The HTML loaded into the web view must contain the server's terms text.
        assertTrue(shadowOf(terms).getLastLoadDataWithBaseURL().data.contains(state.eula.text));
        tap(R.id.acceptButton);
        host.awaitScreen(LocationActivity.class);
        synchronized (state) {
            assertTrue(state.account.eulaAccepted);
            // Accepting records both the flag and the version of the terms that were shown.
            assertEquals(state.eula.version, state.account.acceptedEulaVersion);
        }
    }

    @Test
    public void demoModeShowsTheDemoLocationsWithoutTheServer() {
        tap(R.id.demo_button);
        LocationActivity locations = host.awaitScreen(LocationActivity.class);
        for (int name : new int[]{R.string.my_home, R.string.summer_home, R.string.uptown_store, R.string.downtown_store}) {
            assertTrue(host.visibleText().contains(locations.getString(name)));
        }
        // A request count of zero shows demo mode never reached the server.
        assertEquals(0, host.server.state().requests);
    }

    @Test
    public void withNoLocationTheLocationScreenOpensEmpty() {
        // With every location cleared, the location screen still opens, with an empty list.
        assertEquals(LocationActivity.class, screenAfterLogIn(s -> s.locations.clear()));
        assertEquals(0, ((ListView) host.current().findViewById(android.R.id.list)).getCount());
    }

    @Test
    public void aSingleLocationWithSeveralZonesOpensItsZoneList() {
        // Removing every location after the first keeps Home, whose two thermostats open the zone
        // list.
        assertEquals(ZoneActivity.class, screenAfterLogIn(s -> s.locations.subList(1, s.locations.size()).clear()));
        assertTrue(host.visibleText().contains("Living Room"));
    }

    @Test
    public void aSingleLocationWithOneZoneOpensTheThermostat() {
        // Only location 1002 remains, and its single zone, Cabin, opens straight on the
        // thermostat.
        assertEquals(ThermostatDisplayActivity.class, screenAfterLogIn(s -> s.locations.removeIf(l -> l.locationID != 1002)));
        assertTrue(host.visibleText().startsWith("Cabin"));
    }

    private Class<?> screenAfterLogIn(Consumer<State> change) {
        synchronized (host.server.state()) {
            change.accept(host.server.state());
        }
        logIn(USER, PASSWORD);
        answer("Allow");
        // Waits up to 20 seconds for the connect screen to give way, then reports whichever screen
        // replaced it.
        host.await(() -> !(host.current() instanceof ConnectActivity), java.time.Duration.ofSeconds(20));
        return host.current().getClass();
    }

    private void logInToTheZonesAndSignOut() {
        logIn(USER, PASSWORD);
        if (!host.dialogs().isEmpty()) {
            answer("Allow");
        }
        host.awaitScreen(LocationActivity.class);
        tapRow(0);
        host.awaitScreen(ZoneActivity.class);
        tap(R.id.logout_button);
        host.current(LoginActivity.class);
    }

    private String field(int id) {
        return ((EditText) host.current().findViewById(id)).getText().toString();
    }
}
