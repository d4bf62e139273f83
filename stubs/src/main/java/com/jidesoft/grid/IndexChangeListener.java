/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.IndexChangeListener (commercial, not served by
 * any registry): told when a wrapper model's row order changes.
 */
package com.jidesoft.grid;

import java.util.EventListener;

public interface IndexChangeListener extends EventListener {
	void indexChanged(IndexChangeEvent event);
}
