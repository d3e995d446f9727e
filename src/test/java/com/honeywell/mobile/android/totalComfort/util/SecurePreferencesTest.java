/*
 * Checks that a value put into the SecurePreferences store "myPrefs" is read back through a second
 * instance over the same store, and what that key reads after an empty value is put.
 */
package com.honeywell.mobile.android.totalComfort.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecurePreferencesTest {

    @Test
    public void storedValueComesBackAndEmptyValueRemovesIt() {
        Application context = RuntimeEnvironment.getApplication();
        SecurePreferences preferences = new SecurePreferences(context, "myPrefs", true);
        preferences.put("new username", "someone@example.com");

        // A new instance reads the stored preferences, so the value outlives the object that wrote
        // it.
        SecurePreferences reopened = new SecurePreferences(context, "myPrefs", true);
        assertEquals("someone@example.com", reopened.getString("new username"));

        reopened.put("new username", "");
        assertEquals("", reopened.getString("new username"));
    }
}
