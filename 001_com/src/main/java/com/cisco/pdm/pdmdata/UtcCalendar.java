package com.cisco.pdm.pdmdata;

import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Gregorian calendar fixed to UTC.
 */
public class UtcCalendar extends GregorianCalendar {
    /**
     * Zero offset and no daylight-saving rules.
     */
    private static final SimpleTimeZone UTC_ZONE = new SimpleTimeZone(0, "");

    // default constructor
    public UtcCalendar() {
        super(UTC_ZONE);
    }

    public UtcCalendar(int year, int month, int dayOfMonth, int hourOfDay, int minute) {
        this();
        // Clears the current time set by this(), so seconds and milliseconds become 0. The month
        // is 0-based, as in Calendar.
        clear();
        set(year, month, dayOfMonth, hourOfDay, minute);
    }

    /**
     * The time zone is fixed to UTC and cannot be changed.
     */
    @Override
    public void setTimeZone(TimeZone zone) {
        throw new UnsupportedOperationException();
    }
}
