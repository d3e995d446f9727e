/*
 * Drives the tablet layout, which the Config qualifiers select with an 800dp-wide landscape
 * screen, from the login screen through the thermostat screen's side panels and MenuActivity, and
 * checks each change against the server's state. openTablet logs in and clears the prompts, and
 * openMenu goes on to MenuActivity and waits for the schedule grid. Views inside fragments are
 * found by the fragment's id or tag, schedule cells by the ScheduleInfo on their tag, and form
 * fields by their label. Server state is read through thermostat(), which takes the state's lock
 * for the lookup.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.model.LocationInfo;
import com.honeywell.mobile.android.totalComfort.model.ScheduleInfo;
import com.honeywell.mobile.android.totalComfort.util.PreferencesUtil;
import com.honeywell.mobile.android.totalComfort.view.CustomSeekBar;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Map;

import standin.server.State;

/** The jobs on a tablet (values-sw600dp): the thermostat screen's panels and MenuActivity, from the login screen. */
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
public class TabletJobsTest extends ScheduleTestCase {

    @Test
    public void logInShowsThePanelsAsTheServerHoldsThem() {
        logIn(USER, PASSWORD);
        answer("Allow");
        // Login's web calls run in the background, so the thermostat screen is awaited rather than
        // read at once.
        host.awaitScreen(ThermostatDisplayActivity.class);
        // Confirms that the qualifiers made the app take its tablet path.
        assertTrue(TotalComfortApp.getSharedApplication().isTab());
        assertTrue(host.visibleText(), host.visibleText().contains("Summit Climate Services has invited you"));
        // Prompts left open would add their text to visibleText and cover the panels.
        clearPrompts();
        State.Thermostat t = thermostat(2001);
        assertEquals("Home", text(R.id.locationsButton));
        assertEquals(t.userDefinedDeviceName, text(R.id.zonesButton));
        // Server values are cut to int for display, so a value of 70.0 is expected as 70°.
        assertEquals((int) t.ui.dispTemperature + "°", text(R.id.indoor_temperature_text));
        assertEquals((int) t.ui.outdoorTemp + "°", text(R.id.outdoor_temp_text));
        assertEquals((int) t.ui.heatSetpoint + "°", text(R.id.setpoint_temp_text));
        assertTrue(shown(R.id.hot).isSelected());
        assertTrue(shown(R.id.fan_auto).isSelected());
        assertTrue(shown(R.id.humidificationMenuBtn).isEnabled() && shown(R.id.find_rebates).isEnabled());
        // Submit stays disabled until a control is changed.
        assertFalse(shown(R.id.submit_btn_esp).isEnabled());
    }

    @Test
    public void setPointModeAndFanChangedInThePanelsAreSubmitted() {
        openTablet();
        tapShown(R.id.cool);
        tapShown(R.id.increase_temp_button);
        tapShown(R.id.fan_on);
        assertEquals("77°", text(R.id.setpoint_temp_text));
        tapShown(R.id.submit_btn_esp);
        // The cool button being enabled again marks the end of the submit's round trip, and
        // waiting on it keeps the server from being read before the request lands.
        host.await(() -> shown(R.id.cool).isEnabled(), Duration.ofSeconds(10));
        State.Thermostat t = thermostat(2001);
        // 3 is the system switch position for cool, and status 1 is the temporary hold that shows
        // as Hold Until 5:00 PM.
        assertEquals(3, t.ui.systemSwitchPosition);
        assertEquals(77.0, t.ui.coolSetpoint, 0);
        assertEquals(1, t.ui.statusCool);
        assertEquals("On", t.fan.position);
        assertTrue(shown(R.id.cool).isSelected() && shown(R.id.fan_on).isSelected());
        assertEquals("77°", text(R.id.setpoint_temp_text));
        assertTrue(host.visibleText(), host.visibleText().contains("Hold Until 5:00 PM"));
        assertTrue(shown(R.id.find_rebates).isEnabled());
    }

