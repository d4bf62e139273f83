package com.cisco.pdm.pdmdata.policy;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

/**
 * A "local-domain-bypass" entry issued under umbrella-global mode. The regex text itself is the
 * object key.
 */
public class RegexEntry extends ConfigObject {
	private String value = "";

	/**
	 * getter for the Regex property
	 * @return Regex  the Regex value of the object
	 */
	public String getValue() {
		return value;
	}

	/**
	 * setter for the Regex property.
	 * @param value the new value
	 */
	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Null is rejected so that equals and getObjectKey can use value directly.
	 */
	public RegexEntry(String value) {
		if (value == null) {
			throw new IllegalArgumentException();
		}
        this.value = value;
	}

	@Override
	public String getObjectKey() {
		return value;
	}

    @Override
    public boolean equals(Object obj) {
        if (obj != null && obj instanceof RegexEntry) {
            final RegexEntry other = (RegexEntry) obj;
            return value.equals(other.value);
        }
        return false;
    }
    
    private String getBypassCommand( ) {
        return "local-domain-bypass " + value;
    }

    /**
     * The mode is set only around the "no" line and cleared afterwards.
     */
    @Override
	public void generateDelete(Vector deleteDeltas) {
	    setModeCommand("umbrella-global");
	    addLine(deleteDeltas, "no " + getBypassCommand());
	    setModeCommand(null);
	}

	/**
	 * Generates the commands that bring the running configuration from the given object to this one.
	 * @param newObject - the object to compare with, or null when this object is new
	 * @param addDeltas - the CliCommand Vector that receives the generated commands
	 * @exception IllegalArgumentException is thrown whenever you attempt to compare this Object
	 * with another Object of a different class type.
	 */
	@Override
	public void generateDelta(ConfigObject newObject, Vector addDeltas) {
		// With no previous object, the entry is simply added. When the value differs, the old
		// entry is deleted first and then this one is added. Equal entries produce no lines. The
		// mode is cleared in every case.
		if (newObject != null && !(newObject instanceof RegexEntry)) {
			throw new IllegalArgumentException();
		}
        if(newObject == null) {
            setModeCommand("umbrella-global");
            addLine(addDeltas, getBypassCommand());
        } else if (!equals(newObject)) {
            newObject.generateDelete(addDeltas);
            setModeCommand("umbrella-global");
            addLine(addDeltas, getBypassCommand());
        }
        setModeCommand(null);
	}
}
