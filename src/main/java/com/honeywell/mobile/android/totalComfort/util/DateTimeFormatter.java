package com.honeywell.mobile.android.totalComfort.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import timber.log.Timber;

/**
 * Turns the two halves of a service date-time ("2024-07-15T14:30:00" split on "T") into the texts
 * shown in the energy event messages: "July 15, 2024" and "2:30 PM".
 */
public class DateTimeFormatter {

    private final String dateFormat;
    private final String timeFormat;

    /**
     * @param dateTimeParts the date part and, when the value had a "T", the time part
     */
    public DateTimeFormatter(String[] dateTimeParts) {
        // dateTimeParts needs at least one element. Example: "2024-07-05" gives "July 05, 2024",
        // since "dd" keeps the leading zero.
        dateFormat = format(dateTimeParts[0], "yyyy-MM-dd", "MMMM dd, yyyy");
        // Without a time part there is no time to show.
        timeFormat = dateTimeParts.length > 1 ? format(dateTimeParts[1], "HH:mm", "h:mm a") : "";
    }

    /**
     * A text that does not parse is shown as it came. Seconds after "HH:mm" are ignored.
     */
    private static String format(String text, String inputPattern, String outputPattern) {
        try {
            // New formatters on each call, so no instance is shared between threads. Month names
            // and AM/PM come from the device's default locale.
            return new SimpleDateFormat(outputPattern).format(new SimpleDateFormat(inputPattern).parse(text));
        } catch (ParseException e) {
            Timber.e(e);
            return text;
        }
    }

    public String getDateFormat() {
        return dateFormat;
    }

    public String getTimeFormat() {
        return timeFormat;
    }
}
