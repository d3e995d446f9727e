/*
 * Holds one parsed log line: its raw text, timestamp, priority, tag and message, with natural
 * ordering by timestamp. The nested Priority enum pairs each level with an integer, rising from 2
 * for VERBOSE to 7 for ASSERT.
 */
package com.honeywell.mobile.android.totalComfort.app;

import java.util.Calendar;
import java.util.Date;

public class StoredLogMessage implements Comparable<StoredLogMessage>
{

    private final String fullRawMessage;
    private final Date datetime;
    private final Priority priority;
    private final String tag;
    private final String message;

    public StoredLogMessage(
                    String fullRawMessage, Date dateAndTime, Priority priority, String tag, String message)
    {
        this.fullRawMessage = fullRawMessage;
        this.datetime = dateAndTime;
        this.priority = priority;
        this.tag = tag;
        this.message = message;
    }

    public String getFullRawMessage()
    {
        return this.fullRawMessage;
    }

    public Date getDateAndTime()
    {
        return this.datetime;
    }

    /**
     * Returns a Date for midnight of the date's day, e.g. 6/6/17 14:46 returns 6/6/17 00:00.
     */
    public Date getDate()
    {
        // Calendar.getInstance uses the default time zone, so the midnight returned is local to
        // that zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(datetime);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // Clear non-date fields and return.
        cal.clear();
        cal.set(year, month, day);
        return cal.getTime();
    }

    public Priority getPriority()
    {
        return this.priority;
    }

    public String getTag()
    {
        return this.tag;
    }

    public String getMessage()
    {
        return this.message;
    }

    /**
     * Only timestamps are compared, so two messages stamped at the same instant compare as 0
     * whatever their text or priority.
     */
    @Override
    public int compareTo(StoredLogMessage other)
    {
        return this.datetime.compareTo(other.getDateAndTime());
    }

    public enum Priority
    {
        VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6), ASSERT(7);

        private final int priorityNumber;

        Priority(int priorityNumber)
        {
            this.priorityNumber = priorityNumber;
        }

        public int getPriorityAsInteger()
        {
            return this.priorityNumber;
        }
    }
}
