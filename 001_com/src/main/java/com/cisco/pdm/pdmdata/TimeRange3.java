/*
 * Models a named time range made of optional absolute start and end instants plus a keyed
 * collection of periodic entries, and turns it into device command lines and a JSON form.
 * generateDelta first writes an "absolute" line when the bounds changed, then lets the periodic
 * collection write its own delta. When neither wrote anything it falls back to the bare
 * "time-range" line. getValue and fromNameAndValue convert to and from the JSON value object,
 * mapping a null start to "now" and a null end to "never". Static helpers format calendar fields
 * as command text and test a time against a summer-time clock configuration.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.model.ObjectType;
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
import java.util.SimpleTimeZone;
import java.util.Vector;

@JsonPropertyOrder({ "kind", "selfLink", "name", "objectId", "value" })
public class TimeRange3 extends ConfigObject {

  public static final String[] monthNames = { "January", "February", "March", "April", "May", "June", "July", "August",
                                              "September", "October", "November", "December" };
  public static final String[] shortMonthNames = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
                                                   "Nov", "Dec" };
  public static final String[] lowerMonthNames = { "jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov",
                                                   "dec" };
  public static final String[] shortDayNames = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
  public static final String LAST_KEYWORD = "last";
  private static final String ZERO_SECONDS_SUFFIX = ":00";
  private static final int MINUTES_PER_HOUR = 60;
  private static final int SECONDS_PER_MINUTE = 60;
  private static final int MILLIS_PER_SECOND = 1000;
  // Passed to SimpleTimeZone as the week-in-month value that means the last such weekday of the
  // month.
  private static final int LAST_DAY = -1;
  public static final int MAX_YEAR = 2035;
  public static final int MIN_YEAR = 1993;
  private String name = null;
  private KeyedCollection periodics = null;
  // A null start appears as "now" and a null end as "never" in the JSON value; with both null, no
  // absolute line is written.
  private UtcCalendar start = null;
  private UtcCalendar end = null;

  public TimeRange3(final ConfigObject parent, final String name) {
    super(parent);
    // A null name is rejected because the key, the hash code and the mode command are all built
    // from it.
    if(null == name) {
      throw new IllegalArgumentException();
    }
    this.name = name;
    periodics = new KeyedCollection<>(this);
    setModeCommand("time-range " + this.name);
  }

  public TimeRange3(final String name) {
    if(null == name) {
      throw new IllegalArgumentException();
    }
    this.name = name;
    periodics = new KeyedCollection<>(this);
    setModeCommand("time-range " + this.name);
  }

  @JsonProperty(value = "name", required = true)
  public String getName() {
    return name;
  }

  @Override
  public String getObjectKey() {
    return name;
  }

  @Override
  public int hashCode() {
    // Only the name is hashed; equals also requires equal names, so equal ranges always share a
    // hash code.
    return name.hashCode();
  }

  public Enumeration getEntries() {
    return periodics.getValueEnumeration();
  }

  public void addEntry(TimeRange2 entry) {
    // The entry takes this range's current mode command before it is stored.
    entry.applyModeCommand(cliMode);
    periodics.addObject(entry);
  }

  public UtcCalendar getStart() {
    return start;
  }

  public void setStart(final UtcCalendar start) {
    if (!bothEqual(this.start, start)) {
      this.start = start;
      setModified();
    }
  }

  public UtcCalendar getEnd() {
    return end;
  }

  public void setEnd(final UtcCalendar end) {
    if (!bothEqual(this.end, end)) {
      this.end = end;
      setModified();
    }
  }

  @Override
  public String getModeCommand() {
    return cliMode;
  }

  private boolean rangesEqual(final ConfigObject other) {
    if (other == null) {
      return false;
    }
    if (bothEqual(start, ((TimeRange3) other).getStart()) && bothEqual(end, ((TimeRange3) other).getEnd())) {
      return true;
    }
    return false;
  }

  private String absoluteCommand() {
    if (null == start && null == end) {
      return null;
    }
    String command = "absolute";
    // Start at 09:05 on day 3 of February with no end gives "absolute start 09:05 03 February"
    // followed by the year. The empty fallback drops a missing bound entirely.
    command += formatTime(start, " start ", "");
    command += formatTime(end, " end ", "");
    return command;
  }

  public static String formatTime(final UtcCalendar calendar, final String prefix, final String fallback) {
    String result = fallback;
    // DecimalFormat("00") pads hour, minute and day to two digits. MONTH, which Calendar counts
    // from 0, indexes monthNames directly.
    DecimalFormat format = new DecimalFormat("00");
    if (null != calendar) {
      result = prefix;
      result += format.format(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + format.format(calendar.get(Calendar.MINUTE));
      result += " " + format.format(calendar.get(Calendar.DATE));
      result += " " + monthNames[calendar.get(Calendar.MONTH)];
      result += " " + Integer.toString(calendar.get(Calendar.YEAR));
    }
    return result;
  }

  @Override
  public boolean equals(final Object other) {
    if (other == null || !(other instanceof TimeRange3)) {
      return false;
    }
    final TimeRange3 that = (TimeRange3) other;
    // Equality covers the name, the absolute bounds and the periodic entries.
    if (!name.equals(that.name) || !rangesEqual(that) || !bothEqual(periodics, that.periodics)) {
      return false;
    }
    return true;
  }

  @Override
  public Object clone() {
    TimeRange3 copy = (TimeRange3) super.clone();
    // The periodic collection and both calendars are cloned and the collection is re-owned by the
    // copy. As a result, changing the copy's collection or bounds leaves this range's own
    // collection and calendars as they were.
    copy.periodics = (KeyedCollection) periodics.clone();
    copy.periodics.setOwner(copy);
    if (start != null) {
      copy.start = (UtcCalendar) start.clone();
    }
    if (end != null) {
      copy.end = (UtcCalendar) end.clone();
    }
    return copy;
  }

  @Override
  public void resetModified() {
    super.resetModified();
    // Resetting the periodic collection too keeps its changes from still counting as modified
    // after a reset.
    periodics.resetModified();
  }

  @Override
  public void generateDelete(final Vector lines) {
    setModeCommand(null);
    appendLine(lines, "no time-range " + name);
  }

  @Override
  public void generateDelta(final ConfigObject previous, final Vector lines) {
    if (previous != null && !(previous instanceof TimeRange3)) {
      throw new IllegalArgumentException();
    }
    int size = lines.size();
    addRangeDelta((TimeRange3) previous, lines);
    if (null == previous) {
      periodics.generateDelta(null, lines);
    }
    else {
      periodics.generateDelta(((TimeRange3) previous).periodics, lines);
    }
    // When no absolute or periodic line was written, for instance for a new range with no bounds
    // and no entries, the mode command is emptied and the bare "time-range" line is appended, so
    // the range still produces a command.
    if (lines.size() == size) {
      setModeCommand("");
      appendLine(lines, "time-range " + name);
    }
  }

  private void addRangeDelta(final TimeRange3 previous, final Vector lines) {
    String command = absoluteCommand();
    // A new range writes its absolute line only when at least one bound is set.
    if (null == previous) {
      if (command != null) {
        appendLine(lines, command);
      }
      return;
    }
    if (!rangesEqual(previous)) {
      if (null == command) {
        // Both bounds are now null but differ from the previous ones, so the previous range had at
        // least one bound and its absolute line is non-null; its "no" form removes it.
        appendLine(lines, "no " + previous.absoluteCommand());
      }
      else {
        appendLine(lines, command);
      }
    }
  }

  public static boolean isInPeriodicRange(UtcCalendar time, final ClockConfig clock) {
    // A clock without a summer-time name counts every time as in range.
    if (!clock.hasSummerName()) {
      return true;
    }
    if (!clock.isRecurring()) {
      // UtcCalendar is built with the same argument order as in parseDateTime (year, month, day,
      // hour, minute). Here getStartMonth therefore supplies the year and getStartWeek the month
      // abbreviation.
      UtcCalendar start = new UtcCalendar(Integer.parseInt(clock.getStartMonth()), parseMonth(clock.getStartWeek()),
                                          Integer.parseInt(clock.getStartDay()), parseHour(clock.getStartTime()),
                                          parseMinute(clock.getStartTime()));
      UtcCalendar end = (UtcCalendar) start.clone();
      // The end lies offset minus one minutes after the start. With an offset of 60, a time 30
      // minutes after the start falls inside and gives false, while a time before the start or 60
      // minutes after it gives true.
      end.add(Calendar.MINUTE, Integer.parseInt(clock.getSummerOffset()) - 1);
      return start.after(time) || time.after(end);
    }
    else {
      SimpleTimeZone zone = new SimpleTimeZone(0, ""); // does not matter
      zone.setStartRule(parseMonth(clock.getStartMonth()), parseDayOfMonth(clock.getStartWeek()),
                        parseDayOfWeek(clock.getStartDay()), parseTimeMillis(clock.getStartTime()));
      zone.setEndRule(parseMonth(clock.getEndMonth()), parseDayOfMonth(clock.getEndWeek()), parseDayOfWeek(clock.getEndDay()),
                      parseTimeMillis(clock.getEndTime()));
      zone.setDSTSavings(parseSavingsMillis(clock.getSummerOffset()));

      // The calendar is set to the given wall-clock fields in the rule zone. A lenient
      // GregorianCalendar moves a time that does not exist there, such as one in the hour skipped
      // when summer time starts, so the fields read back differ and the result is false.
      GregorianCalendar calendar = new GregorianCalendar(zone);
      calendar.set(Calendar.YEAR, time.get(Calendar.YEAR));
      calendar.set(Calendar.MONTH, time.get(Calendar.MONTH));
      calendar.set(Calendar.DAY_OF_MONTH, time.get(Calendar.DAY_OF_MONTH));
      calendar.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
      calendar.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
      return calendar.get(Calendar.MINUTE) == time.get(Calendar.MINUTE)
             && calendar.get(Calendar.HOUR_OF_DAY) == time.get(Calendar.HOUR_OF_DAY)
             && calendar.get(Calendar.DAY_OF_MONTH) == time.get(Calendar.DAY_OF_MONTH)
             && calendar.get(Calendar.MONTH) == time.get(Calendar.MONTH)
             && calendar.get(Calendar.YEAR) == time.get(Calendar.YEAR);
    }
  }

  private static int parseMonth(final String s) {
    // Month abbreviations match case-insensitively and map to 0-based indexes, the numbering that
    // Calendar and SimpleTimeZone use; any other text throws IllegalArgumentException.
    for (int i = 0; i < shortMonthNames.length; ++i) {
      if (shortMonthNames[i].equalsIgnoreCase(s)) {
        return i;
      }
    }
    throw new IllegalArgumentException();
  }

  private static int parseDayOfWeek(final String s) {
    for (int i = 0; i < shortDayNames.length; ++i) {
      if (shortDayNames[i].equalsIgnoreCase(s)) {
        // Adding 1 gives Calendar's numbering, where Sunday is 1 and Saturday is 7.
        return i + 1;
      }
    }
    throw new IllegalArgumentException();
  }

  private static int parseDayOfMonth(final String s) {
    if (s.equalsIgnoreCase(LAST_KEYWORD)) {
      return LAST_DAY;
    }
    return Integer.parseInt(s);
  }

  private static int parseTimeMillis(final String s) {
    // Seconds are appended so that Time.valueOf accepts "hh:mm". For "02:30" the result is
    // (2*60+30)*60*1000 = 9000000 ms after midnight. Malformed text throws
    // IllegalArgumentException.
    Time time = Time.valueOf(s + ZERO_SECONDS_SUFFIX);
    Calendar instance = Calendar.getInstance();
    instance.setTime(time);
    return (instance.get(Calendar.HOUR_OF_DAY) * MINUTES_PER_HOUR + instance.get(Calendar.MINUTE)) * SECONDS_PER_MINUTE
           * MILLIS_PER_SECOND;
  }

  private static int parseHour(final String s) {
    Time time = Time.valueOf(s + ZERO_SECONDS_SUFFIX);
    Calendar instance = Calendar.getInstance();
    instance.setTime(time);
    return instance.get(Calendar.HOUR_OF_DAY);
  }

  private static int parseMinute(final String s) {
    Time time = Time.valueOf(s + ZERO_SECONDS_SUFFIX);
    Calendar instance = Calendar.getInstance();
    instance.setTime(time);
    return instance.get(Calendar.MINUTE);
  }

  private static int parseSavingsMillis(final String s) {
    // The offset is in minutes, so "60" gives 3600000 ms.
    return Integer.parseInt(s) * SECONDS_PER_MINUTE * MILLIS_PER_SECOND;
  }

  @Override
  public ObjectType getKind() {
    return ObjectType.TIME_RANGE;
  }

  @JsonProperty(value = "value", required = true)
  public TimeRangeValue getValue() {
    TimeRangeValue value = new TimeRangeValue();
    // The periodic array is sized to the current entry count before the entries are added, so
    // every entry fits.
    value.setCapacity(periodics.count());
    if (start == null) {
      value.setStart("now");
    }
    else {
      value.setStart(AsdmDeviceUtils.formatDateTime(start));
    }
    if (end == null) {
      value.setEnd("never");
    }
    else {
      value.setEnd(AsdmDeviceUtils.formatDateTime(end));
    }
    Enumeration enumeration = getEntries();
    while (enumeration.hasMoreElements()) {
      value.addPeriodic((TimeRange2) enumeration.nextElement());
    }
    return value;
  }

  @JsonCreator
  public static TimeRange3 fromNameAndValue(@JsonProperty("name") String name, @JsonProperty("value") TimeRangeValue value)
      throws JsonMappingException {
    if (name == null) {
      throw new JsonMappingException("'name' field is missing");
    }
    if (value == null) {
      throw new JsonMappingException("'value' field is missing");
    }
    TimeRange3 range = new TimeRange3(name);
    try {
      // A missing periodic array means no entries. Each entry goes through addEntry so that it
      // takes this range's mode command.
      TimeRange2[] periodic = value.getPeriodic() == null ? new TimeRange2[0] : value.getPeriodic();
      for (TimeRange2 entry : periodic) {
        range.addEntry(entry);
      }
      String start = value.getStart();
      if (start != null) {
        // Any start text containing "now" means no start bound, and likewise any end containing
        // "never"; a missing start or end leaves that bound null.
        if (start.indexOf("now") < 0) {
          range.setStart(parseDateTime(start));
        }
        else { // "now"
          range.setStart(null);
        }
      }

      String end = value.getEnd();
      if (end != null) {
        if (end.indexOf("never") < 0) {
          range.setEnd(parseDateTime(end));
        }
        else {
          range.setEnd(null);
        }
      }
      return range;
    }
    catch (IllegalArgumentException e) {
      throw new JsonMappingException("Invalid value: " + e.getMessage());
    }
    catch (ParseException e) {
      throw new JsonMappingException("Invalid value: " + e.getMessage());
    }
  }

  public static UtcCalendar parseDateTime(final String text) throws ParseException {
    UtcCalendar result = null;
    if (text != null) {
      Calendar calendar = AsdmDeviceUtils.parseDateTime(text);
      // Seconds and smaller fields of the parsed calendar are dropped; null text gives null.
      result = new UtcCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                               calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }
    return result;
  }

  public static int indexOfMonthName(final String name) {
    // Matching is exact and case-sensitive against the full month names; no match gives -1.
    for (int i = 0; i < 12; ++i) {
      if (name.equals(monthNames[i])) {
        return i;
      }
    }
    return -1;
  }

  public static int indexOfLowerMonth(final String name) {
    // Same lookup against the lower-case abbreviations, so "jan" gives 0 and "Jan" gives -1.
    for (int i = 0; i < 12; ++i) {
      if (name.equals(lowerMonthNames[i])) {
        return i;
      }
    }
    return -1;
  }

  // Plain holder for the JSON value: start and end strings plus a fixed-size periodic array filled
  // by addPeriodic.
  public static class TimeRangeValue {

    private TimeRangeValue() {
      // for jackson
    }

    public void setCapacity(int capacity) {
      this.periodic = new TimeRange2[capacity];
      this.capacity = capacity;
    }

    public String getStart() {
      return start;
    }

    public void setStart(String start) {
      this.start = start;
    }

    public String getEnd() {
      return end;
    }

    public void setEnd(String end) {
      this.end = end;
    }

    public void addPeriodic(TimeRange2 entry) {
      // Entries past the capacity given to setCapacity are ignored. Before setCapacity is called
      // the capacity is 0, so nothing is stored.
      if (added < capacity) {
        periodic[added++] = entry;
      }
    }

    public TimeRange2[] getPeriodic() {
      return periodic;
    }

    public int getCapacity() {
      return capacity;
    }

    @JsonProperty("start")
    private String start = null;
    @JsonProperty("end")
    private String end = null;
    @JsonProperty("periodic")
    private TimeRange2[] periodic = null;
    int added = 0;
    int capacity = 0;
  }

}
