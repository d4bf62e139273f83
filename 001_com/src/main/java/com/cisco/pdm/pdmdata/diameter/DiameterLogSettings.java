/*
 * Holds the three logging flags of a Diameter inspect policy map (unsupported application ids,
 * command codes and AVPs) and turns changes to them into config lines. Each setter marks the map
 * modified only when the flag really changes. generateDeltaExtras compares every flag with the
 * previous map's, and a null previous map counts as all flags off.
 */
package com.cisco.pdm.pdmdata.diameter;

import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Diameter inspect policy map: its parameters say whether unsupported application ids, command
 * codes and AVPs are logged ("unsupported {application-id | command-code | avp} action log").
 */
public class DiameterLogSettings extends InspectPolicyMap {

    public static final String TYPE = "diameter";

    private boolean applicationIdLog;
    private boolean commandCodeLog;
    private boolean avpLog;

    public DiameterLogSettings(String name) {
	super(TYPE, name);
    }

    public boolean isApplicationIdLog() {
	return applicationIdLog;
    }

    /**
     * Setting a flag to the value it already has leaves the modified mark untouched.
     */
    public void setApplicationIdLog(boolean log) {
	if (applicationIdLog != log) {
	    applicationIdLog = log;
	    setModified();
	}
    }

    public boolean isCommandCodeLog() {
	return commandCodeLog;
    }

    public void setCommandCodeLog(boolean log) {
	if (commandCodeLog != log) {
	    commandCodeLog = log;
	    setModified();
	}
    }

    public boolean isAvpLog() {
	return avpLog;
    }

    public void setAvpLog(boolean log) {
	if (avpLog != log) {
	    avpLog = log;
	    setModified();
	}
    }

    @Override
    public boolean equals(Object obj) {
	if (!(obj instanceof DiameterLogSettings))
	    return false;
	DiameterLogSettings other = (DiameterLogSettings) obj;
	// The flags take part in equality, so two maps that differ only in one flag are not equal.
	return applicationIdLog == other.applicationIdLog && commandCodeLog == other.commandCodeLog
		&& avpLog == other.avpLog && super.equals(obj);
    }

    @Override
    public int hashCode() {
	return super.hashCode();
    }

    @Override
    public void generateDeltaExtras(ConfigObject po, Vector v) {
	// A previous map of another class throws ClassCastException. With a null previous map every
	// old flag reads false, so a new map with only avpLog set passes true as the new value only
	// for the avp line.
	DiameterLogSettings prev = (DiameterLogSettings) po;
	addFlagDelta(v, prev != null && prev.applicationIdLog, applicationIdLog, "unsupported application-id action log");
	addFlagDelta(v, prev != null && prev.commandCodeLog, commandCodeLog, "unsupported command-code action log");
	addFlagDelta(v, prev != null && prev.avpLog, avpLog, "unsupported avp action log");
    }
}
