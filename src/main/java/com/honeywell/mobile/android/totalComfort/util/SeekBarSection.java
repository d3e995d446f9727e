/*
 * An immutable segment of a seek bar with a start, a finish and an associated percentage;
 * IsInRange tests whether a position falls inside the segment.
 */
package com.honeywell.mobile.android.totalComfort.util;

public class SeekBarSection {

    private final int Start, Finish, Percentage;

    public SeekBarSection(int start, int finish, int percentage) {
        this.Start = start;
        this.Finish = finish;
        this.Percentage = percentage;
    }

    public int getStart() { return Start; }

    public int getFinish()
    {
        return Finish;
    }

    public int getPercentage()
    {
        return Percentage ;
    }

    public boolean IsInRange(float value)
    {
        // The range excludes Start and includes Finish. With Start 10 and Finish 20, the value 10
        // is out and 20 is in, so sections that share a boundary do not overlap.
        return ( (Start < value) && (value <= Finish));
    }
}
