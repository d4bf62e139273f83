/*
 * Tracks the ssh scopy and strict host key check flags, marking a change only when a setter
 * actually flips one, and turns the pair into ssh command lines.
 */
package com.cisco.pdm.pdmdata.settings;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/**
 * Holds the ssh scopy and stricthostkeycheck flags.
 */
public class SshSettings extends AbstractDMObject {
	
	private boolean scopyEnabled = false;
	private boolean strictHostKeyCheck = false;
	
	public SshSettings(AbstractDMObject cloneFrom) {
		super(cloneFrom);
	}
	
	public void setScopyEnabled(boolean scopyEnabled) {
		if (this.scopyEnabled != scopyEnabled) {
			this.scopyEnabled = scopyEnabled;
			setModified();
		}
	}

	public void setStrictHostKeyCheck(boolean strictHostKeyCheck) {
		if (this.strictHostKeyCheck != strictHostKeyCheck) {
			this.strictHostKeyCheck = strictHostKeyCheck;
			setModified();
		}
	}

	public boolean isScopyEnabled() {
		return(scopyEnabled);
	}

	public boolean isStrictHostKeyCheck() {
		return(strictHostKeyCheck);
	}
	
	@Override
	public boolean equals(Object rhs) {
		// Equality covers just the two flags, the same ones generateDelta compares.
		if (rhs == null || !(rhs instanceof SshSettings)) return(false);
		
		SshSettings ssh = (SshSettings) rhs;
		
		if (scopyEnabled != ssh.scopyEnabled) return(false);
		if (strictHostKeyCheck != ssh.strictHostKeyCheck) return(false);
		return(true);
	}
	
	@Override
	public void generateDelete( Vector generateInto) {
		// Deleting writes the no form of both commands whatever the current flags are.
		addLine(generateInto, "no ssh scopy enable");
		addLine(generateInto, "no ssh stricthostkeycheck");
	}
	
	@Override
	public void generateDelta(AbstractDMObject orig, Vector generateInto) {
		// Any other type of original is rejected; a null one is allowed.
		if ((orig != null) && (!(orig instanceof SshSettings)))
			throw(new IllegalArgumentException());
		
		SshSettings origSsh = (SshSettings) orig;
		
		// A missing original counts as both flags off
		addFlagDeltaSimple(generateInto, origSsh != null && origSsh.isScopyEnabled(), scopyEnabled, "ssh scopy enable");
		// Each flag is handled on its own, so one changed flag emits one line and an unchanged
		// pair emits none.
		addFlagDeltaSimple(generateInto, origSsh != null && origSsh.isStrictHostKeyCheck(), strictHostKeyCheck, "ssh stricthostkeycheck");
	}
}
