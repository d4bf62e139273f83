package com.cisco.pdm.support;

/**
 * A predicate over arbitrary objects. Each implementation does its own casting.
 */
public interface ObjectFilter {
	/**
	 * Test an object's condition in the required manner.
	 *
	 * @param object the object to test
	 * @return a boolean to indicate if the object matched the search condition
	 */
	public boolean matches(Object object);
}
