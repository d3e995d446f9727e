/*
 * Reads and writes three boolean consent flags in the private "myPrefs" SharedPreferences file:
 * whether the user has decided on data sharing, whether crash logs are enabled, and whether
 * analytics is enabled. Each public getter and setter maps one flag to a fixed key through
 * getBoolean and setBoolean.
 */
package com.honeywell.mobile.android.totalComfort.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Util class for preferences
 */
public class PreferencesUtil {

    public static boolean hasUserDecidedDataSharing(Context context) {
        return getBoolean(context, "has user decided data sharing");
    }

    public static void setUserDecidedDataSharing(Context context, boolean enabled) {
        setBoolean(context, "has user decided data sharing", enabled);
    }

    public static boolean isCrashLogsEnabled(Context context) {
        return getBoolean(context, "crash logs data sharing");
    }

    public static void setCrashLogs(Context context, boolean enabled) {
        setBoolean(context, "crash logs data sharing", enabled);
    }

    public static boolean isAnalyticsEnabled(Context context) {
        return getBoolean(context, "analytics data sharing");
    }

    public static void setAnalytics(Context context, boolean enabled) {
        setBoolean(context, "analytics data sharing", enabled);
    }

    private static boolean getBoolean(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        // A key never written returns false, so a fresh install reports no decision and both
        // sharing options off.
        return preferences.getBoolean(key, false);
    }

    private static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread; its boolean success result is
        // discarded.
        editor.commit();
    }
}
