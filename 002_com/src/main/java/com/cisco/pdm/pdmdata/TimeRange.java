package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.rest.support.ObjectKind;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.sql.Time;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Objects;
import java.util.SimpleTimeZone;
import java.util.Vector;

/**
 * Data Model class representing Time Range configuration.
 * 
 */
@JsonPropertyOrder({ "kind", "selfLink", "name", "objectId", "value" })
public class TimeRange extends AbstractDMObject {

    // Indexed by the 0-based Calendar.MONTH value in formatTime, so index 0 must stay January and
    // the order must not change.
    public static final String[] MONTH_NAMES = { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October",
            "November", "December" };

    public static final String[] MONTH_ABBREVIATIONS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

    public static final String[] LOWER_MONTH_ABBREVIATIONS = { "jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec" };

    // Position plus one gives the Calendar day-of-week constant, with Sunday as 1 and Saturday as
    // 7; see indexOfDayOfWeek.
    public static final String[] DAY_ABBREVIATIONS = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

    public static final String LAST_KEYWORD = "last";

    private static final String SECONDS_SUFFIX = ":00";

    private static final int MINUTES_PER_HOUR = 60;

    private static final int SECONDS_PER_MINUTE = 60;

    private static final int MILLIS_PER_SECOND = 1000;

    private static final int INVALID_INDEX = -1;

    private static final String NOW_KEYWORD = "now";

    private static final String NEVER_KEYWORD = "never";

    // Inclusive bounds that validateYear applies to every timestamp parsed by parseWireTime.
    public static final int MAX_YEAR = 2035;

    public static final int MIN_YEAR = 1993;

    private String rangeName = null;

    private ModelContainer entries = null;

    private UtcCalendar start = null;

    private UtcCalendar end = null;

    /**
     * Instantiate time range with passed object as parent
     *
     * @param parent
     *            to set the parent object of instantiated time range object.
     * @param name
     *            to set the name of time range
     * @exceptions
     *            IllegalArgumentException when time range name is null
     */
    public TimeRange(AbstractDMObject parent, String name) {
        super(parent);
        if (null == name) {
            throw new IllegalArgumentException();
        }
        rangeName = name;
        entries = new ModelContainer<>(this);
        // Entries added later take this string as their parent mode, so it must be set before any
        // addEntry call.
        setModeCommand("time-range " + rangeName);
    }

    /**
     * Instantiates time range without a parent
     *
     * @param name
     *            to set the name of time range
     * @exceptions
     *            IllegalArgumentException when time range name is null
     */
    public TimeRange(String name) {
        if (null == name) {
            throw new IllegalArgumentException();
        }
        rangeName = name;
        entries = new ModelContainer<>(this);
        setModeCommand("time-range " + rangeName);
    }

    @JsonProperty(value = "name", required = true)
    public String getRangeName() {
        return rangeName;
    }

    @Override
    public String getObjectKey() {
        return rangeName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(start, end);
    }

    /**
     * Gets periodic entries associated with the time range inside it's value json object
     *
     * @return Enumeration of {@link PeriodicEntry} of time range
     */
    public Enumeration getEntries() {
        return entries.valueEnumeration();
    }

    /**
     * Adds periodic entry of time range inside it's value json object
     *
     * @param pe
     *            the periodic entry, which gets this time range's mode command as parent mode
     */
    public void addEntry(PeriodicEntry pe) {
        // The entry keeps the mode command as it is at the time of adding.
        pe.setParentMode(cliMode);
        entries.addElement(pe);
    }

    /**
     * Gets start time of time range object
     *
     * @return start time {@link UtcCalendar}
     */
    public UtcCalendar getStart() {
        return start;
    }

    /**
     * Sets start time and required for delta calculation for time range object
     */
    public void setStart(UtcCalendar ts) {
        // The range is marked modified only on a real change, so setting the same value again
        // produces no delta. A null value means there is no start bound.
        if (!equalsNullable(start, ts)) {
            start = ts;
            setModified();
        }
    }

    /**
     * Retrieves end time of time range object
     *
     * @return end time of time range object
     */
    public UtcCalendar getEnd() {
        return end;
    }

    /**
     * Sets end time and required for delta calculation for time range object
     */
    public void setEnd(UtcCalendar ts) {
        if (!equalsNullable(end, ts)) {
            end = ts;
            setModified();
        }
    }

