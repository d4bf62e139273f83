package com.cisco.idscommon.gui.time;

import com.cisco.dmcommon.gui.widgets.SearchableComboBox;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.Vector;

//	------------------------------------------------------------------------------
public class DateTimeUtils {

	/**
	 * SUNDAY and MONDAY are both 0, so code that compares these constants cannot tell the two days
	 * apart.
	 */
	public static final int SUNDAY = 0;
	public static final int MONDAY = 0;
	public static final int TUESDAY = 1;
	public static final int WEDNESDAY = 2;
	public static final int MAX_DAY_OF_MONTH = 31;
	public static final int DECEMBER = 12;
	public static final int JULY = 6;
	public static final int AUGUST = 7;
	public static final int JANUARY_INDEX = 1;
	public static final int ZERO = 0;
	public static final int ONE = 1;
	public static final int TWO = 2;
	public static final int HOURS_IN_DAY = 23;
	public static final int SECONDS_PER_MINUTE = 59;
	public static final int MINUTES_PER_HOUR = 59;
	public static final int SECONDS_PER_MINUTE_PLUS_ONE = 60;
	public static final int SIXTY = 60;
	public static final int MICROS_PER_SECOND = 1000000;
	public static final int MILLIS_PER_SECOND = 1000;
	public static final int EPOCH_YEAR = 1970;
	public static final int MAX_OFFSET_MINUTES = 131;
	
	/**
	 * The setters write by position, so a Vector longer than the array (12, 6 or 7 slots) throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String[] monthNames = new String[12];
	public static final String[] shortWeekNames = new String[6];
	public static final String[] dayNames = new String[7];
	public static final int[] daysInMonth = new int[12];
	

	   //------------------------------------------------------------------------------
	public static void setMonthNames(Vector v) {
		// A null Vector leaves the names unchanged, and slots past the Vector's size keep their
		// earlier values.
		if (v != null) {
			for (int i = 0; i < v.size(); i++) {
				monthNames[i] = (String)v.elementAt(i);
			}
		}
	}
	
	   //------------------------------------------------------------------------------
	public static void setShortWeekNames(Vector v) {
		if (v != null) {
			for (int i = 0; i < v.size(); i++) {
				String nextName = (String)v.elementAt(i);
				// Only names containing " week" are stored, cut just before it, e.g. "2nd week"
				// gives "2nd". Other slots stay as they were, so slot i still matches Vector
				// position i.
				int offset = nextName.indexOf(" week");
				if (offset >= 0) {
					shortWeekNames[i] = nextName.substring(0, offset);
				}
			}
		}
	}
	
	//------------------------------------------------------------------------------
	public static void setDayNames(Vector v) {
		if (v != null) {
			for (int i = 0; i < v.size(); i++) {
				dayNames[i] = (String)v.elementAt(i);
			}
		}
	}
	
	   //------------------------------------------------------------------------------
	public static void initDaysInMonth() {
		//  February is always given 29 days here
		daysInMonth[0] = 31; daysInMonth[1] = 29; daysInMonth[2] = 31; 
		// Slot n holds month n+1, with slot 0 for the first month.
		daysInMonth[3] = 30; daysInMonth[4] = 31; daysInMonth[5] = 30; 
		daysInMonth[6] = 31; daysInMonth[7] = 31; daysInMonth[8] = 30; 
		daysInMonth[9] = 31; daysInMonth[10] = 30; daysInMonth[11] = 31;
	}
	
	private static final String GMT_PREFIX = "(GMT";
	private static final String PLUS_SIGN = "+";
	private static final String MINUS_SIGN = "-";
	private static final String COLON = ":";
	private static final String DASH = "-";
	private static final String COMMA = ",";
	private static final String OPEN_PAREN = "(";
	private static final String CLOSE_PAREN = ")";
	private static final int FLAG_NONE = ZERO;
	private static final int FLAG_ONE = ONE;
	
	   //------------------------------------------------------------------------------
	/**
	 *  Create the name for each GMT time zone
	 *  @param zones List of time zone info.
	 */
	public static void fixTimeZoneNames(String[][] zones) {
		int i;
	
	    //  Even before merging time zones, some zone names need updates
		for (i = 0; i < zones.length; i++) {
			// A name is changed only when the city text appears after its first character. Null
			// names are skipped.
			if (zones[i][0] != null) {
				if (zones[i][0].indexOf("Los Angeles") > 0)
					zones[i][0] = replaceZoneSuffix(zones[i][0], "(Pacific Time) ");
				else if (zones[i][0].indexOf("Dawson") > 0)
					zones[i][0] = replaceZoneSuffix(zones[i][0], "(Mountain Time) ");
				else if (zones[i][0].indexOf("Belize") > 0)
					zones[i][0] = replaceZoneSuffix(zones[i][0], "(Central Time) ");
				else if (zones[i][0].indexOf("Bogota") > 0)
					zones[i][0] = replaceZoneSuffix(zones[i][0], "(Eastern Time) ");
			}
		}
		
	    //  Merge other duplicates into a single entry
		mergeDuplicateZones(zones);
	}
	
