package com.honeywell.mobile.android.totalComfort.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.LocaleList;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.honeywell.mobile.android.totalComfort.R;
import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.controller.DataHandler;
import com.honeywell.mobile.android.totalComfort.controller.interfaces.AlertDialogButtonClickListener;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.ApiStatusModel;
import com.honeywell.mobile.android.totalComfort.controller.parser.model.LocalisedApiStatusMessageModel;
import com.honeywell.mobile.android.totalComfort.view.activities.BlockingErrorActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.LoadingDisplayActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.MenuActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.RebatesActivity;
import com.honeywell.mobile.android.totalComfort.view.activities.ThermostatDisplayActivity;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

public class Utilities {
    public static void setBaseUrlType(Context context, String baseUrlType) {
        SharedPreferences accessSettings = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

        if (accessSettings != null) {
            // commit writes synchronously, so a read right after this call sees the new value.
            accessSettings.edit().putString("baseUrlType", baseUrlType).commit();
        }
    }

    /**
     * WS url for the selected server type.
     *
     * @return Current WS URL
     */
    public static String getBaseUrl(Context context) {
        // The default is Production. Any value that matches none of the known names is returned as
        // is and used directly as the URL.
        String baseUrl = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("baseUrlType", "Production");

        if (baseUrl.equalsIgnoreCase("Production")) {
            return "https://ws.service.example/ws/MobileV2.asmx";
        } else if (baseUrl.equalsIgnoreCase("QA-Stage")) {
            return "https://ws.stage.service.example/ws/MobileV2.asmx";
        } else if (baseUrl.equalsIgnoreCase("QA")) {
            return "https://ws.qa.service.example/ws/mobileV2.asmx";
        } else if (baseUrl.equalsIgnoreCase("PROD-Stage")) {
            return "https://ws.prodstage.service.example/stage/ws/MobileV2.asmx";
        } else {
            // If user configure any special server url.
            return baseUrl;
        }
    }

    /**
     * Marketplace API url for the selected server type.
     *
     * @return Current marketplace base URL, ending with "/"
     */
    public static String getMarketplaceBaseUrl(Context context) {
        // Like getBaseUrl, any value other than Production is used directly as the URL.
        String marketplaceBaseUrl = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("marketplaceBaseUrlType", "Production");

        if (marketplaceBaseUrl.equalsIgnoreCase("Production")) {
            return "https://marketplace.service.example/api/";
        } else {
            return marketplaceBaseUrl;
        }
    }

    public static String getDealersBaseUrl() {
        // This drops the trailing slash, so the returned URL ends in "MobileV2" and callers must
        // add their own separator before any path.
        return "http://dealers.service.example/Services/MobileV2/".substring(0, "http://dealers.service.example/Services/MobileV2/".length() - "/".length());
    }

    /**
     * Show a basic dialog box with the specified title and message.
     *
     * @param title   Dialog title
     * @param message Dialog message
     */
    public static void showDialogOk(String title, String message, Context context) {
        String locTextOk = context.getString(R.string.ok);

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(locTextOk, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Do nothing and let the dialog box close itself
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void showDialogForRootedDevice(LoadingDisplayActivity.RootAlertDialogButtonClickListener listener, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Alert")
                .setMessage(R.string.rooted_device_prompt_message)
                .setCancelable(false)
                .setPositiveButton(R.string.rooted_device_prompt_accept, (dialogInterface, i) -> listener.onContinueClick())
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> listener.onCloseAppClick());

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Show a basic dialog box with the specified title and message.
     *
     * @param title    Dialog title
     * @param message  Dialog message
     * @param activity An Activity
     */
    public static void showDialogOkCancel(String title, String message, Activity activity) {
        // The activity must implement AlertDialogButtonClickListener, or this cast throws a
        // ClassCastException.
        AlertDialogButtonClickListener listener = (AlertDialogButtonClickListener) activity;
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(title);
        // set dialog message
        alertDialogBuilder
                .setMessage(message)
                .setCancelable(true)
                .setNegativeButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The listener, not the dialog, decides what each button does.
                        listener.onOKClick(dialog);
                    }
                }).setPositiveButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onCancelClick(dialog);
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Insert spaces between the words of a camel case string.
     *
     * @param text the camel case string
     * @return the string with spaces between words
     */
    public static String splitCamelCase(String text) {
        // There are three zero-width split points, each of which becomes a space. The first is
        // between an acronym and a capitalised word, the second is before a capital that follows a
        // non-capital, and the third is where letters meet a non-letter. For example,
        // "getHTTPResponse2" becomes "get HTTP Response 2".
        return text.replaceAll(String.format("%s|%s|%s", "(?<=[A-Z])(?=[A-Z][a-z])", "(?<=[^A-Z])(?=[A-Z])",
                "(?<=[A-Za-z])(?=[^A-Za-z])"), " ");
    }

