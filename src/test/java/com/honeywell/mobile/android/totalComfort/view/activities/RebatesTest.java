/*
 * Covers the rebate screens reached from a thermostat's Home tab. These are the list built from
 * the server's rebates with their icons, the info and program detail pages, and the sign-up form
 * with its prefill, local checks and server refusal. A rebate enrolled on the web and a location
 * with none are covered too. Each screen is a fragment found by tag in the current activity, and
 * form fields are found by their labels through the shared helpers at the end. Tests read or
 * change the server's rebate state under its lock.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.honeywell.mobile.android.totalComfort.AppTestCase;
import com.honeywell.mobile.android.totalComfort.R;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import standin.server.StandInServer;

/** The rebate jobs, from the login screen through the Home tab's "Find Rebates". */
public class RebatesTest extends AppTestCase {

    @Test
    public void listShowsTheServersRebatesWithTheirImages() throws Exception {
        openRebates();
        ListView list = screen("RebatesListFragment").findViewById(R.id.rebates_list_view);
        // The heading names the same ZIP code that the sign-up form shows filled in.
        assertTrue(host.visibleText(), host.visibleText().contains("Rebates for ZIP code 55401"));
        synchronized (host.server.state()) {
            // Every rebate must have a row among the list's children, so all of them are drawn at
            // once.
            assertEquals(host.server.state().rebates.size(), list.getChildCount());
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            Map<String, String> rebate = host.server.state().rebates.get(i);
            View row = list.getChildAt(i);
            assertEquals(rebate.get("ServiceTitle"), ((TextView) row.findViewById(R.id.title_text)).getText().toString());
            assertEquals(rebate.get("ServiceShortDesc"), ((TextView) row.findViewById(R.id.description_text)).getText().toString());
            Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.icon_image)).getDrawable()).getBitmap();
            // The icon is fetched again by swapping the server's base path for the rebate's icon
            // path. The first pixel of the served image and of the shown one must match.
            try (InputStream served = new URL(host.server.baseUrl().replace(StandInServer.PATH, rebate.get("IconImage"))).openStream()) {
                assertEquals(BitmapFactory.decodeStream(served).getPixel(0, 0), shown.getPixel(0, 0));
            }
        }
    }

    @Test
    public void aRebatesInformationAndProgramDetailsPagesShow() {
        openSignUp(0);
        ((View) field("Utility Account Number").getParent()).findViewById(R.id.help_button).performClick();
        host.settle();
        ViewGroup sections = screen("RebatesInfoFragment").findViewById(R.id.rebates_info_container);
        // The account number help has four sections.
        assertEquals(4, sections.getChildCount());
        assertEquals("What is my account number?", ((TextView) sections.getChildAt(0).findViewById(R.id.rebates_info_title)).getText().toString());
        assertEquals("Account Number", ((TextView) host.current().findViewById(R.id.title_text)).getText().toString());
        host.pressBack();
        assertEquals("Sign Up", ((TextView) host.current().findViewById(R.id.title_text)).getText().toString());

        TextView instructions = screen("RebatesSignUpFragment").findViewById(R.id.instruction_text);
        Spanned text = (Spanned) instructions.getText();
        // Clicking the first link span in the instructions opens the program page in a web view.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(instructions);
        host.settle();
        WebView page = screen("RebateWebViewFragment").findViewById(R.id.web_view);
        // The web view must load the first rebate's ProgramUrl, and Back returns to the form
        // titled Sign Up.
        assertEquals(host.server.state().rebates.get(0).get("ProgramUrl"), shadowOf(page).getLastLoadedUrl());
        assertEquals("Details", ((TextView) host.current().findViewById(R.id.title_text)).getText().toString());
        host.pressBack();
        assertEquals("Sign Up", ((TextView) host.current().findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void signUpFormIsPrefilledAndItsSubmissionIsRecorded() {
        openSignUp(0);
        // The form opens with these four fields already filled, so only the account number and
        // phone are typed.
        assertEquals("alex.rivera@example.com", field("Email Address").getText().toString());
        assertEquals("Alex", field("First Name").getText().toString());
        assertEquals("4100 Lake Street", field("Address").getText().toString());
        assertEquals("55401", field("ZIP Code").getText().toString());
        field("Utility Account Number").setText("NS-123456");
        field("Phone Number").setText("6125550142");
        tap(R.id.submit_button);

        assertTrue(screen("RebateSubmittedFragment").isShown());
        assertTrue(host.visibleText().startsWith("Rebate Submitted"));
        List<Map<String, String>> submissions = host.server.state().rebateSubmissions;
        assertEquals(1, submissions.size());
        Map<String, String> sent = submissions.get(0);
        // The recorded submission carries the rebate's key and the selected thermostat's ID 2001.
        // It also holds the typed values, the state name, and the ten digits of the phone
        // reformatted to (612) 555-0142.
        assertEquals("7101", sent.get("tccApiKey"));
        assertEquals("2001", sent.get("deviceId"));
        assertEquals("NS-123456", sent.get("utilityAccountNumber"));
        assertEquals("(612) 555-0142", sent.get("phoneNumber"));
        assertEquals("Minnesota", sent.get("state"));
        assertEquals("alex.rivera@example.com", sent.get("emailAddress"));
        tap(R.id.done_button);
        // Done returns to the thermostat screen.
        assertTrue(host.current() instanceof ThermostatDisplayActivity);
    }

    @Test
    public void fieldsTheWidgetsCheckAreRefusedWithTheAppsMessageAndNothingIsSent() {
        openSignUp(0);
        field("Utility Account Number").setText("NS-123456");
        field("Email Address").setText("alex.rivera@example");
        field("Phone Number").setText("555-12");
        field("ZIP Code").setText("");
        tap(R.id.submit_button);

        // All failing fields are reported in one dialog, one line each: email, phone, then ZIP.
        assertEquals("Email Address is not a valid email address.\nPlease enter a valid phone number.\nPlease enter ZIP Code.",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        answer("OK");
        assertTrue(screen("RebatesSignUpFragment").findViewById(R.id.content_view).isShown());
        // Nothing reaches the server, and the form stays on screen.
        assertTrue(host.server.state().rebateSubmissions.isEmpty());
    }

    @Test
    public void aSubmissionTheServerRefusesShowsTheErrorAndKeepsTheForm() {
        openSignUp(0);
        synchronized (host.server.state()) {
            // Changing the rebate's key after the form has opened makes the server refuse the
            // submission.
            host.server.state().rebates.get(0).put("TccApiKey", "7199");
        }
        field("Utility Account Number").setText("NS-123456");
        field("Phone Number").setText("6125550142");
        tap(R.id.submit_button);

        assertEquals("The rebate could not be submitted. Please try again later.",
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        answer("OK");
        assertTrue(screen("RebatesSignUpFragment").findViewById(R.id.content_view).isShown());
        assertTrue(host.server.state().rebateSubmissions.isEmpty());
    }

    @Test
    public void aWebEnrolledRebateOpensItsPageInsteadOfTheForm() {
        openSignUp(1);
        View signUp = screen("RebatesSignUpFragment");
        // The form is hidden, and the web view loads the second rebate's Url instead.
        assertEquals(View.GONE, signUp.findViewById(R.id.content_view).getVisibility());
        assertEquals(host.server.state().rebates.get(1).get("Url"), shadowOf((WebView) signUp.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aLocationWithoutRebatesShowsSo() {
        synchronized (host.server.state()) {
            host.server.state().rebates.clear();
        }
        openRebates();
        View list = screen("RebatesListFragment");
        // With no rebates, the list container is hidden and the empty message shows.
        assertEquals(View.GONE, list.findViewById(R.id.rebates_container).getVisibility());
        assertEquals("No rebates are available for this location.", ((TextView) list.findViewById(R.id.no_rebates_text)).getText().toString());
    }

    /** Logs in, picks the first location and zone, and taps "Find Rebates" on the Home tab. */
    private void openRebates() {
        logIn(USER, PASSWORD);
        answer("Allow");
        host.awaitScreen(LocationActivity.class);
        // The first tap picks the location and the second the zone.
        tapRow(0);
        tapRow(0);
        // The button is on the Home tab, which the thermostat screen shows without a tab change.
        tap(R.id.find_rebates);
        host.current(RebatesActivity.class);
    }

    /**
     * Row 0 is a rebate with a form, and row 1 is one enrolled on the web.
     */
    private void openSignUp(int row) {
        openRebates();
        ListView list = screen("RebatesListFragment").findViewById(R.id.rebates_list_view);
        list.performItemClick(list.getChildAt(row), row, 0);
        host.settle();
    }

    private View screen(String tag) {
        Fragment screen = ((FragmentActivity) host.current()).getSupportFragmentManager().findFragmentByTag(tag);
        // A missing fragment fails with the visible text, which tells which screen is showing
        // instead.
        if (screen == null) {
            throw new AssertionError("No " + tag + "; the screen shows: " + host.visibleText());
        }
        // requireView throws if the fragment has no view yet.
        return screen.requireView();
    }

    /** The text field of the sign-up form whose label starts with the given text. */
    private EditText field(String label) {
        ViewGroup form = screen("RebatesSignUpFragment").findViewById(R.id.form_container);
        for (int i = 0; i < form.getChildCount(); i++) {
            TextView labelText = form.getChildAt(i).findViewById(R.id.label_text);
            // Rows without a label are skipped. A prefix match lets a label carry more text after
            // the given one.
            if (labelText != null && labelText.getText().toString().startsWith(label)) {
                return form.getChildAt(i).findViewById(R.id.edit_text);
            }
        }
        throw new AssertionError("No field " + label + ": " + host.visibleText());
    }
}
