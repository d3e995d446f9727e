package com.honeywell.mobile.android.totalComfort.controller.parser;

import com.honeywell.mobile.android.totalComfort.model.response.BaseResponseBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Base of the XML response parsers, with the tag helpers they share. A missing element or blank
 * text gives the helpers' defaults: null for text, numbers, bytes and dates, 0 for ints and false
 * for booleans.
 */
public abstract class BaseXMLParser<T extends BaseResponseBean> {

    public abstract T parse(String response) throws InstantiationException, IllegalAccessException;

    /**
     * Text of the first descendant of element named tag (document order), or null when element is
     * null or holds no such tag.
     */
    public static String getTagValue(String tag, Element element) {
        if (element == null) {
            return null;
        }
        // Searches all descendants, not only children, so a same-named tag nested deeper can
        // match. getTextContent joins the text of the whole subtree.
        NodeList nodes = element.getElementsByTagName(tag);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : null;
    }

    public static int parseInt(String value) {
        // Text that is not a whole number, such as "72.5", throws NumberFormatException rather
        // than giving 0.
        return isBlank(value) ? 0 : Integer.parseInt(value.trim());
    }

    public static boolean parseBoolean(String value) {
        // Only "true", in any case, gives true; any other text gives false.
        return !isBlank(value) && Boolean.parseBoolean(value.trim());
    }

    /**
     * An Integer for whole numbers ("72"), else a Double ("72.5").
     */
    public static Number parseNumber(String value) {
        if (isBlank(value)) {
            return null;
        }
        try {
            // "72.0" is not accepted by Integer.valueOf, so it comes back as a Double. Text that
            // fits neither form throws NumberFormatException.
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return Double.valueOf(value.trim());
        }
    }

    public static Byte parseByte(String value) {
        // Values outside -128..127 throw NumberFormatException.
        return isBlank(value) ? null : Byte.valueOf(value.trim());
    }

    /**
     * Reads the service's date form yyyy-MM-dd'T'HH:mm:ss (anything after the seconds, such as
     * fractions, is ignored); null when blank or not a date.
     */
    public static Date parseDate(String value) {
        if (isBlank(value)) {
            return null;
        }
        try {
            // A new formatter on each call, because SimpleDateFormat is not thread-safe. The
            // pattern has no zone, so the time is read in the device's default zone.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(value.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
