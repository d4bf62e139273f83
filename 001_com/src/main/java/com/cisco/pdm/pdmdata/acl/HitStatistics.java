/*
 * Holds a per-entry hit count and last-hit time, where -1 means no data, plus a position and an
 * enabled flag. Only the count and the time carry Jackson property names. A label, a suffix and a
 * current state are static, so every instance reads and writes the same values through the static
 * accessors. The current state starts at STATE_INITIAL. Equality compares count, time and
 * position, and toString prints the count or an empty string when it is unset.
 */
package com.cisco.pdm.pdmdata.acl;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.DateFormat;

public class HitStatistics {
    @JsonProperty("hitCount")
    protected long hitCount = -1L;
    @JsonProperty("hitTime")
    private long hitTime = -1L;
    /**
     * -1 means no position is assigned; resetPosition puts it back to that value.
     */
    private int position = -1;
    private boolean enabled = false;

    public long getHitCount() {
        return this.hitCount;
    }

    public void setHitCount(long value) {
        if (this.hitCount != value) {
            this.hitCount = value;
        }

    }

    public long getHitTime() {
        return this.hitTime;
    }

    public void setHitTime(long value) {
        if (this.hitTime != value) {
            this.hitTime = value;
        }

    }

    public void resetPosition() {
        this.position = -1;
    }

    public void setPosition(int value) {
        if (value != this.position) {
            this.position = value;
        }

    }

    public int getPosition() {
        return this.position;
    }

    public void setEnabled(boolean value) {
        if (this.enabled != value) {
            this.enabled = value;
        }

    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public static String getLabel() {
        return label;
    }

    public static String getSuffix() {
        return suffix;
    }

    public static void setLabel(String label) {
        HitStatistics.label = label;
    }

    public static void setSuffix(String suffix) {
        HitStatistics.suffix = suffix;
    }

    public static void setCurrentState(int currentState) {
        HitStatistics.currentState = currentState;
    }

    public static int getCurrentState() {
        return currentState;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof HitStatistics)) {
            return false;
        } else {
            HitStatistics o = (HitStatistics)other;
            // The enabled flag is not compared, so two objects that differ only in that flag are
            // equal.
            return this.hitCount == o.hitCount && this.hitTime == o.hitTime && this.position == o.position;
        }
    }

    @Override
    public String toString() {
        // A count of -1 gives an empty string; a count of 42 gives "42".
        return this.hitCount == -1L ? "" : "" + this.hitCount;
    }

    private static String label = "";
    private static String suffix = "";
    public static DateFormat TIME_FORMAT;
    public static int STATE_INITIAL;
    public static int STATE_ACTIVE;
    public static int STATE_EXPIRED;
    private static int currentState;

    static {
        // Style 2 is DateFormat.MEDIUM, so this formats the time of day only, in the default
        // locale.
        TIME_FORMAT = DateFormat.getTimeInstance(2);
        STATE_INITIAL = 1;
        STATE_ACTIVE = 2;
        STATE_EXPIRED = 3;
        // Runs after the static label and suffix initializers above. currentState is 1
        // (STATE_INITIAL) until setCurrentState changes it for all instances.
        currentState = STATE_INITIAL;
    }
}
