/*
 * Checks the launch screen: once two seconds pass on the main-thread clock it gives way to the
 * login screen without any server request, and when the build tags mark a rooted device a warning
 * comes first, whose Continue leads to login and whose Cancel leaves no screen.
 */
package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.honeywell.mobile.android.totalComfort.AppTestCase;
import com.honeywell.mobile.android.totalComfort.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import java.time.Duration;

import standin.host.AppHost;

public class SplashTest extends AppTestCase {

    /** Stops on the splash screen: the tests let its time pass themselves. */
    @Before
    @Override
    public void startApp() throws Exception {
        // AppHost.start launches the launcher activity without settling, so the splash delay is
        // still pending when each test begins.
        host = AppHost.start();
    }

    @Test
    public void splashGivesWayToTheLoginScreen() {
        host.current(LoadingDisplayActivity.class);
        assertEquals(host.current().getString(R.string.app_name), host.visibleText());
        host.advance(Duration.ofSeconds(2));
        LoginActivity login = host.current(LoginActivity.class);
        assertTrue(login.findViewById(R.id.username).isShown() && login.findViewById(R.id.password).isShown());
        assertEquals(0, host.server.state().requests);
    }

    @Test
    public void aRootedDeviceIsWarnedAndMayGoOnOrClose() throws Exception {
        ShadowBuild.setTags("test-keys");
        host.advance(Duration.ofSeconds(2));
        assertTrue(host.visibleText().contains(host.current().getString(R.string.rooted_device_prompt_message)));
        answer("Continue");
        host.current(LoginActivity.class);

        // A fresh host tests the other answer, and the build tags set above still hold.
        host.stop();
        host = AppHost.start();
        host.advance(Duration.ofSeconds(2));
        answer("Cancel");
        assertNull(host.current());
    }
}
