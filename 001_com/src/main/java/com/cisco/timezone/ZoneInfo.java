package com.cisco.timezone;

import java.util.SimpleTimeZone;

/**
 * A time zone of the zone table: a SimpleTimeZone with its standard and daylight names, and its
 * daylight saving rules kept for display.
 */
public class ZoneInfo extends SimpleTimeZone
{
	private static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct",
			"Nov", "Dec" };
	private static final String[] DAYS = { "", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

	private final String standardName;
	private final String daylightName;
	private final int[] startRule;
	private final int[] endRule;

	/** A zone without daylight saving time. */
	public ZoneInfo(int rawOffset, String id, String standardName)
	{
		super(rawOffset, id);
		this.standardName = standardName;
		this.daylightName = standardName;
		this.startRule = null;
		this.endRule = null;
	}

	/**
	 * A zone with daylight saving time; the rule arguments are those of SimpleTimeZone (month from
	 * 0, day of month, day of week, time of day in milliseconds, time mode).
	 */
	public ZoneInfo(int rawOffset, String id, int startMonth, int startDay, int startDayOfWeek, int startTime,
			int startTimeMode, int endMonth, int endDay, int endDayOfWeek, int endTime, int endTimeMode,
			int dstSavings, String standardName, String daylightName)
	{
		super(rawOffset, id, startMonth, startDay, startDayOfWeek, startTime, startTimeMode, endMonth, endDay,
				endDayOfWeek, endTime, endTimeMode, dstSavings);
		this.standardName = standardName;
		this.daylightName = daylightName;
		this.startRule = new int[] { startMonth, startDay, startDayOfWeek, startTime };
		this.endRule = new int[] { endMonth, endDay, endDayOfWeek, endTime };
	}

	/** The zone's id, e.g. America/Los_Angeles (TimeZone's getID). */
	public String getId()
	{
		return getID();
	}

	public String getStandardName()
	{
		return standardName;
	}

	public String getDaylightName()
	{
		return daylightName;
	}

	/** The abbreviation of the daylight time, e.g. PDT. */
	public String getDaylightId()
	{
		return daylightName;
	}

	public boolean usesDaylightTime()
	{
		return useDaylightTime();
	}

	public int getDstSavings()
	{
		return getDSTSavings();
	}

	public int getDaylightSavings()
	{
		return getDSTSavings();
	}

	/** The day daylight time starts, e.g. "Sun>=8 Mar" (empty without daylight time). */
	public String getStartRule()
	{
		return describeDay(startRule);
	}

	public String getEndRule()
	{
		return describeDay(endRule);
	}

	/** The time of day daylight time starts, in milliseconds (0 without daylight time). */
	public int getStartTime()
	{
		return startRule == null ? 0 : startRule[3];
	}

	public int getEndTime()
	{
		return endRule == null ? 0 : endRule[3];
	}

	/** The start as the device's recurring summer time takes it, e.g. "2 Sun Mar 2:00". */
	public String getStartRuleText()
	{
		return describeRecurring(startRule);
	}

	public String getEndRuleText()
	{
		return describeRecurring(endRule);
	}

	/**
	 * Week, weekday, month and time of a rule (empty without daylight time). The week is "last",
	 * the n-th weekday, or for a weekday on or after a day (it falls on one of the seven days from
	 * that day) the week holding most of those days: Sun>=1 gives 1, Sun>=7 and Sun>=8 give 2.
	 */
	private static String describeRecurring(int[] rule)
	{
		if (rule == null)
			return "";
		int day = rule[1], dayOfWeek = rule[2], minutes = rule[3] / 60000;
		String week = day == -1 ? "last" : String.valueOf(dayOfWeek < 0 ? (day > 0 ? day + 9 : 3 - day) / 7 : day);
		return week + " " + DAYS[Math.abs(dayOfWeek)] + " " + MONTHS[rule[0]] + " " + minutes / 60 + ":"
				+ String.format("%02d", minutes % 60);
	}

	/**
	 * The day of a rule in SimpleTimeZone's forms: an exact day (day of week 0), the last given
	 * weekday (day -1), the n-th weekday (day of week positive) or the weekday on or after / on or
	 * before a day (day of week negative).
	 */
	private static String describeDay(int[] rule)
	{
		if (rule == null)
			return "";
		int month = rule[0], day = rule[1], dayOfWeek = rule[2];
		String monthName = MONTHS[month];
		if (dayOfWeek == 0)
			return monthName + " " + day;
		if (dayOfWeek > 0)
			return (day == -1 ? "last " + DAYS[dayOfWeek] : DAYS[dayOfWeek] + " #" + day) + " " + monthName;
		String weekday = DAYS[-dayOfWeek];
		return day > 0 ? weekday + ">=" + day + " " + monthName : weekday + "<=" + (-day) + " " + monthName;
	}
}
