/*
 * A GregorianCalendar fixed to a zero-offset time zone; setTimeZone is overridden to throw, so the
 * zone cannot be changed.
 */
package com.cisco.pdm.pdmdata;

import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * UTC-only <code>Calendar</code>.
 */
public class UtcCalendar extends GregorianCalendar {
    private static final SimpleTimeZone UTC = new SimpleTimeZone(0,"");

    public UtcCalendar() {
        super(UTC);
    }

    public UtcCalendar(int year, int month, int date, int hour, int minute) {
        this();
        // clear resets every field first, so seconds and milliseconds are zero rather than taken
        // from the current time.
        clear();
        set(year, month, date, hour, minute);
    }

    // Disallow changing the time zone.
    public void setTimeZone(TimeZone zone) {
        throw new UnsupportedOperationException();
    }
}