	   //------------------------------------------------------------------------------
	private static String replaceZoneSuffix(String zone, String newSuffix) {
		// Keeps the text up to and including the first ")", drops the character after it and
		// inserts newSuffix. "(GMT-08:00) X" with "(Pacific Time) " gives "(GMT-08:00)(Pacific
		// Time) X". Without a ")" only newSuffix is returned.
		String prefix = "";
		String postfix = "";
		
	    // Get the position of the first ")" character
		int startPos = zone.indexOf(")");
		if (startPos >= ZERO) {
			// Get the text before and after the ")"
			prefix = zone.substring(ZERO, startPos + ONE);
			postfix = zone.substring(startPos + TWO, zone.length());
		}
		
		return prefix + newSuffix + postfix;
	}
	
	   //------------------------------------------------------------------------------
	private static void mergeDuplicateZones(String[][] zones) {
	    //  Starting with the first zone, compare each remaining one
		int match = ZERO;
		// Only neighbouring entries with equal zone ids are merged, so duplicates must sit next to
		// each other. The array must not be empty, and a base entry's id must not be null.
		int target = ONE;
		int mergeCount = ZERO;
		String relative = zones[match][ONE];
		
		while (target < zones.length) {
			String timeZone = zones[target][ONE];
			if (timeZone != null && relative.equals(timeZone)) {
				//  This zone matches, so add its label to the base zone
				String append = zones[target][ZERO].substring(zones[target][ZERO].indexOf(" "));
				zones[match][ZERO] = zones[match][ZERO].concat(COMMA + append);
				// A null name marks an entry as merged. match stays on the base entry, so a run of
				// three all merges into the first.
				zones[target][ZERO] = null;
				++target;
			} else {
				// Compare the next zone instead
				match = target;
				relative = zones[match][ONE];
				++target;
			}
		}
	}

	
	   //------------------------------------------------------------------------------
	public static String findZoneItem(String value, SearchableComboBox zoneCombo) {
		// Returns the first item that starts with "(" plus value or equals value, or null when
		// none matches.
		String foundValue = null;
		int itemCount = zoneCombo.getItemCount();
		for (int i = 0; i < itemCount; i++) {
			if ((zoneCombo.getItemText(i).startsWith(OPEN_PAREN + value)) || (zoneCombo.getItemText(i).equals(value))) {
	    		foundValue = zoneCombo.getItemText(i);
				break;
			}
		}
		return foundValue;
	}

	   //------------------------------------------------------------------------------
	public static String extractZoneLabel(String fullLabel) {
		String getLabel = fullLabel;
		
		int startPos = 0;
		int endPos = 0;
		
		// Only labels starting with "(GMT" change, reduced to the text between the first "(" and
		// ")". "(GMT+01:00) Paris" gives "GMT+01:00". With no ")" the exception is swallowed and
		// the full label is returned.
		if (fullLabel.startsWith(GMT_PREFIX)) {
			startPos = fullLabel.indexOf(OPEN_PAREN);
			endPos = fullLabel.indexOf(CLOSE_PAREN);
			try {
				getLabel = fullLabel.substring(startPos + ONE, endPos);
			} catch (IndexOutOfBoundsException e) {
			}
		}
		return getLabel;
	}
	
