/*
 * Keeps static, process-wide state for the metrics code. It holds a registry of PerfmonBase
 * objects that is looked up by statsName, a clock made from baseTime plus offset in seconds, and
 * UTC-based formatters that turn that clock into display strings. All fields are static and shared
 * by every caller, including the calendar and formatters that each formatting call changes.
 */
package com.cisco.pdm.metrics;

import com.cisco.dashboard.charts.common.PersistentStats;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;

public class StatsRegistry {
    /**
     * Raw Vector. The lookup methods cast every element to PerfmonBase, so any other type stored
     * here makes them throw ClassCastException.
     */
    public static Vector graphables = new Vector();
    static long baseTime = 0;
    static long index = 0;
    /**
     * Added to baseTime by getAdjustedTime. Both values are treated as seconds.
     */
    static public long offset = 0;

    public static boolean isDebug() {
        return debug;
    }

    static String timeZoneId = TimeZone.getDefault().getID();
    static boolean debug = false;
    static String text = "";
    static Vector<String> messages = new Vector<String>();
    static String name;
    static long longValue;

    public static boolean isFlagSet() {
        return flagSet;
    }

    static boolean flagSet = false;

    public static String getText() {
        return text;
    }

    /**
     * Removes and returns the oldest message. Vector.remove(0) throws
     * ArrayIndexOutOfBoundsException when the queue is empty.
     */
    public static String pollMessage() {
        return messages.remove(0);
    }

    public static long getLongValue() {
        return longValue;
    }

    public static long getIndex() {
        return index;
    }

    public static String getName() {
        return name;
    }

    public static String getIndexString() {
        return (new Long(index)).toString();
    }

    private static GregorianCalendar utcCalendar =
            new GregorianCalendar(new SimpleTimeZone(0, "UTC"));
    public static DateFormat dateTimeFormat =
            DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
    public static DateFormat timeFormat =
            DateFormat.getTimeInstance(DateFormat.MEDIUM);
    private static SimpleTimeZone utcZone =
            new SimpleTimeZone(0, "UTC");

    /**
     * Returns the first registered stats object whose statsName equals the argument, or null for a
     * null name or no match.
     */
    static public PerfmonBase findByName(String statsName) {
        if (statsName != null) {
            PerfmonBase perfmonBase;
            Enumeration e = graphables.elements();
            while (e.hasMoreElements()) {
                perfmonBase = (PerfmonBase) e.nextElement();
                if (perfmonBase != null && (perfmonBase.statsName.equals(statsName)))
                    return perfmonBase;
            }
        }
        return null;
    }

    /**
     * flagSet changes whenever the name is not null, even when no stats object matches and null is
     * returned.
     */
    static public PerfmonBase findAndSetFlag(String statsName, boolean flag) {
        if (statsName != null) {
            flagSet = flag;
            PerfmonBase perfmonBase;
            Enumeration e = graphables.elements();
            while (e.hasMoreElements()) {
                perfmonBase = (PerfmonBase) e.nextElement();
                if (perfmonBase != null && (perfmonBase.statsName.equals(statsName))) {
                    return perfmonBase;
                }
            }
        }
        return null;
    }


    /**
     * Vector.contains uses equals, so an object equal to one already registered is not added
     * twice.
     */
    static public void register(PerfmonBase stats) {
        if (!graphables.contains(stats)) {
            graphables.addElement(stats);
        }
    }

    static public void unregister(PerfmonBase stats) {
        graphables.removeElement(stats);
    }

    /**
     * Walks from the end so that removing an element never shifts entries that have not been
     * visited yet. PersistentStats instances and null slots stay registered.
     */
    static public void unregisterAll() {
        Vector gr = graphables;
        int gsize = gr.size();
        PerfmonBase elem;
        for (int i = gsize - 1; i >= 0; i--) {
            elem = (PerfmonBase) gr.elementAt(i);
            if (elem != null &&
                    (!(elem instanceof PersistentStats))) {
                graphables.removeElement(elem);
            }
        }
    }

    static public long getBaseTime() {
        return baseTime;
    }

    static public long getAdjustedTime() {
        return baseTime + offset;
    }

    static public String getCurrentTime() {
        // The adjusted time is in seconds, so it is multiplied by 1000 for Date.
        utcCalendar.setTime(new Date(getAdjustedTime() * 1000));
        return formatTime(utcCalendar, getTimeZoneId(), false);
    }

    static public String getCurrentTimeWithZone() {
        utcCalendar.setTime(new Date(getAdjustedTime() * 1000));
        // Passes justTime = true, so the result is the time of day only, without a date or zone
        // id.
        return formatTime(utcCalendar, getTimeZoneId(), true);

    }

    static public String formatCalendar(Calendar calendar, String tzId) {
        return formatTime(calendar, tzId, false);
    }

    /**
     * Always formats in UTC, whatever tzId is; tzId is only appended after a space in the
     * date-and-time form. A null calendar returns "", and a null tzId leaves a trailing space.
     */
    private static String formatTime(Calendar calendar, String tzId,
                                     boolean justTime) {
        if (calendar == null) {
            return "";
        }

        if (tzId == null) {
            tzId = "";
        }

        String time;
        if (justTime) {
            // Sets the zone again before each format because the formatter is a shared static
            // object.
            timeFormat.setTimeZone(utcZone);
            time = timeFormat.format(calendar.getTime());

        } else {
            dateTimeFormat.setTimeZone(utcZone);
            time = dateTimeFormat.format(calendar.getTime());
            time += " " + tzId;
        }

        return time;
    }

    static public long getOffset() {
        return offset;
    }

    static public String getTimeZoneId() {
        return timeZoneId;
    }
}
