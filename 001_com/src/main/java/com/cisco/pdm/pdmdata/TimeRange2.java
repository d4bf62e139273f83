/*
 * Models one periodic time-range entry: a frequency type (daily, weekend, weekdays, a set of
 * selected days, or a start-to-end day range) plus a start and end hour and minute. Text comes in
 * through parse, which reads a full "frequency start to end" description, or through setFrequency,
 * which reads only the frequency part. Text goes out as display text (toString), as a command line
 * (toCommandString) and as a comparison key (getObjectKey). The day fields count only for the two
 * day-based types, and equals compares through the key, so day data left behind under another type
 * is ignored. generateDelta emits the command line and generateDelete emits its "no" form.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.text.DecimalFormat;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * This class represents a periodic entry of a time range.
 */
@JsonPropertyOrder ({"frequency", "startHour", "startMinute", "endHour", "endMinute"})
public class TimeRange2 extends ConfigObject
{
		public static final int FREQ_DAILY = 0;
		public static final int FREQ_WEEKEND = 1;
		public static final int FREQ_WEEKDAYS = 2;
		public static final int FREQ_SELECTED_DAYS = 3;
		public static final int FREQ_DAY_RANGE = 4;
		// Indexed by frequency type, with names only for types 0–2. The day-based types take their
		// text from DAY_NAMES, where index 0 is Sunday and 6 is Saturday.
		public static final String [] FREQUENCY_NAMES = {"daily", "weekend", "weekdays" };
		public static final String [] DAY_NAMES = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
	private int frequencyType = FREQ_DAILY;
	@JsonProperty ("startHour")
	private int startHour = 0;
	@JsonProperty ("endHour")
	private int endHour = 0;
	@JsonProperty ("startMinute")
	private int startMinute = 0;
	@JsonProperty ("endMinute")
	private int endMinute = 0;
	// startDay and endDay are used only by FREQ_DAY_RANGE. daySelected holds one flag per
	// DAY_NAMES index and is used only by FREQ_SELECTED_DAYS.
	private int startDay = 0;
	private int endDay = 0;
	private boolean[] daySelected = {false, false, false, false, false, false, false};

	
	// The key is stored as the mode command.
	public TimeRange2(ConfigObject owner, String key)
	{
		super(owner);
		setModeCommand(key);
	}
	
	public TimeRange2()
	{
		super();
	}

	public void applyModeCommand(String modeCommand)
	{
		setModeCommand(modeCommand);
	}

	public void setFrequencyType(int type)
    {
        if (frequencyType != type)
        {
			frequencyType = type;
			setModified();
		}
    }
    
	public int getFrequencyType()
	{
		return frequencyType;
	}

    @JsonProperty ("frequency")
    public String getFrequency()
	{
		String x = "";
        switch (frequencyType)
        {
            case FREQ_SELECTED_DAYS:
                for (int i = 0; i < 7; i++)
                {
                    if (true == daySelected[i])
                    {
						x += DAY_NAMES[i] + " ";
					}
				}
				break;

            case FREQ_DAY_RANGE:
                if (startDay != endDay)
				{
					x += DAY_NAMES[startDay] + " to " + DAY_NAMES[endDay];
                }
                else
                {
					x += DAY_NAMES[startDay];
				}
				break;

            case FREQ_DAILY:
            case FREQ_WEEKEND:
            case FREQ_WEEKDAYS:
				x += FREQUENCY_NAMES[frequencyType];
				break;

            default:
				break;
		}
		return x;
	}

