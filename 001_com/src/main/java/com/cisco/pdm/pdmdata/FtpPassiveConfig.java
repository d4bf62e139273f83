/*
 * Models the FTP passive-mode flag: the setter marks the object modified only on a real change,
 * and generateDelta compares the flag with the running peer to emit or negate "ftp mode passive".
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public class FtpPassiveConfig extends ConfigObject {
	private boolean passiveMode = false;


	public FtpPassiveConfig(ConfigObject owner) {
		super(owner);
	}

	public void setPassiveMode(boolean passiveMode) {
		if(passiveMode != this.passiveMode) {
			this.passiveMode = passiveMode;
			setModified();
		}
	}

	public boolean isPassiveMode() {
		return passiveMode;
	}

	@Override
	public boolean equals(Object other) {
		if(other == null || ! (other instanceof FtpPassiveConfig))
			return false;
		return (this.passiveMode == ((FtpPassiveConfig)other).passiveMode) &&
				super.equals(other);
	}

	/**
	 * Emits the negated command whatever the current flag value is.
	 */
	@Override
	public void generateDelete(Vector deltas) {
		appendLine(deltas, "no ftp mode passive");
	}

	@Override
	public void generateDelta(ConfigObject peer, Vector deltas) {
		// The peer must be a non-null FtpPassiveConfig holding the running value: null passes this
		// type check but is dereferenced on the next lines.
		if(peer != null && ! (peer instanceof FtpPassiveConfig))
			throw new IllegalArgumentException();

		FtpPassiveConfig alternateMode = (FtpPassiveConfig)peer;
		addFlagDelta(deltas, alternateMode.passiveMode, passiveMode, "ftp mode passive");

	}
}
