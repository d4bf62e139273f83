/*
 * Models one numbered failover group. It adds a group number, preempt settings and a list of MAC
 * address pairs to the inherited role, polling, interface-policy and HTTP replication settings.
 * Values arrive through setters or Jackson and are checked by validate, which writes errors into
 * an ErrorResponse. generateDelta and generateDelete turn the group into CLI lines by appending
 * ConfigSetting entries to the caller's vector. The MAC pairs live in the inherited interface
 * table and are read through a lazily filled cache that addMacAddresses clears. Collecting,
 * replacing and adding MAC pairs does nothing unless feature 14 is enabled on the current device.
 */
package com.cisco.pdm.pdmdata.iface;

import com.cisco.pdm.pdmdata.ConfigSetting;
import com.cisco.pdm.pdmdata.FailoverConfig2;
import com.cisco.pdm.pdmdata.FailoverMacPair;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.ResponseParser;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.rest.model.ErrorResponse;
import com.cisco.pdm.rest.model.ObjectType;
import com.cisco.pdm.ui.MainFrameController;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

@JsonPropertyOrder({"failoverGroupNumber", "isPreferredRolePrimary",
        "preemptEnabled", "preemptDelay", "failedInterfacesUnit", "failedInterfacesTriggeringFailover",
        "monitoredPollTime", "monitoredPollTimeUnit", "interfaceHoldTime", "httpReplicate",
        "macAddresses"})
@JsonIgnoreProperties({"replicateRate", "isLANInterfacePreferredPrimary", "isLANInterfacePreferredSecondary"})

public class FailoverGroup extends FailoverConfig2 {

    public static final int MAX_GROUP_NAME_LENGTH = 32;
    // Punctuation accepted in a group name besides letters and digits; validateGroupName also
    // builds its error message from this array, so adding a symbol here updates both.
    public static final char ALLOWED_SYMBOLS[] = {'(', ')', '\'', '+', '-', ',', '.', '/',
        ':', '=', '?'};
    // Highest valid group number; isValidGroupNumber accepts only "1" and this value.
    public static final int MAX_GROUP_NUMBER = 2;
    public static final int MIN_PREEMPT_DELAY = 0;
    // Inclusive bounds in seconds for the preempt delay, checked by validate only when preempt is
    // enabled and a delay is given.
    public static final int MAX_PREEMPT_DELAY = 1200;

    @JsonProperty(value = "failoverGroupNumber", required = true)
    private String groupNumber;
    @JsonProperty("preemptEnabled")
    private boolean preemptEnabled = false;
    @JsonProperty("preemptDelay")
    private String preemptDelay = "";

    // Used by Jackson; the preferred role starts as primary.
    public FailoverGroup() {
        setLanPreferredPrimary(true);
    }

    public FailoverGroup(String name, ConfigObject parent) {
        super(parent);
        groupNumber = name;
        setLanPreferredPrimary(true);
        // Runs after the setup calls so a newly built group starts out unmodified.
        resetModified();
    }

    public String getFailoverGroupNumber() {
        return groupNumber;
    }

    public boolean isPreemptEnabled() {
        return preemptEnabled;
    }

    public void setPreemptEnabled(boolean e) {
        preemptEnabled = e;
        setModified();
    }

    public String getPreemptDelay() {
        return preemptDelay;
    }

    public void setPreemptDelay(String d) {
        preemptDelay = d;
        setModified();
    }

    // Snapshot of the MAC pairs; null means it is rebuilt from the interface table on the next
    // getMacAddresses call.
    FailoverMacPair macAddressCache[];

    public FailoverMacPair[] collectMacAddresses() {
        FailoverMacPair[] macAddrs = new FailoverMacPair[0];
        // Returns an empty array rather than null, so callers can loop without a null check.
        if(!MainFrameController.currentDevice().isFeatureEnabled(14)){
            return macAddrs;
        }
        if(super.getInterfaceCount() == 0) {
            return macAddrs;
        }
        macAddrs = new FailoverMacPair[super.getInterfaceCount()];
        int i = 0;
        // Each object in the interface table is cast to FailoverMacPair, and the array order
        // follows getObjects.
        for(Object t: super.getInterfaceTable().getObjects())
            macAddrs[i++] = (FailoverMacPair) t;
        return macAddrs;
    }
    @JsonProperty("macAddresses")
    public FailoverMacPair[] getMacAddresses() {
        // Built once; later table changes are seen only after addMacAddresses resets the cache to
        // null.
        if(macAddressCache == null){
            macAddressCache = collectMacAddresses();
        }
        return macAddressCache;
    }

    @JsonProperty("macAddresses")
    public void setMacAddresses(FailoverMacPair[] whatever) {
        // Sets only the cache; the inherited interface table is left as it is.
        macAddressCache = whatever;
    }

