package com.honeywell.mobile.android.totalComfort.model;

import java.io.Serializable;

/**
 * One time zone choice of the location forms (not java.util.TimeZone).
 */
public class TimeZone implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Plain text; nothing here checks it against java.util.TimeZone ids.
     */
    private String timeZone;

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }
}