    @JsonProperty ("frequency")
    public void setFrequency(String freq)
    {
		// An empty or all-space string makes nextToken throw NoSuchElementException. Day names
		// must match DAY_NAMES exactly, including case.
		StringTokenizer tok = new StringTokenizer(freq, " ");
		int dayCntr = 0;
		String st = tok.nextToken();
        if (st.equals(FREQUENCY_NAMES[FREQ_DAILY]))
        {
			setFrequencyType(FREQ_DAILY);

            // End of time range definition
			return;
		}
        else if (st.equals(FREQUENCY_NAMES[FREQ_WEEKEND]))
        {
			setFrequencyType(FREQ_WEEKEND);

            // End of time range definition
			return;
		}
        else if (st.equals(FREQUENCY_NAMES[FREQ_WEEKDAYS]))
        {
			setFrequencyType(FREQ_WEEKDAYS);

            // End of time range definition
			return;
		}
        else
		{
			// Assume first token is a day-of-wk
			setFrequencyType(FREQ_SELECTED_DAYS);
			int idx = getDayIndex(st);
            if (idx >= 0)
            {
				dayCntr++;
				setStartDay(idx);
				setDaySelected(idx, true);
			}

            if (dayCntr == 0)
            {
                throw new IllegalArgumentException("Incorect frequency in:" + st);
			}

            // Collect further selected days up to the first non-day token
            while (tok.hasMoreTokens())
            {
				// Trace of "Monday to Friday": Monday has already set start day 1. This loop reads
				// "to", which is not a day, and breaks, so "to" is consumed here and the next
				// token read below is "Friday".
				st = tok.nextToken();
				idx = getDayIndex(st);
                if (idx >= 0)
                {
					dayCntr++;
					setDaySelected(idx, true);
				}
                else
				{
					break;
				}
			}
			
			// A single start day may be followed by an end day
            if (tok.hasMoreTokens())
            {
				String nextt = tok.nextToken();
                // With a single day, a following day name makes a FREQ_DAY_RANGE (Friday gives end
                // day 5), and a non-day token throws IllegalArgumentException. With two or more
                // days, the token is read and dropped.
                if (dayCntr == 1)
                {
					idx = getDayIndex(nextt);
                    if (idx >= 0)
                    {
						setFrequencyType(FREQ_DAY_RANGE);
						setEndDay(idx);
					}
                    else if (nextt.length() > 0)
                    {
						throw new IllegalArgumentException("Incorrect interval token:" + nextt);
					}
                    else
					{
						setEndDay(getStartDay());	
					}
				}
			}
		}
	}

	/**
	 * @param h Hour
	 * @param m Minutes
	 */
    public void setStartTime(int h, int m)
    {
        // Hour and minute are stored as given, with no range check.
        if (startHour != h || startMinute != m)
        {
			startHour = h;
			startMinute = m;
			setModified();
		}
	}

	/**
	 * @param h Hour
	 * @param m Minutes
	 */
    public void setEndTime(int h, int m)
    {
        if (endHour != h || endMinute != m)
        {
			endHour = h;
			endMinute = m;
			setModified();
		}
	}
    
	public void setStartDay(int day)
	{
        if (startDay != day)
        {
			startDay = day;
			setModified();
		}
	}

	public int getStartDay()
	{
		return startDay;
	}
    
	public void setEndDay(int day)
	{
        if (endDay != day)
        {
			endDay = day;
			setModified();
		}
	}

	public int getEndDay()
	{
		return endDay;
	}

	public int getStartHour()
	{
		return startHour;
	}

	public int getStartMinute()
	{
		return startMinute;
	}

	public int getEndHour()
	{
		return endHour;
	}

	public int getEndMinute()
	{
		return endMinute;
	}
	
	/**
	 * @param day : 0=sun to 6=sat
	 */
    public void setDaySelected(int day, boolean b)
    {
        // day must be in 0–6, otherwise the array access throws ArrayIndexOutOfBoundsException.
        if (daySelected[day] != b)
        {
			daySelected[day] = b;
			setModified();
		}
	}

	/**
	 * @param day : 0=sun to 6=sat
	 */
	public boolean isDaySelected(int day)
	{
		return daySelected[day];
	}

	@Override
	public String toString()
	{
		// Daily from 8:00 to 17:30 gives "daily 08:00 through 17:30". A range from 1 to 5 gives
		// "Monday 08:00 through Friday 17:30", and the end day is left out when it equals the
		// start day.
		String x = "";
        switch (frequencyType)
        {
            case FREQ_SELECTED_DAYS:
                for (int i = 0; i < 7; i++)
                {
                    if (true == daySelected[i])
                    {
						x += DAY_NAMES[i] + " ";
					}
				}
				x += getStartTimeText();
				x = x + " through " + getEndTimeText();
				break;

            case FREQ_DAY_RANGE:
				// Present period from start day-time through end-day-time.
				x += DAY_NAMES[startDay] + " ";
				x += getStartTimeText();
				x += " through ";
                if (startDay != endDay)
                {
					x += DAY_NAMES[endDay] + " ";
				}

				x += getEndTimeText();
				break;

            case FREQ_DAILY:
            case FREQ_WEEKEND:
            case FREQ_WEEKDAYS:
				x += FREQUENCY_NAMES[frequencyType] + " ";
				x += getStartTimeText();
				x = x + " through " + getEndTimeText();
				break;

            default:
				break;
		}
		return x;
	}

