/*
 * Checks that the location screen shows the partner button only once the partner app has sent its
 * launch broadcast and is installed with a launcher activity, and that a tap opens that app.
 * partnerButtonShown visits settings and comes back, so the location screen is brought back to the
 * front before each check.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.honeywell.mobile.android.totalComfort.AppTestCase;
import com.honeywell.mobile.android.totalComfort.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PartnerAppTest extends AppTestCase {
    private static final String PARTNER = "com.thehomedepot";

    @Test
    public void buttonShowsOnlyOnceThePartnerAppIsInstalledAndHasCalledAndOpensIt() {
        Application app = RuntimeEnvironment.getApplication();
        logIn(USER, PASSWORD);
        answer("Allow");
        host.awaitScreen(LocationActivity.class);
        assertFalse(partnerButtonShown());

        // the partner app calls while it is not installed
        app.sendBroadcast(new Intent("com.thehomedepot.LAUNCH_PARTER_APP"));
        assertFalse(partnerButtonShown());

        ComponentName main = new ComponentName(PARTNER, PARTNER + ".Main");
        // Registering a main activity with a launcher filter makes the package manager list the
        // app. The earlier broadcast still counts, as no second one is sent.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        assertTrue(partnerButtonShown());

        tap(R.id.left_button);
        // The last outside intent is the one the tap sent. It must target the partner's main
        // activity and carry the CH action.
        Intent opened = host.externalIntents.get(host.externalIntents.size() - 1);
        assertEquals(main, opened.getComponent());
        assertEquals("CH", opened.getStringExtra("IncomingAction"));
    }

    /** Whether the location screen, brought back to the front, shows the partner button. */
    private boolean partnerButtonShown() {
        tap(R.id.settings_button);
        tap(R.id.back_button);
        return host.current(LocationActivity.class).findViewById(R.id.left_button).isShown();
    }
}
