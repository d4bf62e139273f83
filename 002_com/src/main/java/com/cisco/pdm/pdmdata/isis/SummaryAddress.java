/*
 * Models one summary-address line of an ISIS router: address, mask, level, and an optional tag and
 * metric. buildCommand renders the whole line; generateDelta emits it whenever this object differs
 * from the target, and generateDelete emits it prefixed with "no". Entries are keyed by address
 * and mask, and every setter flags a modification only on an actual change.
 */
package com.cisco.pdm.pdmdata.isis;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class SummaryAddress extends ConfigObject
{
    /**
     * A tag of 0 means unset: buildCommand leaves the tag out, and 0 sits below TagRange.MIN.
     */
    public static final long DEFAULT_TAG = 0;

    /**
     * Bounds of 1 to 4294967295 for a tag; toString gives the plain decimal text.
     */
    public enum TagRange
    {
        MIN(1),
        MAX(4294967295L);

        private long value;

        private TagRange(long value)
        {
            this.value = value;
        }

        @Override
        public String toString()
        {
            return Long.toString(value);
        }

        public long getValue()
        {
            return value;
        }
    }

    /**
     * Like DEFAULT_TAG, a metric of 0 is left out of the command.
     */
    public static final long DEFAULT_METRIC = 0;

    /**
     * Same bounds and text form as TagRange, for the metric.
     */
    public enum MetricRange
    {
        MIN(1),
        MAX(4294967295L);

        private long value;

        private MetricRange(long value)
        {
            this.value = value;
        }

        @Override
        public String toString()
        {
            return Long.toString(value);
        }

        public long getValue()
        {
            return value;
        }
    }

    private String address;
    private String mask;
    /**
     * Starts at LEVEL_2; buildCommand uses its getCommand text, so the level must not be null.
     */
    private Level2 level = Level2.LEVEL_2;
    private long tag;
    private long metric;

    @Override
    public SummaryAddressList getOwner()
    {
        return (SummaryAddressList)super.getOwner();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> cmds)
    {
        setModeCommand(getOwner().getRouter().getCommand());
        addLine(cmds, "no " + buildCommand());
    }

    /**
     * Whatever fields differ, the full line for this object is added; target is used only for the
     * equality check.
     */
    @Override
    public void generateDelta(ConfigObject target,
            Vector<ConfigSetting> cmds)
    {
        if (bothEqual(this, target))
        {
            return;
        }
        setModeCommand(getOwner().getRouter().getCommand());
        addLine(cmds, buildCommand());
    }

    @Override
    public boolean equals(Object object)
    {
        if (object == null || !(object instanceof SummaryAddress))
        {
            return false;
        }
        SummaryAddress sa = (SummaryAddress)object;
        return bothEqual(sa.address, address) &&
                bothEqual(sa.mask, mask) &&
                bothEqual(sa.level, level) &&
                bothEqual(sa.tag, tag) &&
                bothEqual(sa.metric, metric);
    }

    /**
     * Example: address A and mask M give the key "A:M"; level, tag and metric are not part of it.
     */
    @Override
    public String getObjectKey()
    {
        return address + ":" + mask;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        if (!bothEqual(address, this.address))
        {
            this.address = address;
            setModified();
        }
    }

    public String getMask()
    {
        return mask;
    }

    public void setMask(String mask)
    {
        if (!bothEqual(mask, this.mask))
        {
            this.mask = mask;
            setModified();
        }
    }

    public Level2 getLevel()
    {
        return level;
    }

    public void setLevel(Level2 level)
    {
        if (level != this.level)
        {
            this.level = level;
            setModified();
        }
    }

    public long getTag()
    {
        return tag;
    }

    public void setTag(long tag)
    {
        if (tag != this.tag)
        {
            this.tag = tag;
            setModified();
        }
    }

    public long getMetric()
    {
        return metric;
    }

    public void setMetric(long metric)
    {
        if (metric != this.metric)
        {
            this.metric = metric;
            setModified();
        }
    }

    /**
     * Example: address A, mask M, tag 5 and metric 0 give "summary-address A M " plus the level
     * command and " tag 5"; the metric is omitted because it equals DEFAULT_METRIC.
     */
    private String buildCommand()
    {
        StringBuilder cmd = new StringBuilder();
        cmd.append("summary-address");
        cmd.append(" ");
        cmd.append(address);
        cmd.append(" ");
        cmd.append(mask);
        cmd.append(" ");
        cmd.append(level.getCommand());
        if (tag != DEFAULT_TAG)
        {
            cmd.append(" ");
            cmd.append("tag");
            cmd.append(" ");
            cmd.append(Long.toString(tag));
        }
        if (metric != DEFAULT_METRIC)
        {
            cmd.append(" ");
            cmd.append("metric");
            cmd.append(" ");
            cmd.append(Long.toString(metric));
        }
        return cmd.toString();
    }
}
