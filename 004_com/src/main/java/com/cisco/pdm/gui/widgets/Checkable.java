package com.cisco.pdm.gui.widgets;

/**
 * An object that can tell whether it is currently available.
 */
public interface Checkable
{
	/**
	 * Return true if this object is available.
	 */
	boolean isAvailable();
}