	   //------------------------------------------------------------------------------
	public static String formatDate(String monthName, String day, String year) {
		String month = "";
		int newMonth = ZERO;
		// An unknown month name leaves newMonth at 0, giving month "00". The year is never padded.
		for (int i = 0; i < monthNames.length; i++) {
			if (monthName.equals(monthNames[i])) {
				newMonth = i + 1;
				break;
			}
		}
		month = String.valueOf(newMonth);
		if (month.length() < TWO) {
			month = "0" + month;
		}
		if (day.length() < TWO) {
			day = "0" + day;
		}
		
		return year + DASH + month + DASH + day;
	}

	   //------------------------------------------------------------------------------
	public static String formatTime(String hours, String minutes) {
		String seconds = "00";
		
		return formatTimeParts(hours, minutes, seconds);
	}
	
	   //------------------------------------------------------------------------------
	public static String formatTimeParts(String hours, String minutes, String seconds) {
		// Only one-character parts are padded, so an empty part becomes "0".
		if (hours.length() < TWO) {
			hours = "0" + hours;
		}
		if (minutes.length() < TWO) {
			minutes = "0" + minutes;
		}
		if (seconds.length() < TWO) {
			seconds = "0" + seconds;
		}
		
		return hours + COLON + minutes + COLON + seconds;
	}
	
	   //------------------------------------------------------------------------------
	public static int parseDatePart(String date, int getComponent) {
		String value = "";
		int year = ZERO;
		// Component 0 gives years after 1970, 1 the zero-based month, and 2 the day minus one. A
		// year of 1975 gives 5. Negative results become 0, and any other component gives 0.
		switch (getComponent) {
		case ZERO:
			value = date.substring(ZERO, date.indexOf(DASH));
			year = (new Integer(value).intValue()) - EPOCH_YEAR;
			break;
		case ONE:
			value = date.substring(date.indexOf(DASH) + ONE, date.lastIndexOf(DASH));
			year = (new Integer(value).intValue()) - ONE;
			break;
		case TWO:
			value = date.substring(date.lastIndexOf(DASH) + ONE);
			year = (new Integer(value).intValue()) - ONE;
			break;
		}
		if (year < ZERO) {
			year = ZERO;
		}
		return year;
	}
	
	   //------------------------------------------------------------------------------
	public static String parseTimePart(String time, int getComponent) {
		String value = "";
		int hour = ZERO;
		// Component 0 is the text before the first colon, 1 the text between the first and last
		// colon, and 2 the text after the last colon. Any other value gives "". Component 1 needs
		// two colons.
		switch (getComponent) {
		case ZERO:
			value = time.substring(ZERO, time.indexOf(COLON));
			break;
		case ONE:
			value = time.substring(time.indexOf(COLON) + ONE, time.lastIndexOf(COLON));
			break;
		case TWO:
			value = time.substring(time.lastIndexOf(COLON) + ONE);
			break;
		}
		return value;
	}
	
