/*
 * Models a named time range made of optional absolute start and end times plus a collection of
 * periodic schedule entries. The absolute setters mark the object modified only when the value
 * changes. diffAgainst turns the difference from a base range into command lines: the absolute
 * clause first, then the entry differences, and a bare "time-range" header when neither produced a
 * line. The static helpers check whether a wall-clock time exists under configured summer-time
 * rules, using SimpleTimeZone for recurring rules.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.sql.Time;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.Vector;

public class TimeRange extends ValidatorBase
{
    //
    // Public constants.
    //
    public static final String MONTH_NAMES[] =
    {
        "January",
        "February",
        "March",
        "April",
        "May",
        "June",
        "July",
        "August",
        "September",
        "October",
        "November",
        "December"
    };

    /**
     * Abbreviations accepted by parseMonthIndex, matched case-insensitively; the position gives
     * the 0-based month.
     */
    public static final String MONTH_ABBREVS[] =
    {
        "Jan", "Feb", "Mar", "Apr", "May", "Jun",
        "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
    };

    /**
     * The position plus one gives the Calendar day-of-week constant, from SUNDAY (1) to SATURDAY
     * (7).
     */
    public final static String DAY_ABBREVS[] =
    {
        "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"
    };

    public static final String LAST_KEYWORD = "last";

    //
    // Private constants.
    //
    private static final String TIME_SUFFIX = ":00";
    private static final int MINUTES_PER_HOUR = 60;
    private static final int SECONDS_PER_MINUTE = 60;
    private static final int MILLIS_PER_SECOND = 1000;
    private static final int START_VALUE = 1;
    private static final int MAX_WEEK_OF_MONTH = 4;
    /**
     * SimpleTimeZone reads a day-of-week-in-month of -1 as the last such weekday of the month.
     */
    private static final int LAST_WEEK = -1;
    private static final int DAYS_PER_WEEK = 7;
    public static final int MAX_YEAR = 2035;
    public static final int MIN_YEAR = 1993;

    //
    // State.
    //
    private String name = null;
    private HashCollection entries = null;
    private UtcCalendar absoluteStart = null;
    private UtcCalendar absoluteEnd = null;

    /**
     * Inserting constructor.
     */
    public TimeRange(ValidatorBase parent, String theName)
    {
        super(parent);

        // A null name throws before anything is built.
        if (null == theName)
            throw new IllegalArgumentException();

        name = theName;
        // The entry collection is created with this range passed as its owner.
        entries = new HashCollection(this);
        setObjectName("time-range " + name);
    }

    /**
     * Non-inserting constructor.
     */
    public TimeRange(String theName)
    {
        if (null == theName)
            throw new IllegalArgumentException();

        name = theName;
        entries = new HashCollection(this);
        setObjectName("time-range " + name);
    }

    public String getName()
    {
        return name;
    }

    public Enumeration getEntries()
    {
        return entries.valueEnumerator();
    }

    public void addEntry(PeriodicSchedule pentry)
    {
        // The entry parses its spec with this range's current objectName before it is stored.
        pentry.parseSpec(objectName);
        entries.add(pentry);
    }

    public UtcCalendar getAbsoluteStart() {
        return absoluteStart;
    }

    public void setAbsoluteStart(UtcCalendar theAbsoluteStart) {
        // The value is stored and the change propagated only when equalsNullSafe reports that it
        // differs from the current one.
        if (!equalsNullSafe(absoluteStart, theAbsoluteStart)) {
            absoluteStart = theAbsoluteStart;
            propagateModified();
        }
    }

    public UtcCalendar getAbsoluteEnd()
    {
        return absoluteEnd;
    }

    public void setAbsoluteEnd(UtcCalendar aabsoluteEnd) {
        if (!equalsNullSafe(absoluteEnd, aabsoluteEnd)) {
            absoluteEnd = aabsoluteEnd;
            propagateModified();
        }
    }

    public String getObjectName()
    {
        return objectName;
    }

    private boolean sameRange(ValidatorBase base)
    {
        // Compares only the absolute start and end; a null base never matches, and a base that is
        // not a TimeRange fails the cast.
        if (base == null)
            return false;

        if (    equalsNullSafe(absoluteStart, ((TimeRange) base).getAbsoluteStart())
             && equalsNullSafe(absoluteEnd, ((TimeRange) base).getAbsoluteEnd())
           )
            return true;


        return false;
    }

    private String describeAbsolute()
    {
        // Returns null when neither bound is set; a single bound yields only its own clause, such
        // as "absolute end ...".
        if (null == absoluteStart && null == absoluteEnd)
            return null;

        String result = "absolute" + formatDate(absoluteStart, " start ", "");
        result += formatDate(absoluteEnd, " end ", "");

        return result;
    }

    public static String formatDate(UtcCalendar c, String prefix, String defaultTo)

    {
        // Formats as prefix plus "HH:mm dd Month year" with two-digit hour, minute and day: hour
        // 8, minute 5, day 3 and month 2 give prefix + "08:05 03 March " followed by the year; a
        // null calendar returns defaultTo.
        String result = defaultTo;
        DecimalFormat formatter = new DecimalFormat("00");
        if (null != c)
        {
            result = prefix
                   + formatter.format(c.get(Calendar.HOUR_OF_DAY)) + ":"
                   + formatter.format(c.get(Calendar.MINUTE)) + " "
                   + formatter.format(c.get(Calendar.DAY_OF_MONTH)) + " "
                   + MONTH_NAMES[c.get(Calendar.MONTH)] + " "
                   + Integer.toString(c.get(Calendar.YEAR));
        }

        return result;
    }

    public boolean equals(Object o)
    {
        if (o != null && o instanceof TimeRange)
        {
            TimeRange tr = (TimeRange) o;
            // Equality uses the absolute bounds and the entries only; the name is not compared.
            if (sameRange(tr) && equalsNullSafe(entries, tr.entries))
                return true;
            else
                return false;
        }

        return false;
    }

    public Object clone()
    {
        TimeRange result = (TimeRange) super.clone();
        result.entries = (HashCollection) entries.clone();
        // The copied entry collection is re-attached to the new range, and both calendars are
        // cloned when present.
        result.entries.setParent2(result);
        if (absoluteStart != null)
            result.absoluteStart = (UtcCalendar) absoluteStart.clone();
        if (absoluteEnd != null)
            result.absoluteEnd = (UtcCalendar) absoluteEnd.clone();
        return result;
    }

    public void resetModified()
    {
        super.resetModified();
        entries.resetModified();
    }

    public void collectChanges(Vector theChanges)
    {
        setObjectName(null);
        addNewMessage(theChanges, "no " + "time-range " + name);
    }

    public void diffAgainst(ValidatorBase base, Vector theChanges)
    {
        if (base != null && !(base instanceof TimeRange))
            throw new IllegalArgumentException();

        // saveSize lets the method tell afterwards whether the range or entry comparison added any
        // line.
        int saveSize = theChanges.size();
        collectRangeDifferences((TimeRange) base, theChanges);

        if (null == base)
            entries.diffAgainst(null, theChanges);
        else
            entries.diffAgainst(((TimeRange) base).entries, theChanges);

        // When neither comparison added a line, a bare header is still emitted with an empty
        // object name.
        if (theChanges.size() == saveSize)
        {
            setObjectName("");
            addNewMessage(theChanges, "time-range " + name);
        }
    }

    /**
     * With no other range, this range's absolute clause is emitted if it has one; equal bounds
     * emit nothing; if this range has no bounds the other's clause is negated, as in "no absolute
     * start ..."; otherwise this range's clause is emitted.
     */
    private void collectRangeDifferences(TimeRange other, Vector theChanges)
    {
        String myAbs = describeAbsolute();
        if (null == other)
        {
            if (myAbs != null)
                addNewMessage(theChanges, myAbs);

            return;
        }

        if (sameRange(other))
            return;

        if (null == myAbs)
            addNewMessage(theChanges, "no " + other.describeAbsolute());
        else
            addNewMessage(theChanges, myAbs);
    }

    /**
     * Checks a given date/time against the summer time settings.
     */
    public static boolean isTimeInRange(
        UtcCalendar calendar,
        ClockSummerTime summerTime)
    {

        // Without summer time every time exists, so the answer is true.
        if (!summerTime.hasSummerTime())
            return true;

        // Absolute case.
        if (!summerTime.isRecurring())
        {
            // Non-recurring summer time: the window runs from the start time for offsetMinutes - 1
            // further minutes, so an offset of 60 ends it 59 minutes after the start; a time
            // inside the window returns false and one before or after it returns true.
            UtcCalendar startCalendar =
                new UtcCalendar(
                    Integer.parseInt(summerTime.startMonth),
                    parseMonthIndex(summerTime.startWeek),
                    Integer.parseInt(summerTime.startDay),
                    parseHours(summerTime.startTime),
                    parseMinutes(summerTime.startTime));

            UtcCalendar endCalendar = (UtcCalendar) startCalendar.clone();
            endCalendar.add(Calendar.MINUTE, Integer.parseInt(summerTime.offsetMinutes) - 1);
            return (startCalendar.after(calendar) || calendar.after(endCalendar));
        }

        // A zone with zero raw offset carries only the daylight rules, so any shift comes from
        // them alone.
        SimpleTimeZone timeZone = new SimpleTimeZone(0, "");

        timeZone.setStartRule(
            parseMonthIndex(summerTime.startMonth),
            parseWeekOfMonth(summerTime.startWeek),
            parseDayIndex(summerTime.startDay),
            parseTimeMillis(summerTime.startTime));
        timeZone.setEndRule(
            parseMonthIndex(summerTime.endMonth),
            parseWeekOfMonth(summerTime.endWeek),
            parseDayIndex(summerTime.endDay),
            parseTimeMillis(summerTime.endTime));
        timeZone.setDSTSavings(parseDstMillis(summerTime.offsetMinutes));

        // The calendar is lenient by default, so a wall time that does not exist on the
        // spring-forward day is normalised to a later time when it is read back.
        GregorianCalendar daylightCalendar = new GregorianCalendar(timeZone);
        daylightCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        daylightCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        daylightCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        daylightCalendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
        daylightCalendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));

        // True only when all five fields come back unchanged, meaning the time exists in this
        // zone.
        return (    daylightCalendar.get(Calendar.MINUTE) == calendar.get(Calendar.MINUTE)
                 && daylightCalendar.get(Calendar.HOUR_OF_DAY) == calendar.get(Calendar.HOUR_OF_DAY)
                 && daylightCalendar.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)
                 && daylightCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                 && daylightCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR));
    }

    private static int parseMonthIndex(String s)
    {
        // Case-insensitive: "jan" and "JAN" both give 0; any other text throws
        // IllegalArgumentException.
        for (int i = 0; i < MONTH_ABBREVS.length; i++)
            if (MONTH_ABBREVS[i].equalsIgnoreCase(s))
                return i;

        throw new IllegalArgumentException();
    }

    private static int parseDayIndex(String s)
    {
        // Returns the Calendar weekday constant, so "Sun" gives 1 and "Mon" gives 2; unknown text
        // throws.
        for (int i = 0; i < DAY_ABBREVS.length; i++)
            if (DAY_ABBREVS[i].equalsIgnoreCase(s))
                return i + 1;

        throw new IllegalArgumentException();
    }

    /**
     * Maps "last" to -1 and n in 1..4 to n, the day-of-week-in-month. Other values throw.
     */
    private static int parseWeekOfMonth(String s)
    {
        if (s.equalsIgnoreCase(LAST_KEYWORD))
            return LAST_WEEK;
        else
        {
            // Integer.parseInt throws NumberFormatException on non-numeric text, and 0 or 5 throws
            // IllegalArgumentException.
            int result = Integer.parseInt(s);
            if (result < START_VALUE || result > MAX_WEEK_OF_MONTH)
                throw new IllegalArgumentException();
            else
                return result;
        }
    }

    private static int parseTimeMillis(String s)
    {
        // Seconds are appended so Time.valueOf accepts "HH:mm": "02:30" becomes 150 minutes, which
        // is 9,000,000 ms; any other format makes Time.valueOf throw IllegalArgumentException.
        Time time = Time.valueOf(s + TIME_SUFFIX);
        int result = time.getHours() * MINUTES_PER_HOUR + time.getMinutes();
        return result * SECONDS_PER_MINUTE * MILLIS_PER_SECOND;
    }

    private static int parseHours(String s)
    {
        return Time.valueOf(s + TIME_SUFFIX).getHours();
    }

    private static int parseMinutes(String s)
    {
        return Time.valueOf(s + TIME_SUFFIX).getMinutes();
    }

    private static int parseDstMillis(String s)
    {
        // Converts minutes to milliseconds at 60 × 1000 per minute, so "60" gives 3,600,000.
        return Integer.parseInt(s) * MINUTES_PER_HOUR * MILLIS_PER_SECOND;
    }
}
