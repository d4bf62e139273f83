package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Vector;

/**
 * Failover settings shared by the failover configuration and the failover groups: the preferred
 * role, the interface policy, the poll and hold times, HTTP replication, and the failover MAC
 * address pairs keyed by interface. Values are kept as entered strings; most setters mark the
 * object modified only on a real change. Count and percentage policy exclude each other, as do
 * the primary and secondary roles.
 */
public abstract class FailoverConfig2 extends ConfigObject {

    public static final int MIN_FAILED_COUNT = 1;
    public static final int MAX_FAILED_COUNT = 250;
    public static final int MIN_FAILED_PERCENTAGE = 1;
    public static final int MAX_FAILED_PERCENTAGE = 100;

    /**
     * Poll times in seconds lie in MIN_POLL_SECONDS..15 (3..15 on FWSM), in milliseconds in
     * 500..999.
     */
    public static final int MIN_POLL_SECONDS = "FWSM" == AsdmDeviceUtils.getFirewallType() ? 3 : 1;
    public static final int MAX_POLL_SECONDS = 15;
    public static final int MIN_MILLISECONDS = 500;
    public static final int MAX_MILLISECONDS = 999;
    public static final int MIN_HOLD_TIME = 5;
    public static final int MAX_HOLD_TIME = 75;

    public static final int UNIT_SECONDS = 0;
    public static final int UNIT_MILLISECONDS = 1;
    public static final String UNIT_NAME_SECONDS = "seconds";
    public static final String UNIT_NAME_MILLISECONDS = "milliseconds";

    public static final String DEFAULT_POLL_TIME = "FWSM" == AsdmDeviceUtils.getFirewallType() ? "15" : "5";

    @JsonProperty("isLANInterfacePreferredPrimary")
    private boolean lanPreferredPrimary = false;
    @JsonProperty("isLANInterfacePreferredSecondary")
    private boolean lanPreferredSecondary = false;

    /**
     * Exactly one policy starts selected: percentage on FWSM, count elsewhere.
     */
    private boolean failedByCount = "FWSM" != AsdmDeviceUtils.getFirewallType();
    private boolean failedByPercentage = "FWSM" == AsdmDeviceUtils.getFirewallType();
    private String failedCount = "1";
    private String failedPercentage = "50";

    private String monitoredPollTime = DEFAULT_POLL_TIME;
    private int pollTimeUnitIndex = UNIT_SECONDS;
    private String interfaceHoldTime = "25";

    @JsonProperty("httpReplicate")
    private boolean httpReplicate = false;
    @JsonProperty("replicateRate")
    private int replicateRate = -1;

    /**
     * The failover MAC address pairs, keyed by interface ID.
     */
    private KeyedCollection<FailoverMacPair> interfaceTable = new KeyedCollection<FailoverMacPair>(this);

    public FailoverConfig2() {
    }

    public FailoverConfig2(ConfigObject parent) {
        super(parent);
    }

