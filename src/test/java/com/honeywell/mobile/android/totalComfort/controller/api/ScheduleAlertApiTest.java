/*
 * Exercises the schedule and alert API calls against the test server through ApiTestCase helpers.
 * Each call is issued with a recording listener and `failures`, then `host.settle()` runs it to
 * completion before the asserts read both the server's State and the app's cached thermostat. The
 * schedule test walks one edit through change and submit, then a second edit through change and
 * cancel. It checks that the server keeps an edit in a pending schedule apart from the live one
 * until submit, and that cancel drops it. The alert test dismisses a thermostat, a communication
 * and a site alert, then reloads locations to see them gone from the cache.
 */
package com.honeywell.mobile.android.totalComfort.controller.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.CancelScheduleChangesListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.ChangeScheduleListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DismissCommunicationAlertListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DismissSiteAlertListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.DismissThermostatAlertListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetLocationsListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.GetScheduleListener;
import com.honeywell.mobile.android.totalComfort.controller.api.interfaces.SubmitScheduleChangesListener;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.model.response.GetScheduleResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import standin.server.State;

public class ScheduleAlertApiTest extends ApiTestCase {

    /** Monday's wake period of the cached schedule, as the quick-edit screen changes it. */
    private ArrayList<ScheduleInfo> mondayWakeAt(int startTime) {
        // Builds a ScheduleInfo from entry 0 of the cached schedule. The assertion pins that entry
        // 0 is Monday's WakeOcc1, which every index-0 check in the test relies on.
        ScheduleInfo wake = new ScheduleInfo(cached(2001).getScheduleResult().getScheduleInfo().get(0));
        assertEquals("Monday WakeOcc1", wake.getDay() + " " + wake.getPeriodType());
        wake.setStartTime(startTime);
        // The flag is expected true in the cache after the change call and false again after
        // submit.
        wake.setIsModified(true);
        return new ArrayList<>(List.of(wake));
    }

    private void changeSchedule(ArrayList<ScheduleInfo> periods) {
        GetScheduleResult schedule = cached(2001).getScheduleResult();
        // Period count and displayed units come from the cached GetSchedule result, so the
        // schedule must already have been fetched before this helper runs.
        new ChangeScheduleApi().changeSchedule(2001, schedule.getMaxNumberOfPeriodsInDay(), schedule.getDisplayedUnits(),
                periods, listener(ChangeScheduleListener.class), failures);
        // settle lets the asynchronous call and its listener callback finish, so the asserts that
        // follow see the server and the cache updated.
        host.settle();
    }

    private static State.Period mondayWake(State.Schedule schedule) {
        // Finds the period by day and type rather than by position in the server's list; get()
        // throws NoSuchElementException if no such period exists.
        return schedule.periods.stream().filter(p -> p.day.equals("Monday") && p.periodType.equals("WakeOcc1")).findFirst().get();
    }

    @Test
    public void aScheduleChangeStaysPendingUntilSubmittedOrCancelled() {
        openFirstZone();
        new GetScheduleApi().getSchedule(2001, listener(GetScheduleListener.class), failures);
        host.settle();
        // Four periods a day over seven days gives the 28 entries checked next.
        assertEquals(4, cached(2001).getScheduleResult().getMaxNumberOfPeriodsInDay());
        assertEquals(28, cached(2001).getScheduleResult().getScheduleInfo().size());

        changeSchedule(mondayWakeAt(26));
        State.Thermostat held = server().thermostat(2001);
        // After the change alone, the server holds 26 only in pendingSchedule while the live
        // schedule keeps 24; the cache already shows 26 with the modified flag set.
        assertEquals(26, mondayWake(held.pendingSchedule).startTime);
        assertEquals(24, mondayWake(held.schedule).startTime);
        ScheduleInfo cachedWake = cached(2001).getScheduleResult().getScheduleInfo().get(0);
        assertTrue(cachedWake.isIsModified());
        assertEquals(26, cachedWake.getStartTime());

        // Submit moves the pending edit into the live schedule and clears pendingSchedule; the
        // cache's modified flag is cleared as well.
        new SubmitScheduleChangesApi().submitSchedule(2001, listener(SubmitScheduleChangesListener.class), failures);
        host.settle();
        assertNull(held.pendingSchedule);
        assertEquals(26, mondayWake(held.schedule).startTime);
        assertFalse(cached(2001).getScheduleResult().getScheduleInfo().get(0).isIsModified());

        // A second edit to 30 is then cancelled. The pending schedule is dropped, the live value
        // stays 26, and the cache is back at 26 rather than 30.
        changeSchedule(mondayWakeAt(30));
        new CancelScheduleChangesApi().cancelScheduleChanges(2001, listener(CancelScheduleChangesListener.class), failures);
        host.settle();
        assertNull(held.pendingSchedule);
        assertEquals(26, mondayWake(held.schedule).startTime);
        assertEquals(26, cached(2001).getScheduleResult().getScheduleInfo().get(0).getStartTime());
        // `heard` logs each callback in order as name:result, so this checks that every call
        // reported Success and that no extra callback fired.
        assertEquals(List.of("onGetScheduleResponseReceived:Success", "onChangeScheduleResponseReceived:Success",
                "onSubmitScheduleChangesResponseReceived:Success", "onChangeScheduleResponseReceived:Success",
                "onCancelScheduleChangesResponseReceived:Success"), heard);
    }

    @Test
    public void dismissedAlertsAreGoneFromTheNextLocations() {
        openFirstZone();
        // Alerts 7001 and 7002 belong to thermostats 2001 and 2002, as the asserts below show, and
        // 8001 is a site alert. All three are issued before a single settle.
        new DismissThermostatAlertApi().dismiss(7001, listener(DismissThermostatAlertListener.class), failures);
        new DismissCommunicationAlertApi().dismiss(7002, listener(DismissCommunicationAlertListener.class), failures);
        new DismissSiteAlertApi().dismiss(8001, listener(DismissSiteAlertListener.class), failures);
        host.settle();
        assertEquals(List.of("onDismissThermostatAlertListenerResponseReceived:Success",
                "onDismissCommunicationAlertListenerResponseReceived:Success",
                "onDismissSiteAlertListenerResponseReceived:Success"), heard);
        assertTrue(server().thermostat(2001).alerts.isEmpty());
        assertTrue(server().thermostat(2002).alerts.isEmpty());
        assertTrue(server().siteAlerts.isEmpty());

        new LocationsApi().getLocations(listener(GetLocationsListener.class), failures);
        host.settle();
        // After the reload, the cache holds null rather than an empty list for both thermostat
        // alerts and site alerts once none remain.
        assertNull(cached(2001).getThermostatAlerts());
        assertNull(app().getGetLocationsResult().getSiteAlerts());
    }
}