	// Numbers are each followed by a comma. Daily 8:00 to 17:30 gives "0," + "8," + "0," + "17," +
	// "30," = "0,8,0,17,30,". 4 and 3 are FREQ_DAY_RANGE and FREQ_SELECTED_DAYS; the other types
	// leave the days out of the key.
	@Override
	public String getObjectKey()
	{
		String x = "";
		x += Integer.toString(frequencyType) + ",";
		x += Integer.toString(startHour) + ",";
		x += Integer.toString(startMinute) + ",";
		x += Integer.toString(endHour) + ",";
		x += Integer.toString(endMinute) + ",";
        if (4 == frequencyType)
        {
			// The start and end day digits are joined with no separator: Monday to Friday appends
			// "15".
			x += Integer.toString(startDay);
			x += Integer.toString(endDay);
        }
        else if (3 == frequencyType)
        {
            for (int i = 0; i < 7; i++)
            {
                if (true == daySelected[i])
                {
					x += Integer.toString(i);
				}
			}
		}

		return x;
	}

	public String getStartTimeText()
	{
		// The "00" pattern pads to two digits: hour 8 and minute 5 give "08:05".
		DecimalFormat df = new DecimalFormat("00");
		String x = df.format(startHour);
		x += ":" + df.format(startMinute);
		return x;
	}

	public String getEndTimeText()
	{
		DecimalFormat df = new DecimalFormat("00");
		String x = df.format(endHour);
		x += ":" + df.format(endMinute);
		return x;
	}

	public String toCommandString()
	{
		// Unlike toString, the day range here always names the end day: "periodic Monday 08:00 to
		// Friday 17:30". Daily gives "periodic daily 08:00 to 17:30".
		String x = "periodic ";
        switch (frequencyType)
        {
            case FREQ_SELECTED_DAYS:
                for (int i = 0; i < 7; i++)
                {
                    if (true == daySelected[i])
                    {
						x = x + " " + DAY_NAMES[i];
					}
				}
				x = x + " " + getStartTimeText() + " to " + getEndTimeText();
				break;

            case FREQ_DAY_RANGE:
				// Present period from start day-time through end-day-time.
				x = x + DAY_NAMES[startDay] + " " + getStartTimeText();
				x = x + " to " + DAY_NAMES[endDay] + " " + getEndTimeText();
				break;

            case FREQ_DAILY:
            case FREQ_WEEKEND:
            case FREQ_WEEKDAYS:
				x = x + FREQUENCY_NAMES[frequencyType];
				x = x + " " + getStartTimeText() + " to " + getEndTimeText();
				break;

            default:
				break;
		}
		return x;
	}