    @Test
    public void locationAndZonePickedFromTheTopBar() {
        openTablet();
        tap(R.id.locationsButton);
        // There is one row for each location the server holds.
        assertEquals(host.server.state().locations.size(), list(R.id.location_fragment).getCount());
        // Row 1 is Lake Cabin, whose zone opens without a zone pick; awaitThermostat(2003) waits
        // for its temperature and enabled controls.
        pickRow(R.id.location_fragment, 1);
        awaitThermostat(2003);
        assertEquals("Lake Cabin", text(R.id.locationsButton));
        assertEquals("Cabin", text(R.id.zonesButton));

        tap(R.id.locationsButton);
        pickRow(R.id.location_fragment, 0);
        awaitThermostat(2001);
        tap(R.id.zonesButton);
        // Home has two zones: Living Room (2001) at row 0 and Upstairs (2002) at row 1.
        assertEquals(2, list(R.id.zone_fragment).getCount());
        pickRow(R.id.zone_fragment, 1);
        awaitThermostat(2002);
        assertEquals("Home", text(R.id.locationsButton));
        assertEquals("Upstairs", text(R.id.zonesButton));
        assertTrue(shown(R.id.cool).isSelected());
    }

    @Test
    public void humidificationAndDehumidificationSetInTheMenu() {
        // Set before login so that the app's first fetch already offers dehumidification.
        synchronized (host.server.state()) {
            thermostat(2001).humidification.canControlDehumidification = true;
        }
        openMenu();
        tap(R.id.humid);
        // The bar starts at the server's 40, and one increase press submits 45, a step of 5.
        assertEquals(40, seekBar(R.id.humidificationFragment).getProgress());
        tapShown(R.id.humidificationIncrBtn);
        tapShown(R.id.submitBtn);
        host.await(() -> shown(R.id.humidificationIncrBtn).isEnabled(), Duration.ofSeconds(10));
        assertEquals(45, thermostat(2001).humidification.humidificationSetPoint);

        // The dehumidification tab switches to auto mode and steps down once, to 50, before the
        // second submit.
        tap(R.id.dehumid);
        tapShown(R.id.dehumidification_auto);
        tapShown(R.id.dehumidificationDcrBtn);
        assertEquals(50, seekBar(R.id.dehumidificationFragment).getProgress());
        tapShown(R.id.submitBtn);
        State.Humidification h = thermostat(2001).humidification;
        // One string compare checks both modes and both set points together.
        assertEquals("Auto 45 Auto 50", h.humidificationMode + " " + h.humidificationSetPoint + " "
                + h.dehumidificationMode + " " + h.dehumidificationSetPoint);
    }

    @Test
    public void scheduleViewedAndAPeriodEditedAndSubmittedInTheMenu() {
        openMenu();
        // visibleText gives each shown text its own line, so a grid column reads as day, start
        // time, AM, heat, cool, fan, next start time.
        assertTrue(host.visibleText(), host.visibleText().contains("Saturday\n6:00\nAM\n70°\n75°\nFan : Auto\n10:00\nPM"));
        // cell finds the grid view tagged with the Monday LeaveUnocc1 ScheduleInfo, and settle
        // lets the quick edit screen start.
        cell(shown(R.id.tblLayout), "Monday", "LeaveUnocc1").performClick();
        host.settle();
        host.current(ScheduleQuickEditActivity.class);
        tapShown(R.id.timeUpBtn);
        tapShown(R.id.heatUpBtn);
        tapShown(R.id.continueBtn);
        host.current(MenuActivity.class);
        // The first number counts quarter hours from midnight: Tuesday's 32 is 8:00 AM, and one
        // time step up gives 33, which is 495 minutes or 8:15 AM; the heat step turns 62 into 63.
        assertEquals("33 63 82 Auto", period(2001, true, "Monday", "LeaveUnocc1"));
        // Until it is submitted, Monday is marked Pending and shows the edited 8:15 AM and 63°.
        assertTrue(host.visibleText(), host.visibleText().contains("Monday\nPending\n6:00\nAM\n70°\n75°\nFan : Auto\n8:15\nAM\n63°"));
        tapShown(R.id.submitButton);
        assertFalse(hasPendingChanges(2001));
        assertEquals("33 63 82 Auto", period(2001, false, "Monday", "LeaveUnocc1"));
        // Tuesday's unchanged period shows that the edit reached only Monday.
        assertEquals("32 62 82 Auto", period(2001, false, "Tuesday", "LeaveUnocc1"));
        assertFalse(host.visibleText().contains("Pending"));
    }

