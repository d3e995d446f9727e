/*
 * Drives the app's marketplace screens under Robolectric with AppTestCase's `host`, which starts
 * activities, waits on conditions and exposes the test server's State. Before each test, the
 * shared preference "marketplaceBaseUrlType" is pointed at the server's marketplace URL. Three
 * tests open MarketplaceTabActivity over a screen and check the server's logins and request
 * counts. The fourth opens AdditionalWebViewActivity directly and calls its WebViewClient by hand.
 */
package com.honeywell.mobile.android.totalComfort.marketplace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.honeywell.mobile.android.totalComfort.AppTestCase;
import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.marketplace.view.AdditionalWebViewActivity;
import com.honeywell.mobile.android.totalComfort.marketplace.view.MarketplaceTabActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.LocationActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.LoginActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.ZoneActivity;

import org.junit.Before;
import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.server.Marketplace;
import standin.server.State;

/** The marketplace screen, started as the host would start it over the thermostat screen. */
public class MarketplaceTest extends AppTestCase {

    @Before
    public void pointTheMarketplaceAtTheStandIn() {
        // commit writes synchronously, so the URL is in place before any activity reads it.
        host.current().getSharedPreferences("myPrefs", 0).edit()
                .putString("marketplaceBaseUrlType", host.server.marketplaceUrl()).commit();
    }

    @Test
    public void theMarketplaceLogsInForTheThermostatThenClosesForWantOfPlayBilling() {
        // Remember password is ticked here, unlike the next test, and the marketplace login then
        // succeeds.
        openTheThermostat(true);
        Activity market = openTheMarketplace();
        // Google Play billing is unavailable here: the screen closes before its page or any purchase.
        host.await(() -> market.isDestroyed(), Duration.ofSeconds(10));
        host.current(ThermostatDisplayActivity.class);
        State state = host.server.state();
        // The state is read under its lock because the server thread writes it.
        synchronized (state) {
            assertEquals(1, state.market.logins.size());
            Marketplace.Login login = state.market.logins.values().iterator().next();
            // The login carries the account's user ID with location 1001 and thermostat 2001, the
            // first location and zone that were opened.
            assertEquals(List.of(state.account.userID, 1001, 2001), List.of(login.userId, login.locationId, login.thermostatId));
            assertTrue(state.market.transactions.isEmpty());
        }
    }

    @Test
    public void withNoRememberedPasswordTheMarketplaceGivesUpAfterFiveLogInsAndSaysSo() {
        openTheThermostat(false);
        // Counting from here separates the marketplace's requests from those made while opening
        // the thermostat.
        int before = host.server.state().requests;
        Activity market = openTheMarketplace();
        host.await(() -> host.visibleText().contains(market.getString(R.string.connection_to_marketplace_could_not_be_established)),
                Duration.ofSeconds(10));
        synchronized (host.server.state()) {
            // Five requests were made and none was recorded as a login.
            assertEquals(5, host.server.state().requests - before);
            assertTrue(host.server.state().market.logins.isEmpty());
        }
        // Answering the message closes the marketplace and leaves the thermostat screen on top.
        answer("OK");
        assertTrue(market.isDestroyed());
        host.current(ThermostatDisplayActivity.class);
    }

    @Test
    public void theDemoKeepsTheMarketplaceShut() {
        // Demo mode reaches the location list; the zero request count below shows no server call
        // was made, by the marketplace or before it.
        tap(R.id.demo_button);
        host.awaitScreen(LocationActivity.class);
        Activity market = openTheMarketplace();
        assertTrue(host.visibleText().contains("You cannot access marketplace in demo mode"));
        answer("OK");
        assertTrue(market.isDestroyed());
        assertEquals(0, host.server.state().requests);
    }

    @Test
    public void theExtraWebViewShowsItsPageUnderItsTitleAndThePagesDoneLinkClosesIt() throws Exception {
        // The terms page URL is derived from the marketplace API URL by replacing "api/" with
        // "terms".
        String terms = host.server.marketplaceUrl().replace("api/", "terms");
        Activity page = host.startActivity(new Intent(host.current(), AdditionalWebViewActivity.class)
                .putExtra("url", terms).putExtra("title", "Terms%20of%20Sale"));
        WebView web = page.findViewById(R.id.webview);
        assertEquals(terms, shadowOf(web).getLastLoadedUrl());
        String html;
        // The page is fetched separately so its Done link can be found, since Robolectric's
        // WebView does not load pages itself.
        try (InputStream in = new URL(terms).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // What the WebView does once the page is in, and when the user taps its Done link.
        shadowOf(web).getWebViewClient().onPageFinished(web, terms);
        // The title extra is URL-encoded and shows decoded, followed by the Done text.
        assertTrue(host.visibleText().startsWith("Terms of Sale\nDone"));
        Matcher done = Pattern.compile("href=\"(tccopenweb:[^\"]*)\">Done").matcher(html);
        assertTrue(html, done.find());
        // A true result means the activity handles the tccopenweb link itself; after settle, the
        // page has closed.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, done.group(1)));
        host.settle();
        assertTrue(page.isDestroyed());
        // The activity was started over the login screen, so closing it returns there.
        host.current(LoginActivity.class);
    }

    private Activity openTheMarketplace() {
        // host.current() is the Intent's context, so the marketplace opens over whatever screen is
        // on top.
        Activity market = host.startActivity(new Intent(host.current(), MarketplaceTabActivity.class));
        assertTrue(market instanceof MarketplaceTabActivity);
        return market;
    }

    private void openTheThermostat(boolean rememberPassword) {
        // The remember-password box is on the login screen and must be tapped before logIn.
        if (rememberPassword) {
            tap(R.id.remember_password);
        }
        logIn(USER, PASSWORD);
        // An "Allow" prompt follows login and has to be answered before the location list appears.
        answer("Allow");
        host.awaitScreen(LocationActivity.class);
        // Row 0 and then row 0 again: the first location, then its first zone.
        tapRow(0);
        host.awaitScreen(ZoneActivity.class);
        tapRow(0);
        host.awaitScreen(ThermostatDisplayActivity.class);
    }
}
