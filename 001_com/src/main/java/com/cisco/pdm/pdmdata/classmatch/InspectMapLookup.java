package com.cisco.pdm.pdmdata.classmatch;

/**
 * Finds inspect policy maps by name or by index, and reports the map type it serves.
 */
public interface InspectMapLookup {
	public InspectPolicyMap findPolicyMap(String name);
	String getMapType();
	InspectPolicyMap findPolicyMapAt(int index);
}
