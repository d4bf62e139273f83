package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/**
 * Class for maintaining per-interface mac learning attributes
 */
public final class MacLearn extends AbstractDMObject {
	// Parsing parameter
	private String macAddress = "";
	
	// Settings
	private boolean learnEnabled;	// Enable/disable mac learning on interface
	
	/**
	 * Builds a MacLearn object
	 * 
	 * @param macAddress associated mac address
	 * @throws java.lang.IllegalArgumentException if parameter is null
	 */
	public MacLearn(String macAddress) {
		// Validate parameters
		if (macAddress == null)
			throw new IllegalArgumentException();
		
		this.macAddress = macAddress;
		// Learning starts enabled, so a new entry produces no disable command until it is turned
		// off.
		learnEnabled = true;
	}

	/**
	 * Get enabled state of mac learning on interface
	 * 
	 * @returns enabled state
	 */
	public boolean getLearnEnabled() {
		return learnEnabled;
	}

	/**
	 * Set the enabled state of mac learning on interface
	 * 
	 * @param learnEnabled enabled state
	 */
	public void setLearnEnabled(boolean learnEnabled) {
		// The object is marked modified only on a real change; setting the current value again
		// leaves it untouched.
		if (this.learnEnabled != learnEnabled) {
			this.learnEnabled = learnEnabled;
			setModified();
		}
	}

	/**
	 * Get associated mac address
	 * 
	 * @returns mac address
	 */
	public String getMacAddress() {
		return macAddress;
	}
	
	/** 
	 * Gets the key to use for containment of this entry in the model container.
	 * 
	 * @return key value
	 */
	@Override
	public String getObjectKey() {
		// The key is the mac address alone, so entries with the same address but different learn
		// states share one key.
		return macAddress;
	}

	/**
	 * Determines if all fields are equal
	 * 
	 * @param comparee object to compare
	 * @return true if all fields are equal
	 */
	@Override
	public boolean equals(Object comparee) {
		if (comparee == null || !(comparee instanceof MacLearn))
			return false;
		
		MacLearn that = (MacLearn)comparee;
		if (this.macAddress.equals(that.macAddress) && this.learnEnabled == that.learnEnabled)
			return true;
		else 
			return false;
	}

	/**
	 * Always throws an exception
	 * 
	 * @param deletes Vector to insert delete delta commands into
	 * @throws java.lang.IllegalArgumentException
	 */
	@Override
	public void generateDelete(Vector deletes) {
		throw new IllegalArgumentException();
	}

	/**
	 * Creates diff commands
	 * 
	 * @param before original object
	 * @param deltas Vector to insert the difference commands into
	 * @throws java.lang.IllegalArgumentException if parameter is null
	 */
	@Override
	public void generateDelta(AbstractDMObject before, Vector deltas) {
		if (before == null && !(before instanceof MacLearn))
			throw new IllegalArgumentException();

		// Equal objects need no command.
		if (equals(before))
			return;
		
		MacLearn that = (MacLearn)before;

		// This parser applies only to the mac-learn line below and is restored right after, so
		// later commands use the default one.
		setResponseParser(new LearningMessageFilter());
		// Both flags are passed inverted because the command text is the disable form, e.g.
		// address "m1" gives "mac-learn m1 disable".
		addFlagDeltaSimple(deltas, !that.learnEnabled, !this.learnEnabled, new StringBuilder().append("mac-learn ").append(macAddress).append(" ").append("disable").toString());
		setDefaultResponseParser();
	}
}
