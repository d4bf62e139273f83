/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.AutoFilterTableHeader (commercial, not served by
 * any registry): a table header that can filter columns.
 */
package com.jidesoft.grid;

import javax.swing.table.TableColumnModel;

public class AutoFilterTableHeader extends GroupTableHeader {
	public AutoFilterTableHeader() {
	}

	public AutoFilterTableHeader(TableColumnModel model) {
		super(model);
	}
}
