package com.honeywell.mobile.android.totalComfort.view.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.honeywell.mobile.android.totalComfort.AppTestCase;

import java.time.Duration;

import standin.server.State;

/** Reaches the phone's thermostat screen from the login screen and acts on its lists and tabs. */
public abstract class PhoneThermostatTestCase extends AppTestCase {

    /** Logs in, allows the data sharing, then picks the location (when the list shows) and the zone. */
    protected ThermostatDisplayActivity reachThermostat(String location, String zone) {
        logIn(USER, PASSWORD);
        answer("Allow");
        host.await(() -> !(host.current() instanceof ConnectActivity), Duration.ofSeconds(20));
        if (host.current() instanceof LocationActivity) {
            pick(android.R.id.list, location);
            host.awaitScreen(ZoneActivity.class);
        }
        if (host.current() instanceof ZoneActivity) {
            pick(android.R.id.list, zone);
        }
        return host.awaitScreen(ThermostatDisplayActivity.class);
    }

    /** Taps the row of the list that shows the given text. */
    protected void pick(int listId, String text) {
        host.advance(Duration.ofSeconds(1));
        ListView list = host.current().findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, list.getItemIdAtPosition(i));
                host.advance(Duration.ofSeconds(1));
                return;
            }
        }
        throw new AssertionError("No row " + text + " on " + host.visibleText());
    }

    /** Taps the tab of the tab bar with the given title. */
    protected void tab(String title) {
        TabWidget tabs = host.current().findViewById(android.R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (shows(tabs.getChildTabViewAt(i), title)) {
                tabs.getChildTabViewAt(i).performClick();
                host.settle();
                return;
            }
        }
        throw new AssertionError("No tab " + title + " on " + host.visibleText());
    }

    /** Lets the app's own refresh timers run for the given real time. */
    protected void waitFor(Duration time) {
        long end = System.nanoTime() + time.toNanos();
        host.await(() -> System.nanoTime() > end, time.plusSeconds(10));
    }

    protected State server() {
        return host.server.state();
    }

    protected static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
