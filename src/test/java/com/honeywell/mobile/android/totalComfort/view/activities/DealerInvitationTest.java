/*
 * UI tests that walk the dealer invitation flow screen by screen with the inherited tap, type and
 * answer helpers, then check the outcome in the test server's state. That state is read and
 * changed only inside blocks synchronized on the state object, so these checks and changes hold
 * the same lock. Each test starts at the invitation screen through openInvitation, and the
 * accepting ones end with the contact step, then assert the invitation's status, its location
 * access list and each location's dealer.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.honeywell.mobile.android.totalComfort.R;

import org.junit.Test;

import standin.server.State;

/** The pending invitation offered on the thermostat screen: accept for an existing, new or edited location, decline. */
public class DealerInvitationTest extends DealerTestCase {
    /**
     * Key the single invitation is looked up by in the server state; both lookups and the test
     * that changes its status go through it.
     */
    private static final String TOKEN = "INV-7F3A-2024";

    /**
     * Opens the thermostat of the first location and zone, answers the dialog offering the
     * invitation with View, and ends on the invitation screen.
     */
    private void openInvitation() {
        toThermostat(0, 0);
        answerAny("View");
        host.current(DealerInvitationActivity.class);
    }

    /** Gives the one contact row the e-mail address and submits the acceptance. */
    private void submitWithEmailContact() {
        tapText("Email");
        type(R.id.contactValueET, "alex.rivera@example.com");
        tapText("Submit");
    }

    /**
     * Reads the invitation under the state lock; each call returns what the server holds at that
     * moment, so call it after the action being checked.
     */
    private State.Invitation invitation() {
        synchronized (host.server.state()) {
            return host.server.state().invitation(TOKEN);
        }
    }

    private State.Location location(int id) {
        synchronized (host.server.state()) {
            return host.server.state().location(id);
        }
    }

    @Test
    public void acceptedForAnExistingLocationWithContactsAndALevelOfAccess() {
        openInvitation();
        assertTrue(host.visibleText().contains("Summit Climate Services would like to connect to your thermostat."));
        tap(R.id.invitationNextBtn);
        assertTrue(host.visibleText().contains("Current contractor: Northwind Heating & Air"));
        tapText("Next");
        // Partial here becomes the levelOfAccess recorded for location 1002 below.
        tap(R.id.partial_access_button);
        tapText("Next");
        // A contact's name is not taken as its phone number or text number.
        type(R.id.contactNameET, "Alex Rivera");
        tap(R.id.textRB);
        tap(R.id.phoneRB);
        assertEquals("", ((EditText) host.current().findViewById(R.id.contactValueET)).getText().toString());
        tapText("Email");
        type(R.id.contactValueET, "alex.rivera@example.com");
        tapText("Add contact");
        // Add contact appends a second row at child index 1 of the list; its value is set directly
        // and its type is left as it comes, which the server records as Phone.
        ViewGroup second = (ViewGroup) ((ViewGroup) host.current().findViewById(R.id.listLL)).getChildAt(1);
        ((EditText) second.findViewById(R.id.contactValueET)).setText("6125550188");
        tapText("Submit");

        assertTrue(host.visibleText().contains("Summit Climate Services now has access to your thermostat."));
        State.Invitation invitation = invitation();
        assertEquals("Accepted", invitation.status);
        assertEquals(1, invitation.locationsLevelAccess.size());
        assertEquals(1002, invitation.locationsLevelAccess.get(0).locationId);
        assertEquals("Partial", invitation.locationsLevelAccess.get(0).levelOfAccess);
        assertEquals("Email", invitation.contacts.get(0).contactType);
        assertEquals("Alex Rivera", invitation.contacts.get(0).contactName);
        // Priorities follow row order, 1 for the first row and 2 for the second.
        assertEquals(1, invitation.contacts.get(0).contactPriority);
        assertEquals("Phone", invitation.contacts.get(1).contactType);
        assertEquals(2, invitation.contacts.get(1).contactPriority);
        // The ten digits set as 6125550188 reach the server formatted as (612)555-0188.
        assertEquals("(612)555-0188", invitation.contacts.get(1).contactValue);
        // Only the shared location 1002 moves to the inviting contractor 302; location 1001 keeps
        // contractor 301.
        assertEquals(302, location(1002).dealer.contractorID);
        assertEquals(301, location(1001).dealer.contractorID);

        tapText("Done");
        host.current(ThermostatDisplayActivity.class);
    }

