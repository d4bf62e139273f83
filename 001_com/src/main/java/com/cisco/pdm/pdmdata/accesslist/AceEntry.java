package com.cisco.pdm.pdmdata.accesslist;

/**
 * An interface which represents an entry (ACE) of an access list.
 * 
 */
public interface AceEntry {
	/** 
	 * Returns the index position of the Ace.
	 * 
	 * @return The index position of the Ace.
	 */	
	public int getIndex(); 
	
	/** 
	 * Returns an integer representing the type of Access List.
	 * 
	 * @return The type of Access List. See {@link AccessListManager} constants for 
	 *         possible return values. 
	 */
	public int getType();
}
