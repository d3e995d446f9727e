package com.honeywell.mobile.android.totalComfort.controller.api;

import com.honeywell.mobile.android.totalComfort.AppTestCase;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.ThermostatDataSession;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.AuthenticateUserLoginListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ExceptionListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetLocationsListener;
import com.honeywell.mobile.android.totalComfort.model.ThermostatInfo;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.State;

/**
 * Drives the app's Api classes against the stand-in server while the login screen shows, with
 * listeners that note each callback as "method:firstArgument" in {@link #heard}.
 */
public abstract class ApiTestCase extends AppTestCase {
    /**
     * Callbacks may be added from another thread while awaitHeard reads the list on the test
     * thread.
     */
    protected final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * A single failure listener shared by all calls; its callbacks land in heard as well.
     */
    protected final ExceptionListener failures = listener(ExceptionListener.class);

    protected <T> T listener(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Object methods are answered here and not recorded, so use in collections or logs
            // adds no notes. toString gives the interface's simple name.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? (Object) (proxy == args[0])
                        : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : type.getSimpleName();
            }
            // Only the first argument is kept. A call with no arguments is noted by name alone,
            // for example "onSuccess".
            heard.add(method.getName() + (args == null ? "" : ":" + args[0]));
            // Returning null means proxied methods must return void or an object type; a primitive
            // return would throw.
            return null;
        }));
    }

    /** Waits until a callback whose note starts with the given text has come. */
    protected void awaitHeard(String note) {
        // A prefix match, so "onGetScheduleResponseReceived" matches any argument. Fails after 10
        // seconds.
        host.await(() -> heard.stream().anyMatch(h -> h.startsWith(note)), Duration.ofSeconds(10));
    }

    protected TotalComfortApp app() {
        return TotalComfortApp.getSharedApplication();
    }

    protected State server() {
        return host.server.state();
    }

    /** Logs in and loads the locations as ConnectActivity does, then opens the first zone of Home as the thermostat screen does. */
    protected ThermostatDataSession openFirstZone() {
        new LoginApi().authenticate(USER, PASSWORD, "English", listener(AuthenticateUserLoginListener.class), failures);
        host.settle();
        new LocationsApi().getLocations(listener(GetLocationsListener.class), failures);
        host.settle();
        // Position 0 picks the first location and its first device before the session is built
        // from them.
        app().getDataHandler().setSelectedLocationPosition(0);
        app().getDataHandler().setSelectedDevicePosition(0);
        ThermostatDataSession session = new ThermostatDataSession();
        app().setCurrentThermostatDataSession(session);
        session.initDisplayData();
        // Notes from login and loading the locations are dropped, so a test sees only its own
        // callbacks.
        heard.clear();
        return session;
    }

    protected ThermostatInfo cached(int thermostatID) {
        return app().getThermostatData(thermostatID).getThermostatInfo();
    }
}
