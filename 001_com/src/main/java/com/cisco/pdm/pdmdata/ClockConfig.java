/*
 * Holds a device's clock settings (time zone, summer-time rule, and an alternate date and time)
 * and turns them into CLI commands. The current time is read live by running "show clock" through
 * the inherited getFirewallSystemConf. readClock parses that reply into the cached date and time
 * fields and the timeZone string, which the JSON getters and getSetCommand then use, so readClock
 * must run first for those to reflect the device. generateDelta compares the time-zone and
 * summer-time fields with a previous ClockConfig and appends commands for them, plus a "clock set"
 * command when the alternate time set through setAltDate/setAltTime differs from the last time
 * read. NTP status is derived separately from "show ntp associations".
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.support.CliException;
import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.IOException;
import java.util.Calendar;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 
 * Represents the clock configuration of a firewall device.
 * This class accommodates the parsing of time information from the device in addition
 * to the configuration ability.
 *
 */
@JsonIgnoreProperties("objectId")
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE, 
    isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE) 
public class ClockConfig extends ConfigObject {

	/**
	 * The parent goes to the superclass, and readClock and getNtpSummary reach the device through
	 * the inherited getFirewallSystemConf.
	 */
	public ClockConfig(ConfigObject parent) {
		super(parent);
	}
	
	@JsonProperty("time")
	public String getTime() throws CliException, IOException {
		Calendar c = this.readClock();
		return AsdmDeviceUtils.formatTime(c);
	}
	
	@JsonProperty("date")
	public String getDate() throws CliException, IOException {
		Calendar c = this.readClock();
		return AsdmDeviceUtils.formatDate(c);
	}
	
	@JsonProperty("timeZone")
	public String getTimeZone() throws CliException, IOException {
		// The returned Calendar is ignored; the call is made only to refresh the timeZone field
		// from the device output.
		this.readClock();
		return this.timeZone;
	}
	
