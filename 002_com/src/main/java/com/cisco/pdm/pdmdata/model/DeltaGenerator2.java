package com.cisco.pdm.pdmdata.model;

import com.cisco.pdm.pdmdata.ConfigSetting;

import java.util.Vector;

/**
 * Emits the CLI of a config object: the commands that remove it, and the commands that turn
 * the prior version into this one.
 */
public interface DeltaGenerator2 {
	public abstract void generateDelete(Vector<ConfigSetting> result);

	/**
	 * @param backup the prior version, or null if the object is new
	 */
	public abstract void generateDelta(AbstractDMObject backup, Vector<ConfigSetting> result);
}
