/*
 * Stand-in for JIDE Grids' com.jidesoft.filter.FilterFactoryManager (commercial, not served by any
 * registry): the registry of filter factories, one shared instance.
 */
package com.jidesoft.filter;

public class FilterFactoryManager {
	private static final FilterFactoryManager DEFAULT = new FilterFactoryManager();

	public static FilterFactoryManager getDefaultInstance() {
		return DEFAULT;
	}
}