    @JsonProperty("isPreferredRolePrimary")
    public boolean isPreferredRolePrimary(){
        return getLanPreferredPrimary();
    }

    @JsonProperty("isPreferredRolePrimary")
    public void setPreferredRolePrimary(boolean lanPreferredRole) {
        // true selects primary and false selects secondary; no value of the flag clears both.
        if(lanPreferredRole)
            setLanPreferredPrimary(true);
        else
            setLanPreferredSecondary(true);
    }

    public static boolean isValidGroupNumber(String str) {
        if (str == null || str.trim().isEmpty())
            return false;
        // Example: " 2 " trims to "2" and is accepted, while "0" or "3" is rejected.
        List<String> valid = Arrays.asList("1", ""+MAX_GROUP_NUMBER);
        return valid.contains(str.trim());
    }

    // Returns null when the name is acceptable, otherwise a message for the first problem found.
    // Length over 32 is checked first, then each character must pass Character.isLetterOrDigit or
    // appear in ALLOWED_SYMBOLS.
    public static String validateGroupName(String str) {
        if (str.length() > MAX_GROUP_NAME_LENGTH)
            return "Failover group name is too long.  It must not exceed 32 characters.";
        for(int i = 0, len = str.length(); i < len; ++i) {
            char c = str.charAt(i);
            if (!Character.isLetterOrDigit(c) &&
                    !isAllowedSymbol(c)) {
                String ret = "Only a-z, A-Z, 0-9,";
                for(int j = 0; j < ALLOWED_SYMBOLS.length; ++j)
                    ret += " " + ALLOWED_SYMBOLS[j] + " ";
                    // Returns at the first disallowed character, after listing every allowed
                    // symbol.
                    return ret + " are allowed in a failover group name.";
            }
        }
        return null;
    }

    private static boolean isAllowedSymbol(char c) {
        for(int i = 0; i < ALLOWED_SYMBOLS.length; ++i)
            if (ALLOWED_SYMBOLS[i] == c)
                return true;
        return false;
    }

    public static boolean isValidPair(String lan, String stateLink)
    {
        return true;
    }

