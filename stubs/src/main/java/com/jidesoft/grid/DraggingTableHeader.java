/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.DraggingTableHeader (commercial, not served by any registry):
 * a table header whose height can be fixed.
 */
package com.jidesoft.grid;

import java.awt.Dimension;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class DraggingTableHeader extends JTableHeader {
	/** The fixed height; -1 lets the header size itself. */
	protected int _preferredHeight = -1;

	public DraggingTableHeader() {
	}

	public DraggingTableHeader(TableColumnModel model) {
		super(model);
	}

	/** Fixes the header's height; -1 lets the header size itself again. */
	public void setPreferredHeight(int preferredHeight) {
		_preferredHeight = preferredHeight;
		resizeAndRepaint();
	}

	public int getPreferredHeight() {
		return _preferredHeight >= 0 ? _preferredHeight : super.getPreferredSize().height;
	}

	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		d.height = getPreferredHeight();
		return d;
	}
}
