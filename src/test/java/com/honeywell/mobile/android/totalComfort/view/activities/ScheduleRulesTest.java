/*
 * Checks the rules under the schedule jobs: which days the guide accepts, what answering yes
 * drops, the gap kept between heat and cool, deleting a period, and an expired session at staging.
 * Each test starts from openSchedule and verifies against the server's live or pending schedule.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.honeywell.mobile.android.totalComfort.R;

import org.junit.Test;

/** The rules, branches and error paths the schedule jobs rest on. */
public class ScheduleRulesTest extends ScheduleTestCase {

    @Test
    public void theGuideNeedsADayAndDropsTheDaytimePeriodsWhenSomeoneIsHome() {
        openSchedule(0);
        showDays("Mon, Tue, Wed, Thu, Fri");
        tapShown(R.id.guideMeThroughBtn);
        // Unchecking the whole weekday group leaves no day chosen, and Next is then disabled.
        for (int day : new int[] {R.id.mondayCB, R.id.tuesdayCB, R.id.wednesdayCB, R.id.thursdayCB, R.id.fridayCB}) {
            tapShown(day);
        }
        assertFalse(shown(R.id.nextBtn).isEnabled());
        // Only Tuesday is chosen, so only its periods change.
        tapShown(R.id.tuesdayCB);
        tapShown(R.id.nextBtn);
        // Answering yes cancels Tuesday's Leave and Return, while Wednesday's Return stays live at
        // 72 (6:00 PM).
        tapShown(R.id.yesRB);
        tapShown(R.id.nextBtn);
        for (int step = 0; step < 3; step++) {
            tapShown(R.id.nextBtn);
        }
        assertEquals("What time do you go to sleep?", text(R.id.scheduleQuestionTV));
        for (int step = 3; step < 6; step++) {
            tapShown(R.id.nextBtn);
        }
        assertEquals("Tuesday", text(R.id.groupedDaysTV));
        assertEquals("Wake|6:00|AM|70°|75°|Fan: Auto\nCancelled period\nCancelled period\nSleep|10:00|PM|64°|78°|Fan: Auto\n", rows());
        tapShown(R.id.submitButton);
        assertEquals("32 62 82 cancelled Auto", period(2001, false, "Tuesday", "LeaveUnocc1"));
        assertEquals("72 70 75 cancelled Auto", period(2001, false, "Tuesday", "ReturnOcc2"));
        assertEquals("72 70 75 Auto", period(2001, false, "Wednesday", "ReturnOcc2"));
    }

    @Test
    public void quickEditKeepsTheDeadbandAndDeletesAPeriod() {
        openSchedule(0);
        showDays("Mon, Tue, Wed, Thu, Fri");
        tapPeriod("Wake");
        assertFalse(shown(R.id.doneBtn).isEnabled());
        for (int step = 0; step < 3; step++) {
            tapShown(R.id.heatUpBtn);
        }
        // Heat rises from 70 to 73 and pushes cool from 75 to 76, so three degrees still separate
        // them.
        assertEquals("73°", text(R.id.heatSetPointTV));
        assertEquals("76°", text(R.id.coolSetPointTV));
        tapShown(R.id.doneBtn);
        tapShown(R.id.submitButton);
        assertEquals("24 73 76 Auto", period(2001, false, "Wednesday", "WakeOcc1"));

        tapPeriod("Return");
        // Deleting marks the period cancelled; the server keeps its time and setpoints (72 70 75).
        tapShown(R.id.deletePeriodBtn);
        tapShown(R.id.doneBtn);
        assertTrue(rows(), rows().contains("Cancelled period"));
        tapShown(R.id.submitButton);
        assertEquals("72 70 75 cancelled Auto", period(2001, false, "Friday", "ReturnOcc2"));
    }

    @Test
    public void anExpiredSessionOnSendingTakesTheUserToLogInAndStagesNothing() {
        openSchedule(0);
        tapPeriod("Sleep");
        tapShown(R.id.timeUpBtn);
        // With the server's sessions cleared under the lock, the request made on Done finds no
        // valid session.
        synchronized (host.server.state()) {
            host.server.state().sessions.clear();
        }
        tapShown(R.id.doneBtn);
        host.current(LoginActivity.class);
        assertTrue(host.visibleText(), host.visibleText().contains(host.current().getString(R.string.session_timeout)));
        // The change is not staged once the session has expired.
        assertFalse(hasPendingChanges(2001));
    }
}
