/*
 * Tests login, location loading and expired sessions against the test server, using ApiTestCase's
 * callback log `heard`, `host.settle()` and the `server()` state. Login is checked for a refused
 * and then an accepted password, comparing the server's session list with the app's data handler
 * after each. The locations test reads names, weather, alerts and device names from the cache
 * after openFirstZone. It then changes the server directly and refreshes one thermostat to show
 * the cache is overwritten. The expiry test clears every server session and checks which listener
 * callback each API uses to report that.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.AuthenticateUserLoginListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ChangeThermostatUIDataListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetLocationsListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetScheduleListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetThermostatListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetVolatileThermostatDataListener;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.request.ChangeThermostatUIRequest;
import com.honeywell.mobile.android.totalComfort.model.response.GetLocationsResult;

import org.junit.Test;

import java.util.List;

public class SessionApiTest extends ApiTestCase {

    @Test
    public void logInRefusesAWrongPasswordAndKeepsTheSessionOfTheRightOne() {
        new LoginApi().authenticate(USER, "wrong", "English", listener(AuthenticateUserLoginListener.class), failures);
        host.settle();
        // A wrong password reaches onInvalidCredentialsResponseReceived with the app's auth_failed
        // string, and the server opens no session.
        assertEquals(List.of("onInvalidCredentialsResponseReceived:" + app().getString(R.string.auth_failed)), heard);
        assertTrue(server().sessions.isEmpty());

        new LoginApi().authenticate(USER, PASSWORD, "English", listener(AuthenticateUserLoginListener.class), failures);
        host.settle();
        // Entry 1 is read because entry 0 is the refused login; the message argument prints the
        // entry if the check fails.
        assertTrue(heard.get(1), heard.get(1).startsWith("onAuthenticateUserLoginResponseReceived"));
        // Exactly one session exists on the server, and it is the ID the data handler stored.
        assertEquals(server().sessions, List.of(app().getDataHandler().getSessionID()));
        assertEquals("Alex", app().getDataHandler().getUserInfo().getFirstName());
    }

    @Test
    public void locationsBringEveryZoneIntoTheCacheAndTheThermostatIsReadAfresh() {
        openFirstZone();
        GetLocationsResult locations = app().getGetLocationsResult();
        LocationInfo home = locations.getLocations().get(0);
        assertEquals("Home", home.getName());
        assertEquals("Lake Cabin", locations.getLocations().get(1).getName());
        assertEquals("r", home.getType());
        assertEquals(2, home.getThermostats().size());
        assertEquals("MostlySunny", home.getCurrentWeather().getCondition());
        assertEquals(8001, locations.getSiteAlerts().get(0).getAlertID());
        // Device 2003 is read from the cache even though the test opened only the first zone.
        assertEquals("Cabin", cached(2003).getUserDefinedDeviceName());
        assertEquals("Replace air filter", cached(2001).getThermostatAlerts().get(0).getShortText());

        // The server state is shared with the thread answering requests, so it is changed under
        // its lock.
        synchronized (server()) {
            server().thermostat(2001).ui.dispTemperature = 73;
        }
        // The refresh brings back 73 and replaces the temperature cached by openFirstZone.
        new ThermostatApi().getData(2001, listener(GetThermostatListener.class), failures, "refresh");
        host.settle();
        assertEquals(List.of("onThermostatDetailsResponseReceived:2001"), heard);
        assertEquals(73, cached(2001).getThermostatUI().getDispTemperature().intValue());
    }

    @Test
    public void callsWithAnExpiredSessionAreToldSo() {
        openFirstZone();
        // With every session cleared, the session ID the app holds is unknown to the server for
        // all the calls below.
        synchronized (server()) {
            server().sessions.clear();
        }
        new LocationsApi().getLocations(listener(GetLocationsListener.class), failures);
        new ThermostatApi().getData(2001, listener(GetThermostatListener.class), failures, "refresh");
        new GetVolatileThermostatDataApi().getData(2001, listener(GetVolatileThermostatDataListener.class), failures);
        new GetScheduleApi().getSchedule(2001, listener(GetScheduleListener.class), failures);
        host.settle();
        // The request is built by hand with the stale session ID so the change API is also tried
        // with it.
        ChangeThermostatUIRequest change = new ChangeThermostatUIRequest();
        change.setSessionID(app().getDataHandler().getSessionID());
        change.setThermostatID(2001);
        change.setHeatSetpoint(60);
        change.setChangeHeatSetpoint(true);
        new ChangeThermostatUIApi().submit(change, listener(ChangeThermostatUIDataListener.class), failures);
        awaitHeard("onInvalidChangeThermostatSessionResponseReceived:InvalidSessionID");
        // The four reads give two onFailedToGetResponse entries and two
        // onInvalidSessionResponseReceived entries, one carrying the app's invalid_session string
        // and one the raw result; the change reports through its own callback.
        assertEquals(List.of("onFailedToGetResponse:InvalidSessionID", "onFailedToGetResponse:InvalidSessionID",
                "onInvalidSessionResponseReceived:" + app().getString(R.string.invalid_session),
                "onInvalidSessionResponseReceived:InvalidSessionID",
                "onInvalidChangeThermostatSessionResponseReceived:InvalidSessionID"), heard);
        // The heat setpoint stays at 68, so the refused change left the server untouched.
        assertEquals(68.0, server().thermostat(2001).ui.heatSetpoint, 0);
    }
}
