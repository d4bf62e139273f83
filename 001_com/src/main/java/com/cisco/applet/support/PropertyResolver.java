/*
 * Declares one lookup that maps a name and an integer index to a string.
 */
package com.cisco.applet.support;

public interface PropertyResolver {
	public String resolve(String name, int index);
}
