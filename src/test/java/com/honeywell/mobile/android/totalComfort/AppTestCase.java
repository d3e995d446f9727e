/*
 * Base class for Robolectric tests that act as the user on a running app. Before each test the
 * host is started and moved three seconds ahead, and after each test it is stopped, so every test
 * begins from a newly started host. The helpers find views in the host's current screen and
 * dialogs. Row taps and dialog answers call host.settle after clicking, so their effects have run
 * when the helper returns. A missing row, dialog or button fails the test with an AssertionError
 * that includes host.visibleText.
 */
package com.honeywell.mobile.android.totalComfort;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.honeywell.mobile.android.totalComfort.view.activities.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import standin.host.AppHost;

/**
 * Starts the app as its host does, against the stand-in web service, and lets a test act as the
 * user: type, tap, answer dialogs. Each test class runs in a fresh process (see the pom).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final String USER = "alex.rivera@example.com";
    protected static final String PASSWORD = "Warm-Home-42";

    protected AppHost host;

    @Before
    public void startApp() throws Exception {
        host = AppHost.start();
        // Three seconds of host time pass before any test step, so each test begins after that
        // much startup.
        host.advance(Duration.ofSeconds(3));
    }

    @After
    public void stopApp() {
        host.stop();
    }

    /**
     * Sets the text directly, with no key events, and casts the found view to EditText.
     */
    protected void type(int viewId, String text) {
        ((EditText) host.current().findViewById(viewId)).setText(text);
    }

    protected void tap(int viewId) {
        // Unlike tapRow and answer, this does not call host.settle after the click.
        host.click(viewId);
    }

    /** Types the credentials on the login screen and taps Log In. */
    protected void logIn(String user, String password) {
        host.current(LoginActivity.class);
        type(R.id.username, user);
        type(R.id.password, password);
        tap(R.id.login_button);
    }

    /** Taps the row at this position of the screen's list (android.R.id.list). */
    protected void tapRow(int position) {
        ListView list = host.current().findViewById(android.R.id.list);
        // The row view is built by the adapter with a null convert view, so any adapter position
        // works, not only rows on screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        host.settle();
    }

    /** Taps the row of the screen's list (android.R.id.list) that shows the given text. */
    protected void tapRow(String text) {
        ListView list = host.current().findViewById(android.R.id.list);
        // Only rows on screen are searched. A child index becomes an adapter position by adding
        // the first visible position: if that is 5, child 2 is position 7.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                host.settle();
                return;
            }
        }
        throw new AssertionError("No row " + text + ": " + host.visibleText());
    }

    private static boolean shows(View view, String text) {
        // The match is exact and case-sensitive. Any TextView at any depth of the row counts.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The newest dialog showing, or an error naming the screen. */
    protected Dialog dialog() {
        List<Dialog> dialogs = host.dialogs();
        if (dialogs.isEmpty()) {
            throw new AssertionError("No dialog; the screen shows: " + host.visibleText());
        }
        // The last dialog in the host's list is treated as the newest.
        return dialogs.get(dialogs.size() - 1);
    }

    /** Taps the button with the given text on the newest dialog. */
    protected void answer(String buttonText) {
        Dialog dialog = dialog();
        if (dialog instanceof AlertDialog) {
            // Positive, negative and neutral are tried in that order. A null or invisible button
            // is skipped.
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
                Button button = ((AlertDialog) dialog).getButton(which);
                if (button != null && button.getVisibility() == View.VISIBLE && buttonText.contentEquals(button.getText())) {
                    button.performClick();
                    host.settle();
                    return;
                }
            }
        }
        // This branch is reached for dialogs that are not an AlertDialog, or when none of the
        // three standard buttons matched.
        View button = findByText(dialog.getWindow().getDecorView(), buttonText);
        if (button == null) {
            throw new AssertionError("No button " + buttonText + " on the dialog: " + host.visibleText());
        }
        button.performClick();
        host.settle();
    }

    private static View findByText(View view, String text) {
        // Buttons that are not shown are ignored. The search is depth-first, and the first match
        // wins.
        if (view instanceof Button && text.contentEquals(((Button) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