    // Checks pairs in getMacAddresses order and returns false at the first pair whose own validate
    // fails. An exception from a pair's validate is printed, and that pair is still checked for
    // duplicates. A repeated interface id adds an error message to response and the loop goes on.
    public boolean validateMacAddresses(ErrorResponse response, boolean e) {
        Set<String> smac = new HashSet<>();
        FailoverMacPair[] asc = getMacAddresses();
        for(int i = 0; i < asc.length; ++i) {
            FailoverMacPair current = asc[i];
            try {
                if (!current.validate(response, false, true))
                    return false;
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            String name = current.getInterfaceId();
            if (smac.contains(name)) {
                response.addMessage("Error", "DUPLICATE-INTERFACE-FOR-MAC-ADDRESSES",
                        "macAddresses","Duplicated interface for failover group's mac addresses entry: "+name+".");
            }
            smac.add(name);
        }
        return true;
    }

    // Checks run in order: group number, preempt delay, failed interfaces, timers, then MAC pairs.
    // Timers are checked only when the failed-interface check passes, and MAC pairs only when both
    // pass and feature 14 is on. Example: group "1" with preempt on and delay "abc" gives
    // INVALID-PREEMPT-DELAY and false before the later checks run.
    public boolean validate(ErrorResponse response, boolean e) {
        if (!isValidGroupNumber(groupNumber)) {
            response.addMessage("Error", "INVALID-FAILOVER-GROUP-NUMBER",
                    "failoverGroupNumber","Invalid failover group number. Should be 1 or 2.");
            return false;
        }
        if (preemptEnabled) {
            if (preemptDelay != null && preemptDelay.length() > 0) {
                // A non-numeric delay is reported and fails validation. An out-of-range delay is
                // only recorded in response, and the result still comes from the checks below.
                int delay;
                try {
                    delay = Integer.parseInt(preemptDelay);
                } catch (NumberFormatException nfe) {
                    response.addMessage("Error", "INVALID-PREEMPT-DELAY",
                            "preemptDelay","The optional preempt delay must be a number between 0 and 1200 seconds inclusive if provided, not "+
                                    preemptDelay + ".");
                    return false;
                }
                if (delay < MIN_PREEMPT_DELAY || delay > MAX_PREEMPT_DELAY)
                    response.addMessage("Error", "INVALID-PREEMPT-DELAY",
                            "preemptDelay","The optional preempt delay must be between 0 and 1200 seconds inclusive if provided, not "+
                                    delay + " seconds.");
            }
        }
        if(validateFailedInterfaces(response) && validateTimers(response)) {
            if (MainFrameController.currentDevice().isFeatureEnabled(14)) {
                return validateMacAddresses(response, e);
            } else {
                return true;
            }
        }
        return false;
    }

    // Removes every pair currently returned by getMacAddresses before adding the new ones;
    // addMacAddresses then resets the cache.
    public void replaceMacAddresses(FailoverMacPair[] macAddr) {
        if(!MainFrameController.currentDevice().isFeatureEnabled(14)) {
            return;
        }
        FailoverMacPair[] toDelete = getMacAddresses();
        for(int i = 0; i < toDelete.length; ++i) {
            removeInterface(toDelete[i]);
        }
        addMacAddresses(macAddr);
    }

    public void addMacAddresses(FailoverMacPair[] macAddr) {
        if(!MainFrameController.currentDevice().isFeatureEnabled(14)) {
            return;
        }
        for(int i = 0; i < macAddr.length; ++i) {
            addInterface(macAddr[i]);
        }
        // Clears the cache so the next getMacAddresses rebuilds it from the updated table.
        macAddressCache = null;
    }

    // Copies settings but not the group number, so this group keeps its key; setPreemptEnabled and
    // setPreemptDelay mark this object modified even when the values are equal.
    public void copyFrom(FailoverGroup fg) {
        setLanPreferredPrimary(fg.getLanPreferredPrimary());
        setLanPreferredSecondary(fg.getLanPreferredSecondary());
        setPreemptEnabled(fg.isPreemptEnabled());
        setPreemptDelay(fg.getPreemptDelay());
        setFailedPercentage(fg.getFailedPercentage());
        setFailedByPercentage(fg.getFailedByPercentage());
        setFailedCount(fg.getFailedCount());
        setFailedByCount(fg.getFailedByCount());
        setMonitoredPollTime(fg.getMonitoredPollTime());
        setPollTimeUnitIndex(fg.getPollTimeUnitIndex());
        setInterfaceHoldTime(fg.getInterfaceHoldTime());
        setHttpReplicate(fg.getHttpReplicate());
        // MAC pairs come last and are replaced as a whole rather than merged.
        replaceMacAddresses(fg.getMacAddresses());
    }

    @Override
    public ObjectType getKind() {
        return ObjectType.FAILOVER_GROUP;
    }

    @Override
    public boolean equals(Object o1) {
        if (o1 != null && o1 instanceof FailoverGroup) {
            FailoverGroup f = (FailoverGroup) o1;
            // Compares this group's own fields and then the inherited ones through super.equals.
            return groupNumber.equals(f.groupNumber) &&
                    preemptEnabled == f.preemptEnabled &&
                    preemptDelay.equals(f.preemptDelay) &&
                    super.equals(f);
        }
        return false;
    }

    @Override
    public String getObjectKey() {
        return groupNumber;
    }

    @Override
    public void generateDelete(Vector vec) {
        // Example: group 2 gives "no failover group 2".
        String cmd = "no failover group " + groupNumber;
        vec.addElement(new ConfigSetting(cliMode, cmd, ResponseParser.MODE_COMMAND, null));
    }

    @Override
    public void generateDelta(ConfigObject obj, Vector vec) {
        // obj is the configuration compared against; null means there is nothing to compare, so
        // every non-empty setting of this group is written.
        FailoverGroup newGroup = null;
        if (obj != null) {
            if (!(obj instanceof FailoverGroup))
                throw new IllegalArgumentException();
            newGroup = (FailoverGroup) obj;
        }
        // Size recorded so the end of the method can tell whether any line was added.
        int n = vec.size();
        String cmd = "failover group " + groupNumber;
        // The mode command stays set through every appendLine call below, including those made by
        // super.generateDelta, and is cleared at the end.
        setModeCommand(cmd);
        // Preferred role
        String newpole = this.getLanPreferredRole();
        if (newGroup == null) {
            if (newpole.length() != 0)
                appendLine(vec, newpole.toLowerCase());
        } else {
            // A role line is written only when the roles differ; an empty role here with a
            // non-empty one on obj produces the "no" form.
            String oldpole = newGroup.getLanPreferredRole();
            if (!this.getLanPreferredRole().equals(oldpole)) {
                if (newpole.length() != 0)
                    appendLine(vec, newpole.toLowerCase());
                else if (oldpole.length() != 0)
                    appendLine(vec, "no " + oldpole.toLowerCase());
            }
        }


        // Preempt
        if ((newGroup == null) ||
                (this.preemptEnabled != newGroup.preemptEnabled) ||
                (!this.preemptDelay.equals(newGroup.getPreemptDelay())))
        {
            // preempt enabled? or
            // value has changed? new group?
            if (this.preemptEnabled) {
                // Example: enabled with delay "60" gives "preempt 60", and with no delay plain
                // "preempt". Disabled gives "no preempt" only when obj exists.
                String preemptCmd = "preempt";
                if (preemptDelay != null && preemptDelay.length() > 0)
                    preemptCmd += " " + preemptDelay;
                appendLine(vec, preemptCmd);
            } else if (newGroup != null)
                appendLine(vec, "no preempt");
        }

        // Polltime
        String newInterface = getMonitoredPollTime();
        // The poll time is trimmed before comparison, but the hold time is compared as returned.
        String newHoldtime = getInterfaceHoldTime();
        if (newInterface == null)
            newInterface = "";
        else
            newInterface = newInterface.trim();
        // New configuration, or time changed?
        if ((newGroup == null) ||
                (!newInterface.equals(newGroup.getMonitoredPollTime())) ||
                (!newHoldtime.equals(newGroup.getInterfaceHoldTime()))
                )
        {
            String oldInterface = "";
            if (newGroup != null)
                oldInterface = newGroup.getMonitoredPollTime().trim();

            // An empty poll time removes the setting only when obj had one; otherwise the full
            // command is rebuilt from the current values.
            if (newInterface.length() == 0) {
                // field changed to be empty?
                if (oldInterface.length() > 0)
                    appendLine(vec, "no polltime interface");
            } else {
                // there is a new value
                appendLine(vec, buildPollTimeCommand());

            }
        }

        // Interface policy
        if ((newGroup == null) ||
                (getFailedByCount() != newGroup.getFailedByCount()) ||
                (getFailedByPercentage() != newGroup.getFailedByPercentage()) ||
                (getFailedByCount() && !getFailedCount().equals(newGroup.getFailedCount())) ||
                (getFailedByPercentage() && !getFailedPercentage().equals(newGroup.getFailedPercentage())))
        {
            // Count takes precedence over percentage when both flags are set. Example: percentage
            // "50" gives "interface-policy 50%". Neither flag set, or a set flag with an empty
            // value, gives "no interface-policy" only when obj exists.
            if (getFailedByCount() && getFailedCount().length() > 0)
                appendLine(vec, "interface-policy " + getFailedCount());
            else if (getFailedByPercentage() && getFailedPercentage().length() > 0) {
                appendLine(vec, "interface-policy " + getFailedPercentage() + "%");
            } else if (newGroup != null)
                appendLine(vec, "no interface-policy");
        }

        // Replicate HTTP
        if ((newGroup != null) && (getHttpReplicate() == newGroup.getHttpReplicate()))
            ;
        else if (newGroup == null && !getHttpReplicate())
            ;
        else
            appendLine(vec, (getHttpReplicate() ? "" : "no ") + "replication http");

        // Inherited settings are appended while the group's mode command is still set.
        super.generateDelta(obj, vec);

        setModeCommand(null);
        // A new group with no non-default settings still gets the bare "failover group N" line so
        // that it is created.
        if (obj == null && n == vec.size())
            vec.addElement(new ConfigSetting(cliMode, cmd, ResponseParser.MODE_COMMAND, null));
    }

    // Example: poll time "500", unit index 1 and hold time "3" give "polltime interface msec 500
    // holdtime 3". The hold time is left out on FWSM-type firewalls or when blank.
    private String buildPollTimeCommand() {
        String cmd = "polltime interface ";
        if( getPollTimeUnitIndex() == 1) {
            cmd += "msec ";
        }
        cmd += getMonitoredPollTime();
        if( !Firewall.isFwsmType() ){
            cmd += (getInterfaceHoldTime() != null && getInterfaceHoldTime().trim().length() > 0 ?
                    " holdtime " + getInterfaceHoldTime() : "");
        }
        return cmd;
    }

    @Override
    public Object clone() {
        return (FailoverGroup) super.clone();
    }

    @Override
    public String toString() {
        String str = "FailoverGroup = " + groupNumber + "\n";
        str += "  role: " + getLanPreferredRole() +
                "\n  preempt? " + preemptEnabled +
                "\n  delay: " + preemptDelay +
                "\n  monitoredPollTime: " + getMonitoredPollTime() +
                "\n  httpReplicate: " + getHttpReplicate() +
                "\n  IfPolicy: " + getFailedTriggerValue() +
                (getFailedByPercentage() ? "%" : "") +
                "\n  # of MAC pairs = " + getInterfaceCount() + "\n";
        // Appends each MAC pair's text in key enumeration order.
        Enumeration e = getInterfaceTable().getKeyEnumeration();
        while (e.hasMoreElements()) {
            String name = (String)e.nextElement();
            FailoverMacPair mp = getInterfaceByName(name);
            str += mp.toString();
        }
        return str;
    }
}