    public static void setDefaults(String key, String value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getDefaults(String key, Context context) {
        // Returns null when the key has never been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }

    public static String getDateByAddingDayInterval(int days) {
        DateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy");
        Calendar calendar = Calendar.getInstance();
        // Calendar handles month and year rollover, so January 30 plus 3 days formats as "February
        // 02, ...". Negative values go back in time.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return dateFormat.format(calendar.getTime());
    }

    public static String getCurrentDate() {
        // The current time is in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
    }

    public static String getDateWithDayOffset(int days) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return dateFormat.format(calendar.getTime());
    }

    public static String convertStreamToString(InputStream inputStream) throws IOException {
        // Reads the whole stream as UTF-8 and closes it.
        InputStreamReader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
        StringBuilder result = new StringBuilder();
        char[] buffer = new char[4096];
        try {
            for (int count = reader.read(buffer); count != -1; count = reader.read(buffer)) {
                result.append(buffer, 0, count);
            }
        } finally {
            reader.close();
        }
        return result.toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // unavailable.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean validateEmail(String email) {
        Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
        // A null email throws here, because the matcher needs a non-null input.
        return pattern.matcher(email).matches();
    }

    /**
     * Round a value to the given number of decimal places.
     *
     * @param value         the value to round
     * @param decimalPlaces the number of decimal places
     * @return the rounded value
     */
    public static float Round(float value, int decimalPlaces) {
        // 10 to the power decimalPlaces: 1 for 0 places, 100 for 2 places, 0.1 for -1 places.
        float factor = (float) Math.pow(10.0, decimalPlaces);
        // Math.round on a float returns an int, and dividing by the float factor restores the
        // scale. For example, Round(21.456f, 1) computes 214.56, rounds it to 215, and returns
        // 21.5. A negative decimalPlaces rounds to tens, hundreds and so on.
        return Math.round(value * factor) / factor;
    }

    /**
     * Get the screen orientation to request for the given activity.
     *
     * @param activity an Activity.
     * @return landscape on tablets, otherwise portrait.
     */
    public static int getOrientation(Activity activity) {
        int result = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // Landscape needs both a screen class above normal and the application's own tablet flag.
        // Otherwise the result stays portrait.
        if (!isPhone(activity) && TotalComfortApp.getSharedApplication().isTab()) {
            result = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }

        return result;
    }

    public static void setOrientation(Activity activity) {
        activity.setRequestedOrientation(getOrientation(activity));
    }

    /**
     * Getting the localised day name.
     *
     * @param dayIndex day index, 0 being Sunday
     * @return day name
     */

    public static String getWeek(final int dayIndex, Context context) {
        String day;
        // Index 0 is Sunday and 1 to 6 run Monday to Saturday. Any other value returns an empty
        // string instead of throwing.
        switch (dayIndex) {
            case 1:
                day = context.getResources().getString(R.string.monday);
                break;
            case 2:
                day = context.getResources().getString(R.string.tuesday);
                break;
            case 3:
                day = context.getResources().getString(R.string.wednesday);
                break;
            case 4:
                day = context.getResources().getString(R.string.thursday);
                break;
            case 5:
                day = context.getResources().getString(R.string.friday);
                break;
            case 6:
                day = context.getResources().getString(R.string.saturday);
                break;
            case 0:
                day = context.getResources().getString(R.string.sunday);
                break;
            default:
                day = "";
        }
        return day;
    }

    public static boolean checkAndRespondToBruteForce() {
        // The failed attempt count is kept by the application object. This method only reads it
        // and never increments or resets it.
        int currentAttempt = TotalComfortApp.getSharedApplication().getFailedAttempt();

        // The first failure starts the window timer for counting failed attempts.
        if (currentAttempt == 1) {
            TotalComfortApp.getSharedApplication().getLoginFailedAttemptTimer().startLoginFailedAttemptTimer();
        }

        // Blocking starts from the sixth failure, so attempts one to five return false. Every
        // later failure restarts the block timer and overwrites the stored start time.
        if (currentAttempt > 5) {
            // 300000 ms is 5 × 60 × 1000.
            int timerDuration = 300000; // 5 minutes
            TotalComfortApp.getSharedApplication().getLoginBlockTimer().startLoginBlockTimer(timerDuration);

            storeStartLoginBlockTimerStartingTime();
        }

        return currentAttempt > 5;
    }

    //Store the system time when Login Block Timer is started. This will be used to calculate remaining time on reopening the app.
    private static void storeStartLoginBlockTimerStartingTime() {
        Context context = TotalComfortApp.getSharedApplication().getApplicationContext();
        TotalComfortApp.getSharedApplication().getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        // Creating an Editor object to edit(write to the file)
        SharedPreferences.Editor myEdit = sharedPreferences.edit();

        // elapsedRealtime counts milliseconds since boot, including time asleep, so it is not
        // affected by the user changing the wall clock.
        int time = (int) SystemClock.elapsedRealtime();
        myEdit.putInt("login_block_timer_starting_time", time);
        // commit writes synchronously, so the start time is on disk before the block is reported
        // to the caller.
        myEdit.commit();
    }


    /**
     * Deletes the cached DataHandler file.
     *
     * @param context
     */
    public static void clearDataHandlerCache(Activity context) {
        try {
            context.deleteFile("dataHandler");
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * Restores the DataHandler from the cached file. If it cannot be read, the
     * DataHandler and the current thermostat session are cleared.
     *
     * @param context
     */
    public static void restoreDataHandler(Activity context) {
        // Each failure below clears both the DataHandler and the current thermostat session, so a
        // session never outlives a missing handler. Only a successful read leaves the session
        // untouched.
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = context
                    .openFileInput("dataHandler");

        } catch (Exception e) {
            Timber.e(e);
            TotalComfortApp.getSharedApplication().setDataHandler(
                    null);

            TotalComfortApp
                    .getSharedApplication()
                    .setCurrentThermostatDataSession(null);
            return;
        }
        try {
            if (fis != null) {
                ois = new ObjectInputStream(fis);
            } else {
                TotalComfortApp.getSharedApplication()
                        .setDataHandler(null);

                TotalComfortApp
                        .getSharedApplication()
                        .setCurrentThermostatDataSession(null);
                return;
            }
        } catch (Exception e) {
            Timber.e(e);
            TotalComfortApp.getSharedApplication().setDataHandler(
                    null);

            TotalComfortApp
                    .getSharedApplication()
                    .setCurrentThermostatDataSession(null);
            return;
        }
        DataHandler dataHandler = null;
        try {
            // The cached object must still deserialize as a DataHandler. A changed class or a
            // corrupt file ends up in this catch and clears the state.
            dataHandler = (DataHandler) ois.readObject();
        } catch (Exception e) {
            Timber.e(e);
            TotalComfortApp.getSharedApplication().setDataHandler(
                    null);
            TotalComfortApp
                    .getSharedApplication()
                    .setCurrentThermostatDataSession(null);
            return;
        }

        // A null object read from the file is treated the same as a read failure.
        if (dataHandler != null) {
            TotalComfortApp
                    .getSharedApplication()
                    .setDataHandler(dataHandler);

            try {
                ois.close();
            } catch (IOException e) {
                Timber.e(e);
            }
        } else {
            TotalComfortApp.getSharedApplication().setDataHandler(
                    null);
            TotalComfortApp
                    .getSharedApplication()
                    .setCurrentThermostatDataSession(null);
        }
    }

    /**
     * @param context     a Context
     * @param screenSize  the diagonal size in inches to compare against
     * @return true if the screen diagonal (in whole inches per side) is at least the given size
     */
    public static boolean checkScreenSize(Context context, double screenSize) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int widthInches = metrics.widthPixels / metrics.densityDpi;
        int heightInches = metrics.heightPixels / metrics.densityDpi;
        return Math.sqrt(widthInches * widthInches + heightInches * heightInches) >= screenSize;
    }

    /**
     * @param density the density
     * @return the dpi of the matching density bucket
     */
    public static int getDensityName(float density) {

        // The thresholds are checked from highest to lowest, so the first match wins. For example,
        // a density of 2.625 returns DENSITY_XHIGH and 0.75 returns DENSITY_LOW. Any value in
        // between snaps down to the bucket below it.
        if (density >= 4.0) {
            return DisplayMetrics.DENSITY_XXXHIGH;
        }

        if (density >= 3.0) {
            return DisplayMetrics.DENSITY_XXHIGH;
        }

        if (density >= 2.0) {
            return DisplayMetrics.DENSITY_XHIGH;
        }

        if (density >= 1.5) {
            return DisplayMetrics.DENSITY_HIGH;
        }

        if (density >= 1.0) {
            return DisplayMetrics.DENSITY_MEDIUM;
        }
        return DisplayMetrics.DENSITY_LOW;
    }

    /**
     * @param activity an Activity
     * @return true if the given Activity is running on a 540x960 High Resolution
     * Phones, otherwise false.
     */
    public static boolean isHighResolutionPhone(final Activity activity) {
        boolean result = false;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // A tolerance of about ±10 px around 540x960 absorbs small differences in the reported
            // display size. Only portrait-shaped metrics match.
            result = metrics.widthPixels > 530 && metrics.widthPixels < 550 && metrics.heightPixels > 950
                    && metrics.heightPixels < 970;
        } catch (final Throwable e) {
            Timber.e(e);
        }
        return result;
    }

