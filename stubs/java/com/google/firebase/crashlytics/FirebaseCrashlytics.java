// Stand-in for Firebase Crashlytics (not served by any registry): only the members the app calls.
// No report is ever collected or sent; the collection switch keeps its value.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean collectionEnabled = true;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * The switch is kept in memory only, while Crashlytics itself persists it across launches.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public boolean isCrashlyticsCollectionEnabled() {
        return collectionEnabled;
    }

    public void deleteUnsentReports() {
    }

    public void sendUnsentReports() {
    }
}
