/*
 * Drives the contractor screens reached from the thermostat screen with DealerTestCase's helpers.
 * It checks both what the screens show and what the server's State records for the dealer of
 * location 1001. Helpers open the contractor screen through the More tab and reshape Home's dealer
 * before a test opens it. Tests cover the details shown and saved comments, e-mailing the
 * contractor, a monitoring request to a listed contractor, and changing and then removing access.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.honeywell.mobile.android.totalComfort.R;

import org.junit.Test;

import standin.server.State;

/** The contractor screens of the phone thermostat screen: information, comments, e-mail, find a contractor, access. */
public class ContractorInformationTest extends DealerTestCase {

    /** Opens the contractor screen of Home's first zone through the More list. */
    private void openContractorThroughMore() {
        // First location, first zone; a dialog closed with Close and a prompt answered with Snooze
        // come before the tabs can be used.
        toThermostat(0, 0);
        answerAny("Close");
        tapText("Snooze");
        tab("More");
        tapText("Contractor Information");
    }

    /** Makes Home's contractor one the user entered (no contractor account), which the app shows as editable details. */
    private void giveHomeAnEnteredContractor() {
        synchronized (host.server.state()) {
            // Changed under the state's lock and before the screen opens, so the app's first read
            // already sees it.
            host.server.state().location(1001).dealer.contractorID = 0;
            host.server.state().location(1001).dealer.tradeThermostatInstalled = false;
        }
    }

    private State.Dealer homeDealer() {
        // Returns null once the location's dealer has been removed, which the last test relies on.
        synchronized (host.server.state()) {
            return host.server.state().location(1001).dealer;
        }
    }

    @Test
    public void contractorInformationIsShownAsTheServerHoldsItAndEditedCommentsAreSaved() {
        giveHomeAnEnteredContractor();
        openContractorThroughMore();
        String screen = host.visibleText();
        for (String shown : new String[] {"Northwind Heating & Air", "Dana Brooks", "220 Mill Road", "6125550142",
                "service@northwind-hvac.example", "Annual service in October"}) {
            assertTrue(shown + " in " + screen, screen.contains(shown));
        }

        // The ampersand has to reach the server and come back on screen unchanged.
        type(R.id.comments_content_et, "Filter & belt changed in November");
        tap(R.id.submit_button);

        assertEquals("Filter & belt changed in November", homeDealer().comments);
        assertTrue(host.visibleText().contains("Filter & belt changed in November"));
    }

    @Test
    public void theContractorTabSendsAnEmailAndRefusesAnEmptyOne() {
        // Upstairs has no humidity control, so the contractor gets a tab of its own.
        toThermostat(0, 1);
        answerAny("Close");
        tab("Contractor");
        tapText("service@northwind-hvac.example");
        assertTrue(host.visibleText().contains("Customer Alex Rivera Needs Assistance"));

        // A message of only spaces counts as empty, so the form refuses it and nothing is sent
        // until OK is tapped.
        type(R.id.message, "   ");
        tap(R.id.emailContractorSubmitBtn);
        assertTrue(host.visibleText().contains("Please enter a message."));
        answer("OK");
        type(R.id.message, "The furnace rattles & knocks at start-up.");
        tap(R.id.emailContractorSubmitBtn);

        assertTrue(host.visibleText().contains("Northwind Heating & Air has received your request."));
        synchronized (host.server.state()) {
            // A single recorded e-mail shows the blank attempt was never sent.
            assertEquals(1, host.server.state().dealerEmails.size());
            assertEquals("service@northwind-hvac.example", host.server.state().dealerEmails.get(0).get("dealerEmail"));
            assertEquals("The furnace rattles & knocks at start-up.", host.server.state().dealerEmails.get(0).get("body"));
        }
    }

    @Test
    public void findAContractorSendsAPerformanceMonitoringRequestWithTheContacts() {
        giveHomeAnEnteredContractor();
        openContractorThroughMore();
        tap(R.id.find_a_contractor_button);
        String list = host.visibleText();
        // Best rated first is checked by comparing where the two names appear in the screen text.
        assertTrue("best rated first: " + list, list.indexOf("Summit Climate Services") < list.indexOf("Northwind Heating & Air"));

        tapText("Request monitoring");
        tapText("Email");
        type(R.id.contactValueET, "alex.rivera@example.com");
        tapText("Submit");

        assertTrue(host.visibleText().contains("Summit Climate Services has received your request."));
        synchronized (host.server.state()) {
            // The request goes to the contractor chosen from the list, for location 1001, with the
            // single contact entered.
            State.DealerInvitationRequest request = host.server.state().dealerInvitationRequests.get(0);
            assertEquals("SC-302", request.dealerPortalId);
            assertEquals(1001, request.locationId);
            assertEquals("alex.rivera@example.com", request.contacts.get(0).contactValue);
            assertEquals("Email", request.contacts.get(0).contactType);
        }
    }

    @Test
    public void theLevelOfAccessIsChangedThenRemoved() {
        openContractorThroughMore();
        // Without giveHomeAnEnteredContractor, Home keeps its contractor account, which starts at
        // Full Access.
        assertTrue(host.visibleText().contains("Full Access"));
        tapText("Level of access");
        tap(R.id.partial_access_button);
        tapText("Submit");

        assertTrue(host.visibleText().contains("Partial Access"));
        assertEquals("Partial", homeDealer().levelOfAccess);
        // Changing the access level keeps the dealer's two contacts and its comments.
        assertEquals(2, homeDealer().contacts.size());
        assertEquals("Annual service in October", homeDealer().comments);

        tapText("Level of access");
        tap(R.id.none_button);
        tapText("Submit");

        // Removing access returns to the thermostat screen, recognised by its Heat Set Point
        // label, and the server drops the dealer.
        assertTrue(host.visibleText().contains("Heat Set Point"));
        assertNull(homeDealer());
    }
}
