/*
 * Paints every unselected cell with the stock JTable background, while selected cells keep the
 * selection colours chosen by the superclass.
 */
package com.cisco.pdm.gui.m.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class BackgroundCellRenderer extends DefaultTableCellRenderer {

	// default background of a plain table
	private final static Color background = new JTable().getBackground();

	public BackgroundCellRenderer() { super(); }

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (!isSelected)
			setBackground(background);
		return this;
	}

}