    /**
     * Gets time range mode command
     * 
     * @return the time range mode command string
     */
    @Override
    public String getModeCommand() {
        return cliMode;
    }

    // The argument is cast to TimeRange, so any other type throws ClassCastException. Null gives
    // false. Two null bounds count as matching.
    private boolean matchesBounds(AbstractDMObject x) {
        /* Compare the start and end times of two TimeRange objects */
        if (x == null) {
            return false;
        }
        if (equalsNullable(start, ((TimeRange) x).getStart()) && equalsNullable(end, ((TimeRange) x).getEnd())) {
            return true;
        }
        return false;
    }

    // Either bound may be missing, and that bound's part is then left out. A start of hour 8,
    // minute 5 gives " start 08:05 " followed by the two-digit day, the full month name and the
    // year.
    private String buildAbsoluteCommand() {
        /* returns the absolute command for the start and end times */

        if (null == start && null == end) {
            /* Without start and end no absolute command is generated. */
            return null;
        }
        String s = "absolute" + formatTime(start, " start ", "");
        return (s + formatTime(end, " end ", ""));
    }

    // Returns only the suffix when ts is null. Otherwise it returns the prefix and the formatted
    // time, and the suffix is not appended.
    public static String formatTime(UtcCalendar ts, String prefix, String suffix) {
        String s = suffix;
        DecimalFormat df = new DecimalFormat("00");
        if (null != ts) {
            s = (prefix + df.format(ts.get(Calendar.HOUR_OF_DAY)) + ":" + df.format(ts.get(Calendar.MINUTE)) + " " + df.format(ts.get(Calendar.DATE))
                    + " " + MONTH_NAMES[ts.get(Calendar.MONTH)] + " " + Integer.toString(ts.get(Calendar.YEAR)));
        }
        return s;
    }

