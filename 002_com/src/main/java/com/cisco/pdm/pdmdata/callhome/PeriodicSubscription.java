package com.cisco.pdm.pdmdata.callhome;

import com.cisco.pdm.pdmdata.alertsubscription.AlertGroupSubscription;

/**
 * Represents an alert group subscription that is <em>always</em> of <b>Periodic</b> configuration.
 */
public class PeriodicSubscription extends AlertGroupSubscription
{
    /** The period to which this subscription is currently configured. */
    protected Period period;

    /** The value to use when constructing a periodic subscription for any of the MONTHLY types. */
    protected Integer dayOfMonth;

    /** The value to use when constructing a periodic subscription for any of the WEEKLY types. */
    protected Weekday weekday;

    /** The value to use when constructing a periodic subscription for any of the types that map to DAILY. */
    protected String time;

    /**
     * The value to use when constructing a periodic subscription for any of the types that map to HOURLY
     * or DAILY.
     */
    protected Integer minute;

    /**
     * The interval on which to generate the associated alert group when specifying a periodic
     * subscription.
     */
    protected int interval;

    /**
     * Constructor.
     * @param alert The Alert type for this object.
     */
    public PeriodicSubscription(Alert alert)
    {
        super(alert);
        // SNAPSHOT and TELEMETRY start as monthly. Every other alert starts with no period and so
        // formats no periodic clause.
        switch (alert) {
        case SNAPSHOT:
        case TELEMETRY:
            period = Period.MONTHLY;
            break;
        default:
            // Leave it null.
        }
    }

    /**
     * Constructor.
     * @param alertStr String representing the Alert grouping for subscription.
     */
    public PeriodicSubscription(String alertStr)
    {
        // An unknown string gives a null alert, and switching on a null enum throws
        // NullPointerException.
        this(Alert.fromString(alertStr));
    }

    /**
     * @return the period attribute.
     */
    public Period getPeriod()
    {
        return period;
    }

    /**
     * @return true if passed-in <tt>alert</tt> supports periodic subscriptions.
     */
    public static boolean supportsPeriodic(Alert alert)
    {
        // As above, a null alert makes this switch throw NullPointerException.
        switch(alert) {
        case SNAPSHOT:
        case TELEMETRY:
        case CONFIGURATION:
        case INVENTORY:
            return true;
        default:
        }
        return false;
    }

    /**
     * Sets the period.
     * @param p The new period.
     */
    public void setPeriod(Period p)
    {
        // A period change clears every period-specific value so none carries into the new period.
        // Interval returns to 0, which formatCommand treats as unset.
        if (period!=p) {
            period = p;
            interval = 0;
            minute = null;
            time = null;
            weekday = null;
            dayOfMonth = null;
            setModified();
        }
    }

    /**
     * Sets the period based on the passed-in string name.
     * @param value String representing the Period.
     */
    public void setPeriod(String value)
    {
        // An unrecognised string gives null, which clears the period and all its values.
        setPeriod(Period.fromString(value));
    }

    /**
     * @return dayOfMonth.
     */
    public Integer getDayOfMonth()
    {
        return dayOfMonth;
    }

    /**
     * Sets the dayOfMonth.
     * @param dayOfMonth The day of the month.
     */
    public void setDayOfMonth(Integer dayOfMonth)
    {
        if (dayOfMonth != this.dayOfMonth) {
            this.dayOfMonth = dayOfMonth;
            setModified();
        }
    }

    /**
     * @return weekday.
     */
    public Weekday getWeekday()
    {
        return weekday;
    }

    /**
     * Sets the weekday.
     * @param weekday One of the days of week.
     */
    public void setWeekday(Weekday weekday)
    {
        if (weekday != this.weekday) {
            this.weekday = weekday;
            setModified();
        }
    }

    /**
     * @return the time.
     */
    public String getTime()
    {
        return time;
    }

    /**
     * Sets the time.
     * @param time The time.
     */
    public void setTime(String time)
    {
        if (!bothEqual(time, this.time)) {
            this.time = time;
            setModified();
        }
    }

