/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.IndexChangeEvent (commercial, not served by any
 * registry): a wrapper model's row order changes.
 */
package com.jidesoft.grid;

import java.util.EventObject;

public class IndexChangeEvent extends EventObject {
	public static final int INDEX_CHANGING = 0;
	public static final int INDEX_CHANGED = 1;
	private final int type;
	private final int eventSerialNumber;

	public IndexChangeEvent(Object source) {
		this(source, INDEX_CHANGED, 0);
	}

	/** type is INDEX_CHANGING (before) or INDEX_CHANGED (after); a changing and its changed share a serial number. */
	public IndexChangeEvent(Object source, int type, int eventSerialNumber) {
		super(source);
		this.type = type;
		this.eventSerialNumber = eventSerialNumber;
	}

	public int getType() {
		return type;
	}

	public int getEventSerialNumber() {
		return eventSerialNumber;
	}
}