    // The name is not compared; only the start, the end and the entries are.
    @Override
    public boolean equals(Object o) {
        if ((o != null) && (o instanceof TimeRange)) {
            TimeRange tr = (TimeRange) o;
            if (matchesBounds(tr) && equalsNullable(entries, tr.entries)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clones time range object
     *
     * @return childTimeRange containing all time range elements except parent object
     */
    public Object clone() {
        TimeRange childTimeRange = (TimeRange) super.clone();
        // The entry container is copied and then re-owned, so changes to the clone's entries are
        // not reported against the original range.
        childTimeRange.entries = (ModelContainer) entries.clone();
        childTimeRange.entries.setOwner(childTimeRange);
        if (start != null) {
            childTimeRange.start = (UtcCalendar) start.clone();
        }
        if (end != null) {
            childTimeRange.end = (UtcCalendar) end.clone();
        }
        return childTimeRange;
    }

    @Override
    public void resetModified() {
        // The entries keep their own modified state, so they are cleared here as well.
        super.resetModified();
        entries.resetModified();
    }

    /**
     * Generates time range delete configuration command and plug it into 'output' vector
     *
     * @param output
     *            to have delete configuration commands
     */
    public void generateDelete(Vector output) {
        // The mode command is cleared first, so the delete line is not placed under the range's
        // own mode.
        setModeCommand(null);
        String line = "no time-range " + rangeName;
        addLine(output, line);
    }

    /**
     * Generates Difference between two states of time range objects and plug it into 'output'
     *
     * @param oldTimeRange
     *            contains old state of time range
     * @param out
     *            to have delta configuration commands
     */
    public void generateDelta(AbstractDMObject oldTimeRange, Vector out) {
        // A null old state means the range is new; any non-TimeRange state is rejected.
        if ((oldTimeRange != null) && !(oldTimeRange instanceof TimeRange)) {
            throw new IllegalArgumentException();
        }

        int lengthBefore = out.size();

        // The absolute command is emitted before the entry commands.
        addRangeDelta((TimeRange) oldTimeRange, out);
        if (null == oldTimeRange) {
            entries.generateDelta(null, out);
        } else {
            entries.generateDelta(((TimeRange) oldTimeRange).entries, out);
        }

        // If nothing was emitted, a bare mode line is still added so the range itself is present
        // in the output.
        if (out.size() == lengthBefore) {
            setModeCommand("");

            String modeCommand = "time-range " + rangeName;
            addLine(out, modeCommand);
        }
    }

    /*
     * Returns true when the base time range is missing or its start and end
     * times differ from this one.
     */
    @Override
    protected boolean differsFrom(AbstractDMObject ox) {
        // A null base always counts as different; matchesBounds(null) also returns false.
        boolean result = false;
        /* if base time range is new, result is different */
        if (ox == null) {
            result = true;
        }

        if (!matchesBounds((TimeRange) ox)) {
            result = true;
        }
        return result;

    }

    // For a new range, only the absolute command is emitted, if there is one. For a changed range,
    // either the new command or the old one prefixed with "no" is emitted. The old command is
    // never null in that branch, because bounds that differ while this range has no bounds mean
    // the old range has at least one.
    private void addRangeDelta(TimeRange xr, Vector out) {
        String thisCmd = buildAbsoluteCommand();

        if (null == xr) {
            if (thisCmd != null) {
                addLine(out, thisCmd);
            }
            return;
        }
        /***
         * If the start and end times differ, the new absolute command replaces the old one;
         * the no command is only generated when the new range has no absolute command.
         */
        if (!matchesBounds(xr)) {
            if (null == thisCmd) {
                addLine(out, "no " + xr.buildAbsoluteCommand());
            } else {
                addLine(out, thisCmd);
            }
        }
        return;
    }

    // Returns true when summer time is disabled. In the one-time case, it returns true when x lies
    // outside the window. In the recurring case, it returns true when x survives unchanged in a
    // zone built from the rules; times inside the skipped hour are normalised forward and give
    // false.
    public static boolean isWithinRange(UtcCalendar x, TimeRangeSpec trs) {
        if (!trs.isSummerTimeEnabled()) {
            return true;
        }
        if (!trs.isRecurring()) {
            // Here the spec fields mean year, month abbreviation and day of month, with the time
            // given as HH:MM.
            UtcCalendar ax = new UtcCalendar(Integer.parseInt(trs.getStartYearOrMonth()), indexOfMonth(trs.getStartMonthOrWeek()), Integer.parseInt(trs.getStartDayOrWeekday()), parseHour(trs
                    .getStartTime()),
                    parseMinute(trs.getStartTime()));

            UtcCalendar bx = (UtcCalendar) ax.clone();
            // The window covers offset minutes, both ends included. An offset of 60 puts bx 59
            // minutes after ax.
            bx.add(Calendar.MINUTE, (Integer.parseInt(trs.getOffset()) - 1));
            // True and exclusive: the condition is 'not in range'.
            return ax.after(x) || x.after(bx);
        } else {
            /* The offset is used as the DST savings of the rule based time zone. */
            SimpleTimeZone tz = new SimpleTimeZone(0, "");

            // Here the spec fields mean month, week of month (or "last") and weekday. "02:30"
            // becomes 9,000,000 ms after midnight.
            tz.setStartRule(indexOfMonth(trs.getStartYearOrMonth()), parseDayOfMonth(trs.getStartMonthOrWeek()), indexOfDayOfWeek(trs.getStartDayOrWeekday()), toMillisOfDay(trs.getStartTime()));

            tz.setEndRule(indexOfMonth(trs.getEndMonth()), parseDayOfMonth(trs.getEndWeek()), indexOfDayOfWeek(trs.getEndWeekday()), toMillisOfDay(trs.getEndTime()));

            // The offset is in minutes; 60 gives 3,600,000 ms.
            tz.setDSTSavings(parseOffsetMillis(trs.getOffset()));
            GregorianCalendar tranferCalendar = new GregorianCalendar(tz);

            tranferCalendar.set(Calendar.YEAR, x.get(Calendar.YEAR));
            tranferCalendar.set(Calendar.MONTH, x.get(Calendar.MONTH));
            tranferCalendar.set(Calendar.DATE, x.get(Calendar.DATE));
            tranferCalendar.set(Calendar.HOUR_OF_DAY, x.get(Calendar.HOUR_OF_DAY));
            tranferCalendar.set(Calendar.MINUTE, x.get(Calendar.MINUTE));

            if ((tranferCalendar.get(Calendar.MINUTE) == x.get(Calendar.MINUTE))
                    && (tranferCalendar.get(Calendar.HOUR_OF_DAY) == x.get(Calendar.HOUR_OF_DAY))
                    && (tranferCalendar.get(Calendar.DATE) == x.get(Calendar.DATE))
                    && (tranferCalendar.get(Calendar.MONTH) == x.get(Calendar.MONTH))
                    && (tranferCalendar.get(Calendar.YEAR) == x.get(Calendar.YEAR))) {
                return true;
            }
        }
        return false;
    }

    // Matching is case-insensitive and returns a 0-based month; an unknown name throws
    // IllegalArgumentException.
    private static int indexOfMonth(String m) {

        for (int i = 0; i < MONTH_ABBREVIATIONS.length; i++) {
            if (MONTH_ABBREVIATIONS[i].equalsIgnoreCase(m)) {
                return i;
            }
        }
        throw new IllegalArgumentException();
    }

    private static int indexOfDayOfWeek(String d) {
        for (int i = 0; i < DAY_ABBREVIATIONS.length; i++) {
            if (DAY_ABBREVIATIONS[i].equalsIgnoreCase(d)) {
                return (i + 1);
            }

        }
        throw new IllegalArgumentException();
    }

    // "last" maps to -1, which SimpleTimeZone reads as the last occurrence of the weekday in the
    // month.
    private static int parseDayOfMonth(String d) {
        if (d.equalsIgnoreCase(LAST_KEYWORD)) {
            return -1;
        } else {
            return Integer.parseInt(d);
        }
    }

    // Input is HH:MM. ":00" is appended because Time.valueOf needs hh:mm:ss, and malformed input
    // throws IllegalArgumentException. Time.valueOf and Calendar both use the default zone, so the
    // hour and minute come back unchanged.
    private static int toMillisOfDay(String s) {
        Time t = Time.valueOf(s + SECONDS_SUFFIX);
        Calendar tc = Calendar.getInstance();
        tc.setTime(t);

        return ((tc.get(Calendar.HOUR_OF_DAY) * MINUTES_PER_HOUR + tc.get(Calendar.MINUTE)) * SECONDS_PER_MINUTE * MILLIS_PER_SECOND);
    }

    private static int parseHour(String s) {
        // HH:MM format

        Time t = Time.valueOf(s + SECONDS_SUFFIX);
        Calendar tc = Calendar.getInstance();
        tc.setTime(t);
        return (tc.get(Calendar.HOUR_OF_DAY));
    }

    private static int parseMinute(String s) {
        // HH:MM format

        Time t = Time.valueOf(s + SECONDS_SUFFIX);
        Calendar tc = Calendar.getInstance();
        tc.setTime(t);
        return (tc.get(Calendar.MINUTE));
    }

    // Minutes to milliseconds; the value overflows int above about 35,791 minutes.
    private static int parseOffsetMillis(String val) {
        return (Integer.parseInt(val) * SECONDS_PER_MINUTE * MILLIS_PER_SECOND);
    }

    public ObjectKind getKind() {
        return ObjectKind.TIME_RANGE;
    }

    @JsonProperty(value = "value", required = true)
    public TimeRangeValue buildValue() {

        TimeRangeValue value = new TimeRangeValue();

        // Sized to the current entry count, because addPeriodic silently drops anything beyond
        // capacity.
        value.allocatePeriodics(entries.elementCount());
        if (start == null) {
            // A null start is written as "now" and a null end as "never"; fromJson maps both back
            // to null.
            value.setStart(NOW_KEYWORD);
        } else {
            value.setStart(AsdmDeviceUtils.formatTimestamp(start));
        }

        if (end == null) {
            value.setEnd(NEVER_KEYWORD);
        } else {
            value.setEnd(AsdmDeviceUtils.formatTimestamp(end));
        }

        Enumeration periodicEntries = getEntries();
        while (periodicEntries.hasMoreElements()) {
            value.addPeriodic((PeriodicEntry) periodicEntries.nextElement());
        }

        return value;
    }

    /**
     * Creates the TimeRange object from json string
     *
     * @param rangeName
     *            to set the name of time range
     * @param clientValue
     *            to set the value of time range
     * @return the TimeRange object
     * @throws JsonMappingException
     *             when a field is missing or invalid
     */
    @JsonCreator
    public static TimeRange fromJson(@JsonProperty(value = "name") String rangeName, @JsonProperty(value = "value") TimeRangeValue clientValue)
            throws JsonMappingException {

        // Both properties are required; their absence is reported as a mapping error rather than
        // IllegalArgumentException.
        if (rangeName == null) {
            throw new JsonMappingException("'name' field is missing");
        }

        if (clientValue == null) {
            throw new JsonMappingException("'value' field is missing");
        }

        TimeRange timeRange = new TimeRange(rangeName);

        try {
            PeriodicEntry[] entries = clientValue.getPeriodics();

            if (entries != null) {
                for (PeriodicEntry entry : entries) {
                    timeRange.addEntry(entry);
                }
            }

            String startTimestamp = clientValue.getStart();
            // An absent start or end leaves the bound null, which is the same as "now" or "never".
            // The keywords are matched after trimming and ignoring case.
            if (startTimestamp != null) {
                if (startTimestamp.trim().equalsIgnoreCase(NOW_KEYWORD)) {
                    timeRange.setStart(null);
                } else {
                    timeRange.setStart(parseWireTime(startTimestamp));
                }
            }

            String endTimestamp = clientValue.getEnd();
            if (endTimestamp != null) {
                if (endTimestamp.trim().equalsIgnoreCase(NEVER_KEYWORD)) {
                    timeRange.setEnd(null);
                } else {
                    timeRange.setEnd(parseWireTime(endTimestamp));
                }
            }
        } catch (IllegalArgumentException iae) {
            // IllegalArgumentException from validateYear, addEntry or the constructor is reported
            // as an invalid value.
            throw new JsonMappingException("Invalid value: " + iae.getMessage());
        } catch (ParseException pex) {
            throw new JsonMappingException("Invalid value: " + pex.getMessage());
        }

        return timeRange;
    }

    // Null input gives null. Seconds and smaller fields are dropped, and a year outside
    // MIN_YEAR..MAX_YEAR throws IllegalArgumentException.
    public static UtcCalendar parseWireTime(String s) throws ParseException {
        UtcCalendar v = null;

        if (s != null) {
            Calendar c = AsdmDeviceUtils.parseTimestamp(s);
            v = new UtcCalendar(validateYear(c.get(Calendar.YEAR)), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), c
                    .get(Calendar.HOUR_OF_DAY),
                    c
                            .get(Calendar.MINUTE));
        }

        return v;
    }

    private static int validateYear(int year) {
        if (year < MIN_YEAR || year > MAX_YEAR) {
            throw new IllegalArgumentException("Year, it must be in between " + MIN_YEAR + " to " + MAX_YEAR);
        }

        return year;
    }

    // Exact, case-sensitive match on the full name. Returns -1 when no name matches, and a null
    // month throws NullPointerException.
    public static int indexOfFullMonthName(String month) {
        int index = INVALID_INDEX;

        for (int i = 0; i < MONTH_NAMES.length; i++) {
            if (month.equals(MONTH_NAMES[i])) {
                index = i;
                break;
            }
        }

        return index;
    }

    // Matches lowercase abbreviations only, so "Jan" gives -1.
    public static int indexOfMonthAbbreviation(String month) {
        int index = INVALID_INDEX;

        for (int i = 0; i < LOWER_MONTH_ABBREVIATIONS.length; i++) {
            if (month.equals(LOWER_MONTH_ABBREVIATIONS[i])) {
                index = i;
                break;
            }
        }

        return index;
    }

    public static class TimeRangeValue {

        @JsonProperty("start")
        private String start;

        @JsonProperty("end")
        private String end;

        @JsonProperty("periodic")
        private PeriodicEntry[] periodics;

        int periodicCount = 0;

        int periodicCapacity = 0;

        private TimeRangeValue() {
            end = null;
            start = null;
            periodics = null;
        }

        /**
         * Replaces the array and capacity; periodicCount is left as it is.
         */
        public void allocatePeriodics(int maxCount) {
            periodics = new PeriodicEntry[maxCount];
            periodicCapacity = maxCount;
        }

        /**
         * Gets value of start of time range
         * 
         * @return value of start time
         */
        public String getStart() {
            return start;
        }

        /**
         * Sets value of start of time range
         * 
         * @param start
         *            to set the start time
         */
        public void setStart(String start) {
            this.start = start;
        }

        /**
         * Gets value of end of time range
         * 
         * @return value of end time
         */
        public String getEnd() {
            return end;
        }

        /**
         * Sets value of end of time range
         * 
         * @param end
         *            to set value of end time
         */
        public void setEnd(String end) {
            this.end = end;
        }

        /**
         * Entries beyond capacity are ignored, and unfilled slots stay null.
         */
        public void addPeriodic(PeriodicEntry entry) {
            if (periodicCount < periodicCapacity) {
                periodics[periodicCount++] = entry;
            }
        }

        public PeriodicEntry[] getPeriodics() {
            return periodics;
        }

        public int getPeriodicCapacity() {
            return periodicCapacity;
        }
    }
}
