/*
 * Holds one allocation row's fields; vlanId starts at -1.
 */
package com.cisco.pdm.gui.context;

class AllocationRecord { 
	boolean selected;
	String name;
	int vlanId = -1;
	String description;
	long amount;
} // AllocationRecord
