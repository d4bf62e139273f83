/*
 * Holds one flag for FTP passive mode and turns it into CLI lines. generateDelete always emits "no
 * ftp mode passive", and generateDelta compares the flag with another FtpPassiveMode through
 * addFlagDeltaSimple.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.AbstractDMObject;

import java.util.Vector;

/**
 * Data model for FTP passive mode.
 */
public class FtpPassiveMode extends AbstractDMObject {

    private boolean passiveMode = false;

    /**
     * @param owner
     */
    public FtpPassiveMode(AbstractDMObject owner) {
	super(owner);
    }

    public void setPassiveMode(boolean value) {
	if (value != passiveMode) {
	    passiveMode = value;
	    setModified();
	}
    }

    public boolean isPassiveMode() {
	return passiveMode;
    }

    @Override
    public boolean equals(Object obj) {
	if (obj == null || !(obj instanceof FtpPassiveMode))
	    return false;

	FtpPassiveMode d = (FtpPassiveMode) obj;
	if (passiveMode != d.passiveMode)
	    return false;

	// After the flag matches, the comparison defers to AbstractDMObject.equals.
	return super.equals(obj);
    }

    /**
     * @param commandList
     */
    @Override
    public void generateDelete(Vector commandList) {
	addLine(commandList, "no ftp mode passive");
    }

    /**
     * The delta is a simple flag.
     *
     * @param defaultData
     * @param commandList
     */
    @Override
    public void generateDelta(AbstractDMObject defaultData,
	    Vector commandList) {
	// A non-null argument of another type is rejected with IllegalArgumentException before the
	// cast.
	if (defaultData != null && !(defaultData instanceof FtpPassiveMode))
	    throw new IllegalArgumentException();

	FtpPassiveMode that = (FtpPassiveMode) defaultData;
	// A null reference counts as passive mode off, so a new object with the flag set is compared
	// as off against on.
	addFlagDeltaSimple(commandList, that != null && that.passiveMode, passiveMode,
		"ftp mode passive");
    }

}
