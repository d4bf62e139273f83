/*
 * Keeps a name and a value, both starting as empty strings. getSummary returns the name,
 * getAddress returns the value, and clearEntry does nothing here.
 */
package com.cisco.pdm.pdmdata;

import com.cisco.pdm.pdmdata.collection.ValidatorBase;

/**
 * Base class for named entries.
 */
public abstract class NamedEntry extends ValidatorBase {
	String name;

	String value;

	public NamedEntry() {
		name = ""; //$NON-NLS-1$
		value = ""; //$NON-NLS-1$
	}

	public String getSummary() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void clearEntry(String key) {
	};
}
