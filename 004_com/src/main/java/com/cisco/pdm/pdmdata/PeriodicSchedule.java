/*
 * Models a recurring time window as a mode (daily, weekend, weekdays, a set of selected weekdays,
 * or a day range) plus start and end times and days. Each setter calls propagateModified from
 * ValidatorBase only when the value actually changes. getObjectKey encodes the state for equals.
 * describe renders the text that collectChanges and diffAgainst add to a change list, and toString
 * gives a display form.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.text.DecimalFormat;
import java.util.Vector;

public class PeriodicSchedule extends ValidatorBase {

	public static final int MODE_DAILY = 0;
	public static final int MODE_WEEKEND = 1;
	public static final int MODE_WEEKDAYS = 2;
	public static final int MODE_SELECTED_DAYS = 3;
	public static final int MODE_DAY_RANGE = 4;

	/**
	 * Indexed by mode, so only MODE_DAILY, MODE_WEEKEND and MODE_WEEKDAYS have a name here.
	 */
	public static final String [] PERIOD_NAMES = new String [] {
		"daily", "weekend", "weekdays"
	};

	/**
	 * Index 0 is Sunday; startDay, endDay and selectedDays use this indexing, so day numbers must
	 * be 0 to 6.
	 */
	public static final String [] DAY_NAMES = new String [] {
		"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"
	};

	private int mode = MODE_DAILY;

	private int startHour = 0;
	private int startMinute = 0;
	private int endHour = 0;
	private int endMinute = 0;
	private int startDay = 0;
	private int endDay = 0;
	
	/**
	 * One flag per DAY_NAMES index; toString, describe and getObjectKey consult it only in
	 * MODE_SELECTED_DAYS.
	 */
	private boolean selectedDays [] = new boolean [] {
		false, false, false, false, false, false, false
	};

	public PeriodicSchedule () {
	}

	public PeriodicSchedule (ValidatorBase parent, String spec) {
		super(parent);
		setObjectName(spec);
	}
	
	public void parseSpec(String spec) {
		setObjectName(spec);
	}

	public void setMode (int m) { 
		if (mode != m) {
			mode = m;
			propagateModified();
		}
	}

	public int getMode () { return mode; }

	public void setStartTime (int hour, int minute) {
		if (startHour != hour || startMinute != minute) {
			startHour = hour;
			startMinute = minute;
			propagateModified();
		}
	}

	public void setEndTime (int hour, int minute) {
		if (endHour != hour || endMinute != minute) {
			endHour = hour;
			endMinute = minute;
			propagateModified();
		}
	}

	public void setStartDay (int day) {
		if (startDay != day) {
			startDay = day;
			propagateModified();
		}
	}

	public int getStartDay () { return startDay; }

	public void setEndDay (int day) {
		if (endDay != day) {
			endDay = day;
			propagateModified();
		}
	}

	public int getEndDay () { return endDay; }

	public int getStartHour () { return startHour; }

	public int getStartMinute () { return startMinute; }

	public int getEndHour () { return endHour; }

	public int getEndMinute () { return endMinute; }

	public void setDaySelected (int day, boolean selected) {
		if (selectedDays[day] != selected) {
			selectedDays[day] = selected;
			propagateModified();
		}
	}

	public boolean isDaySelected (int day) { return selectedDays[day]; }
	
	public String toString () {
		String s = "";
		switch (mode) {
		case MODE_DAILY:
		case MODE_WEEKEND:
		case MODE_WEEKDAYS:
			
			s += PERIOD_NAMES[mode] + " " + formatStartTime() + " through " + formatEndTime();
			break;
		case MODE_SELECTED_DAYS:
			for (int i = 0; i < 7; i++) {
				if (true == selectedDays[i])
					s += DAY_NAMES[i] + " ";
			}
			s += formatStartTime() + " through " + formatEndTime();
			break;
		case MODE_DAY_RANGE:
			// In a day range the end day is left out when it equals the start day; e.g. days 1 to
			// 5 from 8:30 to 17:00 gives "Monday 08:30 through Friday 17:00".
			s += DAY_NAMES[startDay] + " " + formatStartTime() + " through ";
			if (startDay != endDay)
				s += DAY_NAMES[endDay] + " ";
			s += formatEndTime();
			break;
		default:
			break;
			
		}
		return s;
	}
	
	public String getObjectKey () {
		String objectKey = "";
		// Numbers are each followed by a comma. E.g. mode 4, 8:30 to 17:0, days 1 to 5 gives
		// "4,8,30,17,0," then "15", so "4,8,30,17,0,15".
		String key = Integer.toString(mode) + "," + Integer.toString(startHour) + "," + Integer.toString(startMinute) + "," + Integer.toString(endHour) + "," + Integer.toString(endMinute) + ",";
		if (MODE_DAY_RANGE == mode) {
			// Days are single digits from 0 to 6, so they are appended without separators.
			key += Integer.toString(startDay) + Integer.toString(endDay);
		} else if (MODE_SELECTED_DAYS == mode) {
			for (int i = 0; i < 7; i++) {
				if (true == selectedDays[i])
					key += Integer.toString(i);
			}
		}
		objectKey = key;
		return objectKey;
	}

	public String formatStartTime () {
		// The "00" pattern pads each part to two digits, so 8:5 becomes "08:05".
		DecimalFormat nf = new DecimalFormat("00");
		return (nf.format(startHour) + ":" + nf.format(startMinute));
	}

	public String formatEndTime () {
		DecimalFormat nf = new DecimalFormat("00");
		return (nf.format(endHour) + ":" + nf.format(endMinute));
	}

	public String describe () {
		String s = "periodic ";
		switch (mode) {
		case MODE_DAILY:
		case MODE_WEEKEND:
		case MODE_WEEKDAYS:
			
			s += PERIOD_NAMES[mode] + " " + formatStartTime() + " to " + formatEndTime();
			break;
		case MODE_SELECTED_DAYS:
			for (int i = 0; i < 7; i++) {
				if (true == selectedDays[i])
					s += " " + DAY_NAMES[i];
			}
			s += " " + formatStartTime() + " to " + formatEndTime();
			break;
		case MODE_DAY_RANGE:
			s += DAY_NAMES[startDay] + " " + formatStartTime() + " to ";
			// Unlike toString, the end day is always named, even when it equals the start day.
			s += DAY_NAMES[endDay] + " " + formatEndTime();
			break;
		default:
			break;
			
		}
		return s;
	}

	public boolean equals (Object obj) {
		// Equality compares object keys, so state the key leaves out, such as selectedDays outside
		// MODE_SELECTED_DAYS, does not affect it.
		if (obj == null || obj instanceof PeriodicSchedule == false) 
			return false;
		else
			return getObjectKey().equals(((PeriodicSchedule)obj).getObjectKey());
	}

	public Object clone () {
		try {
			PeriodicSchedule sp = (PeriodicSchedule) super.clone();
			// super.clone copies only the array reference, so the array is copied as well to keep
			// a clone's day selection independent of this one.
			sp.selectedDays = selectedDays.clone();
			return sp;
		} catch (Throwable e) {
			// rethrowUnchecked never returns. The throw expression only satisfies the compiler,
			// and the original throwable, including a checked CloneNotSupportedException,
			// propagates unchanged.
			throw rethrowUnchecked(e);
		}
	}

	public void collectChanges (Vector changes) {
		// Adds the description prefixed with "no "; e.g. daily from 8:00 to 17:00 gives "no
		// periodic daily 08:00 to 17:00".
		addMessage(changes, "no " + describe());
	}

	public void diffAgainst (ValidatorBase other, Vector changes) {
		// An argument of another type is rejected. A null argument counts as a difference, so the
		// description is added.
		if (other != null && !(other instanceof PeriodicSchedule))
			throw new IllegalArgumentException();
		if (other == null || !equals((PeriodicSchedule)other))
			addMessage(changes, describe());
	}

	// Rethrows the given throwable unchanged, whether checked or not.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked (Throwable thrown) throws T {
		throw (T) thrown;
	}
}
