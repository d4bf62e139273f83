package com.cisco.pdm.pdmdata.collection;

import java.util.Vector;

/**
 * Both methods append entries to the caller's oplist rather than returning them.
 */
public interface Diffable
{
	/**
	 * Adds to oplist the differences between this object and right;
	 *  right is null when there is no counterpart.
	 */
	public void diffAgainst(ValidatorBase right, Vector oplist);

	/**
	 * Adds to oplist the changes for this object as a whole.
	 */
	public void collectChanges(Vector oplist);
}
