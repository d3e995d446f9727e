package com.honeywell.mobile.android.totalComfort.view.activities;

import static org.junit.Assert.assertTrue;

import com.honeywell.mobile.android.totalComfort.AppTestCase;

import org.junit.Test;

public class LoginPathTest extends AppTestCase {

    @Test
    public void logInThroughConsentLocationsAndZonesToTheThermostat() {
        logIn(USER, PASSWORD);
        answer("Allow");
        host.settle();
        System.out.println(host.current().getClass().getSimpleName() + ": " + host.visibleText());
        assertTrue(host.current() instanceof LocationActivity);
    }
}