    /**
     * @param activity an Activity
     * @return true if the given Activity is running on a 480x800 (or 800x480) Low
     * Resolution Tablets, otherwise false.
     */
    public static boolean isLowResolutionTab(final Context activity) {
        boolean result = false;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);

            boolean isLargeScreen = (activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;

            // This matches 480 wide in portrait or 800 wide in landscape, with a tolerance on the
            // other side. It also requires the large screen-size class, so a phone with the same
            // pixels is not counted.
            result = ((metrics.widthPixels == 480 && metrics.heightPixels > 760 && metrics.heightPixels < 820)
                    || (metrics.widthPixels == 800 && metrics.heightPixels > 440
                    && metrics.heightPixels < 500))
                    && isLargeScreen;
        } catch (final Throwable e) {
            Timber.e(e);
        }
        return result;
    }

    /**
     * @param activity an Activity
     * @return true if the given Activity is running on a Galaxy Note,
     * otherwise false.
     */
    public static boolean isGalaxyNote(Context activity) {
        boolean isGalaxyTab7Tablet = checkScreenSize(activity, 5.0);
        boolean result = false;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);

            result = metrics.widthPixels == 800 && metrics.heightPixels < 1300
                    && metrics.heightPixels > 1100 && !isGalaxyTab7Tablet;
        } catch (final Throwable e) {
            Timber.e(e);
        }
        return result;
    }

    /**
     * @param activity an Activity
     * @return true if the given Activity is running on a 320x480 Low Resolution
     * Phones, otherwise false.
     */
    public static boolean isLowResolutionPhone(final Activity activity) {
        boolean result = false;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // The bounds are loose around 320x480 and only match portrait-shaped metrics.
            result = metrics.widthPixels > 230 && metrics.widthPixels < 340 && metrics.heightPixels > 310
                    && metrics.heightPixels < 500;
        } catch (final Throwable e) {
            Timber.e(e);
        }
        return result;
    }

    /**
     * @param activity an Activity
     * @return true if the given Activity is running on a 720x1280 Very High
     * Resolution Phones, otherwise false.
     */
    public static boolean isVeryHighResolutionPhone(final Activity activity) {
        boolean result = false;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // This is a band around 720x1280 in portrait only.
            result = metrics.widthPixels > 600 && metrics.widthPixels < 750 && metrics.heightPixels > 1150
                    && metrics.heightPixels < 1300;
        } catch (final Throwable e) {
            Timber.e(e);
        }
        return result;
    }

    /**
     * @param activity an Activity
     * @return true if the given Activity is running on a 1080x1920 Full HD
     * Resolution Phones, otherwise false.
     */
    public static boolean isFullHDPhone(final Activity activity) {
        boolean isGalaxyTab7Tablet = checkScreenSize(activity, 5.0);
        boolean result = false;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            result = metrics.widthPixels > 1000 && metrics.widthPixels < 1150 && metrics.heightPixels > 1900
                    && !isGalaxyTab7Tablet;
        } catch (final Throwable e) {
            Timber.e(e);
        }
        return result;
    }

    /**
     * @param activity an {@link Activity} instance
     * @return true if the given Activity is running on a phone with a resolution
     * above Full HD, otherwise false.
     */
    public static boolean isQHDPhone(final Activity activity) {
        checkScreenSize(activity, 5.0);
        boolean result = false;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Both sides must exceed 1080x1920 strictly, so an exact Full HD screen returns false.
            result = metrics.widthPixels > 1080 && metrics.heightPixels > 1920;
        } catch (final Throwable e) {
            Timber.e(e);
        }
        return result;
    }

    /**
     * Returns <code>true</code> if the layout formfactor is set to tablet in
     * resources, it is not a Galaxy Note and not a low resolution tablet.
     *
     * @param activity - {@link Context} instance
     * @return <code>true</code> if valid tablet
     */
    public static boolean isTabletDevice(Context activity) {

        boolean result = false;

        // - layout size is set to tablet in resources
        // - it is not a Galaxy Note and not a low resolution tablet
        result = activity.getResources().getBoolean(R.bool.isTablet) && (!isGalaxyNote(activity) && !isLowResolutionTab(activity));
        return result;
    }

    /**
     * Set the application ID according to the device type of the current
     * device.
     */
    public static void setApplicationID() {
        boolean isTablet = TotalComfortApp.getSharedApplication().isTab();
        if (isTablet) {
            // The ID is chosen from the application's tablet flag, so that flag must be set before
            // this is called.
            TotalComfortApp.getSharedApplication().setApplicationID("<tablet-application-id>");
        } else {
            TotalComfortApp.getSharedApplication().setApplicationID("<phone-application-id>");
        }
    }

    /**
     * @param activity an Activity
     * @return true if the given Activity is running on a Phone, otherwise
     * false.
     */
    private static boolean isPhone(Activity activity) {
        // Only the size class from the configuration is used here, not the pixel dimensions.
        int screenSize = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        boolean result = screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL
                || screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL;
        return result;
    }

    public static void startProgressBar(LinearLayout progressContainer, ImageView progress, Context context) {
        progressContainer.setVisibility(View.VISIBLE);

        Animation rotation = AnimationUtils.loadAnimation(context, R.anim.splash_spinner);
        rotation.setRepeatMode(Animation.INFINITE);
        progress.startAnimation(rotation);
    }

    public static void clearProgressBar(LinearLayout progressContainer, ImageView progress) {
        // Null views are skipped, so this can be called when the progress views were never set up.
        if (progress != null) {
            progress.clearAnimation();
        }

        if (progressContainer != null) {
            progressContainer.setVisibility(View.GONE);
        }
    }

    public static void setupHeaderView(Activity activity, TextView txtHeader, String screenName) {
        if ((activity instanceof MenuActivity) || (activity instanceof ThermostatDisplayActivity)
                || activity instanceof RebatesActivity) {
            // An empty screen name on these screens falls back to the contractor information
            // title. Other activities always get the invitation title and ignore screenName.
            if (!screenName.equalsIgnoreCase("")) {
                txtHeader.setText(screenName);
            } else {
                txtHeader.setText(activity.getResources().getString(R.string.contractor_information));
            }
        } else {
            txtHeader.setText(activity.getResources().getString(R.string.title_contractor_invitation));
        }

        // The header text colour depends only on the application's tablet flag.
        if (TotalComfortApp.getSharedApplication().isTab()) {
            txtHeader.setTextColor(ContextCompat.getColor(activity, R.color.invitation_header_gray));
        } else {
            txtHeader.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }
    }

    public static boolean validatePhoneNumber(String number) {
        // optional 'x' or 'ext', optional period, optional space(s), then digits
        String x = "(([xX]|[eE][xX][tT])\\.?\\s*(\\d+))";
        // This accepts an optional leading 1 and an area code with or without brackets. The groups
        // of 3 and 4 digits may be separated by -, /, . or spaces. Extensions like "x12" or "ext.
        // 12" may follow. For example, "1 (555) 123-4567 ext. 89" matches, and so does
        // "5551234567". Seven digits alone do not.
        String regex = "^(1\\s*[-\\/\\.]?)?(\\((\\d{3})\\)|(\\d{3}))" + "\\s*[-\\/\\.]?\\s*" + "(\\d{3})" +
                "\\s*[-\\/\\.]?\\s*" + "(\\d{4})" + "\\s*" + x + "*$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(number);

        return matcher.matches();
    }

    public static String getDayOfWeek() {
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.US);
        // Locale.US keeps the result as an English name such as "monday" whatever the device
        // language is.
        return sdf.format(Calendar.getInstance().getTime()).toLowerCase(Locale.US).trim();
    }

    public static void setButtonClickAnimation(Button button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ((Button) v).getBackground().setColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP);
                        v.invalidate();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        ((Button) v).getBackground().clearColorFilter();
                        ((Button) v).invalidate();
                        break;
                    }
                }
                // Returning false lets the normal click handling still run after the visual
                // feedback.
                return false;
            }
        });
    }

    /**
     * Set the base URL type for Status API.
     *
     * @param context           The application context.
     * @param apiStatusBaseUrl  The new base URL type for Status API.
     */
    public static void setStatusApiBaseUrlType(Context context, String apiStatusBaseUrl) {
        SharedPreferences accessSettings = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

        if (accessSettings != null) {
            accessSettings.edit().putString("statusApiBaseUrlType", apiStatusBaseUrl).commit();
        }
    }

    /**
     * Provides the base URL for the current environment of the Status API.
     *
     * @return The base URL for the current environment of the Status API.
     */
    public static String getStatusApiBaseUrl(Context context) {
        // Unlike the main service URL, an unknown type here throws instead of being used as a URL.
        // getStatusPublicUrl and getStatusApiId follow the same rule.
        String statusApiBaseUrlType = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("statusApiBaseUrlType", "production");

        if (statusApiBaseUrlType.equalsIgnoreCase("dev")) {
            // For dev flavour
            return "https://dev-api.status.example/v1/";
        } else if (statusApiBaseUrlType.equalsIgnoreCase("staging")) {
            // For staging/QA flavour
            return "https://staging-api.status.example/v1/";
        } else if (statusApiBaseUrlType.equalsIgnoreCase("production")) {
            // For publish flavour
            return "https://api.status.example/v1/";
        } else {
            throw new NoSuchElementException("No base URL found for the Status API server type " + statusApiBaseUrlType);
        }
    }

    /**
     * Provides the initial part of the Status API's public site URL for the current environment.
     *
     * @param context The application context.
     * @return The initial part of the Status API's public site URL for the current environment.
     */
    public static String getStatusPublicUrl(Context context) {
        String statusApiBaseUrlType = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("statusApiBaseUrlType", "production");

        if (statusApiBaseUrlType.equalsIgnoreCase("dev")) {
            // For dev flavour
            return "https://dev.statuspage.example";
        } else if (statusApiBaseUrlType.equalsIgnoreCase("staging")) {
            // For staging/QA flavour
            return "https://staging.statuspage.example";
        } else if (statusApiBaseUrlType.equalsIgnoreCase("production")) {
            // For publish flavour
            return "https://status.example";
        } else {
            throw new NoSuchElementException("No public URL found for the Status API server type " + statusApiBaseUrlType);
        }
    }

    /**
     * Provides the Status API's identifier for the current environment.
     *
     * @param context The application context.
     * @return The Status API's identifier for the current environment.
     */
    public static String getStatusApiId(Context context) {
        String statusApiBaseUrlType = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getString("statusApiBaseUrlType", "production");

        if (statusApiBaseUrlType.equalsIgnoreCase("dev")) {
            // For dev flavour
            return "<status-api-id-dev>";
        } else if (statusApiBaseUrlType.equalsIgnoreCase("staging")) {
            // For staging/QA flavour
            return "<status-api-id-staging>";
        } else if (statusApiBaseUrlType.equalsIgnoreCase("production")) {
            // For publish flavour
            return "<status-api-id-production>";
        } else {
            throw new NoSuchElementException("No API identifier found for the Status API server type " + statusApiBaseUrlType);
        }
    }

    /**
     * Handles Status API error responses.
     *
     * @param context    The application context.
     * @param apiStatus  The API status.
     * @param publicUrl  The public URL.
     * @param messageModels A list of localised messages.
     */
    public static void handleApiStatusError(Context context, ApiStatusModel apiStatus, String publicUrl, List<LocalisedApiStatusMessageModel> messageModels) {
        // The localised text is resolved before the switch, so both alert paths use the same title
        // and description.
        Pair<String, String> localisedMessage = Utilities.getLocalisedApiStatusMessage(context, messageModels);
        String errorTitle = localisedMessage.first;
        String errorDescription = localisedMessage.second;
        // Statuses not listed here fall through with no alert and no navigation.
        switch (apiStatus) {
            case PARTIAL_OUTAGE:
            case DEGRADED_PERFORMANCE:
                // Show alert if permitted
                PromptManager.showApiStatusAlertIfNecessary(context, apiStatus, errorTitle, errorDescription, null);
                break;
            case UNDER_MAINTENANCE:
            case MAJOR_OUTAGE:
                // Reset alert state for next occurrence
                PromptManager.clearApiStatusAlertState();
                // Transition to blocking error screen
                startBlockingErrorActivity(context, apiStatus, publicUrl, errorTitle, errorDescription);
                break;
        }
    }

    /**
     * Retrieves a Status API message based on the user's locale.
     *
     * @param context       The application context.
     * @param messageModels A list of localised messages.
     * @return A pair, where the first value is the title and the second value is the description.
     */
    public static Pair<String, String> getLocalisedApiStatusMessage(Context context, List<LocalisedApiStatusMessageModel> messageModels) {
        Pair<String, String> localisedMessage;

        // Search for preferred locale
        Locale locale = Utilities.getCurrentLocale(context);
        String preferredLanguage = locale.getLanguage();
        // Lookup order is the device language first, then English, then the generic strings from
        // resources.
        localisedMessage = getLocalisedApiStatusMessage(context, messageModels, preferredLanguage);

        if (localisedMessage == null) {
            // Search for English
            final String english = "en";
            localisedMessage = getLocalisedApiStatusMessage(context, messageModels, english);

            if (localisedMessage == null) {
                // Use generic message
                String title = context.getString(R.string.web_service_error);
                String description = context.getString(R.string.some_error);
                localisedMessage = new Pair<>(title, description);
            }
        }
        return localisedMessage;     // never null, falls back to the generic message
    }

    /**
     * Show / hide the debug popups.
     *
     * @param context The Application context.
     * @param enabled Whether to enable the debug popups (true) or not (false).
     */
    public static void enableDebugPopups(Context context, boolean enabled) {
        SharedPreferences accessSettings = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

        if (accessSettings != null) {
            accessSettings.edit().putBoolean("debugPopups", enabled).commit();
        }
    }

    /**
     * Enable or disable the SSL.
     *
     * @param context  The Application context.
     * @param disabled Whether the SSL is disabled (true) or enabled (false).
     */
    public static void disableSSL(Context context, boolean disabled) {
        SharedPreferences accessSettings = context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

        if (accessSettings != null) {
            accessSettings.edit().putBoolean("ssl", disabled).commit();
        }
    }

    /**
     * @param context The Application context.
     * @return Whether the debug popups are enabled (true) or not (false).
     */
    public static boolean isDebugEnabled(Context context) {
        return context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getBoolean("debugPopups", false);
    }

    /**
     * @param context The Application context.
     * @return Whether the SSL is disabled (true) or enabled (false).
     */
    public static boolean isSSLDisabled(Context context) {
        return context.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).getBoolean("ssl", true);
    }

    /**
     * Generate a SHA-256 hash.
     *
     * @param input The string to generate the hash from.
     * @return A SHA-256 hash based upon the provided string.
     * @throws NoSuchAlgorithmException No such algorithm
     * @throws UnsupportedEncodingException Unsupported encoding
     */
    public static String getSHA256(String input) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        // The input is encoded as UTF-8 explicitly, so the hash does not depend on the platform's
        // default charset.
        md.update(input.getBytes(StandardCharsets.UTF_8));
        byte[] digest = md.digest();
        // A SHA-256 digest is 32 bytes, so the result is always a 64 character lowercase hex
        // string.
        return bytesToHex(digest);
    }

    /**
     * Convert a byte array to a hexadecimal string.
     *
     * @param bytes The byte array.
     * @return The hexadecimal string.
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuffer result = new StringBuffer();
        for (byte b : bytes) {
            // Adding 0x100 always gives three hex digits, and substring(1) drops the leading 1, so
            // every byte becomes exactly two lowercase digits with its leading zero kept. For
            // example, 0x0a gives 10 + 256 = 266, which is "10a" in hex and ends up as "0a". 0xff
            // gives 511, which is "1ff" and ends up as "ff".
            result.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        }
        return result.toString();
    }

    public static Spanned fromHtml(String htmlText) {
        return Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Set secure flag on the window to prevent taking screenshots.
     *
     * @param activity the Activity
     */
    public static void setSecureFlag(Activity activity) {
        // FLAG_SECURE blocks screenshots and keeps the window contents out of the recent-apps
        // preview.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Obtain the {@link Locale} object representing the current language and region settings of the
     * device.
     *
     * @param context The application context.
     * @return The {@link Locale} representing the device's locale settings.
     */
    public static Locale getCurrentLocale(Context context) {
        int index = 0;
        LocaleList localeList = context.getResources().getConfiguration().getLocales();
        // The first entry is the user's most preferred locale.
        return localeList.get(index);
    }

    /**
     * Retrieves a Status API message based on a specified locale.
     *
     * @param context         The application context.
     * @param messageModels   A list of localised messages.
     * @param desiredLanguage The desired locale.
     * @return A pair, where the first value is the title and the second value is the description.
     */
    private static Pair<String, String> getLocalisedApiStatusMessage(Context context, List<LocalisedApiStatusMessageModel> messageModels, String desiredLanguage) {
        if (messageModels == null) {
            return null;
        }
        for (int i = 0; i < messageModels.size(); i++) {
            LocalisedApiStatusMessageModel temp = messageModels.get(i);
            String locale = temp.getLocale();
            // Only the language code is compared, case-insensitively, so a region in the model's
            // locale such as "en-GB" would not match "en".
            if (locale.equalsIgnoreCase(desiredLanguage)) {
                String titleMessage = temp.getTitle();
                // An empty title or description in a matching entry is replaced with the generic
                // string, and the entry still counts as found.
                if (titleMessage == null || titleMessage.isEmpty()) {
                    titleMessage = context.getString(R.string.web_service_error);
                }
                String description = temp.getDescription();
                if (description == null || description.isEmpty()) {
                    description = context.getString(R.string.some_error);
                }
                return new Pair<>(titleMessage, description);
            }
        }
        return null;    // no message exists for the desired language
    }

    /**
     * Starts the app's blocking error activity.
     *
     * @param context          The application context.
     * @param apiStatus        The API status.
     * @param publicUrl        The public URL of the page to display.
     * @param errorTitle       The localised title.
     * @param errorDescription The localised description.
     */
    private static void startBlockingErrorActivity(Context context, ApiStatusModel apiStatus, String publicUrl, String errorTitle, String errorDescription) {
        // Include API status code and title / description messages
        Intent intent = new Intent(context, BlockingErrorActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("apiStatusKey", apiStatus.toString())
                .putExtra("publicUrlKey", publicUrl)
                .putExtra("errorMessageTitleKey", errorTitle)
                .putExtra("errorMessageDescriptionKey", errorDescription);

        // Close all Activity instances of the current task's affinity
        if (context instanceof Activity) {
            // finishAffinity only runs when an Activity is passed. The NEW_TASK and CLEAR_TASK
            // flags on the intent clear the task when a plain Context is passed.
            Activity activity = ((Activity) context);
            activity.finishAffinity();
        }

        // NEW_TASK is what allows this call to work from a non-Activity context.
        context.startActivity(intent);
    }
}