	   //------------------------------------------------------------------------------
	public static String[] toDateTimeStrings(String timestamp, String gmtOffset) {
		// The timestamp is divided by 1,000,000 to get milliseconds, so 1,500,000,000 becomes
		// 1,500 ms. A non-numeric timestamp throws NumberFormatException.
		String[] values = new String[TWO];
		
	    //  Get the time value into milliseconds
		long millis = Long.parseLong(timestamp) / (long)MICROS_PER_SECOND;
		
	    //  Create a calendar for that time in the given GMT offset
		TimeZone zone = TimeZone.getTimeZone(formatGmtOffset(gmtOffset));
		// The zone id has the form "GMT+hh:mm". TimeZone.getTimeZone falls back to GMT for an id
		// it does not recognise.
		Calendar calendar = new GregorianCalendar();
		calendar.setTimeInMillis(millis);
		// Setting the zone after the instant keeps the instant and recomputes the fields below in
		// the given offset.
		calendar.setTimeZone(zone);
		
		// Calendar.MONTH is zero-based, hence the +1.
		String month = padTwoDigits(calendar.get(Calendar.MONTH) + ONE);
		String day = padTwoDigits(calendar.get(Calendar.DATE));
		String year = String.valueOf(calendar.get(Calendar.YEAR));
		values[0] = year + DASH + month + DASH + day;
		
		String hour = padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY));
		String minute = padTwoDigits(calendar.get(Calendar.MINUTE));
		String sec = padTwoDigits(calendar.get(Calendar.SECOND));
		values[1] = hour + COLON + minute + COLON + sec;
		
	    //  Return the array of date and time strings
		return values;
	}

	   //------------------------------------------------------------------------------
	private static String padTwoDigits(int value) {
		String newValue = "";
		if (value < 10) {
			newValue = "0" + String.valueOf(value);
		} else {
			newValue = String.valueOf(value);
		}
		return newValue;
	}
	
	   //------------------------------------------------------------------------------
	public static Calendar toCalendar(String date, String time) {
		// Expects date as year-month-day split by "-" and time as hour:minute:second split by ":".
		String year = date.substring(0, date.indexOf("-"));
		String month = date.substring(date.indexOf("-") + 1, date.lastIndexOf("-"));
		String day = date.substring(date.lastIndexOf("-") + 1);
		
		String hour = time.substring(0, time.indexOf(":"));
		String minute = time.substring(time.indexOf(":") + 1, time.lastIndexOf(":"));
		String second = time.substring(time.lastIndexOf(":") + 1);
		
		// GregorianCalendar months are zero-based. The result uses the default time zone and is
		// lenient, so out-of-range fields roll over.
		return new GregorianCalendar(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day), 
									Integer.parseInt(hour), Integer.parseInt(minute), Integer.parseInt(second));
	}

	   //------------------------------------------------------------------------------
	/**
	 *  Convert date and time strings (with zone) into a String of 
	 *  nanoseconds.
	 *  @param date The string with date in format "yyyy-MM-dd"
	 *  @param time The string with time in format "hh:mm:ss"
	 *  @param gmtOffset Time zone difference between local and GMT
	 *  @return String of nanoseconds since January 1, 1970.
	 */
	public static String toTimestampMicros(String date, String time, String gmtOffset) {
		// Multiplying milliseconds by 1,000,000 mirrors the division in toDateTimeStrings, so the
		// two convert back and forth.
		Calendar cal = toCalendar(date, time);

	    //  Set the zone offset of the calendar from the given minutes, without daylight saving
		cal.set(Calendar.ZONE_OFFSET, new Integer(gmtOffset).intValue() * 60 * 1000);
		// gmtOffset is in minutes, so "-300" sets a zone offset of -18,000,000 ms. Clearing
		// DST_OFFSET as well keeps the default zone's daylight saving out of the result.
		cal.set(Calendar.DST_OFFSET, 0);
		
	    //  The timestamp is the number of milliseconds since January 1, 1970.
		long timestamp = cal.getTimeInMillis();
		
	    //  Convert milliseconds to nanoseconds
		return Long.toString(timestamp * 1000000L);
	}
	
	//------------------------------------------------------------------------------
	/**
	 *  Convert a time difference in minutes to a GMT formatted string
	 *  "GMT+hh:mm"
	 *  @param gmtOffset Time difference in minutes
	 *  @return String GMT time zone difference in format "GMT+hh:mm"
	 */
	private static String formatGmtOffset(String gmtOffset) {
		// Minutes become a signed hours:minutes id, so -330 gives "GMT-05:30" and 90 gives
		// "GMT+01:30".
		int difference = Integer.parseInt(gmtOffset);

		// Build the prefix for the string and convert to positive value
		String format = "GMT";
		if (difference < 0) {
			format += MINUS_SIGN;
			difference *= -1;
		} else {
			format += PLUS_SIGN;
		}
		
	    //  Append hours and format with leading zeros
		int hours = difference / 60;
		if (hours < 10) {
			format += "0";
		}
		format += hours + COLON;
		
	    //  Append minutes and format with leading zeros
		int minutes = difference - (hours * 60);
		if (minutes < 10) {
			format += "0";
		}
		format += minutes;
		
		return format;
	}
	
	   //------------------------------------------------------------------------------
	/**
	 *  Return the GMT offset in minutes.
	 *  @param zoneName Name of time zone
	 *  @param zoneDiff Try to use this GMT difference as a default
	 *  @return Difference in minutes between zone time and GMT 
	 */
	public static int parseGmtOffsetMinutes(String zoneName, String zoneDiff) {
	    //  Default to zoneDiff when it is a valid number
		int offset = ZERO;
		// zoneDiff is used only if it parses. Otherwise the default is 0.
		try {
			int newOffset = Integer.parseInt(zoneDiff);
			offset = newOffset;
		} catch (NumberFormatException e) {
	    }
	    
	    //  Determine offset from zoneName
		if (zoneName.startsWith(GMT_PREFIX)) {
			// A "(GMT" name with a colon overrides zoneDiff.
			int colonPos = zoneName.indexOf(COLON);
			if (colonPos >= ZERO) {
				//  Determine hours of GMT difference
				String inHours = zoneName.substring(GMT_PREFIX.length(), colonPos);
				
				//  Correct for a + sign in zoneName
				if (inHours.startsWith(PLUS_SIGN)) {
					inHours = inHours.substring(ONE);
				}
				
				//  Determine minutes of GMT difference
				try {
					// Minutes are the two characters after the colon. A name too short for them is
					// skipped, keeping the earlier offset, but non-numeric hours still throw
					// NumberFormatException.
					String inMins = zoneName.substring(colonPos + ONE, colonPos + 3);
					
					//  Combine hours and minutes into just minutes
					offset = Integer.parseInt(inHours) * SIXTY;
					// The hours' sign applies to the minutes: "-03:30" gives -210 and "+05:30"
					// gives 330. Checking the text sign keeps "-00:30" at -30, since "-00" parses
					// to 0.
					if (inHours.startsWith(MINUS_SIGN)) {
						offset -= Integer.parseInt(inMins);
					} else {
						offset += Integer.parseInt(inMins);
					}
				} catch (IndexOutOfBoundsException e) {
				}
			}
		}
		
		return offset;
	}
	
	   //------------------------------------------------------------------------------
	public static String capitalize(String input) {
		// An empty input throws StringIndexOutOfBoundsException.
		String first = input.substring(0, 1).toUpperCase();
		return first + input.substring(1);
	}
	
	   //------------------------------------------------------------------------------
	public static int indexOfShortWeek(String value) {
		// No match returns 0, the same as a match on the first slot. A slot never filled is null
		// and makes equals throw.
		int position = 0;
		
		for (int i = 0; i < shortWeekNames.length; i++) {
			if (shortWeekNames[i].equals(value)) {
				position = i;
				break;
			}
		}
		return position;
	}
	
	   //------------------------------------------------------------------------------
	public static int indexOfDayName(String value) {
		// Returns 0 when nothing matches, like a match on the first name.
		int position = 0;
		
		for (int i = 0; i < dayNames.length; i++) {
			if (dayNames[i].equals(value)) {
				position = i;
				break;
			}
		}
		return position;
	}
	
	   //------------------------------------------------------------------------------
	public static int indexOfMonthName(String value) {
		// Returns 0 when nothing matches, like a match on the first month.
		int position = 0;
		
		for (int i = 0; i < monthNames.length; i++) {
			if (monthNames[i].equals(value)) {
				position = i;
				break;
			}
		}
		return position;
	}
}
//------------------------------------------------------------------------------
