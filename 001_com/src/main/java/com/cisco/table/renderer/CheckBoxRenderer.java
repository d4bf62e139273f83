/*
 * A checkbox cell renderer that paints its border with a 2-pixel horizontal margin. For a focused
 * cell that is editable, it swaps in the look-and-feel focus colors.
 */
package com.cisco.table.renderer;

import com.jidesoft.grid.BooleanCheckBoxCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;

import javax.swing.JTable;
import javax.swing.UIManager;

public class CheckBoxRenderer extends BooleanCheckBoxCellRenderer { 
	Color focusForeground = UIManager.getColor("Table.focusCellForeground");
	Color focusBackground = UIManager.getColor("Table.focusCellBackground");
	
	public CheckBoxRenderer() {
		super();
		setBorderPainted(true);
		setMargin(new Insets(0, 2, 0, 2));
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value,
			      boolean isSelected, boolean hasFocus, int row, int column) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// This runs after the superclass call, so these colors override whatever the superclass
		// set.
		if (hasFocus && table.isCellEditable(row, column)) {
			setForeground(focusForeground);
			setBackground(focusBackground);
		}
		return this;
	}
}
