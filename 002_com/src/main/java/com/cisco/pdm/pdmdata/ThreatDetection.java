/*
 * Models the threat-detection settings of a device: basic and scanning threat, shunning with an
 * exception address list and a duration, per-category statistics with rates, TCP intercept rates
 * and top-N. Every setter marks the object modified only on a real change. generateDelta compares
 * a previous ThreatDetection with this one and appends CLI lines in a fixed order: basic threat,
 * scanning and shun exceptions, port, protocol and host statistics, access-list and TCP intercept
 * statistics, the three TCP intercept rates, then top-N. Firewall features 175 and 183 change
 * which lines and checks apply.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.ipcalc.net.Assignment;
import com.cisco.ipcalc.net.MessageCodes;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.nat.AddressRef;
import com.cisco.pdm.pdmdata.nat.CompositeAddress;
import com.cisco.pdm.pdmdata.nat.InterfaceObject;
import com.cisco.pdm.pdmdata.nat.IpMask;
import com.cisco.pdm.pdmdata.nat.NetworkObject;

import java.util.Vector;

public class ThreatDetection extends AbstractDMObject implements MessageCodes {
    private boolean basicThreat;
    private boolean scanningThreat;
    private boolean shun;
    private boolean alerts;
    /**
     * Null, a single address reference, or a composite; each member of a composite becomes one
     * shun exception line.
     */
    private AddressRef shunExcept;
    private boolean statsPortEnabled;
    private boolean statsProtocolEnabled;
    private boolean statsHostEnabled;
    /**
     * Rates start at 1 and reach the output only through the number-of-rate lines in
     * generateDelta.
     */
    private int statsHostRate = 1;
    private int statsPortRate = 1;
    private int statsProtocolRate = 1;
    private boolean statsAccessList;
    private boolean statsTcpIntercept;
    /**
     * Composite name that setShunExcept gives to a stored group, and that addShunExcept gives to a
     * group it builds.
     */
    private static String exceptListName = "DM_INLINE__TD_EXCEPT_LIST";
    /**
     * Set only when the owner is a DeviceContext; interface exception lines look up the interface
     * through it.
     */
    private DeviceContext networkConfig;
    /**
     * The three TCP intercept values are emitted only while non-zero, so zero produces no line for
     * that setting.
     */
    private long tcpInterceptRateInterval;
    private long tcpInterceptBurstRate;
    private long tcpInterceptAverageRate;
    private long shunDuration;
    private boolean topNEnabled;

    public static final int DEFAULT_RATE_LIMIT = 10;
    public static final int DEFAULT_RATE_INTERVAL = 2592000;
    public static final int MINUTES_PER_DAY = 1440;

    public static final int MIN_COUNT = 1;
    /**
     * MAX_COUNT and MAX_RATE both equal Integer.MAX_VALUE.
     */
    public static final int MAX_COUNT = 2147483647;

    public static final int DEFAULT_BURST = 25;
    public static final int MAX_RATE = 2147483647;
    public static final int DEFAULT_AVERAGE = 25;

    public static final String DEFAULT_RATE_TEXT = "30";
    public static final String DEFAULT_BURST_TEXT = "400";
    public static final String DEFAULT_AVERAGE_TEXT = "200";
    public static final String DEFAULT_INTERVAL_TEXT = "3600";

    public static final int MIN_RATE = 1;
    public static final int MIN_BURST = 1;
    public static final int MIN_AVERAGE = 1;

    public ThreatDetection(AbstractDMObject owner) {
        super(owner);
        if (owner instanceof DeviceContext) {
            this.networkConfig = (DeviceContext) owner;
        }
    }

    public boolean isBasicThreat() {
        return this.basicThreat;
    }

    public boolean isScanningThreat() {
        return this.scanningThreat;
    }

    public boolean isShun() {
        return this.shun;
    }

    public boolean isAlerts() {
        return this.alerts;
    }

    public boolean isStatsPortEnabled() {
        return this.statsPortEnabled;
    }

    public boolean isStatsProtocolEnabled() {
        return this.statsProtocolEnabled;
    }

    public boolean isStatsHostEnabled() {
        return this.statsHostEnabled;
    }

    public int getStatsHostRate() {
        return this.statsHostRate;
    }

    public int getStatsProtocolRate() {
        return this.statsProtocolRate;
    }

    public int getStatsPortRate() {
        return this.statsPortRate;
    }

    public boolean isStatsAccessList() {
        return this.statsAccessList;
    }

    public boolean isStatsTcpIntercept() {
        return this.statsTcpIntercept;
    }

    public long getShunDuration() {
        return this.shunDuration;
    }

    public AddressRef getShunExcept() {
        return this.shunExcept;
    }

    public long getTcpInterceptRateInterval() {
        return this.tcpInterceptRateInterval;
    }

    public long getTcpInterceptBurstRate() {
        return this.tcpInterceptBurstRate;
    }

    public long getTcpInterceptAverageRate() {
        return this.tcpInterceptAverageRate;
    }

    public void setBasicThreat(boolean basicThreat) {
        if (this.basicThreat != basicThreat) {
            this.basicThreat = basicThreat;
            setModified();
        }

    }

    public void setScanningThreat(boolean scanningThreat) {
        if (this.scanningThreat != scanningThreat) {
            this.scanningThreat = scanningThreat;
            setModified();
        }

    }

    public void setShun(boolean shun) {
        if (this.shun != shun) {
            this.shun = shun;
            setModified();
        }

    }

    public void setAlerts(boolean alerts) {
        if (this.alerts != alerts) {
            this.alerts = alerts;
            setModified();
        }

    }

    public void setShunDuration(long shunDuration) {
        if (this.shunDuration != shunDuration) {
            this.shunDuration = shunDuration;
            setModified();
        }

    }

    public void setShunExcept(AddressRef shunExcept) {
        // Nothing changes when equalsNullable reports the old and new values equal.
        if (!equalsNullable(this.shunExcept, shunExcept)) {
            // A composite is renamed in place, so the caller's object is changed too.
            if (shunExcept != null && shunExcept.isComposite()) {
                ((CompositeAddress) shunExcept).setCompositeName(exceptListName);
            }

            this.shunExcept = shunExcept;
            setModified();
        }

    }

    public void addShunExcept(AddressRef shunExcept) {
        // Three cases. With no exception yet, the reference is stored as given, without renaming.
        // A single plain entry is wrapped together with the new one in a fresh group. An existing
        // group gets the new entry appended in place.
        if (this.shunExcept == null) {
            this.shunExcept = shunExcept;
            setModified();
        } else if (!this.shunExcept.isComposite()) {
            // wrap the single existing entry and the new one into an inline group
            CompositeAddress composite = new CompositeAddress(exceptListName);
            // The existing entry is copied into the group, while the new reference is added as is.
            composite.addAddress(this.shunExcept.copy());
            composite.addAddress(shunExcept);
            this.shunExcept = composite;
            setModified();
        } else if (this.shunExcept.isComposite()) {
            ((CompositeAddress) this.shunExcept).addAddress(shunExcept);
            setModified();
        }
    }

    /**
     * Top-N follows the other flags only when feature 183 is on; otherwise it is left unchanged.
     */
    public void setAllStatistics(boolean enabled) {
        this.setStatsHostEnabled(enabled);
        this.setStatsAccessList(enabled);
        this.setStatsTcpIntercept(enabled);
        this.setStatsPortEnabled(enabled);
        this.setStatsProtocolEnabled(enabled);
        if (this.getFirewall().isFeatureEnabled(183)) {
            this.setTopNEnabled(enabled);
        }

    }

    /**
     * With mixed flags, both isFullyEnabled and isFullyDisabled return false; top-N counts only
     * under feature 183.
     */
    public boolean isFullyEnabled() {
        boolean enabled = this.isStatsAccessList() && this.isStatsHostEnabled() && this.isStatsTcpIntercept() && this.isStatsPortEnabled() && this.isStatsProtocolEnabled();
        if (this.getFirewall().isFeatureEnabled(183)) {
            enabled = enabled && this.isTopNEnabled();
        }

        return enabled;
    }

    public boolean isFullyDisabled() {
        boolean disabled = !this.isStatsAccessList() && !this.isStatsHostEnabled() && !this.isStatsTcpIntercept() && !this.isStatsPortEnabled() && !this.isStatsProtocolEnabled();
        if (this.getFirewall().isFeatureEnabled(183)) {
            disabled = disabled && !this.isTopNEnabled();
        }

        return disabled;
    }

    public void setStatsPortEnabled(boolean statsPortEnabled) {
        if (this.statsPortEnabled != statsPortEnabled) {
            this.statsPortEnabled = statsPortEnabled;
            this.setModified();
        }

    }

    public void setStatsProtocolEnabled(boolean statsProtocolEnabled) {
        if (this.statsProtocolEnabled != statsProtocolEnabled) {
            this.statsProtocolEnabled = statsProtocolEnabled;
            this.setModified();
        }

    }

    public void setStatsHostEnabled(boolean statsHostEnabled) {
        if (this.statsHostEnabled != statsHostEnabled) {
            this.statsHostEnabled = statsHostEnabled;
            this.setModified();
        }

    }

    public void setStatsHostRate(int statsHostRate) {
        if (this.statsHostRate != statsHostRate) {
            this.statsHostRate = statsHostRate;
            this.setModified();
        }

    }

    public void setStatsProtocolRate(int statsProtocolRate) {
        if (this.statsProtocolRate != statsProtocolRate) {
            this.statsProtocolRate = statsProtocolRate;
            this.setModified();
        }

    }

    public void setStatsPortRate(int statsPortRate) {
        if (this.statsPortRate != statsPortRate) {
            this.statsPortRate = statsPortRate;
            this.setModified();
        }

    }

    public void setStatsAccessList(boolean statsAccessList) {
        if (this.statsAccessList != statsAccessList) {
            this.statsAccessList = statsAccessList;
            this.setModified();
        }

    }

    public void setStatsTcpIntercept(boolean statsTcpIntercept) {
        if (this.statsTcpIntercept != statsTcpIntercept) {
            this.statsTcpIntercept = statsTcpIntercept;
            this.setModified();
        }

    }

    public void setTcpInterceptRateInterval(long tcpInterceptRateInterval) {
        if (this.tcpInterceptRateInterval != tcpInterceptRateInterval) {
            this.tcpInterceptRateInterval = tcpInterceptRateInterval;
            this.setModified();
        }

    }

    public void setTcpInterceptBurstRate(long tcpInterceptBurstRate) {
        if (this.tcpInterceptBurstRate != tcpInterceptBurstRate) {
            this.tcpInterceptBurstRate = tcpInterceptBurstRate;
            this.setModified();
        }

    }

    public void setTcpInterceptAverageRate(long tcpInterceptAverageRate) {
        if (this.tcpInterceptAverageRate != tcpInterceptAverageRate) {
            this.tcpInterceptAverageRate = tcpInterceptAverageRate;
            this.setModified();
        }

    }

    public boolean isTopNEnabled() {
        return this.topNEnabled;
    }

    public void setTopNEnabled(boolean topNEnabled) {
        if (this.topNEnabled != topNEnabled) {
            this.topNEnabled = topNEnabled;
            this.setModified();
        }

    }

    private void appendShunCommand(AddressRef ar, Vector<CliCommand> commands, boolean remove) {
        String cmd = "threat-detection scanning-threat shun except ";
        String interfaceName;
        FirewallInterface iface;
        if (ar.isNetworkObject()) {
            NetworkObject nw = (NetworkObject) ar;
            cmd = cmd + "ip-address " + nw.getAddress().toString() + " " + IpMask.toDottedMask(nw.getNetmask().getPrefixLength());
        } else if (ar.isObjectGroup()) {
            CompositeAddress group = (CompositeAddress) ar;
            cmd = cmd + "object-group " + group.getObjectGroupName();
        } else if (ar.isInterfaceObject()) {
            interfaceName = ((InterfaceObject) ar).getName();
            // Needs networkConfig, which is set only for a DeviceContext owner; the interface's
            // effective address is used.
            iface = this.networkConfig.getConfigStore().getInterfaceByKey(interfaceName);
            cmd = cmd + "ip-address " + iface.getEffectiveAddress().toString() + " 255.255.255.255";
        } else if (ar.isHost()) {
            cmd = cmd + "ip-address " + ((NetworkObject) ar).getAddress().toString() + " 255.255.255.255";
        } else if (ar.isAny()) {
            cmd = cmd + "ip-address 0.0.0.0 0.0.0.0";
        }

        this.addLineDelta(commands, (remove ? "no " : "") + cmd);
    }

    /**
     * A composite expands into one line per member address, in array order; any other reference
     * gives one line.
     */
    private void appendShunCommands(AddressRef ar, Vector<CliCommand> commands, boolean remove) {
        if (ar.isComposite()) {
            CompositeAddress composite = (CompositeAddress) ar;
            AddressRef[] addrs = composite.getAddresses();

            for (AddressRef addref : addrs) {
                this.appendShunCommand(addref, commands, remove);
            }
        } else {
            this.appendShunCommand(ar, commands, remove);
        }

    }

    /**
     * dmObject is the previous state, whose exceptions are shunExcep0; this object's exceptions
     * are shunExcep1. Their string forms, or "" when null, decide whether the exception lists
     * changed.
     */
    private void generateShunDelta(AbstractDMObject dmObject, Vector<CliCommand> commands) {
        String cmds0 = "";
        String cmds1 = "";

        ThreatDetection other = (ThreatDetection) dmObject;
        AddressRef shunExcep0 = other.shunExcept;
        AddressRef shunExcep1 = this.shunExcept;
        if (shunExcep0 != null) {
            cmds0 = "" + shunExcep0.toString();
        }

        if (shunExcep1 != null) {
            cmds1 = "" + shunExcep1.toString();
        }

        // Two composites of the same type are compared as groups, not by their string form. If
        // they are equal, only the scanning-threat lines are compared.
        boolean sameTypeGroups = shunExcep0 != null && shunExcep0.isComposite() && shunExcep1 != null && shunExcep1.isComposite() && shunExcep0.getType() == shunExcep1.getType();
        if (sameTypeGroups && !((CompositeAddress) shunExcep1).equals((CompositeAddress) shunExcep0)) {
            // For a changed group of the same type, every old member line is removed before every
            // new one is added, even for members present in both.
            this.appendShunCommands(shunExcep0, commands, true);
            this.appendShunCommands(shunExcep1, commands, false);
        } else if (!cmds0.equals(cmds1) && !sameTypeGroups) {
            if (shunExcep0 != null) {
                this.appendShunCommands(shunExcep0, commands, true);
            }

            if (shunExcep1 != null) {
                this.appendShunCommands(shunExcep1, commands, false);
            } else {
                // With no exceptions left, the current scanning line is emitted instead, if
                // scanning is on.
                cmds1 = this.buildScanningCommand(this);
                if (cmds1 != null) {
                    this.addLineDelta(commands, cmds1);
                }
            }
        } else {
            // The variables are reused with swapped roles: cmds0 now holds this object's scanning
            // line and cmds1 holds the previous one's.
            cmds0 = this.buildScanningCommand(this);
            cmds1 = this.buildScanningCommand(other);
            if (!equalsNullable(cmds0, cmds1)) {
                // Scanning is now off, so the previous line is negated.
                if (cmds0 == null) {
                    this.addLineDelta(commands, "no " + cmds1);
                } else if (cmds1 == null) {
                    this.addLineDelta(commands, cmds0);
                } else {
                    // going from plain scanning-threat to shun needs no removal first
                    if (!cmds1.endsWith("threat") || !cmds0.endsWith("shun")) {
                        // Every other change negates the old line first. For example, going from
                        // shun to plain scanning gives "no threat-detection scanning-threat shun"
                        // and then "threat-detection scanning-threat".
                        this.addLineDelta(commands, "no " + cmds1);
                    }

                    this.addLineDelta(commands, cmds0);
                }
            }
        }

        // The duration is compared apart from the branches above; a new value of 0 is passed as
        // null.
        if (other.shunDuration != this.shunDuration) {
            this.addValueDeltaSimple(commands, other.shunDuration + "", this.shunDuration != 0L ? this.shunDuration + "" : null, "threat-detection scanning-threat shun duration {0}");
        }

    }

    /**
     * Returns null when scanning is off, even if shun is set; otherwise returns the base line,
     * with " shun" added when shun is on.
     */
    private String buildScanningCommand(ThreatDetection td) {
        String cmds1 = null;
        if (td.isScanningThreat()) {
            cmds1 = "threat-detection scanning-threat";
            if (td.isShun()) {
                cmds1 = cmds1 + " shun";
            }
        }

        return cmds1;
    }

    /**
     * A null or non-ThreatDetection previous object is rejected with IllegalArgumentException,
     * since instanceof is false for null.
     */
    public void generateDelta(AbstractDMObject other, Vector<CliCommand> commands) {
        if (!(other instanceof ThreatDetection)) {
            throw new IllegalArgumentException();
        } else {
            ThreatDetection td = (ThreatDetection) other;
            this.addFlagDeltaSimple(commands, td.basicThreat, this.basicThreat, "threat-detection basic-threat");
            this.generateShunDelta(other, commands);
            // With feature 175 on and port statistics enabled, the flag and the rate are compared
            // as a pair, and {1} in the template takes the rate. For example, a rate change from 1
            // to 3 compares ["true","1"] with ["true","3"]. Turning the flag off goes through the
            // plain flag line.
            if (this.getFirewall().isFeatureEnabled(175) && this.statsPortEnabled) {
                String[] otherParams = new String[] { "" + td.statsPortEnabled, td.statsPortRate + "" };
                String[] thisParams = new String[] { "" + this.statsPortEnabled, this.statsPortRate + "" };
                this.addArrayDeltaDefault(commands, otherParams, thisParams, "threat-detection statistics port number-of-rate {1}");
            } else {
                this.addFlagDeltaSimple(commands, td.statsPortEnabled, this.statsPortEnabled, "threat-detection statistics port");
            }

            // Same scheme as for port statistics, applied to the protocol flag and rate.
            if (this.getFirewall().isFeatureEnabled(175) && this.statsProtocolEnabled) {
                String[] otherParams = new String[] { "" + td.statsProtocolEnabled, td.statsProtocolRate + "" };
                String[] thisParams = new String[] { "" + this.statsProtocolEnabled, this.statsProtocolRate + "" };
                this.addArrayDeltaDefault(commands, otherParams, thisParams, "threat-detection statistics protocol number-of-rate {1}");
            } else {
                this.addFlagDeltaSimple(commands, td.statsProtocolEnabled, this.statsProtocolEnabled, "threat-detection statistics protocol");
            }

            // Host statistics use the rate form whenever they are enabled, without the feature 175
            // check.
            if (!this.statsHostEnabled) {
                this.addFlagDeltaSimple(commands, td.statsHostEnabled, this.statsHostEnabled, "threat-detection statistics host");
            } else {
                String[] otherParams = new String[] { "" + td.statsHostEnabled, td.statsHostRate + "" };
                String[] thisParams = new String[] { "" + this.statsHostEnabled, this.statsHostRate + "" };
                this.addArrayDeltaDefault(commands, otherParams, thisParams, "threat-detection statistics host number-of-rate {1}");
            }

            this.addFlagDeltaSimple(commands, td.statsAccessList, this.statsAccessList, "threat-detection statistics access-list");
            this.addFlagDeltaSimple(commands, td.statsTcpIntercept, this.statsTcpIntercept, "threat-detection statistics tcp-intercept");

            // Each TCP intercept value is compared only when this object's value is non-zero, so
            // dropping a value to 0 adds no line.
            if (this.tcpInterceptRateInterval != 0L) {
                this.addValueDeltaSimple(commands, td.tcpInterceptRateInterval + "", this.tcpInterceptRateInterval + "", "threat-detection statistics tcp-intercept rate-interval {0}");
            }

            if (this.tcpInterceptBurstRate != 0L) {
                this.addValueDeltaSimple(commands, td.tcpInterceptBurstRate + "", this.tcpInterceptBurstRate + "", "threat-detection statistics tcp-intercept burst-rate {0}");
            }

            if (this.tcpInterceptAverageRate != 0L) {
                this.addValueDeltaSimple(commands, td.tcpInterceptAverageRate + "", this.tcpInterceptAverageRate + "", "threat-detection statistics tcp-intercept average-rate {0}");
            }

            this.addFlagDeltaSimple(commands, td.topNEnabled, this.topNEnabled, "hpm topN enable");
        }
    }

    public void generateDelete(Vector<CliCommand> commands) {
    }

    /**
     * The hash depends only on the object key, not on the settings that equals compares.
     */
    public int hashCode() {
        return this.getObjectKey().hashCode();
    }

    public boolean equals(Object rhs) {
        if (!(rhs instanceof ThreatDetection)) {
            return false;
        } else {
            ThreatDetection other = (ThreatDetection) rhs;
            // networkConfig is not part of equality, and the exceptions are compared with
            // equalsNullable.
            return this.basicThreat == other.basicThreat && this.scanningThreat == other.scanningThreat && this.shun == other.shun && this.shunDuration == other.shunDuration && this.alerts == other.alerts && this.statsPortEnabled == other.statsPortEnabled && this.statsProtocolEnabled == other.statsProtocolEnabled && this.statsHostEnabled == other.statsHostEnabled && this.statsHostRate == other.statsHostRate && this.statsProtocolRate == other.statsProtocolRate && this.statsPortRate == other.statsPortRate && this.statsAccessList == other.statsAccessList && this.statsTcpIntercept == other.statsTcpIntercept && this.tcpInterceptRateInterval == other.tcpInterceptRateInterval && this.tcpInterceptBurstRate == other.tcpInterceptBurstRate && this.tcpInterceptAverageRate == other.tcpInterceptAverageRate && equalsNullable(this.shunExcept, other.shunExcept) && this.topNEnabled == other.topNEnabled;
        }
    }

    /**
     * The exception reference gets its own copy, because addShunExcept appends to a group in
     * place.
     */
    public Object clone() {
        ThreatDetection td = (ThreatDetection) super.clone();
        if (this.shunExcept != null) {
            td.shunExcept = this.shunExcept.copy();
        }

        return td;
    }

    @Override
    public void collectUsages(int type, String name, Vector<Assignment> entries) {
        // Only usage type 43 is checked. Each exception member whose group name, or for non-groups
        // its string form, equals name adds one Assignment, so several matches add several
        // entries.
        if (type == 43) {
            if (shunExcept != null) {
                for (AddressRef ref : (shunExcept).getAddresses()) {
                    if ((ref.isObjectGroup() && ref.getObjectGroupName().equals(name)) ||
                            (!ref.isObjectGroup() && ref.toString().equals(name))) {
                        entries.add(new Assignment(this, "Network Group " + name + " is using by Threat Detection configuration object."));
                    }
                }
            }
        }
    }
}
