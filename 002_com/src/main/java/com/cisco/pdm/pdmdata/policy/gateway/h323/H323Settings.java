/*
 * Holds the H.323 inspection settings: an H.245 tunnel action, five flags, a call-duration limit
 * and a list of match entries. computeDeltas turns the differences from a prior copy into command
 * lines. Three presets are set by applyLevel and recognised again by getCurrentLevel, and
 * getLevelConfig returns shared static instances of them. The mode command is pushed to every
 * entry as its parent command, so entry commands come out under this object's prefix.
 */
package com.cisco.pdm.pdmdata.policy.gateway.h323;

import com.cisco.pdm.pdmdata.PortRange;
import com.cisco.pdm.pdmdata.model.AbstractDMObject;
import com.cisco.pdm.pdmdata.gateway.HsiGroup;
import com.cisco.pdm.pdmdata.inspect.CommandLineLengthRule;
import com.cisco.pdm.pdmdata.inspect.InspectMap;
import com.cisco.pdm.pdmdata.inspect.TypedAction;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Wrapper class for all H.323 settings.
 */
public class H323Settings extends CommandLineLengthRule {
    public static final String PROTOCOL                 = "h323";
    /**
     * The tunnel state is stored as an action kind: drop-connection reads as enabled, log as
     * disabled and no-action as the alternate tunnel.
     */
    private TypedAction        h245Tunnel;
    public static final PortRange  DEFAULT_PORT_RANGE     = new PortRange(0, 0, 1);
    public static final PortRange  TUNNEL_PORT_RANGE      = new PortRange(1193, 0, 0);

    private boolean            callPartyNumbers;
    private boolean            earlyMessageFacility;
    private boolean            stateCheckingRas;
    private boolean            stateCheckingH225;
    private boolean            rasRcfPinholes;
    /**
     * Empty means no limit; getCurrentLevel and computeDeltas call methods on it directly, so it
     * must be non-null when they run.
     */
    private String             callDurationLimit         = "";
    /**
     * Null until the constructor body assigns it, so setModeCommand tests it before pushing the
     * prefix to entries.
     */
    private H323EntryList entries                 = null;
    /**
     * Built once at class load through the level constructor; getLevelConfig hands out these same
     * objects, so changing one changes it for every caller.
     */
    private static final H323Settings       LEVEL_2                   = new H323Settings(Integer
                                                                              .toString(2), 2);
    private static final H323Settings       LEVEL_1                   = new H323Settings(Integer
                                                                              .toString(1), 1);
    private static final H323Settings       LEVEL_0                   = new H323Settings(Integer
                                                                              .toString(0), 0);
    private String             modeCommand;
    /**
     * Copies the tunnel action and entry list and points their owner at the copy, so the copy's
     * children refer to the copy instead of this object; both fields must be non-null.
     */
    @Override
    public Object clone() {
        H323Settings copy = (H323Settings) super.clone();

        copy.h245Tunnel = (TypedAction) this.h245Tunnel.clone();
        copy.h245Tunnel.setOwner(copy);

        copy.entries = (H323EntryList) this.entries.clone();
        copy.entries.setOwner(copy);

        return copy;
    }

