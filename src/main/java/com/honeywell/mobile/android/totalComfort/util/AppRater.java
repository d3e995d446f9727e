package com.honeywell.mobile.android.totalComfort.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.honeywell.mobile.android.totalComfort.R;

/**
 * Asks the user to rate the app in the store once it has been used for a while: after
 * LAUNCHES_UNTIL_PROMPT logins and DAYS_UNTIL_PROMPT days since the first one.
 */
public class AppRater {

    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 7;

    private static final String PREFERENCES_NAME = "apprater";
    private static final String KEY_DONT_SHOW_AGAIN = "dontshowagain";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_DATE_FIRST_LAUNCH = "date_firstlaunch";

    private AppRater() {
    }

    /**
     * @param isLogin true right after a successful login, which counts as a launch and shows
     *                nothing, since the login screen is about to close; false on a screen where
     *                the dialog may show once the counts are reached
     */
    public static void app_launched(Context context, LayoutInflater inflater, boolean isLogin) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Set by Rate and by No thanks. Once true, neither counting nor the dialog happens again.
        if (preferences.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
            return;
        }

        long launchCount = preferences.getLong(KEY_LAUNCH_COUNT, 0);
        long firstLaunchDate = preferences.getLong(KEY_DATE_FIRST_LAUNCH, 0);
        // Only the login path counts, so launches here mean logins. Other screens only read the
        // counts.
        if (isLogin) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(KEY_LAUNCH_COUNT, launchCount + 1);
            // 0 means no login has been counted yet, either ever or since Later. The first one
            // starts the day count.
            if (firstLaunchDate == 0) {
                editor.putLong(KEY_DATE_FIRST_LAUNCH, System.currentTimeMillis());
            }
            // commit writes before returning, so the count is stored before the login screen
            // closes.
            editor.commit();
        } else if (launchCount >= LAUNCHES_UNTIL_PROMPT && firstLaunchDate != 0
                && System.currentTimeMillis() >= firstLaunchDate + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            // The dialog shows from the seventh counted login on, once 3 days have passed since
            // the first: 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms. The 24L keeps the product in
            // long.
            showRateDialog(context, inflater, preferences);
        }
    }

    private static void showRateDialog(final Context context, LayoutInflater inflater, final SharedPreferences preferences) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle(R.string.app_rater_title);
        View view = inflater.inflate(R.layout.app_rater_dialog, null);

        view.findViewById(R.id.app_rater_rate_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(context);
                // Rate stops the prompt for good, as No thanks does.
                preferences.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
                dialog.dismiss();
            }
        });

        // Later starts the counting again, so the dialog comes back after as many logins and days.
        view.findViewById(R.id.app_rater_later_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.edit().remove(KEY_LAUNCH_COUNT).remove(KEY_DATE_FIRST_LAUNCH).commit();
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.app_rater_no_thanks_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).commit();
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        // Leaving the dialog without a button changes nothing, so it shows again on the next call.
        dialog.show();
    }

    /**
     * Opens the app's page in the store app, or in the browser when no store app is installed.
     */
    private static void openStorePage(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // Reached only when nothing handles market: links. The https link then opens in
            // whatever handles web links.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