	/**
	 * Index order is the 0-based month number used by java.util.Calendar, so parseMonth output
	 * goes straight into Calendar.set and formatClockSet can index back into it; for example "Mar"
	 * parses to 2, and 2 prints as MAR.
	 */
	public static String [] monthNames =
	{"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
	
	/**
	 * Cached values from the last successful readClock, with the month 0-based; they stay 0 until
	 * a read succeeds.
	 */
	private int month, day, year;
	private int hour, minute, second;
	/**
	 * Zone token taken from the "show clock" output, kept apart from timeZoneName, which is the
	 * configured value put into commands.
	 */
	private String timeZone;

	public String getEndDay() {
		return endDay;
	}
	
	public void setEndDay(String endDay) {
		// Every setter passes its value through singleLine, so a value containing a line break is
		// rejected before it can reach a concatenated command.
		this.endDay = singleLine(endDay);
	}
	public String getEndMonth() {
		return endMonth;
	}
	
	public void setEndMonth(String endMonth) {
		this.endMonth = singleLine(endMonth);
	}
	public String getEndTime() {
		return endTime;
	}
	
	public void setEndTime(String endTime) {
		this.endTime = singleLine(endTime);
	}
	public String getEndWeek() {
		return endWeek;
	}
	
	public void setEndWeek(String endWeek) {
		this.endWeek = singleLine(endWeek);
	}
	public String getSummerOffset() {
		return summerOffset;
	}
	
	public void setSummerOffset(String summerOffset) {
		this.summerOffset = singleLine(summerOffset);
	}
	public String getStartDay() {
		return startDay;
	}
	
	public void setStartDay(String startDay) {
		this.startDay = singleLine(startDay);
	}
	public String getStartMonth() {
		return startMonth;
	}
	
	public void setStartMonth(String startMonth) {
		this.startMonth = singleLine(startMonth);
	}
	public String getStartTime() {
		return startTime;
	}
	
	public void setStartTime(String startTime) {
		this.startTime = singleLine(startTime);
	}
	public String getStartWeek() {
		return startWeek;
	}
	
	public void setStartWeek(String startWeek) {
		this.startWeek = singleLine(startWeek);
	}
	public String getSummerMode() {
		return summerMode;
	}
	
	public void setSummerMode(String summerMode) {
		this.summerMode = singleLine(summerMode);
	}
	public String getSummerName() {
		return summerName;
	}
	
	public void setSummerName(String summerName) {
		this.summerName = singleLine(summerName);
	}
	public String getTimeZoneHours() {
		return timeZoneHours;
	}
	
	public void setTimeZoneHours(String timeZoneHours) {
		this.timeZoneHours = singleLine(timeZoneHours);
	}
	public String getTimeZoneMinutes() {
		return timeZoneMinutes;
	}
	
	public void setTimeZoneMinutes(String timeZoneMinutes) {
		this.timeZoneMinutes = singleLine(timeZoneMinutes);
	}
	public String getTimeZoneName() {
		return timeZoneName;
	}
	
	public void setTimeZoneName(String timeZoneName) {
		this.timeZoneName = singleLine(timeZoneName);
	}

	// Alternate date/time, time zone and summer time (daylight savings time) info.
	private int altDay, altMonth, altYear;
	/**
	 * Alternate values are written only by setAltDate and setAltTime, read by getAltSetCommand,
	 * and default to 0.
	 */
	private int altHour, altMinute, altSecond;
	/**
	 * Configured settings are held as strings and inserted verbatim into commands; null means
	 * unset until applyDefaults or generateDelta fills them.
	 */
	private String timeZoneName;
	private String timeZoneHours;
	private String timeZoneMinutes;
	private String summerName;
	private String summerMode;
	private String startWeek;
	private String startDay;
	private String startMonth;
	private String startTime;
	private String endWeek;
	private String endDay;
	private String endMonth;
	private String endTime;
	private String summerOffset;
	
	/**
	 * Values are joined with spaces into device commands, so a CR or LF would split one command
	 * into several. Null passes through unchanged so a field can stay unset.
	 */
	private static String singleLine(String value) {
		if (value != null && (value.indexOf('\n') >= 0 || value.indexOf('\r') >= 0)) {
			throw new IllegalArgumentException("Clock settings must not contain line breaks");
		}
		return value;
	}
	
	/**
	 * Fills only fields that are still null and leaves caller-set values alone, including empty
	 * strings. The defaults give GMT with zero offset and a recurrence from the second Sunday of
	 * March at 2:00 to the first Sunday of November at 2:00 with a 60-minute offset. summerName
	 * defaults to empty, so toCommands then skips the summer-time command.
	 */
	public void applyDefaults() {
		if (timeZoneName == null) {
			this.timeZoneName = "GMT";
		}
		if (timeZoneHours == null) {
			this.timeZoneHours = "0";
		}
		if (timeZoneMinutes == null) {
			this.timeZoneMinutes = "0";
		}
		if (summerName == null) {
			this.summerName = "";
		}
		if (summerMode == null) {
			this.summerMode = "";
		}
		if (startWeek == null) {
			this.startWeek = "2";
		}
		if (startDay == null) {
			this.startDay = "Sun";
		}
		if (startMonth == null) {
			this.startMonth = "Mar";
		}
		if (startTime == null) {
			this.startTime = "2:00";
		}
		if (endWeek == null) {
			this.endWeek = "1";
		}
		if (endDay == null) {
			this.endDay = "Sun";
		}
		if (endMonth == null) {
			this.endMonth = "Nov";
		}
		if (endTime == null) {
			this.endTime = "2:00";
		}
		if (summerOffset == null) {
			this.summerOffset = "60";
		}
	}
	
	/**
	 * Mutates this object through applyDefaults, so every field is non-null afterwards. It always
	 * returns two entries: the timezone command, then either the summer-time command or an empty
	 * string. Example: with only defaults it yields "clock timezone GMT 0 0" and "".
	 */
	public String[] toCommands() {
		applyDefaults();
		String[] cmds = new String[2];
		cmds[0] = "clock timezone " + timeZoneName + " " + timeZoneHours + " " + timeZoneMinutes;
		cmds[1] = "";
		if (summerName != null && summerName.length() >= 1) {
			// The offset is always provided.
			cmds[1] = "clock summer-time " + summerName + " " + summerMode + " " +
				      startWeek + " " + startDay + " " + startMonth + " " + startTime + " " +
				      endWeek + " " + endDay + " " + endMonth + " " + endTime + " " + summerOffset;
		}
		return cmds;
	}
	
	public boolean hasSummerName() {
		if (summerName == null)
			return false;
		return summerName.length() > 0;
	}
	
 	/**
 	 * Matches only the exact, case-sensitive string "recurring"; null or any other mode gives
 	 * false.
 	 */
 	public boolean isRecurring() {
		if (summerMode == null)
			return false;
		return summerMode.equals("recurring");
	}
	
	/**
	 * Each call runs the command again, overwrites the cached time fields and timeZone, and
	 * returns a new Calendar built from them. A null reply returns null and leaves the fields as
	 * they were. The reply is split on spaces into time, zone, weekday, month, day and year.
	 */
	public Calendar readClock() throws CliException, IOException {
		// Retrieve the clock details from the device.
		String text = this.getFirewallSystemConf().executeCommands(new String[]{"show clock"});
		if (text == null)
			return null;
		StringTokenizer st = new StringTokenizer(text, " ");
		try {
    		String timeStr = st.nextToken();  // Retrieve the hour, minute, and second
    		String zone = st.nextToken();
    		st.nextToken();  // Skip the day of week
    		// parseMonth ignores case and returns -1 for an unknown token; the exception thrown
    		// here ends up wrapped in the IOException below.
    		int m = ClockConfig.parseMonth(st.nextToken());
    		if (m < 0)
    			throw new IllegalArgumentException("Unknown month in clock output");
    		int d = (new Integer(st.nextToken())).intValue();
    		// Retrieve the year; this just chops off any trailing characters.
    		int y = (new Integer(st.nextToken().substring(0, 4))).intValue();
    		
    		// Parse the time information.
    		st = new StringTokenizer(timeStr, ":");
    		// The time token is split on colons. For "12:34:56.789" this gives hour 12 and minute
    		// 34, and the seconds token "56.789" is cut to its first two characters, giving 56.
    		int h = (new Integer(st.nextToken())).intValue();
    		int mi = (new Integer(st.nextToken())).intValue();
    		int s = (new Integer(st.nextToken().substring(0, 2))).intValue();
    		// Fields are assigned only after every token has parsed, so a malformed reply leaves
    		// the previous values intact.
    		this.timeZone = zone;
    		this.month = m;
    		this.day = d;
    		this.year = y;
    		this.hour = h;
    		this.minute = mi;
    		this.second = s;
		} catch (Exception e) {
			throw new IOException("Unexpected clock output from device", e);
		}
		// Calendar.getInstance starts from the current moment in the default zone, and this set
		// call leaves milliseconds untouched, so the result keeps the current millisecond value.
		Calendar c = Calendar.getInstance();
		c.set(this.year, this.month, this.day, this.hour, this.minute, this.second);
		return c;
    }
	
	
	/**
	 * Obtain the device clock reference for the current system time.
	 * @return a comment describing a reference to the ntp clock the device is synchronized to
	 */
	public String getNtpSummary() throws CliException, IOException {
		// An empty string is returned when the device gives no reply or no line yields two tokens.
		String ntpStatus = "";
		String response = this.getFirewallSystemConf().executeCommands(new String[]{"show ntp associations"});
		String[] dayTime = new String[2];
		int index = 0;
		if (response == null || response.length() == 0) 
			return ntpStatus;
		StringTokenizer st = new StringTokenizer(response, "\n");
		while (st.hasMoreElements()) {
			String entry = (String) st.nextElement();
			// Only a line containing "*~" is used, taken as the association the device is
			// synchronized to.
			int found = entry.indexOf("*~");
			if (found >= 0) {
				// Get the address of the primary
				// NOTE: This is fragile logic!
				st = new StringTokenizer(entry, " ");
				while (st.hasMoreElements()) {
					String entry2 = (String) st.nextElement();
					// weed out unimportant values
					if (entry2.trim().length() > 0) {
						dayTime[index] = entry2;
						index++;
					}
					if (index >= 2)
						break;
				}
				if (index >= 2)
					break;
			}	
		}
			
		if (index >= 2) {
			// substring(2) drops the first two characters of the server token, which are the "*~"
			// marker when it starts the token.
			ntpStatus = " Firewall time is set by the NTP Server " + dayTime[0].substring(2, dayTime[0].length());
			ntpStatus += " with reference clock  " + dayTime[1] + ".";
		}
		return ntpStatus;
	}

	
	
	
	
	/**
	 * Return the configuration command for setting the current clock deviceTime.
	 */
	public String getSetCommand() {
		// Uses the values cached by the last readClock; before any read, every number is 0.
		return formatClockSet(hour, minute, second, month, day, year);
	}
		
	/**
	 * Return the configuration command for setting the device time to the alternate time.
	 */
	public String getAltSetCommand() {
		return formatClockSet(altHour, altMinute, altSecond, altMonth, altDay, altYear);
	}

	/**
	 * Numbers are printed without zero padding, and m must be 0 to 11 to index monthNames.
	 * Example: formatClockSet(9, 5, 7, 2, 4, y) gives "clock set 9:5:7 MAR 4 " followed by y.
	 */
	public String formatClockSet(int hr, int min, int sec, int m, int d, int y) {
		// Create the clock set command.
		String cmd = "clock set " + hr + ":";
		cmd += min + ":";
		cmd += sec + " ";
		cmd += monthNames[m] + " ";
		cmd += d + " ";
		cmd += y;
		return cmd;
	}
	
	/**
	 * \brief Parses a three-letter month value from ASCII to numeric.
	 */
	public static int parseMonth(String value) {
		if (value == null)
			return -1;
		// Trimming and upper-casing let " mar " and "Mar" both match MAR; null or any unmatched
		// value gives -1.
		value = value.trim();
		value = value.toUpperCase();
		for (int i = 0; i < monthNames.length; i++) {
			if (monthNames[i].equals(value))
				return i;
		}
		return -1;
	}
	
	/**
	 * \brief Returns the list of three-letter month names.
	 */
	public static String[] getMonthNames() {
		// Returns the shared array itself, so writing to it changes parsing and formatting for
		// every instance.
		return monthNames;
	}
	
	/**
	 * \brief Sets the alternate device date in the cached device.
	 * Calling this has the side effect of setting the modified flag.
	 */
	public void setAltDate(int y, int m, int d) {
		// m is used later as a 0-based index into monthNames when the set command is built.
		this.altYear = y;
		this.altMonth = m;
		this.altDay = d;
		this.setModified();
	}
	
	/**
	 * \brief Sets the alternate device time in the cached device.
	 * Calling this has the side effect of setting the modified flag.
	 */
	public void setAltTime(int h, int m, int s) {
		this.altHour = h;
		this.altMinute = m;
		this.altSecond = s;
		this.setModified();
	}
	
	/**
	 * Clock settings have no delete form here, so nothing is ever appended.
	 */
	@Override
	public void generateDelete(Vector<ConfigSetting> delta) {
		// Do nothing.
	}
	
	/**
	 * \brief Calculate the difference between two ClockConfig objects.
	 *        This method will calculate and append difference commands to the Vector provided in delta.
	 *
	 * @param obj   A ConfigObject which is assumed to be a previous version of this object.
	 * @param delta A vector of commands that must be explicitly run in the specified order.
	 */
	@Override
	public void generateDelta(ConfigObject obj, Vector<ConfigSetting> delta) {
		// Ensure we have the correct type; otherwise the previous object is discarded.
		if (obj == null || !(obj instanceof ClockConfig))
			obj = null;
		// After the check above, prev is either null or a ClockConfig, so this cast cannot fail.
		ClockConfig prev = (ClockConfig) obj;
		// Compare the settings.
		String[] ov = (prev == null) ? new String[3] : new String[]{
				prev.timeZoneName,
				prev.timeZoneHours,
				(prev.timeZoneMinutes == null) ? (prev.timeZoneMinutes = "0") : prev.timeZoneMinutes
		};
		// With no previous object, the old arrays hold only nulls and are sized 3 and 11 to line
		// up position for position with the new arrays.
		String[] osv = (prev == null) ? new String[11] : new String[]{
				prev.summerName,
				prev.summerMode,
				prev.startWeek,
				prev.startDay,
				prev.startMonth,
				prev.startTime,
				prev.endWeek,
				prev.endDay,
				prev.endMonth,
				prev.endTime,
				prev.summerOffset
		};
		// A null timeZoneMinutes is written back as "0" on the object itself, as is done for prev
		// above, so both sides compare the same value and the field stays "0" after the call.
		String[] nv = new String[]{
				timeZoneName,
				timeZoneHours,
				(timeZoneMinutes == null) ? (timeZoneMinutes = "0") : timeZoneMinutes
		};
		// Positions must stay in this order because they fill placeholders {0} to {10} of the
		// summer-time template.
		String[] nsv = new String[]{
				summerName,
				summerMode,
				startWeek,
				startDay,
				startMonth,
				startTime,
				endWeek,
				endDay,
				endMonth,
				endTime,
				summerOffset
		};
		// Now generate the actual difference
		setResponseParser(ResponseParser.CONFIG_COMMAND);
		// The timezone call passes null where the summer-time call passes "no clock summer-time"
		// as its second command text.
		addArrayDelta(delta, ov, nv, "clock timezone {0} {1} {2}", null, false);
		addArrayDelta(delta, osv, nsv, "clock summer-time {0} {1} {2} {3} {4} {5} {6} {7} {8} {9} {10}", "no clock summer-time", false);
		// And, finally, see if the deviceTime was also modified.
		String command = getSetCommand();
		// A clock set is appended only when the alternate time formats differently from the last
		// time read, and it carries the alternate values.
		String altCommand = getAltSetCommand();
		// If the command is different (i.e. the deviceTime different) then we add
		// a command to alter the deviceTime.
		if (command != null && altCommand != null && ! command.equals(altCommand)) {
			delta.addElement(new ConfigSetting(altCommand, ResponseParser.CLOCK_SET, null));
		}
		// Restores the default parser after the commands above were produced under CONFIG_COMMAND;
		// the clock set entry names CLOCK_SET itself.
		setDefaultResponseParser();
	}
	
	/* (non-Javadoc)
	 * @see com.cisco.pdm.pdmdata.model.ConfigObject#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses the same fields as equals, which also leaves out timeZone, so equal objects hash
		// alike.
		final int prime = 31;
		int result = 1;
		result = prime * result + day;
		result = prime * result + altDay;
		result = prime * result + ((endDay == null) ? 0 : endDay.hashCode());
		result = prime * result + ((endMonth == null) ? 0 : endMonth.hashCode());
		result = prime * result + ((endTime == null) ? 0 : endTime.hashCode());
		result = prime * result + ((endWeek == null) ? 0 : endWeek.hashCode());
		result = prime * result + ((summerOffset == null) ? 0 : summerOffset.hashCode());
		result = prime * result + ((startDay == null) ? 0 : startDay.hashCode());
		result = prime * result + ((startMonth == null) ? 0 : startMonth.hashCode());
		result = prime * result + ((startTime == null) ? 0 : startTime.hashCode());
		result = prime * result + ((startWeek == null) ? 0 : startWeek.hashCode());
		result = prime * result + ((summerMode == null) ? 0 : summerMode.hashCode());
		result = prime * result + ((summerName == null) ? 0 : summerName.hashCode());
		result = prime * result + hour;
		result = prime * result + altHour;
		result = prime * result + ((timeZoneHours == null) ? 0 : timeZoneHours.hashCode());
		result = prime * result + ((timeZoneMinutes == null) ? 0 : timeZoneMinutes.hashCode());
		result = prime * result + minute;
		result = prime * result + altMinute;
		result = prime * result + month;
		result = prime * result + altMonth;
		result = prime * result + second;
		result = prime * result + altSecond;
		result = prime * result + year;
		result = prime * result + altYear;
		result = prime * result + ((timeZoneName == null) ? 0 : timeZoneName.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see com.cisco.pdm.pdmdata.model.ConfigObject#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The superclass must agree first; after that the classes must match exactly, so a
		// subclass instance never equals a ClockConfig.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		ClockConfig other = (ClockConfig) obj;
		if (day != other.day)
			return false;
		if (altDay != other.altDay)
			return false;
		if (endDay == null) {
			if (other.endDay != null)
				return false;
		} else if (!endDay.equals(other.endDay))
			return false;
		if (endMonth == null) {
			if (other.endMonth != null)
				return false;
		} else if (!endMonth.equals(other.endMonth))
			return false;
		if (endTime == null) {
			if (other.endTime != null)
				return false;
		} else if (!endTime.equals(other.endTime))
			return false;
		if (endWeek == null) {
			if (other.endWeek != null)
				return false;
		} else if (!endWeek.equals(other.endWeek))
			return false;
		if (summerOffset == null) {
			if (other.summerOffset != null)
				return false;
		} else if (!summerOffset.equals(other.summerOffset))
			return false;
		if (startDay == null) {
			if (other.startDay != null)
				return false;
		} else if (!startDay.equals(other.startDay))
			return false;
		if (startMonth == null) {
			if (other.startMonth != null)
				return false;
		} else if (!startMonth.equals(other.startMonth))
			return false;
		if (startTime == null) {
			if (other.startTime != null)
				return false;
		} else if (!startTime.equals(other.startTime))
			return false;
		if (startWeek == null) {
			if (other.startWeek != null)
				return false;
		} else if (!startWeek.equals(other.startWeek))
			return false;
		if (summerMode == null) {
			if (other.summerMode != null)
				return false;
		} else if (!summerMode.equals(other.summerMode))
			return false;
		if (summerName == null) {
			if (other.summerName != null)
				return false;
		} else if (!summerName.equals(other.summerName))
			return false;
		if (hour != other.hour)
			return false;
		if (altHour != other.altHour)
			return false;
		if (timeZoneHours == null) {
			if (other.timeZoneHours != null)
				return false;
		} else if (!timeZoneHours.equals(other.timeZoneHours))
			return false;
		if (timeZoneMinutes == null) {
			if (other.timeZoneMinutes != null)
				return false;
		} else if (!timeZoneMinutes.equals(other.timeZoneMinutes))
			return false;
		if (minute != other.minute)
			return false;
		if (altMinute != other.altMinute)
			return false;
		if (month != other.month)
			return false;
		if (altMonth != other.altMonth)
			return false;
		if (second != other.second)
			return false;
		if (altSecond != other.altSecond)
			return false;
		if (year != other.year)
			return false;
		if (altYear != other.altYear)
			return false;
		if (timeZoneName == null) {
			if (other.timeZoneName != null)
				return false;
		} else if (!timeZoneName.equals(other.timeZoneName))
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see com.cisco.pdm.pdmdata.model.ConfigObject#getKind()
	 */
	@Override
	public ObjectType getKind() {
		return ObjectType.CLOCK;
	}

	/* (non-Javadoc)
	 * @see com.cisco.pdm.pdmdata.model.ConfigObject#getObjectKey()
	 */
	@Override
	public String getObjectKey() {
		// No per-instance key exists; null is always returned.
		return null;
	}

}