    /**
     * @return minute.
     */
    public Integer getMinute()
    {
        return minute;
    }

    /**
     * Sets the minute.
     * @param minute The minute.
     */
    public void setMinute(Integer minute)
    {
        if (this.minute != minute) {
            this.minute = minute;
            setModified();
        }
    }

    /**
     * @return the interval.
     */
    public int getInterval()
    {
        return interval;
    }

    /**
     * Sets the interval.
     * @param interval The interval.
     */
    public void setInterval(int interval)
    {
        if (interval != this.interval) {
            this.interval = interval;
            setModified();
        }
    }

    //Overridden.
    public boolean equals(Object o)
    {
        if (o==this) {
            return true;
        }

        if (!(o instanceof PeriodicSubscription)) {
            return false;
        }

        PeriodicSubscription cho = (PeriodicSubscription)o;

        // Alert-level fields are compared by the superclass before the period fields.
        if (!super.equals(cho)) {
            return false;
        }

        return period==cho.period &&
               dayOfMonth==cho.dayOfMonth &&
               weekday==cho.weekday &&
               bothEqual(time, cho.time) &&
               minute==cho.minute &&
               interval==cho.interval;
    }

    //Overridden.
    public String formatCommand()
    {
        // formatExtra text sits between the base command and the periodic clause.
        String ret = super.formatCommand() + formatExtra();

        // Without a period nothing follows formatExtra, even if other fields are set.
        if (period != null) {
            // Values follow in a fixed order: day of month, weekday, time, minute, interval. For
            // example, WEEKLY with FRIDAY and time "10:00" adds " periodic weekly friday 10:00".
            ret += " periodic " + period.toString();
            if (dayOfMonth != null) {
                ret += " " + dayOfMonth;
            }
            if (weekday != null) {
                ret += " " + weekday.toString();
            }
            if (time != null) {
                ret += " " + time;
            }
            if (minute != null) {
                ret += " " + minute;
            }
            // 0 is the unset interval and is left out.
            if (interval != 0) {
                ret += " " + interval;
            }
        }

        return ret;
    }

    /**
     * Formats and returns any of the extra information to append to the superclass <code>formatCommand()</code>.
     * This particular one formats nothing.
     * @return a formatted String containing any of the Alert type-specific attributes.
     */
    protected String formatExtra()
    {
        // Subclasses override this to insert alert-specific text.
        return "";
    }

    /** Periodic subscription Type enumeration. */
    public enum Period
    {
        MONTHLY, WEEKLY, DAILY, HOURLY,
        INTERVAL;

        /** @return the name of the enumerated Period. */
        public String toString()
        {
            // The lower-case form is used in commands and matched by fromString.
            return super.toString().toLowerCase();
        }

        /**
         * Converts a string representing one of the enumerated Periods to
         * its enumeration equivalent.
         * @param s String representing an existing value.
         * @return The corresponding enumeration, or null if no such enumeration exists.
         */
        public static Period fromString(String s)
        {
            for (Period pt: values()) {
                // Case-sensitive, so only lower-case names such as "monthly" match. Anything else
                // gives null.
                if (pt.toString().equals(s)) {
                    return pt;
                }
            }
            return null;
        }
    }

    /** Periodic subscription week day enumeration. */
    public enum Weekday
    {
        MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;

        /** @return the name of the enumerated Weekday. */
        public String toString()
        {
            return super.toString().toLowerCase();
        }

        /**
        * Converts a string representing one of the enumerated Weekday to
        * its enumeration equivalent.
        * @param s String representing an existing Weekday.
        * @return The corresponding enumeration, or null if no such enumeration exists.
        */
        public static Weekday fromString(String s)
        {
            for (Weekday weekToFind: values()) {
                // "friday" returns FRIDAY, but "Friday" returns null.
                if (weekToFind.toString().equals(s)) {
                    return weekToFind;
                }
            }
            return null;
        }
    }
}
