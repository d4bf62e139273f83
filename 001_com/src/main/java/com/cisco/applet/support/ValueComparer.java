/*
 * Declares one comparison of two arbitrary objects that returns an int.
 */
package com.cisco.applet.support;

public interface ValueComparer {
	public int compare(Object value1,Object value2);
}
