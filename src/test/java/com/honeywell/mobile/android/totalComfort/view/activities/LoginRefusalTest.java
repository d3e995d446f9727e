/*
 * Checks the ways the login screen refuses entry: a wrong password, empty or blank fields, the
 * block after repeated failures, and an account not yet activated. Each test reads the shown
 * message through assertMessage. It then checks the server's sessions or request counter to see
 * whether a call was made.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.honeywell.mobile.android.totalComfort.AppTestCase;
import com.honeywell.mobile.android.totalComfort.R;

import org.junit.Test;

import standin.server.State;

public class LoginRefusalTest extends AppTestCase {

    @Test
    public void aWrongPasswordIsRefusedWithTheAppsMessage() {
        logIn(USER, "Cold-Home-7");
        assertMessage(R.string.auth_failed);
        answer("OK");
        host.current(LoginActivity.class);
        assertTrue(host.server.state().sessions.isEmpty());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyCall() {
        // The third pair shows that a user name of spaces is refused the same way as an empty one.
        for (String[] credentials : new String[][]{{"", PASSWORD}, {USER, ""}, {"  ", PASSWORD}}) {
            logIn(credentials[0], credentials[1]);
            assertMessage(R.string.login_empty_fields);
            answer("OK");
        }
        assertEquals(0, host.server.state().requests);
    }

    @Test
    public void theSixthFailedAttemptBlocksTheLoginWhileTheBlockLasts() {
        for (int attempt = 1; attempt <= 6; attempt++) {
            logIn(USER, "guess-" + attempt);
            // Attempts one to five show the normal failure message. The sixth switches to the
            // block message.
            assertMessage(attempt < 6 ? R.string.auth_failed : R.string.brute_force_login);
            answer("OK");
        }
        // The request count taken here shows that the correct password, tried while blocked, sends
        // nothing.
        int requests = host.server.state().requests;
        logIn(USER, PASSWORD);
        assertMessage(R.string.brute_force_login);
        host.current(LoginActivity.class);
        assertEquals(requests, host.server.state().requests);
        assertTrue(host.server.state().sessions.isEmpty());
    }

    @Test
    public void aSuccessfulLoginClearsTheFailedAttempts() {
        for (int attempt = 1; attempt <= 5; attempt++) {
            logIn(USER, "guess-" + attempt);
            answer("OK");
        }
        logIn(USER, PASSWORD);
        answer("Allow");
        host.awaitScreen(LocationActivity.class);
        tap(R.id.logout_button);
        // After the successful log-in, one more failure gets the normal message instead of the
        // block, so the count started over.
        logIn(USER, "guess-6");
        assertMessage(R.string.auth_failed);
    }

    @Test
    public void anInactiveAccountCanHaveItsActivationMailSentAgain() {
        State state = host.server.state();
        synchronized (state) {
            state.account.activated = false;
        }
        logIn(USER, PASSWORD);
        assertMessage(R.string.account_not_activated_body);
        int requests = state.requests;
        // The resend button's label comes from the app's strings, and answering it costs exactly
        // one request.
        answer(host.current().getString(R.string.resend_confirmation));
        host.current(LoginActivity.class);
        assertMessage(R.string.resend_confirmation_sent);
        assertEquals(requests + 1, state.requests);
        assertTrue(state.sessions.isEmpty());
    }

    private void assertMessage(int message) {
        String text = host.current().getString(message);
        assertTrue("expected " + text + " in: " + host.visibleText(), host.visibleText().contains(text));
    }
}