    @Test
    public void theGuideMeThroughWizardSendsTheTemplateForTheChosenDays() {
        openMenu();
        tapShown(R.id.editScheduleButton);
        host.current(ScheduleGuideMeThroughActivityTab.class);
        // Saturday and Sunday are chosen, and the first period's time and heat each go up one
        // step: 6:00 to 6:15 (24 to 25) and 70° to 71°.
        tapShown(R.id.saturdayCB);
        tapShown(R.id.sundayCB);
        tapShown(R.id.noRB);
        in(R.id.timeFirstFragment, R.id.timeUpBtn).performClick();
        in(R.id.tempFirstFragment, R.id.heatUpBtn).performClick();
        tapShown(R.id.continueBtn);
        assertTrue(host.visibleText().contains(host.current().getString(R.string.confirmation)));
        // Answering No at the confirmation returns to MenuActivity with the template held as
        // pending rather than sent.
        answer("No");
        host.current(MenuActivity.class);
        assertTrue(hasPendingChanges(2001));
        assertTrue(host.visibleText(), host.visibleText().contains("Saturday\nPending\n6:15\nAM\n71°"));
        tapShown(R.id.submitButton);
        assertFalse(hasPendingChanges(2001));
        for (String day : new String[] {"Saturday", "Sunday"}) {
            // Both chosen days take the whole template: the edited wake period and the unchanged
            // leave period.
            assertEquals("25 71 75 Auto", period(2001, false, day, "WakeOcc1"));
            assertEquals("32 62 82 Auto", period(2001, false, day, "LeaveUnocc1"));
        }
        // Friday was not chosen, so it keeps 24 70 75.
        assertEquals("24 70 75 Auto", period(2001, false, "Friday", "WakeOcc1"));
    }

    @Test
    public void contractorInformationShownAndSettingsToggledInTheMenu() {
        openMenu();
        tap(R.id.contractor);
        // The contractor data arrives from the server, so the test waits for the access text.
        host.await(() -> host.visibleText().contains("Level of access"), Duration.ofSeconds(10));
        State.Dealer dealer = host.server.state().location(1001).dealer;
        for (String shownText : new String[] {dealer.companyName, dealer.mainContact, dealer.telephone, dealer.email}) {
            assertTrue(shownText, host.visibleText().contains(shownText));
        }
        tap(R.id.settings);
        // Checks the defaults first; the two taps then turn analytics off and auto login on.
        assertTrue(host.visibleText(), host.visibleText().contains("Auto login\nOFF\nSend crash logs\nON\nShare analytics data\nON"));
        tapShown(R.id.settings_data_consent_analytics_toggle_button);
        tapShown(R.id.settings_auto_login_toggle_button);
        assertTrue(host.visibleText(), host.visibleText().contains("Auto login\nON\nSend crash logs\nON\nShare analytics data\nOFF"));
        assertFalse(PreferencesUtil.isAnalyticsEnabled(host.current()));
        // Auto login is stored in myPrefs under the key rememeber password, which is read here as
        // it stands.
        assertTrue(host.current().getSharedPreferences("myPrefs", 0).getBoolean("rememeber password", false));
    }