    public static TimeRange2 parse(String desc) throws IllegalArgumentException
    {
		// The first token must be daily, weekend, weekdays or a day name, otherwise
		// IllegalArgumentException is thrown. A missing token throws NoSuchElementException, and a
		// non-numeric time throws NumberFormatException.
		TimeRange2 x = new TimeRange2();
		StringTokenizer tok = new StringTokenizer(desc, " ");
		int dayCntr = 0;

		String st = tok.nextToken();
        if (st.equals(FREQUENCY_NAMES[FREQ_DAILY]))
        {
			x.setFrequencyType(FREQ_DAILY);
        }
        else if (st.equals(FREQUENCY_NAMES[FREQ_WEEKEND]))
        {
			x.setFrequencyType(FREQ_WEEKEND);
        }
        else if (st.equals(FREQUENCY_NAMES[FREQ_WEEKDAYS]))
        {
			x.setFrequencyType(FREQ_WEEKDAYS);
        }
        else
		{
			// Assume first token is a day-of-wk
			x.setFrequencyType(FREQ_SELECTED_DAYS);
			int idx = getDayIndex(st);
            if (idx >= 0)
            {
				dayCntr++;
				x.setStartDay(idx);
				x.setDaySelected(idx, true);
			}

            if (dayCntr == 0)
            {
                throw new IllegalArgumentException("Incorect frequency in:" + st);
			}
			
			// Collect further selected days; the first non-day token is the start time
            while (tok.hasMoreTokens())
            {
				st = tok.nextToken();
				idx = getDayIndex(st);
                if (idx >= 0)
                {
					dayCntr++;
					x.setDaySelected(idx, true);
				}
                else
				{
					break;
				}
			}
			
			// Start time HH:MM
			StringTokenizer tim = new StringTokenizer(st, ":");
			// Trace of "Monday 08:00 to Friday 17:30": the day loop stops at "08:00", which is
			// parsed here as the start time.
			int hh = Integer.parseInt(tim.nextToken());
			int mm = Integer.parseInt(tim.nextToken());

			x.setStartTime(hh, mm);
			// Skip the "to" token
			st = tok.nextToken();
			// The second read lands on the token after "to". In the trace this is "Friday", so the
			// range ends on day 5 and "17:30" is read next. When several days are selected, this
			// token is taken directly as the end time.
			st = tok.nextToken();
			
			// A single start day may be followed by an end day
            if (dayCntr == 1)
            {
				idx = getDayIndex(st);
                if (idx >= 0)
                {
					x.setFrequencyType(FREQ_DAY_RANGE);
					x.setEndDay(idx);

                    // Get the next token
					st = tok.nextToken();
                }
                else
				{
					// Set end-day to start-day
					x.setEndDay(x.getStartDay());	
				}
			}
			
			tim = new StringTokenizer(st, ":");
			hh = Integer.parseInt(tim.nextToken());
			mm = Integer.parseInt(tim.nextToken());
			x.setEndTime(hh, mm);
		}

        // Daily, weekend and weekdays: start time "to" end time
        do
		{
            // The loop body runs once. Day-based types have already read their times above and
            // skip it. "daily 08:00 to 17:30" reads 08:00, skips "to" and reads 17:30.
            if (x.getFrequencyType() == FREQ_DAILY || x.getFrequencyType() == FREQ_WEEKEND || x.getFrequencyType() == FREQ_WEEKDAYS)
            {
				st = tok.nextToken();

				StringTokenizer tim = new StringTokenizer(st, ":");
				int hh = Integer.parseInt(tim.nextToken());
				int mm = Integer.parseInt(tim.nextToken());
				x.setStartTime(hh, mm);

                // "to" token is NOT required/checked
				st = tok.nextToken();
				st = tok.nextToken();

				tim = new StringTokenizer(st, ":");
				hh = Integer.parseInt(tim.nextToken());
				mm = Integer.parseInt(tim.nextToken());
				x.setEndTime(hh, mm);
			}
        } while (false);

		return x;
	}

    public static int getDayIndex(String day)
    {
        for (int i = 0; i < DAY_NAMES.length; i++)
        {
            // The match is case-sensitive: "monday" gives -1.
            if (day.equals(DAY_NAMES[i]))
            {
				return i;
			}
		}
		return -1;
	}

	// Equality compares the times and getObjectKey, so days count only for the two day-based types.
	@Override
	public boolean equals(Object obj)
	{
        if (null != obj && obj instanceof TimeRange2)
        {
			TimeRange2 tr = (TimeRange2)obj;
			return startHour == tr.startHour && startMinute == tr.startMinute
				&& endHour == tr.endHour && endMinute == tr.endMinute
				&& getObjectKey().equals(tr.getObjectKey());
        }
        else
		{
			return false;
		}
	}
	

	@Override
	public Object clone()	
	{
		TimeRange2 tr = (TimeRange2)super.clone();
		boolean [] temp;
		// Gives the clone its own day array, so selecting days on one copy leaves the other
		// unchanged.
		temp = daySelected.clone();
		tr.daySelected = temp;
		return tr;
	}

	@Override
	public void generateDelete(Vector list)
	{
		// For example, "no periodic daily 08:00 to 17:30".
		addLine(list, "no " + toCommandString());
	}

	@Override
	public void generateDelta(ConfigObject prev, Vector list)
	{
        // A previous entry of another type is rejected. Nothing is emitted when the entries are
        // equal, and no "no" line is written here for the old entry.
        if (null != prev && !(prev instanceof TimeRange2))
        {
			throw new IllegalArgumentException();
		}

        if (null == prev || !equals((TimeRange2)prev))
		{
            addLine(list, toCommandString());
		}
	}
}
