/*
 * Stand-in for JIDE Grids' com.jidesoft.filter.AbstractFilter: a Filter that can be switched
 * off.
 */
package com.jidesoft.filter;

import com.jidesoft.converter.ConverterContext;

public abstract class AbstractFilter<T> implements Filter<T> {
	private boolean enabled = true;
	private String name;

	protected AbstractFilter() {
	}

	protected AbstractFilter(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/** Whether the filter's settings make a usable filter. */
	public boolean isFilterValid() {
		return true;
	}

	/** A filter without settings writes none. */
	public String getPreference(Class<?> type, ConverterContext context) {
		return "";
	}

	/** A filter without settings has none to read. */
	public void setPreference(String preference, Class<?> type, ConverterContext context) {
	}
}
