// Stand-in for the Localytics analytics SDK (not served by any registry): only the members the app
// calls. Nothing is recorded or sent; the privacy and upload switches keep their values.
package com.localytics.androidx;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.Map;

public final class Localytics {
    private static boolean privacyOptedOut;
    private static boolean uploadingPaused;

    private Localytics() {
    }

    /**
     * This does nothing, while Localytics itself hooks the activity lifecycle to manage sessions.
     */
    public static void autoIntegrate(Application application) {
    }

    public static void pauseDataUploading(boolean paused) {
        uploadingPaused = paused;
    }

    public static boolean isDataUploadingPaused() {
        return uploadingPaused;
    }

    public static void setLoggingEnabled(boolean enabled) {
    }

    public static void setPrivacyOptedOut(boolean optedOut) {
        privacyOptedOut = optedOut;
    }

    public static boolean isPrivacyOptedOut() {
        return privacyOptedOut;
    }

    public static void setProfileAttribute(String name, String value) {
    }

    public static void tagCustomerLoggedIn(Customer customer, String methodName, Map<String, String> attributes) {
    }

    public static void tagEvent(String eventName) {
    }

    public static void tagEvent(String eventName, Map<String, String> attributes) {
    }

    public static void tagScreen(String screen) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }
}
