/*
 * Base for configuration entries that never produce their own commands: its delete and delta
 * overrides leave the output vector untouched.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

public abstract class AbstractDeltaEntry extends ConfigObject {

	public AbstractDeltaEntry() {
		super();
	}


	public AbstractDeltaEntry(ConfigObject c) {
		super(c);
	}

	@Override
	public void generateDelete(Vector v) {
	    // Don't generate delete
	}

	@Override
	public void generateDelta(ConfigObject peer, Vector v) {
	}
}
