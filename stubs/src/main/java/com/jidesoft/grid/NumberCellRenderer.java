/*
 * Stand-in for JIDE Grids' com.jidesoft.grid.NumberCellRenderer: shows numbers right-aligned
 * in the default number format.
 */
package com.jidesoft.grid;

import java.text.NumberFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class NumberCellRenderer extends DefaultTableCellRenderer {
	private final NumberFormat format = NumberFormat.getInstance();

	public NumberCellRenderer() {
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	protected void setValue(Object value) {
		setText(value instanceof Number ? format.format(value) : value == null ? "" : value.toString());
	}
}
