/*
 * Holds time zone and daylight saving settings as text fields and turns them into two device
 * configuration command lines. getConfigLines first fills any null field through applyDefaults,
 * then builds the time zone line and, only when a summer zone name is set, the summer-time line.
 */
package com.cisco.pdm.pdmdata;

public class ClockSummerTime {

	public String timezoneName;
	public String hoursOffset;
	public String minutesOffset;
	public String summerZoneName;
	public String recurrence;
	public String startWeek;
	public String startDay;
	public String startMonth;
	public String startTime;
	public String endWeek;
	public String endDay;
	public String endMonth;
	public String endTime;
	public String offsetMinutes;
	
	/**
	 * Returns two entries: the timezone command, and the summer-time command or an empty string.
	 * Example with every field null: "clock timezone GMT 0 0" and "". The defaults are written
	 * back into the fields, so calling this changes the object.
	 */
	public String[] getConfigLines() {
		applyDefaults();
		String[] configLines = new String[2];
		StringBuffer buf = new StringBuffer("clock timezone ");
		buf.append(timezoneName);
		buf.append(" ");
		buf.append(hoursOffset);
		buf.append(" ");
		buf.append(minutesOffset);
		configLines[0] = buf.toString();
		configLines[1] = "";
		if(!hasSummerTime()) 
			return configLines;
		buf = new StringBuffer("clock summer-time ");
		buf.append(summerZoneName);
		buf.append(" ");
		buf.append(recurrence);
		buf.append(" ");
		buf.append(startWeek);
		buf.append(" ");
		buf.append(startDay);
		buf.append(" ");
		buf.append(startMonth);
		buf.append(" ");
		buf.append(startTime);
		buf.append(" ");
		buf.append(endWeek);
		buf.append(" ");
		buf.append(endDay);
		buf.append(" ");
		buf.append(endMonth);
		buf.append(" ");
		buf.append(endTime);
		buf.append(" ");
		buf.append(offsetMinutes);
		configLines[1] = buf.toString();
		return configLines;
	}
	
	public boolean hasSummerTime() {
		if(summerZoneName == null)
			return false;
		else
			return summerZoneName.length() > 0;
	}
	
	/**
	 * Matches "recurring" exactly and case-sensitively; null gives false.
	 */
	public boolean isRecurring() {
		if(recurrence == null)
			return false;
		else
			return recurrence.equals("recurring");
	}
	
	/**
	 * Replaces only null fields; empty strings are kept as given, so an empty summerZoneName still
	 * means no summer time.
	 */
	public void applyDefaults() {
		if(timezoneName == null)
			timezoneName = "GMT";
		if(hoursOffset == null)
			hoursOffset = "0";
		if(minutesOffset == null)
			minutesOffset = "0";
		if(summerZoneName == null)
			summerZoneName = "";
		if(recurrence == null)
			recurrence = "";
		if(startWeek == null)
			startWeek = "1";
		if(startDay == null)
			startDay = "Sun";
		if(startMonth == null)
			startMonth = "Apr";
		if(startTime == null)
			startTime = "2:00";
		if(endWeek == null)
			endWeek = "last";
		if(endDay == null)
			endDay = "Sun";
		if(endMonth == null)
			endMonth = "Oct";
		if(endTime == null)
			endTime = "2:00";
		if(offsetMinutes == null)
			offsetMinutes = "60";
	}
	 
}
