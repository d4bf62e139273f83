/*
 * Models one multicast route with source and group addresses plus an optional RP address, flags,
 * dense label and metric, and turns it into mroute command lines. The flags, dense label and
 * metric setters call setModified only when the value really changes. The delta methods emit
 * either a full add command or a remove command that names only source and group.
 */
package com.cisco.pdm.pdmdata.multicast;

import com.cisco.pdm.pdmdata.IpAddress;
import com.cisco.pdm.pdmdata.NetworkMask;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class MrouteEntry extends ConfigObject {
    public static final int MIN_RANGE_VALUE = 0;
    public static final int MAX_RANGE_VALUE = 255;

    private IpAddress source = null;
    private IpAddress group = null;

    private IpAddress rpAddress = null;
    private IpAddress inputAddress = null;
    private IpAddress inputMask = null;
    private String flags = "";
    private String denseLabel = "";
    /**
     * -1 is the only value outside 0..255 that setMetric accepts, and toCommand leaves the metric
     * out when it is -1.
     */
    private int metric = -1; // an invalid value means no metric has been defined

    public MrouteEntry(ConfigObject owner) {
        super(owner);
    }

    /**
     * This constructor sets no owner; MrouteCollection uses it both for stored entries and for
     * temporary key probes.
     */
    public MrouteEntry(IpAddress sourceName, IpAddress groupName) {
        source = sourceName;
        group = groupName;
    }

    public IpAddress getSource() {
        return source;
    }

    public IpAddress getGroup() {
        return group;
    }

    public IpAddress getRpAddressOfEntry() {
        return rpAddress;
    }

    public String getFlags() {
        return flags;
    }

    public IpAddress getInputAddress() {
        return inputAddress;
    }

    public IpAddress getInputMask() {
        return inputMask;
    }

    public String getDenseLabel() {
        return denseLabel;
    }

    public int getMetric() {
        return metric;
    }

    /**
     * The range is inclusive: 0 and 255 pass, while 256 and -1 fail.
     */
    public static boolean isValidRangeValue(int rangeValue) {
        return rangeValue >= MIN_RANGE_VALUE && rangeValue <= MAX_RANGE_VALUE;
    }

    public void setFlags(String newFlags) {
        if (null == newFlags) {
            throw new IllegalArgumentException();
        }

        if (!newFlags.equals(flags)) {
            flags = newFlags;
            setModified();
        }
    }

    public void setDenseLabel(String newDenseLabel) {
        if (null == newDenseLabel) {
            throw new IllegalArgumentException();
        }

        if (!newDenseLabel.equals(denseLabel)) {
            denseLabel = newDenseLabel;
            setModified();
        }
    }

    public void setMetric(int newMetric) {
        // Accepts 0..255 or the -1 sentinel; for example 300 throws, while -1 clears a metric.
        if (!isValidRangeValue(newMetric) && newMetric != -1) {
            throw new IllegalArgumentException();
        }

        if (metric != newMetric) {
            metric = newMetric;
            setModified();
        }
    }

    public void setRpAddressOfEntry(IpAddress newRpAddress) {
        rpAddress = newRpAddress;
    }

    /**
     * Builds "mroute", source and group, then the optional RP address and the flags text, then "
     * dense <label>" when the label is non-empty and " <metric>" when the metric is not -1; with
     * an empty label and metric 10 the line ends with the flags followed by " 10".
     */
    public String toCommand() {
        StringBuffer buffer = new StringBuffer("mroute ");

        buffer.append(source);
        buffer.append(" ");
        buffer.append(group);
        buffer.append(" ");

        if (null != rpAddress) {
            buffer.append(rpAddress);
        }
        buffer.append(flags);
        if (!denseLabel.equals("")) {
            buffer.append(" dense ");
            buffer.append(denseLabel);
        }
        if (metric != -1) {
            buffer.append(" ");
            buffer.append(metric);
        }

        return buffer.toString();
    }

    /**
     * The remove form names only the two key fields.
     */
    public String toRemoveCommand() {
        StringBuffer buffer = new StringBuffer("no mroute ");

        buffer.append(source);
        buffer.append(" ");
        buffer.append(group);

        return buffer.toString();
    }

    // establish a primary key
    @Override
    public String getObjectKey() {
        // Only source and group make up the key, so two routes that differ only in flags or metric
        // share one slot in MrouteCollection.
        return encodeIpAddress(source) + encodeIpAddress(group);
    }

    @Override
    public boolean equals(Object obj) {
        boolean rc = false;

        if (null != obj && obj instanceof MrouteEntry) {
            MrouteEntry orig = (MrouteEntry) obj;

            // Equality goes further than the key and also compares input address, input mask,
            // flags, dense label and metric, but not the RP address.
            rc = bothEqual(source, orig.source) && bothEqual(group, orig.group) && bothEqual(inputAddress, orig.inputAddress) && bothEqual(inputMask, orig.inputMask) && bothEqual(flags, orig.flags)
                    && bothEqual(denseLabel, orig.denseLabel) && metric == orig.metric;
        }
        return rc;
    }

    @Override
    public Object clone() {
        MrouteEntry self = (MrouteEntry) super.clone();

        self.source = (IpAddress) source.clone();
        self.group = (NetworkMask) group.clone();
        if (null != inputAddress) {
            self.inputAddress = (IpAddress) inputAddress.clone();
        }
        if (null != inputMask) {
            self.inputMask = (NetworkMask) inputMask.clone();
        }
        self.flags = flags;
        self.denseLabel = denseLabel;
        self.metric = metric;

        return self;
    }

    @Override
    public void generateDelete(Vector collect) {
        appendLine(collect, toRemoveCommand());
    }

    @Override
    public void generateDelta(ConfigObject original, Vector collect) {
        // Only the original's type is checked and its contents are not compared, so the whole add
        // command is emitted whenever this runs.
        if (null != original && !(original instanceof MrouteEntry)) {
            throw new IllegalArgumentException();
        }

        addLine(collect, toCommand());
    }
}
