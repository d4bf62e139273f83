/*
 * Represents one summary-address entry of the router section: prefix, mask, level, and an optional
 * tag and metric, keyed by prefix and mask. Setters store a differing value and call setModified.
 * generateDelta compares whole entries with equals and rewrites the full command when anything
 * differs, while generateDelete writes the "no" form. Both write under the router's mode command,
 * reached through the owning SummaryAddressList, so an entry must be in such a list first.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class SummaryAddress extends ConfigObject {
    /**
     * Zero marks an unset tag or metric; it lies below the MIN of 1 in the ranges below, so it
     * cannot clash with a valid value, and buildSummaryCommand leaves that option out.
     */
    public static final long NO_TAG = 0;
    public static final long NO_METRIC = 0;

    public enum SummaryTagRange {
        /**
         * 1 to 4294967295, the unsigned 32-bit range, held as long.
         */
        MIN(1), MAX(0xFFFFFFFFL);
        private long value;
        private SummaryTagRange(long value) {
            this.value = value;
        }

        public String toString() {
            return Long.toString(value);
        }

        public long getValue() {
            return value;
        }
    }

    public enum SummaryMetricRange {
        MIN(1), MAX(0xFFFFFFFFL);
        private long value;
        private SummaryMetricRange(long value) {
            this.value = value;
        }

        public String toString() {
            return Long.toString(value);
        }

        public long getValue() {
            return value;
        }
    }

    private String prefix;
    private String mask;
    /**
     * Defaults to LEVEL_2, so a new entry's command carries "level-2" unless the level is set
     * otherwise.
     */
    private Level2 level = Level2.LEVEL_2;
    private long tag;
    private long metric;

    @Override
    public SummaryAddressList getOwner() {
        return (SummaryAddressList) super.getOwner();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> vector) {
        setModeCommand(getOwner().getRouter().getCommand());
        appendLine(vector,"no " + buildSummaryCommand());
    }

    @Override
    public void generateDelta(ConfigObject configObject, Vector<ConfigSetting> vector) {
        if (bothEqual(this, configObject)) {
            return;
        }
        setModeCommand(getOwner().getRouter().getCommand());
        appendLine(vector,buildSummaryCommand());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof SummaryAddress))
            return false;
        SummaryAddress other = (SummaryAddress) obj;
        // All five fields count for equality, while the key uses only prefix and mask; two entries
        // with the same key but a different level or tag are unequal, so generateDelta rewrites
        // the command.
        return bothEqual(other.prefix, this.prefix) &&
                bothEqual(other.mask, this.mask) &&
                bothEqual(other.level, this.level) &&
                bothEqual(other.tag, this.tag) &&
                bothEqual(other.metric, this.metric);
    }

    @Override
    public String getObjectKey() {
        return prefix + ":" + mask;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        if (!bothEqual(prefix, this.prefix)) {
            this.prefix = prefix;
            setModified();
        }
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        if (!bothEqual(mask, this.mask)) {
            this.mask = mask;
            setModified();
        }
    }

    public Level2 getLevel() {
        return level;
    }
    
    public void setLevel(Level2 level) {
        // Enum constants are singletons, so comparing references is enough here.
        if (level != this.level) {
            this.level = level;
            setModified();
        }
    }

    public long getTag() {
        return tag;
    }

    public void setTag(long tag) {
        if (tag != this.tag) {
            this.tag = tag;
            setModified();
        }
    }

    public long getMetric() {
        return metric;
    }

    public void setMetric(long metric) {
        if (metric != this.metric) {
            this.metric = metric;
            setModified();
        }
    }

    private String buildSummaryCommand() {
        StringBuilder builder = new StringBuilder("summary-address ");
        builder.append(prefix);
        builder.append(" ");
        builder.append(mask);
        builder.append(" ");
        builder.append(level.getKey());
        if (tag != NO_TAG) {
            builder.append(" ");
            builder.append("tag");
            builder.append(" ");
            builder.append(Long.toString(tag));
        }
        if (metric != NO_METRIC) {
            builder.append(" ");
            builder.append("metric");
            builder.append(" ");
            builder.append(Long.toString(metric));
        }
        return builder.toString();
    }
}
