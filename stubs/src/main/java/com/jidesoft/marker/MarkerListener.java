/*
 * Stand-in for JIDE's com.jidesoft.marker.MarkerListener (commercial, not served by any registry):
 * listens to marker changes.
 */
package com.jidesoft.marker;

import java.util.EventListener;

public interface MarkerListener extends EventListener {
	void markerChanged(MarkerEvent e);
}
