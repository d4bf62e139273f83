package com.cisco.pdm.pdmdata.alertsubscription;

import java.util.Objects;

/**
 * An alert subscription.
 */
public class PeriodicSubscription extends AlertGroupSubscription {

    /**
     * Names print in lowercase, for example MONTHLY as "monthly".
     */
    public enum Period {

        MONTHLY, WEEKLY, DAILY, HOURLY, INTERVAL;

        @Override
        public String toString() {
            return super.toString().toLowerCase();
        }

        /**
         * Convert name string to a type.
         *
         * @param name name to look up, null ok
         * @return matching type or null if not found
         */
        public static Period fromName(String name) {
            // Matching is against the lowercase names and is case-sensitive. A null or unknown
            // name gives null.
            Period result = null;
            for (Period period : values()) {
                if (period.toString().equals(name)) {
                    result = period;
                    break;
                }
            }
            return result;
        }
    }

    public enum Weekday {

        MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;

        @Override
        public String toString() {
            return super.toString().toLowerCase();
        }

        /**
         * Convert name string to a type.
         *
         * @param name name to look up, null ok
         * @return matching type or null if not found
         */
        public static Weekday fromName(String name) {
            Weekday result = null;
            for (Weekday weekday : values()) {
                if (weekday.toString().equals(name)) {
                    result = weekday;
                    break;
                }
            }
            return result;
        }
    }
    protected Period period;
    protected Integer periodValue;
    protected Weekday weekday;
    protected String timeOfDay;
    protected Integer minute;
    protected int offset;

    /**
     * Create a new default periodic alert subscription.
     *
     * @param alertGroup alert group name
     */
    public PeriodicSubscription(AlertGroup alertGroup) {
        super(alertGroup);
        // Only snapshot and telemetry start with a monthly period. Other groups start with a null
        // period, so describe adds no periodic clause.
        switch (alertGroup) {
            case SNAPSHOT:
            case TELEMETRY:
                period = Period.MONTHLY;
                break;
        }
    }

    /**
     * Create a new default periodic alert subscription.
     *
     * @param alertGroup alert group name
     */
    public PeriodicSubscription(String alertGroup) {
        this(AlertGroup.fromString(alertGroup));
    }

    /**
     * Get the period.
     *
     * @return the period
     */
    public Period getPeriod() {
        return period;
    }

    /**
     * Get whether or not the given alert group can be periodic.
     *
     * @param alertGroup alert group to check
     * @return true if periodic is supported, false if not
     */
    public static boolean isPeriodicSupported(AlertGroup alertGroup) {
        boolean periodicSupported = false;
        // Snapshot and telemetry are also the groups that default to monthly in the constructor.
        switch (alertGroup) {
            case SNAPSHOT:
            case TELEMETRY:
            case CONFIGURATION:
            case INVENTORY:
                periodicSupported = true;
                break;
        }
        return periodicSupported;
    }

    /**
     * Set the period.
     *
     * @param period the period
     */
    public void setPeriod(Period period) {
        // Changing the period clears every schedule field, since those values belong to the old
        // period. Setting the same period keeps them and does not mark the subscription modified.
        if (this.period != period) {
            this.period = period;
            offset = 0;
            minute = null;
            timeOfDay = null;
            weekday = null;
            periodValue = null;
            setModified();
        }
    }

    /**
     * Set the period by name.
     *
     * @param period the name of the period
     */
    public void setPeriodByName(String period) {
        // An unknown name gives a null period, which clears the schedule when one was set.
        setPeriod(Period.fromName(period));
    }

    /**
     * Get the period value.
     *
     * @return period value
     */
    public Integer getPeriodValue() {
        return periodValue;
    }

    /**
     * Set the period value.
     *
     * @param value period value
     */
    public void setPeriodValue(Integer value) {
        if (!Objects.equals(value, periodValue)) {
            periodValue = value;
            setModified();
        }
    }

    /**
     * Get the weekday.
     *
     * @return weekday
     */
    public Weekday getWeekday() {
        return weekday;
    }

    /**
     * Set the weekday.
     *
     * @param value weekday
     */
    public void setWeekday(Weekday value) {
        if (value != weekday) {
            weekday = value;
            setModified();
        }
    }

    /**
     * Get the time of day.
     *
     * @return time of day
     */
    public String getTimeOfDay() {
        return timeOfDay;
    }

    /**
     * Set the time of day.
     *
     * @param timeOfDay time of day
     */
    public void setTimeOfDay(String timeOfDay) {
        if (!Objects.equals(timeOfDay, this.timeOfDay)) {
            this.timeOfDay = timeOfDay;
            setModified();
        }
    }

    /**
     * Get the minute.
     *
     * @return minute
     */
    public Integer getMinute() {
        return minute;
    }

    /**
     * Set the minute.
     *
     * @param value minute
     */
    public void setMinute(Integer value) {
        if (minute != value) {
            minute = value;
            setModified();
        }
    }

    /**
     * Get the period offset.
     *
     * @return period offset
     */
    public int getOffset() {
        return offset;
    }

    /**
     * Set the period offset.
     *
     * @param value period offset
     */
    public void setOffset(int value) {
        if (value != offset) {
            offset = value;
            setModified();
        }
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof PeriodicSubscription)) {
            return false;
        }

        PeriodicSubscription other = (PeriodicSubscription) object;
        if (!super.equals(other)) {
            return false;
        }

        return period == other.period
                && Objects.equals(periodValue, other.periodValue)
                && weekday == other.weekday
                && bothEqual(timeOfDay, other.timeOfDay)
                && Objects.equals(minute, other.minute)
                && offset == other.offset;
    }

    @Override
    public String describe() {
        // The order is: base text, subclass extra arguments, then "periodic <period>" followed by
        // any set value, weekday, time, minute and offset. For example, WEEKLY with MONDAY and
        // "10:00" adds " periodic weekly monday 10:00".
        String text = super.describe() + getExtraArguments();

        if (period != null) {
            text += " periodic " + period.toString();

            if (periodValue != null) {
                text += " " + periodValue;
            }

            if (weekday != null) {
                text += ' ' + weekday.toString();
            }

            if (timeOfDay != null) {
                text += ' ' + timeOfDay;
            }

            if (minute != null) {
                text += " " + minute;
            }

            // An offset of 0 counts as unset and is left out.
            if (offset != 0) {
                text += " " + offset;
            }
        }

        return text;
    }

    /**
     * Subclasses with extra arguments override this to supply the text.
     *
     * @return extra arguments
     */
    protected String getExtraArguments() {
        // The default is empty, so describe adds nothing here.
        return "";
    }
}