    @Test
    public void acceptedForANewLocationMadeWithTheStateAndTimeZoneLists() {
        // With no location of their own the user is asked for a new one.
        synchronized (host.server.state()) {
            for (State.Location location : host.server.state().locations) {
                location.canControl = false;
            }
        }
        openInvitation();
        tap(R.id.invitationNextBtn);
        String form = host.visibleText();
        // The new-location form starts filled with an address, state and time zone; the message
        // argument prints the whole screen text if the check fails.
        assertTrue(form, form.contains("4100 Lake Street") && form.contains("Minnesota") && form.contains("Central Time"));
        tap(R.id.locationNextButton);
        // Answers the dialog brought up by that first Next with OK before the form is changed.
        answer("OK");

        type(R.id.locationNameET, "Workshop");
        ((Spinner) host.current().findViewById(R.id.stateSpinner)).setSelection(50);
        ((Spinner) host.current().findViewById(R.id.timeZoneSpinner)).setSelection(7);
        host.settle();
        assertTrue(host.visibleText().contains("Wisconsin"));
        tap(R.id.locationNextButton);
        // The logged-on user's e-mail comes pre-filled.
        assertEquals(USER, ((EditText) host.current().findViewById(R.id.email1_field)).getText().toString());
        tap(R.id.nextButton);
        tapText("Next");
        submitWithEmailContact();

        assertEquals("Accepted", invitation().status);
        // The new location's id comes from the server, so it is read from the invitation's first
        // access entry rather than fixed.
        State.Location created = location(invitation().locationsLevelAccess.get(0).locationId);
        assertEquals("Workshop", created.name);
        assertEquals("Wisconsin", created.state);
        assertEquals("Eastern", created.timeZone);
        assertEquals("alex.rivera@example.com", created.notificationEmails);
        // No level was picked in this flow, and the new location is saved with Full access.
        assertEquals("Full", created.dealer.levelOfAccess);
        assertEquals(302, created.dealer.contractorID);
    }

    @Test
    public void acceptedAfterEditingALocation() {
        openInvitation();
        tap(R.id.invitationNextBtn);
        tapText("Edit");
        assertTrue(host.visibleText().contains("12 Birch Point Road"));
        type(R.id.locationNameET, "Birch Point Cabin");
        type(R.id.cityET, "Nevis");
        tapText("Save");

        assertTrue(host.visibleText().contains("Birch Point Cabin"));
        // Saving the edit writes the name and city to the server before the invitation is
        // submitted.
        assertEquals("Birch Point Cabin", location(1002).name);
        assertEquals("Nevis", location(1002).city);
        tapText("Next");
        tapText("Next");
        submitWithEmailContact();

        assertEquals("Accepted", invitation().status);
        assertEquals(1002, invitation().locationsLevelAccess.get(0).locationId);
        assertEquals(302, location(1002).dealer.contractorID);
    }

    @Test
    public void declinedInvitationIsGoneFromTheServer() {
        openInvitation();
        tap(R.id.invitationNoThanksBtn);
        answerAny("Decline Invitation");

        host.current(ThermostatDisplayActivity.class);
        assertEquals("Declined", invitation().status);
    }

    @Test
    public void remindMeLaterLeavesTheInvitationPending() {
        openInvitation();
        tap(R.id.invitationNoThanksBtn);
        answerAny("Remind Me Later");

        host.current(ThermostatDisplayActivity.class);
        // Unlike declining, this answer keeps the status Pending.
        assertEquals("Pending", invitation().status);
    }

    @Test
    public void theCurrentContractorIsRemovedAfterConfirmingAndBothLocationsGetTheirOwnLevel() {
        openInvitation();
        tap(R.id.invitationNextBtn);
        tapText("Remove access");
        assertTrue(host.visibleText().contains("Tap Yes to remove the access of Northwind Heating & Air to Home."));
        // Confirming removes the old contractor from location 1001 at once, before anything is
        // submitted.
        tapText("Yes");

        assertFalse(host.visibleText().contains("Current contractor"));
        assertEquals(null, location(1001).dealer);
        tapText("Next");
        // The help button opens the per-location level list, where Home gets Partial while the
        // other location stays at Full.
        tap(R.id.helpButn);
        assertTrue(host.visibleText().contains("Home"));
        tap(R.id.partial_access_button);
        tapText("Done");
        tapText("Next");
        submitWithEmailContact();

        // One access entry per location, each with its own level.
        assertEquals(2, invitation().locationsLevelAccess.size());
        assertEquals("Partial", location(1001).dealer.levelOfAccess);
        assertEquals("Full", location(1002).dealer.levelOfAccess);
    }

    @Test
    public void noAccessKeepsNextOffAndLeavingAChangedLevelAsksFirst() {
        openInvitation();
        tap(R.id.invitationNextBtn);
        tapText("Next");
        tap(R.id.none_button);
        // Choosing no access disables Next on the single-location access screen.
        assertFalse(host.current().findViewById(R.id.singleAccessNextBtn).isEnabled());

        tapText("Back");
        assertTrue(host.visibleText().contains("You have changes that were not submitted."));
        // Leave discards the changed level and returns to the location selection screen with
        // nothing sent.
        answer("Leave");
        assertTrue(host.visibleText().contains("Select the locations to share with Summit Climate Services:"));
        assertEquals("Pending", invitation().status);
    }

    @Test
    public void anInvitationNoLongerPendingOnTheServerIsReported() {
        openInvitation();
        tap(R.id.invitationNextBtn);
        tapText("Next");
        tapText("Next");
        synchronized (host.server.state()) {
            // The invitation stops being Pending on the server after the flow has started and
            // before Submit, under the same lock.
            host.server.state().invitation(TOKEN).status = "Declined";
        }
        submitWithEmailContact();

        // The submit is refused with the InvalidToken text shown, and location 1002 gets no
        // dealer.
        assertTrue(host.visibleText().contains("InvalidToken"));
        assertEquals(null, location(1002).dealer);
    }
}
