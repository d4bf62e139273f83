package com.cisco.pdm.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

/**
 * One text field instance is returned for every cell, so any state it is not given for a cell is
 * kept from the last one.
 */
class TextCellRenderer extends JTextField implements TableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table,
		Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// Set the text.
		setText((value == null) ? "" : value.toString());

		// Unselected cells are reset to the table colours. Selected cells are set to the
		// table's selection colours.
		if (!isSelected) {
			super.setForeground(table.getForeground());
			super.setBackground(table.getBackground());
		} else {
			super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		}

		return this;
	}
}
