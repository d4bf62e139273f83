/*
 * Holds the auto-update settings of one configuration object and turns differences from a base
 * copy into CLI lines. Setters store a value and call setModified only when the value changes.
 * resetAll and resetSchedule restore defaults without marking anything modified. pollType selects
 * either a poll period or a poll-at time on chosen days. generateDelta compares each field with a
 * base object, or with a freshly reset default object when the base is null, and adds commands to
 * the vector through inherited delta helpers.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.PeriodicEntry;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.text.DecimalFormat;
import java.util.Vector;

public class AutoUpdateConfig2 extends AbstractDMObject {
	
	/**
	 * Keyword strings for the two poll modes and the randomize option; getPollKeyword and
	 * describeRandomize write the same text as literals.
	 */
	public static final String POLL_PERIOD_KEYWORD = "poll-period";
	public static final String POLL_AT_KEYWORD = "poll-at";
	public static final String RANDOMIZE_KEYWORD = "randomize";
        /** Corresponds to DAY_SUNDAY, etc. */
        public static final String[] DAY_KEYWORDS = {
            "sunday",
            "monday",
            "tuesday",
            "wednesday",
            "thursday",
            "friday",
            "saturday",
            "daily",
            "weekdays",
            "weekend",
        };

        /** Days of the week, used as indices into DAY_KEYWORDS. */
        public static final int DAY_SUNDAY = 0;
	/**
	 * Only Sunday, Monday, Friday and Saturday are named, because setDay needs just these: Monday
	 * and Friday bound WEEKDAYS, and Sunday and Saturday make WEEKEND.
	 */
	public static final int DAY_MONDAY = 1;
	public static final int DAY_FRIDAY = 5;
        public static final int DAY_SATURDAY = 6;

        /** All seven days of the week. */
	public static final int ALL_DAYS = 7;

	/** Monday through friday. */
	public static final int WEEKDAYS = 8;

        /** Saturday and Sunday. */
	public static final int WEEKEND = 9;
	
	/**
	 * Defaults applied by resetAll. DEFAULT_POLL_PERIOD is 12 * 60 = 720, and a random window of 0
	 * means the window and count are left out of generated poll commands.
	 */
	public static final int DEFAULT_TIMEOUT = 0;
	public static final int DEFAULT_POLL_PERIOD = 12 * 60;
	public static final long DEFAULT_RANDOM_WINDOW = 0;
	public static final int DEFAULT_RANDOM_COUNT = 5;
	
	/**
	 * No setter in this class checks these bounds; each setter stores whatever value it receives.
	 */
	public static final int MIN_POLL_VALUE = 1;
	public static final int MAX_POLL_PERIOD = 35791;
	public static final long MIN_RANDOM_WINDOW = 0;
	/**
	 * 2^32 - 1, held in a long because it exceeds Integer.MAX_VALUE.
	 */
	public static final long MAX_UNSIGNED_INT = 4294967295l;
	
	public static final int MIN_POLL_PERIOD = 1;
	public static final int MAX_POLL_AT = 35791;
	
	/**
	 * pollType is only compared against POLL_TYPE_PERIOD and POLL_TYPE_AT; POLL_TYPE_ONE shares
	 * the value 1 with POLL_TYPE_PERIOD.
	 */
	public static final int POLL_TYPE_PERIOD = 1;
	public static final int MAX_TIMEOUT = 35791;

        public static final int POLL_TYPE_ONE = 1;

        /**
         * 23 * 60 + 59 = 1439, the minute-of-day index of 23:59.
         */
        public static final int MAX_MINUTE_OF_DAY = (23 * 60) + 59;
	
        public static final int ALL_DAYS_MASK = 0x3f;
	/**
	 * Device-id types, used as indices into DEVICE_ID_KEYWORDS; setDeviceId keeps a value only for
	 * the IP address, MAC address and string types.
	 */
	public static final int DEVICE_ID_NONE = 0;
	public static final int DEVICE_ID_HARDWARE_SERIAL = 1;
	public static final int DEVICE_ID_HOSTNAME = 2;
	public static final int DEVICE_ID_IP_ADDRESS = 3;
	public static final int DEVICE_ID_MAC_ADDRESS = 4;
	public static final int DEVICE_ID_STRING = 5;
	public static final int DEFAULT_POLL_TYPE = POLL_TYPE_PERIOD;
	public static final int POLL_TYPE_AT = 2;
	
	/**
	 * Each of these is compared field by field in generateDelta; randomWindow is the only long
	 * field, so it alone can hold values up to MAX_UNSIGNED_INT.
	 */
	private int autoUpdateTimeout;
	private int pollPeriod;
	private long randomWindow;
	private int randomCount;
	
	/**
	 * Poll-at time of day, rendered by day() as HH:MM.
	 */
	private int hour = 0;
	private int minute = 0;
	/**
	 * randomizeValue is written into poll-at text only while randomize is true.
	 */
	private int randomizeValue = 1;
	private boolean randomize = false;
	private int pollType = DEFAULT_POLL_TYPE;
	/**
	 * One enabled flag per day, indexed 0 for Sunday through 6 for Saturday; clone gives each copy
	 * its own array.
	 */
	private boolean dayEnabled[] = {
            false,
            false,
            false,
            false,
            false,
            false,
            false};
	/**
	 * resetAll does not set deviceIdValue, so it stays null until setDeviceId or setDeviceIdType
	 * is called; getDeviceIdValue passes it through nonNullString.
	 */
	private int deviceIdType;
	private String deviceIdValue;

	/**
	 * generateDelta emits clear configure auto-update when the base has this flag set and this
	 * object does not.
	 */
	private boolean clearConfigure = false;

        /**
         * Indexed by deviceIdType, with the DEVICE_ID_NONE entry blank; a type outside 0 to 5
         * makes generateDelta throw ArrayIndexOutOfBoundsException.
         */
        private static final String[] DEVICE_ID_KEYWORDS = {
            "",
            "hardware-serial",
            "hostname",
            "ipaddress",
            "mac-address",
            "string"};

        /**
         * Calls resetAll so every field is at its default before the object is used.
         */
        public AutoUpdateConfig2(AbstractDMObject parent) {
            super(parent);
	    resetAll();
	}
	
	/**
	 * Assigns defaults directly without calling setModified; pollType, clearConfigure and
	 * deviceIdValue keep their current values.
	 */
	public void resetAll() {
		autoUpdateTimeout = DEFAULT_TIMEOUT;
		pollPeriod = DEFAULT_POLL_PERIOD;
		randomWindow = DEFAULT_RANDOM_WINDOW;
		randomCount = DEFAULT_RANDOM_COUNT;
		deviceIdType = DEVICE_ID_NONE;
		resetSchedule();
	}

	/**
	 * Clears all days, the poll-at time and the randomize settings, again without marking the
	 * object modified.
	 */
	public void resetSchedule() {
		for(int i = 0; i < dayEnabled.length; i++)
			dayEnabled[i] = false;
		this.hour = 0;
		this.minute = 0;
		this.randomizeValue = 1;
		this.randomize = false;
	}

        /**
         * In addition to setting individual days of the week,
         * passing ALL_DAYS to this method enables or disables all days of the
         * week.
         * 
         * @param day DAY_SUNDAY, etc., ALL_DAYS, WEEKDAYS, or WEEKEND.
         * @param isEnabled the new enabled state for the specified day(s).
         */
	public void setDay(int day, boolean isEnabled) {
            // Group values expand into one recursive setDay call per single day, so setModified
            // fires only for days whose flag actually changes. For example, WEEKEND with Sunday
            // already on changes and marks only Saturday.
            if(day == ALL_DAYS) {
                for(int i = 0; i < dayEnabled.length; i++)
                    setDay(i, isEnabled);
            }
            else if(day == WEEKDAYS) {
                for(int i = DAY_MONDAY; i <= DAY_FRIDAY; i++)
                    setDay(i, isEnabled);
            }
            else if(day == WEEKEND) {
                setDay(DAY_SUNDAY, isEnabled);
                setDay(DAY_SATURDAY, isEnabled);
            }
            else if(dayEnabled[day] != isEnabled) {
                dayEnabled[day] = isEnabled;
		setModified();
            }
	}

	/**
	 * Only the single days 0 to 6 are valid here; the group constants 7 to 9 fall outside the
	 * array.
	 */
	public boolean isDay(int day) {
		return dayEnabled[day];
	}

	/**
         * @return Days enabled on this object as CLI keywords, in week order.
         */
	public String getDayKeywords()
        {
            // Each enabled keyword is followed by a space. With Monday and Friday enabled the
            // result is "monday friday ", and with no days enabled it is an empty string.
            // generatePollAtDelta appends the time directly after this text.
            String value = "";
            for(int i=0; i<7; i++) {
                if (true==dayEnabled[i]) {
                    value += DAY_KEYWORDS[i] + ' ';
                }
            }
            return value;
        }

	/**
         * @return Days enabled on this object in display format, in
         * week order.
         */
	public String getLocalizedDayNames()
        {
            // Same pattern as getDayKeywords, with names taken from PeriodicEntry.DAY_NAMES at the
            // same indices.
            String value = "";
            for(int i=0; i<7; i++) {
                if (true==dayEnabled[i]) {
                    value += PeriodicEntry.DAY_NAMES[i] + ' ';
                }
            }
            return value;
        }
	
	public int getAutoUpdateTimeout() {
		return autoUpdateTimeout;
	}

	public int getPollPeriod() {
		return pollPeriod;
	}

	public long getRandomWindow() {
		return randomWindow;
	}
	
	public int getRandomCount() {
		return randomCount;
	}
	
	public int getDeviceIdType() {
		return deviceIdType;
	}
	
	public String getDeviceIdValue() {
		return nonNullString(deviceIdValue);
	}
	
	public int getHour() { return hour; }
	public int getMinute() { return minute; }
	public int getRandomizeValue() { return randomizeValue; }
	public boolean isRandomize() { return randomize; }
	
	public void setRandomize(boolean isEnabled) {
		if(isEnabled != randomize) {
			this.randomize = isEnabled;
			setModified();
		}
	}

	public String day() {
                // Pads both parts to two digits, so hour 7 and minute 5 give 07:05.
                DecimalFormat format = new DecimalFormat("00");
		StringBuffer buf = new StringBuffer();
		buf.append(format.format(getHour()));
		buf.append(':');
		buf.append(format.format(getMinute()));
		return new String(buf);
	}

	public int getPollType() {
		return pollType;
	}

	public String getPollKeyword() {
		return isPollAt() ? "poll-at" : "poll-period";
	}

	public boolean isPollAt() {
		return pollType == POLL_TYPE_AT;
	}

	public boolean isPollPeriod() {
		return pollType == POLL_TYPE_PERIOD;
	}

	public boolean isClearConfigure() {
		return clearConfigure;
	}

	public void setClearConfigure(boolean clearConfigure) {
		if(this.clearConfigure != clearConfigure) {
			this.clearConfigure = clearConfigure;
			setModified();
		}
	}

	public void setAutoUpdateTimeout(int autoUpdateTimeout) {
		if(this.autoUpdateTimeout != autoUpdateTimeout) {
			this.autoUpdateTimeout = autoUpdateTimeout;
			setModified();
		}
	}

	public void setPollPeriod(int pollPeriod) {
		if(this.pollPeriod != pollPeriod) {
			this.pollPeriod = pollPeriod;
			setModified();
		}
	}
	
	public void setHour(int hour) {
		if(this.hour != hour) {
			this.hour = hour;
			setModified();
		}
	}
	
	public void setMinute(int minutes) {
		if(this.minute != minutes) {
			this.minute = minutes;
			setModified();
		}
	}
	
	public void setRandomizeValue(int val) {
		if(this.randomizeValue != val) {
			this.randomizeValue = val;
			setModified();
		}
	}
	
	public void setPollType(int pollType) {
		if(this.pollType != pollType) {
			this.pollType = pollType;
			setModified();
		}
	}

	public void setRandomWindow(long randomWindow) {
		if(this.randomWindow != randomWindow) {
			this.randomWindow = randomWindow;
			setModified();
		}
	}
	
	public void setRandomCount(int randomCount) {
		if(this.randomCount != randomCount) {
			this.randomCount = randomCount;
			setModified();
		}
	}
	
	/**
	 * deviceIdValue must not be null, because equals is called on it. The given value is stored
	 * only for the IP address, MAC address and string types; every other type stores an empty
	 * string. For example, DEVICE_ID_HOSTNAME with "x" stores type 2 and an empty value.
	 */
	public void setDeviceId(int deviceIdType, String deviceIdValue) {
		if(!deviceIdValue.equals(this.deviceIdValue) ||
			this.deviceIdType != deviceIdType) {
			this.deviceIdType = deviceIdType;
			if(deviceIdType == DEVICE_ID_IP_ADDRESS ||
                            deviceIdType == DEVICE_ID_MAC_ADDRESS ||
                            deviceIdType == DEVICE_ID_STRING)
				this.deviceIdValue = deviceIdValue;
			else
				this.deviceIdValue = "";
			setModified();
		}
	}
	
	/**
	 * Changing only the type also clears any stored value.
	 */
	public void setDeviceIdType(int deviceIdType) {
		if(this.deviceIdType != deviceIdType) {
			this.deviceIdType = deviceIdType;
			this.deviceIdValue = "";
			setModified();
		}
	}

	/**
	 * Copies the day array so that setDay on the clone leaves this object's flags unchanged.
	 */
	public Object clone() {
		AutoUpdateConfig2 obj = (AutoUpdateConfig2)super.clone();
		obj.dayEnabled = (boolean[])dayEnabled.clone();
		return obj;
	}

        public void generateDelete(Vector v) {
        }

	public void generateDelta(AbstractDMObject baseObj, Vector v) {
		
		// A null base is allowed; any other base that is not an AutoUpdateConfig2 is rejected.
		if(baseObj != null && !(baseObj instanceof AutoUpdateConfig2))
			throw new IllegalArgumentException();
		
		// Without a base, compare against the default settings.
		AutoUpdateConfig2 base = (AutoUpdateConfig2)baseObj;
		if(baseObj == null) {
			// The default object is parented on this object's owner and reset, so each field is
			// compared with its resetAll value and with pollType's initial value.
			base = new AutoUpdateConfig2((AbstractDMObject) getOwner());
			base.resetAll();
		}

		// A timeout of 0 is handed over as an empty new value, together with the no auto-update
		// timeout text.
		if(base.autoUpdateTimeout != autoUpdateTimeout) {
			addStringDeltaSimple(v,
				Integer.toString(base.autoUpdateTimeout),
				(autoUpdateTimeout == 0) ? "" : Integer.toString(autoUpdateTimeout),
				"auto-update timeout {0}", "no auto-update timeout");
		}

		// When the mode switches, the old mode's command is negated first. For example, a
		// poll-period base with a current poll-at setting adds no auto-update poll-period before
		// the poll-at line.
		if(base.getPollType() != getPollType()) {
			addLineDelta(v, "no auto-update " + base.getPollKeyword());
		}
		
		// Only the current mode's command is compared; each helper leaves the base value empty
		// when the base used the other mode.
		if(isPollAt())
			generatePollAtDelta(base, v);
		else
			generatePollPeriodDelta(base, v);

		
		// Both types are mapped to keywords through DEVICE_ID_KEYWORDS and compared together with
		// their stored values.
		addPairDeltaDefault(v,
			DEVICE_ID_KEYWORDS[base.deviceIdType],
			DEVICE_ID_KEYWORDS[deviceIdType],
			base.deviceIdValue,
			deviceIdValue,
			"auto-update device-id {0} {1}",
			"no auto-update device-id");

		if(!clearConfigure && base.clearConfigure) {
			addLineDelta(v, "clear configure auto-update");
		}
	}

	/**
	 * With pollPeriod 720 and a window of 0 the value is "720"; with window 30 and count 5 it
	 * becomes "720 30 5".
	 */
	private void generatePollPeriodDelta(AutoUpdateConfig2 base, Vector v) {
		String key = "auto-update poll-period";
		String baseVal = "";
		if(base.getPollType() == POLL_TYPE_PERIOD) {
			baseVal = Integer.toString(base.pollPeriod);
			if(base.randomWindow != 0) {
				baseVal += " " + Long.toString(base.randomWindow) + " " +
					Integer.toString(base.randomCount);
			}
		}
		String newVal = Integer.toString(pollPeriod);
		if(randomWindow != 0) {
			newVal += " " + Long.toString(randomWindow) + " " +
				Integer.toString(randomCount);
		}
		addStringDeltaSimple(v, baseVal, newVal,
			key + " {0}", "no " + key);
	}

	private void generatePollAtDelta(AutoUpdateConfig2 base, Vector v) {
		String key = "auto-update poll-at";
		String baseVal = "";
		// If the base used poll-period, baseVal stays empty and the schedule is compared as newly added.
		if(base.getPollType() == POLL_TYPE_AT) {
			baseVal = base.getDayKeywords() + base.day() + " " +
				base.describeRandomize();
			if(base.randomWindow != 0)
				baseVal += " " + Long.toString(base.randomWindow) + " " +
					Integer.toString(base.randomCount);
		}
		// With only Monday enabled, 08:30, randomize on with 10, and a window of 0, the value is
		// "monday 08:30 randomize 10". With randomize off, the text ends in a space after the
		// time.
		String newVal = getDayKeywords() + day() + " " + describeRandomize();
		if(randomWindow != 0)
			newVal += " " + Long.toString(randomWindow) + " " +
				Integer.toString(randomCount);
		addStringDeltaSimple(v, baseVal, newVal,
			key + " {0}", "no " + key);
	}

	/**
	 * Returns an empty string when randomize is off. It reads the fields of the object it is
	 * called on, so base.describeRandomize() describes the base.
	 */
	private String describeRandomize() {
		StringBuilder buffer = new StringBuilder();
		if(isRandomize()) {
			buffer.append("randomize ");
			buffer.append(Integer.toString(randomizeValue));
		}
		return buffer.toString();
	}
}
