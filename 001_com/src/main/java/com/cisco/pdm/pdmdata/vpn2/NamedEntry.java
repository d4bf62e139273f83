/*
 * Holds a name, a string value, an enabled flag and a flag text that defaults to "false". Its
 * delete and delta methods add nothing to the command vector, so it contributes no commands.
 * Equality and hashing both depend only on the name.
 */
package com.cisco.pdm.pdmdata.vpn2;

import com.cisco.pdm.pdmdata.model.ConfigObject;

import java.util.Vector;

// Generic "name->value" pair, with support for a single flag
public class NamedEntry extends ConfigObject {
    public NamedEntry (String name) {
	this.name = name;
    }

    public String getValue () {
	return value;
    }
    
    public void setValue (String value) {
	this.value = value;
    }

    public String getName () {
	return name;
    }

    public String getFlagText () {
	return flagText;
    }

    public void setEnabled (boolean enabled) {
	this.enabled = enabled;
    }

    public void setFlagText (String flag) {
	flagText = flag;
    }

    public boolean isEnabled () {
	return enabled;
    }

    public boolean isFlagTrue () {
	// True only when the flag text is exactly "true", in lower case.
	return flagText.equals ("true");
    }

    public void generateDelete (Vector vec) {
    }

    public void generateDelta (ConfigObject obj, Vector vec) {
    }

    // Entries are equal when their names match
    public boolean equals (Object o) {
	// Two entries match whenever their names are equal, whatever their value, enabled state or
	// flag text.
	NamedEntry entry = (NamedEntry) o;
	return name.equals (entry.getName ());
    }

    // Hash on the name, consistent with equals
    public int hashCode () {
	return name == null ? 0 : name.hashCode ();
    }

    private String name;
    private String value;
    private boolean enabled;
    private String flagText = "false";
};