    @Test
    public void aRebateFoundThroughTheFindRebatesPanelIsSubmitted() {
        openTablet();
        tap(R.id.find_rebates);
        // The rebate list is fetched for the location's ZIP code, so the test waits for its
        // heading.
        host.await(() -> host.visibleText().contains("Rebates for ZIP code 55401"), Duration.ofSeconds(10));
        ListView rebates = screen("RebatesListFragment").findViewById(R.id.rebates_list_view);
        assertEquals(host.server.state().rebates.size(), rebates.getCount());
        assertTrue(host.visibleText().contains(host.server.state().rebates.get(0).get("ServiceTitle")));
        // Clicking the first row opens the sign-up form in its own fragment.
        rebates.performItemClick(rebates.getChildAt(0), 0, 0);
        host.settle();
        ViewGroup form = screen("RebatesSignUpFragment").findViewById(R.id.form_container);
        // A width of more than half the minimum dialog width shows that the form got a real layout
        // rather than a collapsed one.
        assertTrue(form.getWidth() > form.getResources().getDimensionPixelSize(R.dimen.rebates_dialog_min_width) / 2);
        // The first name is already filled in before any typing.
        assertEquals("Alex", field(form, "First Name").getText().toString());
        field(form, "Utility Account Number").setText("NS-123456");
        field(form, "Phone Number").setText("6125550142");
        form.getRootView().findViewById(R.id.submit_button).performClick();
        host.settle();
        assertTrue(host.visibleText(), host.visibleText().contains("Rebate Submitted"));
        Map<String, String> sent = host.server.state().rebateSubmissions.get(0);
        // The ten typed digits reach the server formatted as (612) 555-0142, with the thermostat's
        // id 2001 as the device.
        assertEquals("NS-123456 (612) 555-0142 2001", sent.get("utilityAccountNumber") + " " + sent.get("phoneNumber") + " " + sent.get("deviceId"));
        screen("RebateSubmittedFragment").findViewById(R.id.done_button).performClick();
        host.settle();
        host.current(ThermostatDisplayActivity.class);
    }

    @Test
    public void anUnsubmittedSetPointIsKeptOrDroppedWhenAnotherZoneIsPicked() {
        openTablet();
        tapShown(R.id.increase_temp_button);
        // The raised set point enables submit, which makes the zone change ask first.
        assertTrue(shown(R.id.submit_btn_esp).isEnabled());
        tap(R.id.zonesButton);
        pickRow(R.id.zone_fragment, 1);
        assertTrue(host.visibleText(), host.visibleText().contains(host.current().getString(R.string.unsubmitted_changes)));
        // Keeping the change stays on Living Room with the unsent 69°.
        answer(host.current().getString(R.string.ok_unsubmitted_change));
        assertEquals("Living Room", text(R.id.zonesButton));
        assertEquals("69°", text(R.id.setpoint_temp_text));
        pickRow(R.id.zone_fragment, 1);
        // Leaving drops the change: the server keeps 68 and statusHeat 0, so nothing was sent.
        answer(host.current().getString(R.string.leave));
        awaitThermostat(2002);
        assertEquals("Upstairs", text(R.id.zonesButton));
        assertEquals(68.0, thermostat(2001).ui.heatSetpoint, 0);
        assertEquals(0, thermostat(2001).ui.statusHeat);
    }

    @Test
    public void aLocationWithoutThermostatsCannotBePicked() {
        // A location with no thermostats, added before login so that it is in the fetched list.
        State.Location empty = new State.Location();
        empty.locationID = 1009;
        empty.name = "Garage";
        empty.type = "r";
        synchronized (host.server.state()) {
            host.server.state().locations.add(empty);
        }
        openTablet();
        tap(R.id.locationsButton);
        ListView locations = list(R.id.location_fragment);
        // Garage's row is found by its LocationInfo name because its place depends on the list
        // order; the type check skips rows that hold other items.
        for (int i = 0; i < locations.getCount(); i++) {
            if (locations.getItemAtPosition(i) instanceof LocationInfo && "Garage".equals(((LocationInfo) locations.getItemAtPosition(i)).getName())) {
                pickRow(R.id.location_fragment, i);
            }
        }
        assertTrue(host.visibleText(), host.visibleText().contains(host.current().getString(R.string.no_zones_message)));
        answer("Close");
        assertEquals("Home", text(R.id.locationsButton));
        assertEquals("Living Room", text(R.id.zonesButton));
    }

