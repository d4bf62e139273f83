/*
 * Stand-in for JIDE's com.jidesoft.margin.MarginSupport (commercial, not served by any registry):
 * what a margin needs from the component it stands beside.
 */
package com.jidesoft.margin;

public interface MarginSupport {
	void installListeners(RepaintCallback repaintCallback, ModelChangedCallback modelChangedCallback);

	void uninstallListeners(RepaintCallback repaintCallback, ModelChangedCallback modelChangedCallback);
}