    @Override
    public boolean equals(Object other) {
        if (other != null && other instanceof H323Settings) {
            H323Settings self = (H323Settings) other;

            return super.equals(self) && h245Tunnel.equals(self.h245Tunnel)
                    && callPartyNumbers == self.callPartyNumbers
                    && earlyMessageFacility == self.earlyMessageFacility
                    && stateCheckingRas == self.stateCheckingRas
                    && stateCheckingH225 == self.stateCheckingH225
                    && rasRcfPinholes == self.rasRcfPinholes
                    && callDurationLimit.equals(self.callDurationLimit)
                    && equalsNullable(entries, self.entries);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Leaving the flags and limit out still gives equal objects equal hashes, because equals
        // compares every part summed here.
        return super.hashCode() + h245Tunnel.hashCode() + entries.hashCode();
    }

    /**
     * A null original stands for a fresh object: each flag is compared against false and the limit
     * against the empty string, so only flags that are on and a non-empty limit can differ.
     */
    @Override
    public void computeDeltas(AbstractDMObject abstractDMObject, Vector deltas) {
        String originalPrefix = new String();
        // Casting null succeeds, and each step below handles a null original on its own.
        H323Settings original = (H323Settings) abstractDMObject;

        super.computeDeltas(original, deltas);

        // H.245 tunnel
        if (original == null) {
            // With no original, the tunnel commands are built against a null baseline; otherwise
            // they are built only when the two actions differ.
            h245Tunnel.generateCommands("h245-tunnel-block ", null, deltas);
        } else if (!h245Tunnel.equals(original.h245Tunnel)) {
            h245Tunnel.generateCommands("h245-tunnel-block ", original.h245Tunnel, deltas);
        }

        // Call party numbers
        addFlagDeltaSimple(deltas, original != null ? original.callPartyNumbers : false,
                           callPartyNumbers, "call-party-numbers");

        addFlagDeltaSimple(deltas, original != null ? original.earlyMessageFacility : false,
                           earlyMessageFacility, "early-message facility");

        addFlagDeltaSimple(deltas, original != null ? original.stateCheckingRas : false,
                           stateCheckingRas, "state-checking ras ");

        addFlagDeltaSimple(deltas, original != null ? original.stateCheckingH225 : false,
                           stateCheckingH225, "state-checking h225 ");

        addFlagDeltaSimple(deltas, original != null ? original.rasRcfPinholes : false,
                           rasRcfPinholes, "ras-rcf-pinholes enable");

        // Call duration limit
        addValueDeltaSimple(deltas, original != null ? original.callDurationLimit : "",
                            callDurationLimit, "call-duration-limit " + callDurationLimit);

        // Generate deltas for the entries
        if (original != null) {
            // The original temporarily takes this object's prefix, which setModeCommand also
            // pushes to the original's entries, so both entry lists carry the same parent command
            // while they are compared; the saved prefix is put back afterwards.
            originalPrefix = original.getModeCommand();

            // Modify the prefix for generating the commands
            original.setModeCommand(getModeCommand());
        }

        entries.generateDelta(original != null ? original.entries : null, deltas);

        // Restore the original's prefix
        if (original != null)
            original.setModeCommand(originalPrefix);
    }

    /**
     * Returns the preset level that the current values match, or -1 when none does; the tunnel and
     * the entries are not checked. Level 2 accepts the limit with or without a leading zero.
     * Example: both state checks on, conformance on but not strict, every other flag off and an
     * empty limit gives 1, while the same values with a limit of 0:30:00 give -1. The level 0 test
     * ignores strict conformance.
     */
    @Override
    public int getCurrentLevel() {
        if (stateCheckingRas && stateCheckingH225 && !rasRcfPinholes && callPartyNumbers
                && !earlyMessageFacility && isConformanceCheck() && isStrictConformance()
                && (callDurationLimit.equals("01:00:00") || callDurationLimit.equals("1:00:00"))) {
            return 2;
        } else if (stateCheckingRas && stateCheckingH225 && !rasRcfPinholes && !callPartyNumbers
                && !earlyMessageFacility && isConformanceCheck() && !isStrictConformance() && callDurationLimit.equals("")) {
            return 1;
        } else if (!stateCheckingRas && !stateCheckingH225 && !rasRcfPinholes && !callPartyNumbers
                && !earlyMessageFacility && !isConformanceCheck() && callDurationLimit.equals("")) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * -2 selects getDefaultLevel, which is 0, and any other level outside 0 to 2 throws
     * IllegalArgumentException before any field changes.
     */
    @Override
    public void applyLevel(int level) {
        if (level == -2) {
            level = getDefaultLevel();
        }
        switch (level) {
        case 0: {
            setStateCheckingRas(false);
            setStateCheckingH225(false);
            setRasRcfPinholes(false);
            setConformanceCheck(false);
            setStrictConformance(false);
            setCallPartyNumbers(false);
            setEarlyMessageFacility(false);
            setCallDurationLimit("");
            break;
        }
        case 1: {
            setStateCheckingRas(true);
            setStateCheckingH225(true);
            setRasRcfPinholes(false);
            setConformanceCheck(true);
            setStrictConformance(false);
            setCallPartyNumbers(false);
            setEarlyMessageFacility(false);
            setCallDurationLimit("");
            break;
        }
        case 2: {
            setCallPartyNumbers(true);
            setEarlyMessageFacility(false);
            setStateCheckingRas(true);
            setStateCheckingH225(true);
            setRasRcfPinholes(false);
            setConformanceCheck(true);
            setStrictConformance(true);
            setCallDurationLimit("1:00:00");
            break;
        }
        default:

            throw new IllegalArgumentException("Invalid level.");
        }
    }

    /**
     * Uses the same level numbers as applyLevel, with -2 meaning the default.
     */
    public static InspectMap getLevelConfig(int level) {
        if (level == -2) {
            level = getDefaultLevel();
        }
        switch (level) {
        case 0: {
            return LEVEL_0;
        }
        case 1: {
            return LEVEL_1;
        }
        case 2: {
            return LEVEL_2;
        }
        default:
            throw new IllegalArgumentException("Invalid level.");
        }
    }
    public static int getDefaultLevel() {
        return 0;
    }
    public H323Settings(final String name) {
        super(PROTOCOL, name);

        h245Tunnel = new TypedAction(this);

        entries = new H323EntryList(this);
    }
    public H323Settings(final String name, int level) {
        super(PROTOCOL, name);

        h245Tunnel = new TypedAction(this);

        entries = new H323EntryList(this);
        // An invalid level makes this constructor throw IllegalArgumentException from applyLevel.
        applyLevel(level);
    }
    /**
     * Keeps the prefix as the superclass returns it from getModeCommand and pushes it to the
     * existing entries.
     */
    @Override
    public void setModeCommand(final String prefix) {
        super.setModeCommand(prefix);
        modeCommand = getModeCommand();
        if (entries != null)
            applyModeCommand(modeCommand);
    }
    /**
     * Entries that are added later take their prefix from the entry list's own mode command in
     * add3 instead.
     */
    public void applyModeCommand(String modeCommand) {
        this.modeCommand = modeCommand;
        for (Enumeration e = entries.valueEnumeration(); e.hasMoreElements();) {
            HsiGroup hsiGroup = (HsiGroup) e.nextElement();
            hsiGroup.setParentCommand(modeCommand);
        }
    }
    public H323EntryList getEntries() {
        return entries;
    }

    /**
     * resetModified, updateReferences, hashCode and computeDeltas use the list without a null
     * check.
     */
    public void setEntries(final H323EntryList entries) {
        this.entries = entries;

        setModified();
    }

    @Override
    public void resetModified() {
        super.resetModified();
        entries.resetModified();
    }

    @Override
    public void updateReferences() {
        super.updateReferences();
        entries.updateReferences();
    }

    /**
     * The three tunnel states share one action kind, so enabling replaces disabled or alternate;
     * each method marks the object modified only when the kind changes.
     */
    public void enableH245Tunnel() {
        if (!h245Tunnel.isDropConnection()) {
            h245Tunnel.setDropConnection(false, false);
            setModified();
        }
    }

    public void disableH245Tunnel() {
        if (!h245Tunnel.isLogAction()) {
            h245Tunnel.setLogAction();
            setModified();
        }
    }

    public boolean isH245TunnelEnabled() {
        return h245Tunnel.isDropConnection();
    }

    public boolean isH245TunnelDisabled() {
        return h245Tunnel.isLogAction();
    }

    public void enableAltTunnel() {
        if (!h245Tunnel.isNoAction()) {
            h245Tunnel.setNoAction();
            setModified();
        }
    }

    public boolean isAltTunnelEnabled() {
        return h245Tunnel.isNoAction();
    }

    /**
     * Like the other setters here, it calls setModified only when the value actually changes, so
     * applying the same level again marks nothing from these fields.
     */
    public void setCallPartyNumbers(boolean callPartyNumbers) {
        if (this.callPartyNumbers != callPartyNumbers) {
            this.callPartyNumbers = callPartyNumbers;

            setModified();
        }
    }

    public boolean isCallPartyNumbers() {
        return callPartyNumbers;
    }

    public boolean isEarlyMessageFacility() {
        return earlyMessageFacility;
    }

    public void setEarlyMessageFacility(boolean earlyMessageFacility) {
        if (this.earlyMessageFacility != earlyMessageFacility) {
            this.earlyMessageFacility = earlyMessageFacility;

            setModified();
        }
    }

    public void setStateCheckingRas(boolean stateCheckingRas) {
        if (this.stateCheckingRas != stateCheckingRas) {
            this.stateCheckingRas = stateCheckingRas;

            setModified();
        }
    }

    public boolean isStateCheckingRas() {
        return stateCheckingRas;
    }

    public void setStateCheckingH225(boolean stateCheckingH225) {
        if (this.stateCheckingH225 != stateCheckingH225) {
            this.stateCheckingH225 = stateCheckingH225;

            setModified();
        }
    }

    public boolean isStateCheckingH225() {
        return stateCheckingH225;
    }

    public void setRasRcfPinholes(boolean rasRcfPinholes) {
        if (this.rasRcfPinholes != rasRcfPinholes) {
            this.rasRcfPinholes = rasRcfPinholes;

            setModified();
        }
    }

    public boolean isRasRcfPinholes() {
        return rasRcfPinholes;
    }

    public void setCallDurationLimit(String callDurationLimit) {
        if (!equalsNullable(this.callDurationLimit, callDurationLimit)) {
            this.callDurationLimit = callDurationLimit;

            setModified();
        }
    }

    public String getCallDurationLimit() {
        return callDurationLimit;
    }

}