    @Test
    public void withNoLocationTheControlPanelsStayHidden() {
        // An account with no locations at all.
        synchronized (host.server.state()) {
            host.server.state().locations.clear();
        }
        logIn(USER, PASSWORD);
        answer("Allow");
        host.awaitScreen(ThermostatDisplayActivity.class);
        for (int panel : new int[] {R.id.hot, R.id.fan_on, R.id.humidificationMenuBtn, R.id.submit_btn_esp}) {
            assertFalse(host.current().findViewById(panel).isShown());
        }
        // With no location there is no zone to pick, so the zones button stays disabled.
        assertFalse(shown(R.id.zonesButton).isEnabled());
    }

    /** Logs in and clears the prompts over the thermostat screen. */
    private void openTablet() {
        logIn(USER, PASSWORD);
        answer("Allow");
        host.awaitScreen(ThermostatDisplayActivity.class);
        clearPrompts();
    }

    private void openMenu() {
        openTablet();
        // The humidification menu button opens MenuActivity.
        tap(R.id.humidificationMenuBtn);
        host.current(MenuActivity.class);
        // The schedule tab's first fetch comes from ScheduleTimer's own thread.
        host.await(() -> cell(host.current().getWindow().getDecorView(), "Monday", "WakeOcc1") != null, Duration.ofSeconds(20));
    }

    private void clearPrompts() {
        // Each answer is expected to close one dialog, and dialogs() counts only those still
        // showing, so the loop ends when none are left.
        while (!host.dialogs().isEmpty()) {
            answer(host.visibleText().contains("Snooze") ? "Snooze" : "Close");
        }
    }

    /** Waits until the thermostat screen shows the thermostat's indoor temperature with its controls enabled. */
    private void awaitThermostat(int id) {
        // The expected text comes from the server, so a dispTemperature of 58 gives 58°; waiting
        // for the enabled cool button as well makes sure the load has finished.
        String indoor = (int) thermostat(id).ui.dispTemperature + "°";
        host.await(() -> indoor.equals(text(R.id.indoor_temperature_text)) && shown(R.id.cool).isEnabled(), Duration.ofSeconds(15));
    }

    private State.Thermostat thermostat(int id) {
        // The lock covers only the lookup, so callers that write to the returned thermostat take
        // the lock again.
        synchronized (host.server.state()) {
            return host.server.state().thermostat(id);
        }
    }

    private View screen(String tag) {
        // requireView throws if the tagged fragment has no view yet.
        return ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentByTag(tag).requireView();
    }

    private View in(int fragmentId, int viewId) {
        // Finds the fragment by its container id, then searches its view for the inner view.
        return ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentById(fragmentId).requireView().findViewById(viewId);
    }

    private ListView list(int fragmentId) {
        // The list inside a list fragment carries android's list id.
        return (ListView) in(fragmentId, android.R.id.list);
    }

    private void pickRow(int fragmentId, int position) {
        ListView list = list(fragmentId);
        // A row view is built through the adapter with no recycled view because the row may not be
        // laid out, and the click carries the adapter's item id as a real tap would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        host.settle();
    }

    private CustomSeekBar seekBar(int fragmentId) {
        return (CustomSeekBar) in(fragmentId, R.id.seekBar);
    }

    /** The schedule grid's cell of the given day and period. */
    private static View cell(View view, String day, String periodType) {
        // A depth-first search that returns the first view whose tag is the matching ScheduleInfo,
        // or null when none matches; openMenu polls on that null.
        Object info = view.getTag();
        if (info instanceof ScheduleInfo && day.equals(((ScheduleInfo) info).getDay())
                && periodType.equals(((ScheduleInfo) info).getPeriodType())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = cell(((ViewGroup) view).getChildAt(i), day, periodType);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static EditText field(ViewGroup form, String label) {
        for (int i = 0; i < form.getChildCount(); i++) {
            TextView labelText = form.getChildAt(i).findViewById(R.id.label_text);
            // The label only has to begin with the given text, so extra marks after it still
            // match; a form with no such label fails the test.
            if (labelText != null && labelText.getText().toString().startsWith(label)) {
                return form.getChildAt(i).findViewById(R.id.edit_text);
            }
        }
        throw new AssertionError("No field " + label);
    }
}
