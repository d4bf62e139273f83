/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.DraggingTableHeader (commercial, not served by any registry):
 * a table header whose height can be fixed.
 */
package com.jidesoft.grid;

import java.awt.Dimension;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class DraggingTableHeader extends JTableHeader {
	private int preferredHeight = -1;

	public DraggingTableHeader() {
	}

	public DraggingTableHeader(TableColumnModel model) {
		super(model);
	}

	/** Fixes the header's height; -1 lets the header size itself again. */
	public void setPreferredHeight(int preferredHeight) {
		this.preferredHeight = preferredHeight;
		resizeAndRepaint();
	}

	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		if (preferredHeight >= 0) {
			d.height = preferredHeight;
		}
		return d;
	}
}
