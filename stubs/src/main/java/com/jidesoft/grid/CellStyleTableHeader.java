/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.CellStyleTableHeader (commercial, not served by
 * any registry): a header whose cells may have a CellStyle.
 */
package com.jidesoft.grid;

import javax.swing.table.TableColumnModel;

public class CellStyleTableHeader extends SortableTableHeader {
	public CellStyleTableHeader() {
	}

	public CellStyleTableHeader(TableColumnModel model) {
		super(model);
	}
}
