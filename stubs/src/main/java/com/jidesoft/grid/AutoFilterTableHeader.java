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

	/** This stand-in shows no filter buttons in the header cells. */
	public boolean isAutoFilterEnabled() {
		return false;
	}

	/** Header cells do not light up under the mouse. */
	public boolean isRolloverEnabled() {
		return false;
	}

	/** The cells are drawn by the look and feel's header renderer. */
	public boolean isUseNativeHeaderRenderer() {
		return true;
	}
}
