/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.IndexChangeEvent (commercial, not served by any
 * registry): a wrapper model's row order changes.
 */
package com.jidesoft.grid;

import java.util.EventObject;

public class IndexChangeEvent extends EventObject {
	public IndexChangeEvent(Object source) {
		super(source);
	}
}
