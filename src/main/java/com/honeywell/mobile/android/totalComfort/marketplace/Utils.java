/*
 * Static helpers for the marketplace. They parse a purchase link's query string into a Product,
 * show toasts only when Utilities reports debug enabled, check whether the selected location's
 * country is the US or Canada, and store one int flag in private shared preferences. The
 * preferences field is reassigned on every get or set, so no prior setup is needed.
 */
package com.honeywell.mobile.android.totalComfort.marketplace;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.honeywell.mobile.android.totalComfort.app.TotalComfortApp;
import com.honeywell.mobile.android.totalComfort.marketplace.database.model.Product;
import com.honeywell.mobile.android.totalComfort.util.Utilities;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

import timber.log.Timber;

public class Utils {
    public static final int CONSUME = 2;
    public static final int NORMAL = 1;
    private static final String SHARED_PREFERENCES = "preferences";
    private static final String LOGIN_SESSION_TOKEN = "session_token";
    private static SharedPreferences preferences;

    /**
     * Reads parameters by position, not by key: the text after the first '?' is split on '&' and
     * each piece on '='. Values one to three become productId, serviceId and thermostatId, and an
     * optional fourth is URL-decoded into returnUrl. For "app?p=A1&s=5&t=7" this gives productId
     * A1, serviceId 5 and thermostatId 7. Input with no '?', fewer than three pairs or a pair with
     * nothing after '=' throws ArrayIndexOutOfBoundsException, and non-numeric ids throw
     * NumberFormatException.
     */
    public static Product parseUrl(String name) {
        Product product = new Product();
        String url = name;
        Pattern p = Pattern.compile("\\?");
        String[] splitUrl = p.split(url);

        p = Pattern.compile("=");
        String str = splitUrl[1];
        p = Pattern.compile("&");
        splitUrl = p.split(str);

        int loopSize = splitUrl.length;
        String[] key = new String[loopSize];
        String[] value = new String[loopSize];

        p = Pattern.compile("=");
        int index = 0;
        for (String s : splitUrl) {
            String[] pair = p.split(s);
            System.out.println(pair[0] + "  " + pair[1]);
            key[index] = pair[0];
            value[index] = pair[1];
            index++;
        }
        product.setProductId(value[0]);
        product.setServiceId(Integer.valueOf(value[1]));
        product.setThermostatId(Integer.valueOf(value[2]));

        if (loopSize > 3) {
            try {
                // UTF-8 decoding turns %XX escapes and '+' back into the original return URL.
                product.setReturnUrl(URLDecoder.decode(value[3], "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Timber.e(e);
            }
        }

        return product;
    }

    public static void showDebugToast(Context context, String message) {
        if (Utilities.isDebugEnabled(context)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Falls back to "NA" when no location list is loaded, which yields false. Otherwise the
     * country of the location at the selected position decides, and only "US" or "CA" return true;
     * a null country also gives false, because the constant is on the left of equals.
     */
    public static boolean isMarketplaceEnabledCountry() {
        String countryCode;
        final int selectedTstatPosition = TotalComfortApp.getSharedApplication().getDataHandler().getSelectedLocationPosition();
        if (TotalComfortApp.getSharedApplication().getDataHandler().getLocationList()!=null) {
            countryCode = TotalComfortApp.getSharedApplication().getDataHandler().getLocationList().get(selectedTstatPosition).getCountry();
        }else{
            countryCode="NA";
        }
        if ("US".equals(countryCode) || "CA".equals(countryCode)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the int stored under the session_token key, or CONSUME (2) when nothing has been
     * stored yet.
     */
    public static int getValue(Context context) {
        preferences = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);

        return preferences.getInt(LOGIN_SESSION_TOKEN, CONSUME);
    }

    /**
     * commit writes to storage before returning, so the value survives an immediate process exit.
     */
    public static void setValue(Context context, int value) {
        preferences = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(LOGIN_SESSION_TOKEN, value);
        editor.commit();
    }
}
