/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.SortListener: told before and after a sortable
 * model changes its order.
 */
package com.jidesoft.grid;

import java.util.EventListener;

public interface SortListener extends EventListener {
	void sortChanging(SortEvent event);

	void sortChanged(SortEvent event);
}
