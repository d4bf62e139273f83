package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * Holds the LACP system priority, which starts at 32768 and is marked modified only when a setter
 * really changes it.
 */
public class LacpData extends ConfigObject {
    private int systemPriority = 32768;
    
    public static final String LACP_KEYWORD = "lacp";

    public LacpData() {
	this(null);
    }

    public LacpData(ConfigObject owner) {
	super(owner);
    }

    public int getSystemPriority() {
	return systemPriority;
    }

    public void setSystemPriority(int systemPriority) {
	// Only a real change marks the object modified, so setting the same priority again leaves it
	// unmodified.
	if (systemPriority != this.systemPriority) {
	    this.systemPriority = systemPriority;
	    setModified();
	}
    }

    /**
     * @return String representation of this object.
     */
    @Override
    public String toString() {
	StringBuffer buffer = new StringBuffer("LACPData [");
	buffer.append(" systemPriority=" + systemPriority);
	buffer.append(" ]");
	return buffer.toString();
    }

    @Override
    public void generateDelete(Vector<ConfigSetting> commands) {
    }

    @Override
    public void generateDelta(ConfigObject other,
	    Vector<ConfigSetting> commands) {

	if(!Firewall.getInstance().isFeatureEnabled(201)){
	return;
	}

	if (other != null && !(other instanceof LacpData))
	    throw new IllegalArgumentException();

	LacpData that = (LacpData) other;
	String prefix = "lacp system-priority ";

	// A command is emitted only when there is no other object or this priority differs from the
	// other object's; equal values produce no line.
	if (that == null || that.getSystemPriority() != getSystemPriority())
	    addLine(commands, prefix + getSystemPriority());

    }
    

}
