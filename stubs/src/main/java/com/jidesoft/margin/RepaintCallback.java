/*
 * Stand-in for JIDE's com.jidesoft.margin.RepaintCallback (commercial, not served by any registry):
 * asks a margin to repaint.
 */
package com.jidesoft.margin;

public interface RepaintCallback {
	void repaint();
}
