/*
 * Drives a thermostat's Schedule tab through its screens and checks each result in two places: the
 * table rows the app shows, and the server's live or pending schedule. Each test opens the tab
 * with openSchedule and steps between day groups. It changes periods by quick edit or by the
 * guided wizard, then submits, cancels or leaves. Server state is read and changed only while
 * synchronized on it. Start times are counted in quarter-hours from midnight, so 32 reads as 8:00
 * AM.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.honeywell.mobile.android.totalComfort.R;

import org.junit.Test;

import standin.server.State;

/** The schedule jobs on a phone, from the login screen against the stand-in server. */
public class ScheduleJobsTest extends ScheduleTestCase {
    /**
     * There are seven names, so the loop below steps through one full week with the next-group
     * button, one tap per day.
     */
    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    private static final String[] HOME = {"Wake", "Leave", "Return", "Sleep"};

    @Test
    public void viewsEachDayAsTheServerHoldsIt() {
        // The edit is made under the state's lock before the schedule is opened, so the view must
        // show the new values.
        synchronized (host.server.state()) {
            // The Wednesday check below confirms that index 10 is that day's Return row: 77
            // quarter-hours is 19:15, shown as 7:15 PM.
            State.Period wednesdayReturn = host.server.state().thermostat(2001).schedule.periods.get(10);
            wednesdayReturn.startTime = 77;
            wednesdayReturn.heatSetpoint = 71.0;
        }
        openSchedule(0);
        tapShown(R.id.viewIndividualDaysBtn);
        for (int i = 0; i < DAYS.length; i++) {
            String day = text(R.id.groupedDaysTV);
            assertEquals(day, expectedRows(2001, day, HOME), rows());
            tapShown(R.id.nextGrpBtn);
        }
        showDays("Wednesday");
        assertTrue(rows(), rows().contains("Return|7:15|PM|71°|75°|Fan: Auto"));
        showDays("Saturday");
        assertEquals("Wake|6:00|AM|70°|75°|Fan: Auto\nCancelled period\nCancelled period\nSleep|10:00|PM|64°|78°|Fan: Auto\n", rows());
    }

    @Test
    public void quickEditsAPeriodThenCancelsOrSubmitsIt() {
        openSchedule(0);
        showDays("Mon, Tue, Wed, Thu, Fri");
        tapPeriod("Leave");
        // Each tap moves one step: the start goes from 32 to 33 quarter-hours (8:00 to 8:15 AM)
        // and heat goes from 62 to 63.
        tapShown(R.id.timeUpBtn);
        tapShown(R.id.heatUpBtn);
        tapShown(R.id.doneBtn);
        host.current(SchedulePendingActivity.class);
        // Done stages the edit as the server's pending schedule. Friday shows that the weekday
        // group took it, while the live copy stays unchanged.
        assertEquals("33 63 82 Auto", period(2001, true, "Friday", "LeaveUnocc1"));
        // Cancel drops the staged change: the table and the live schedule keep 8:00 AM, and
        // nothing stays pending.
        tapShown(R.id.cancelButton);
        assertTrue(rows(), rows().contains("Leave|8:00|AM|62°|82°"));
        assertFalse(hasPendingChanges(2001));
        assertEquals("32 62 82 Auto", period(2001, false, "Friday", "LeaveUnocc1"));

        tapPeriod("Leave");
        tapShown(R.id.timeUpBtn);
        tapShown(R.id.timeUpBtn);
        tapShown(R.id.heatUpBtn);
        tapShown(R.id.coolDownBtn);
        assertEquals("8:30 AM", text(R.id.timeTV));
        tapShown(R.id.doneBtn);
        assertTrue(host.visibleText().contains("Your schedule has changes that are not sent yet."));
        assertTrue(rows(), rows().contains("Leave|8:30|AM|63°|81°"));
        // a second edit from the pending screen brings that screen back, not a second one
        tapPeriod("Sleep");
        tapShown(R.id.timeDownBtn);
        tapShown(R.id.doneBtn);
        host.current(SchedulePendingActivity.class);
        assertTrue(rows(), rows().contains("Leave|8:30|AM|63°|81°") && rows().contains("Sleep|9:45|PM|64°|78°"));
        tapShown(R.id.submitButton);
        host.current(ThermostatDisplayActivity.class);
        assertTrue(rows(), rows().contains("Leave|8:30|AM|63°|81°") && rows().contains("Sleep|9:45|PM|64°|78°"));
        assertFalse(hasPendingChanges(2001));
        // Monday and Friday both take the weekday group's edits. Leave moves to 34 (8:30 AM), and
        // Sleep moves from 88 to 87 (10:00 to 9:45 PM).
        for (String day : new String[] {"Monday", "Friday"}) {
            assertEquals("34 63 81 Auto", period(2001, false, day, "LeaveUnocc1"));
            assertEquals("87 64 78 Auto", period(2001, false, day, "SleepUnocc2"));
        }
        assertEquals("32 62 82 cancelled Auto", period(2001, false, "Saturday", "LeaveUnocc1"));
    }

