/*
 * Stand-in for JIDE's com.jidesoft.margin.ModelChangedCallback (commercial, not served by any registry):
 * tells a margin that the model of the component it stands beside changed.
 */
package com.jidesoft.margin;

public interface ModelChangedCallback {
	void modelChanged(Object model);
}
