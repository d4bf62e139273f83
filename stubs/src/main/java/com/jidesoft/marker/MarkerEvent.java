/*
 * Stand-in for JIDE's com.jidesoft.marker.MarkerEvent (commercial, not served by any registry):
 * tells listeners that the markers of a model changed.
 */
package com.jidesoft.marker;

import java.util.EventObject;

public class MarkerEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private final boolean _adjusting;

	public MarkerEvent(Object source, boolean adjusting) {
		super(source);
		_adjusting = adjusting;
	}

	/** True while a batch of changes is still going on (see MarkerModel.setAdjusting). */
	public boolean isAdjusting() {
		return _adjusting;
	}
}