    /**
     * Trims the value; null gives "".
     */
    protected String trimNonNull(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * Selecting primary clears secondary; clearing it leaves secondary as it was.
     */
    public void setLanPreferredPrimary(boolean primary) {
        if (lanPreferredPrimary == primary)
            return;
        lanPreferredPrimary = primary;
        if (primary)
            lanPreferredSecondary = false;
        setModified();
    }

    public boolean getLanPreferredPrimary() {
        return lanPreferredPrimary;
    }

    public void setLanPreferredSecondary(boolean secondary) {
        if (lanPreferredSecondary == secondary)
            return;
        lanPreferredSecondary = secondary;
        if (secondary)
            lanPreferredPrimary = false;
        setModified();
    }

    public boolean getLanPreferredSecondary() {
        return lanPreferredSecondary;
    }

    /**
     * "Primary", "Secondary", or "" when no role is preferred.
     */
    public String getLanPreferredRole() {
        if (lanPreferredPrimary)
            return "Primary";
        if (lanPreferredSecondary)
            return "Secondary";
        return "";
    }

    public boolean getHttpReplicate() {
        return httpReplicate;
    }

    public void setHttpReplicate(boolean replicate) {
        if (httpReplicate == replicate)
            return;
        httpReplicate = replicate;
        setModified();
    }

    /**
     * -1 when no replication rate is set.
     */
    public int getReplicateRate() {
        return replicateRate;
    }

    public void setReplicateRate(int rate) {
        if (replicateRate == rate)
            return;
        replicateRate = rate;
        setModified();
    }

    public boolean getFailedByCount() {
        return failedByCount;
    }

    public void setFailedByCount(boolean byCount) {
        if (failedByCount == byCount)
            return;
        failedByCount = byCount;
        if (byCount)
            failedByPercentage = false;
        setModified();
    }

    public boolean getFailedByPercentage() {
        return failedByPercentage;
    }

    public void setFailedByPercentage(boolean byPercentage) {
        if (failedByPercentage == byPercentage)
            return;
        failedByPercentage = byPercentage;
        if (byPercentage)
            failedByCount = false;
        setModified();
    }

    public String getFailedCount() {
        return failedCount;
    }

    public void setFailedCount(String count) {
        String value = trimNonNull(count);
        if (failedCount.equals(value))
            return;
        failedCount = value;
        setModified();
    }

    public String getFailedPercentage() {
        return failedPercentage;
    }

    public void setFailedPercentage(String percentage) {
        String value = trimNonNull(percentage);
        if (failedPercentage.equals(value))
            return;
        failedPercentage = value;
        setModified();
    }

    /**
     * The value of the selected policy, or "" when neither is selected.
     */
    public String getFailedTriggerValue() {
        if (failedByCount)
            return failedCount;
        if (failedByPercentage)
            return failedPercentage;
        return "";
    }

    public String getMonitoredPollTime() {
        return monitoredPollTime;
    }

    public void setMonitoredPollTime(String pollTime) {
        String value = trimNonNull(pollTime);
        if (value.equals(monitoredPollTime))
            return;
        monitoredPollTime = value;
        setModified();
    }

    /**
     * UNIT_SECONDS or UNIT_MILLISECONDS. Changing the unit does not mark the object modified.
     */
    public int getPollTimeUnitIndex() {
        return pollTimeUnitIndex;
    }

    public void setPollTimeUnitIndex(int unit) {
        pollTimeUnitIndex = unit;
    }

    /**
     * Any index other than UNIT_SECONDS names milliseconds.
     */
    public static String unitName(int index) {
        return index == UNIT_SECONDS ? UNIT_NAME_SECONDS : UNIT_NAME_MILLISECONDS;
    }

    public String unitNameOf(int index) {
        return unitName(index);
    }

    /**
     * Every name other than "seconds" (after trimming) gives UNIT_MILLISECONDS.
     */
    public int unitIndexOf(String name) {
        return name.trim().equals(UNIT_NAME_SECONDS) ? UNIT_SECONDS : UNIT_MILLISECONDS;
    }

    public boolean isValidUnit(String name) {
        return UNIT_NAME_SECONDS.equals(name) || UNIT_NAME_MILLISECONDS.equals(name);
    }

    public String getInterfaceHoldTime() {
        return interfaceHoldTime;
    }

    public void setInterfaceHoldTime(String holdTime) {
        String value = trimNonNull(holdTime);
        if (value.equals(interfaceHoldTime))
            return;
        interfaceHoldTime = value;
        setModified();
    }

    /**
     * A second pair for the same interface replaces the first.
     */
    public void addInterface(FailoverMacPair pair) {
        interfaceTable.addEntry(pair);
    }

    /**
     * False when no pair for that interface was found.
     */
    public boolean removeInterface(FailoverMacPair pair) {
        return interfaceTable.removeObject(pair) != null;
    }

    public boolean removeInterfaceByName(String interfaceId) {
        return interfaceTable.removeEntry(interfaceId) != null;
    }

    public FailoverMacPair getInterfaceByName(String interfaceId) {
        return interfaceTable.getEntry(interfaceId);
    }

    public int getInterfaceCount() {
        return interfaceTable.entryCount();
    }

    public KeyedCollection<FailoverMacPair> getInterfaceTable() {
        return interfaceTable;
    }

    /**
     * Adds the "no" commands of the pairs of last that this configuration no longer holds.
     */
    public void mergeInterfaceDelta(ConfigObject last, Vector<ConfigSetting> commands) {
        FailoverConfig2 that = (FailoverConfig2) last;
        if (that == null)
            return;
        for (FailoverMacPair pair : that.interfaceTable.getObjects()) {
            if (!interfaceTable.containsObject(pair))
                pair.addNoCommand(commands);
        }
    }

    /**
     * Only the MAC address pairs are compared here; the subclasses write the other settings.
     */
    @Override
    public void generateDelta(ConfigObject last, Vector<ConfigSetting> commands) {
        FailoverConfig2 that = (FailoverConfig2) last;
        interfaceTable.generateDelta(that == null ? null : that.interfaceTable, commands);
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> commands) {
    }

    @Override
    public void resetModified() {
        super.resetModified();
        interfaceTable.resetModified();
    }

    /**
     * Only the selected policy's value is compared; the label-free settings below and the pairs
     * must match. The replication rate and the poll time unit take no part.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof FailoverConfig2))
            return false;
        FailoverConfig2 c = (FailoverConfig2) obj;
        if (failedByCount != c.failedByCount || failedByPercentage != c.failedByPercentage)
            return false;
        if (failedByCount) {
            if (!failedCount.equals(c.failedCount))
                return false;
        } else if (failedByPercentage && !failedPercentage.equals(c.failedPercentage)) {
            return false;
        }
        return lanPreferredPrimary == c.lanPreferredPrimary
                && lanPreferredSecondary == c.lanPreferredSecondary
                && monitoredPollTime.equals(c.monitoredPollTime)
                && interfaceHoldTime.equals(c.interfaceHoldTime)
                && httpReplicate == c.httpReplicate
                && interfaceTable.equals(c.interfaceTable);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * The clone owns its own copy of the pair table.
     */
    @Override
    public Object clone() {
        FailoverConfig2 clone = (FailoverConfig2) super.clone();
        clone.interfaceTable = (KeyedCollection<FailoverMacPair>) interfaceTable.clone();
        clone.interfaceTable.setOwner(clone);
        return clone;
    }

    /**
     * Only the selected policy is checked: a count in 1..250 or a percentage in 1..100. The
     * first failure adds FAILOVER-40.
     */
    public boolean validateFailedInterfaces(ErrorResponse errors) {
        int min, max;
        String value;
        if (failedByCount) {
            value = failedCount;
            min = MIN_FAILED_COUNT;
            max = MAX_FAILED_COUNT;
        } else if (failedByPercentage) {
            value = failedPercentage;
            min = MIN_FAILED_PERCENTAGE;
            max = MAX_FAILED_PERCENTAGE;
        } else {
            return true;
        }
        int n = parseNumber(value);
        if (n < min || n > max) {
            errors.addMessage("Error", "FAILOVER-40", "failedInterfacesTriggeringFailover", getFailedTriggerValue());
            return false;
        }
        return true;
    }

    /**
     * Checks the poll time against its unit's range and, except on FWSM, the hold time against
     * 5..75 and against five times a poll time in seconds. Stops at the first error.
     */
    public boolean validateTimers(ErrorResponse errors) {
        int pollTime = MAX_POLL_SECONDS;
        if (monitoredPollTime.length() > 0) {
            pollTime = parseNumber(monitoredPollTime);
            boolean seconds = pollTimeUnitIndex == UNIT_SECONDS;
            if (seconds ? (pollTime < MIN_POLL_SECONDS || pollTime > MAX_POLL_SECONDS)
                        : (pollTime < MIN_MILLISECONDS || pollTime > MAX_MILLISECONDS)) {
                errors.addMessage("Error", "FAILOVER-43", "monitoredPollTime", monitoredPollTime);
                return false;
            }
        }
        if ("FWSM" != AsdmDeviceUtils.getFirewallType() && interfaceHoldTime.length() > 0) {
            int holdTime = parseNumber(interfaceHoldTime);
            if (holdTime < 0) {
                errors.addMessage("Error", "FAILOVER-44", "interfaceHoldTime", interfaceHoldTime);
                return false;
            }
            if (monitoredPollTime.length() == 0)
                return true;
            if (holdTime < MIN_HOLD_TIME || holdTime > MAX_HOLD_TIME) {
                errors.addMessage("Error", "FAILOVER-44", "interfaceHoldTime", interfaceHoldTime);
                return false;
            }
            if (pollTimeUnitIndex == UNIT_SECONDS && pollTime * 5 > holdTime) {
                errors.addMessage("Error", "FAILOVER-46", "interfaceHoldTime", interfaceHoldTime);
                return false;
            }
        }
        return true;
    }

    /**
     * The value of a string of digits, or -1 for anything else.
     */
    private static int parseNumber(String s) {
        if (s == null || s.length() == 0)
            return -1;
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i)))
                return -1;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
