package com.honeywell.mobile.android.totalComfort.view.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.honeywell.mobile.android.totalComfort.AppTestCase;

/** Reaches the thermostat screen of a location from the login screen and finds views by their text. */
public abstract class DealerTestCase extends AppTestCase {

    /** Logs in and opens the given zone of the given location (positions in their lists). */
    protected ThermostatDisplayActivity toThermostat(int location, int zone) {
        // The invitation screens list every location: keep the account's two homes.
        synchronized (host.server.state()) {
            host.server.state().locations.removeIf(l -> l.locationID > 1002);
        }
        logIn(USER, PASSWORD);
        answer("Allow");
        host.awaitScreen(LocationActivity.class);
        tapRow(location);
        // A location with a single zone may open the thermostat straight away, so a zone row is
        // tapped only when the zone list shows.
        if (host.current() instanceof ZoneActivity) {
            tapRow(zone);
        }
        return host.current(ThermostatDisplayActivity.class);
    }

    /** Taps the button with this text on whichever showing dialog has one, newest first. */
    protected void answerAny(String text) {
        // Dialogs are searched from the newest back, so the top one wins when two share a button
        // text.
        for (int i = host.dialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = host.dialogs().get(i);
            // Neutral buttons are never matched, and dialogs that are not AlertDialogs are passed
            // over.
            for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
                Button button = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which) : null;
                if (button != null && text.contentEquals(button.getText())) {
                    button.performClick();
                    // Settles, so whatever the click starts has run before the caller's next step.
                    host.settle();
                    return;
                }
            }
        }
        throw new AssertionError("No dialog button " + text + ": " + host.visibleText());
    }

    /** Opens the phone tab with this label (its tag), as a tap on its indicator does. */
    protected void tab(String label) {
        ((TabHost) host.current().findViewById(android.R.id.tabhost)).setCurrentTabByTag(label);
        // The tab's tag must equal the label given. Settling lets the tab's content show before
        // anything searches it.
        host.settle();
    }

    /** Taps the shown view (on the screen or its dialogs) whose text is this. */
    protected void tapText(String text) {
        View view = find(host.current().getWindow().getDecorView(), text);
        // A match inside a dialog replaces one on the screen, and with several dialogs the last in
        // the list wins.
        for (Dialog dialog : host.dialogs()) {
            View inDialog = find(dialog.getWindow().getDecorView(), text);
            view = inDialog != null ? inDialog : view;
        }
        if (view == null) {
            throw new AssertionError("Nothing reads " + text + ": " + host.visibleText());
        }
        // The tap lands on the row of a list, or on the first clickable view holding the text.
        for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
            // List rows take clicks through the list's item listener, so a row is clicked with
            // performItemClick at its own position and id.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                host.settle();
                return;
            }
            if (v.isClickable()) {
                view = v;
                break;
            }
        }
        // With no clickable ancestor, the matched text view itself is clicked.
        view.performClick();
        host.settle();
    }

    private static View find(View view, String text) {
        // Views that are not shown, and everything under them, are skipped, so text on a hidden
        // tab or view never matches.
        if (!view.isShown()) {
            return null;
        }
        // Trimmed text is compared exactly, depth first, and the first match in child order is
        // returned.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
