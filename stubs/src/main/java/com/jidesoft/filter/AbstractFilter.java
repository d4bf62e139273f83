/*
 * Stand-in for JIDE Grids' com.jidesoft.filter.AbstractFilter: a Filter that can be switched
 * off.
 */
package com.jidesoft.filter;

public abstract class AbstractFilter<T> implements Filter<T> {
	private boolean enabled = true;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
