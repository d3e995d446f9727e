package com.honeywell.mobile.android.totalComfort.view.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.honeywell.mobile.android.totalComfort.AppTestCase;
import com.honeywell.mobile.android.totalComfort.R;

import java.time.Duration;

import standin.server.State;

/** Reaches a thermostat's Schedule tab from the login screen and reads what it and the server show. */
abstract class ScheduleTestCase extends AppTestCase {

    /** Logs in, picks the location (and its first thermostat) and opens the Schedule tab. */
    protected void openSchedule(int locationPosition) {
        logIn(USER, PASSWORD);
        answer("Allow");
        host.awaitScreen(LocationActivity.class);
        tapRow(locationPosition);
        if (host.current() instanceof ZoneActivity) {
            tapRow(0);
        }
        while (!host.dialogs().isEmpty()) {
            answer(host.visibleText().contains("Snooze") ? "Snooze" : "Close");
        }
        // Selected by its tag, as a tap on its indicator does.
        ((TabHost) host.current().findViewById(android.R.id.tabhost)).setCurrentTabByTag("Schedule");
        // The tab's first fetch comes from ScheduleTimer's own thread.
        host.await(() -> find(host.current().getWindow().getDecorView(), R.id.groupedDaysTV) != null, Duration.ofSeconds(20));
    }

    /** Steps the schedule view with ">" until it shows the given days' title. */
    protected void showDays(String title) {
        for (int i = 0; i < 8 && !title.equals(text(R.id.groupedDaysTV)); i++) {
            tapShown(R.id.nextGrpBtn);
        }
        if (!title.equals(text(R.id.groupedDaysTV))) {
            throw new AssertionError("No " + title + ": " + host.visibleText());
        }
    }

    /** Taps the row of the given period label ("Leave", "OCC. 1") in the schedule table. */
    protected void tapPeriod(String label) {
        ViewGroup table = shown(R.id.tblLayout);
        for (int i = 0; i < table.getChildCount(); i++) {
            if (textView(table.getChildAt(i), label) != null) {
                table.getChildAt(i).performClick();
                host.settle();
                return;
            }
        }
        throw new AssertionError("No period " + label + ": " + host.visibleText());
    }

    /** The rows of the schedule table as they read, one line each, fields joined by "|". */
    protected String rows() {
        ViewGroup table = shown(R.id.tblLayout);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < table.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            collect(table.getChildAt(i), row);
            rows.append(row.substring(1)).append('\n');
        }
        return rows.toString();
    }

    /** The rows the view should show for a day the server holds, as rows() reads them. */
    protected String expectedRows(int thermostatId, String day, String... labels) {
        StringBuilder rows = new StringBuilder();
        int index = 0;
        synchronized (host.server.state()) {
            for (State.Period p : host.server.state().thermostat(thermostatId).schedule.periods) {
                if (!p.day.equals(day)) {
                    continue;
                }
                String label = labels[index++];
                if (p.isCancelled) {
                    rows.append("Cancelled period\n");
                    continue;
                }
                int hour = p.startTime / 4;
                rows.append(label).append('|').append(hour % 12 == 0 ? 12 : hour % 12).append(':')
                        .append(String.format("%02d", p.startTime % 4 * 15)).append('|').append(hour < 12 ? "AM" : "PM")
                        .append('|').append(p.heatSetpoint.intValue()).append("°|").append(p.coolSetpoint.intValue())
                        .append("°|Fan: ").append(p.fanSwitch).append('\n');
            }
        }
        return rows.toString();
    }

    /** The server's period, as "start heat cool cancelled fan", with the pending changes if asked. */
    protected String period(int thermostatId, boolean pending, String day, String type) {
        synchronized (host.server.state()) {
            State.Thermostat t = host.server.state().thermostat(thermostatId);
            State.Schedule schedule = pending ? t.pendingSchedule : t.schedule;
            if (schedule == null) {
                return null;
            }
            for (State.Period p : schedule.periods) {
                if (p.day.equals(day) && p.periodType.equals(type)) {
                    return p.startTime + " " + p.heatSetpoint.intValue() + " " + p.coolSetpoint.intValue() + " "
                            + (p.isCancelled ? "cancelled " : "") + p.fanSwitch;
                }
            }
            return null;
        }
    }

    protected boolean hasPendingChanges(int thermostatId) {
        synchronized (host.server.state()) {
            return host.server.state().thermostat(thermostatId).pendingSchedule != null;
        }
    }

    /** Taps the shown view with the id (the wizard's steps repeat ids such as nextBtn). */
    protected void tapShown(int viewId) {
        shown(viewId).performClick();
        host.settle();
    }

    protected String text(int viewId) {
        return ((TextView) shown(viewId)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T shown(int viewId) {
        View view = find(host.current().getWindow().getDecorView(), viewId);
        if (view == null) {
            throw new AssertionError("No " + host.current().getResources().getResourceEntryName(viewId)
                    + " shown: " + host.visibleText());
        }
        return (T) view;
    }

    private static View find(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View textView(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = textView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, StringBuilder text) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            text.append('|').append(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
