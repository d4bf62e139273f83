/*
 * Holds a hit count and a last-hit time for one item, both -1 until set, plus a position index (-1
 * when unset) and a flag. Label, description and display mode are static and so shared by every
 * instance. TIME_FORMAT is a medium-length time formatter for the default locale. Jackson
 * serializes hitCount and hitTime under the names "hitCount" and "hitTime".
 */
package com.cisco.pdm.pdmdata.nat;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.DateFormat;

public class HitCounter {
    @JsonProperty("hitCount")
    protected long hitCount;
    @JsonProperty("hitTime")
    private long hitTime;
    private int index;
    private boolean flagged;
    private static String label;
    private static String description;
    public static DateFormat TIME_FORMAT;
    public static int MODE_PACKETS;
    public static int MODE_BYTES;
    public static int MODE_TIME;
    /**
     * Starts at MODE_PACKETS (1); setMode stores any int without checking it against the three
     * MODE values.
     */
    private static int mode;

    static {
        label = "";
        description = "";
        TIME_FORMAT = DateFormat.getTimeInstance(DateFormat.MEDIUM);
        MODE_PACKETS = 1;
        MODE_BYTES = 2;
        MODE_TIME = 3;
        mode = MODE_PACKETS;
    }

    public HitCounter() {
        super();
        this.hitCount = -1L;
        this.hitTime = -1L;
        this.index = -1;
        this.flagged = false;
    }

    public long getHitCount() {
        return this.hitCount;
    }

    public void setHitCount(final long count) {
        if (this.hitCount != count) {
            this.hitCount = count;
        }
    }

    public long getHitTime() {
        return this.hitTime;
    }

    public void setHitTime(final long time) {
        if (this.hitTime != time) {
            this.hitTime = time;
        }
    }

    /**
     * Puts the index back to the unset value -1 that the constructor uses.
     */
    public void resetIndex() {
        this.index = -1;
    }

    public void setIndex(final int newIndex) {
        if (newIndex != this.index) {
            this.index = newIndex;
        }
    }

    public int getIndex() {
        return this.index;
    }

    public void setFlagged(final boolean flag) {
        if (this.flagged != flag) {
            this.flagged = flag;
        }
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public static String getLabel() {
        return label;
    }

    public static String getDescription() {
        return description;
    }

    public static void setLabel(final String newLabel) {
        label = newLabel;
    }

    public static void setDescription(final String newDescription) {
        description = newDescription;
    }

    public static void setMode(final int newMode) {
        mode = newMode;
    }

    public static int getMode() {
        return mode;
    }

    @Override
    public boolean equals(final Object obj) {
        if (!(obj instanceof HitCounter)) {
            return false;
        }
        final HitCounter hits = (HitCounter) obj;
        // flagged is left out, so two counters that differ only in their flag are equal.
        return this.hitCount == hits.hitCount && this.hitTime == hits.hitTime && this.index == hits.index;
    }

    @Override
    public String toString() {
        // A count of -1 means unset and prints as "", while a count of 42 prints as "42".
        return (this.hitCount != -1L) ? ("" + this.hitCount) : "";
    }
}