    @Test
    public void guidesThroughAFourPeriodHomeScheduleForChosenDays() {
        openSchedule(0);
        showDays("Mon, Tue, Wed, Thu, Fri");
        tapShown(R.id.guideMeThroughBtn);
        // Monday comes pre-checked. Tapping Friday drops it and tapping Sunday adds it, so the
        // guide covers Monday to Thursday plus Sunday.
        assertTrue(((CheckBox) shown(R.id.mondayCB)).isChecked());
        tapShown(R.id.fridayCB);
        tapShown(R.id.sundayCB);
        tapShown(R.id.nextBtn);
        assertTrue(host.visibleText().contains("Is someone home during the day?"));
        // Answering no keeps the daytime Leave and Return periods, as Sunday's unchanged Leave
        // below confirms.
        tapShown(R.id.noRB);
        tapShown(R.id.nextBtn);
        assertEquals("What time do you wake up?", text(R.id.scheduleQuestionTV));
        // One step lifts wake from 6:00 to 6:15 AM (24 to 25), and the heat step after Next raises
        // 70 to 71.
        tapShown(R.id.timeUpBtn);
        tapShown(R.id.nextBtn);
        tapShown(R.id.heatUpBtn);
        for (int step = 1; step < 12; step++) {
            tapShown(R.id.nextBtn);
        }
        host.current(SchedulePendingActivity.class);
        assertEquals("Mon, Tue, Wed, Thu", text(R.id.groupedDaysTV));
        assertTrue(rows(), rows().startsWith("Wake|6:15|AM|71°|75°"));
        tapShown(R.id.submitButton);
        assertFalse(hasPendingChanges(2001));
        for (String day : new String[] {"Monday", "Thursday", "Sunday"}) {
            assertEquals("25 71 75 Auto", period(2001, false, day, "WakeOcc1"));
        }
        assertEquals("32 62 82 Auto", period(2001, false, "Sunday", "LeaveUnocc1"));
        // Friday was unchecked, so its Wake keeps 24 (6:00 AM) with heat at 70.
        assertEquals("24 70 75 Auto", period(2001, false, "Friday", "WakeOcc1"));
        assertEquals("32 62 82 cancelled Auto", period(2001, false, "Saturday", "LeaveUnocc1"));
        assertTrue(rows(), rows().startsWith("Wake|6:15|AM|71°|75°"));
    }

    @Test
    public void guidesThroughAFourPeriodCommercialScheduleForChosenDays() {
        openSchedule(2);
        showDays("Mon, Tue, Wed, Thu, Fri");
        // The commercial thermostat labels its four periods by occupancy rather than by Wake,
        // Leave, Return and Sleep.
        assertEquals(expectedRows(2004, "Monday", "OCC. 1", "UNOCC. 1", "OCC. 2", "UNOCC. 2"), rows());
        tapShown(R.id.guideMeThroughBtn);
        tapShown(R.id.saturdayCB);
        tapShown(R.id.nextBtn);
        assertTrue(host.visibleText().contains("How many periods does the building have each day?"));
        tapShown(R.id.upBtn);
        tapShown(R.id.upBtn);
        assertEquals("4", text(R.id.numberTV));
        tapShown(R.id.nextBtn);
        assertEquals("What time does the first occupied period start?", text(R.id.scheduleQuestionTV));
        tapShown(R.id.timeUpBtn);
        // Six Next taps carry the first occupied period through its steps to the question for the
        // second one.
        for (int step = 0; step < 6; step++) {
            tapShown(R.id.nextBtn);
        }
        assertEquals("What time does the second occupied period start?", text(R.id.scheduleQuestionTV));
        for (int step = 6; step < 12; step++) {
            tapShown(R.id.nextBtn);
        }
        assertTrue(rows(), rows().contains("OCC. 2|7:00|PM|70°|74°|Fan: On"));
        tapShown(R.id.submitButton);
        for (String day : new String[] {"Monday", "Saturday"}) {
            // Monday and Saturday were both chosen and end with the same periods: 29 is 7:15 AM,
            // 76 is 7:00 PM, 88 is 10:00 PM, and the fan is On.
            assertEquals("29 70 74 On", period(2004, false, day, "WakeOcc1"));
            assertEquals("76 70 74 On", period(2004, false, day, "ReturnOcc2"));
            assertEquals("88 60 85 Auto", period(2004, false, day, "SleepUnocc2"));
        }
        // Sunday was not chosen, so its cancelled second occupied period stays cancelled.
        assertEquals("76 70 74 cancelled On", period(2004, false, "Sunday", "ReturnOcc2"));
        assertFalse(hasPendingChanges(2004));
    }

    @Test
    public void leavingAnEditWithUnsentChangesIsCaughtAndNothingIsSent() {
        openSchedule(0);
        showDays("Mon, Tue, Wed, Thu, Fri");
        tapPeriod("Sleep");
        tapShown(R.id.timeDownBtn);
        // Pressing back with an unsent time change raises the unsubmitted-changes dialog instead
        // of leaving.
        host.pressBack();
        assertTrue(host.visibleText(), host.visibleText().contains(host.current().getString(R.string.unsubmitted_changes)));
        answer(host.current().getString(R.string.ok_unsubmitted_change));
        assertEquals("9:45 PM", text(R.id.timeTV));
        host.pressBack();
        // Choosing leave drops the edit: the table and Monday's live Sleep keep 10:00 PM (88), and
        // nothing was staged.
        answer(host.current().getString(R.string.leave));
        host.current(ThermostatDisplayActivity.class);
        assertTrue(rows(), rows().contains("Sleep|10:00|PM|64°|78°"));
        assertFalse(hasPendingChanges(2001));
        assertEquals("88 64 78 Auto", period(2001, false, "Monday", "SleepUnocc2"));
    }
}
