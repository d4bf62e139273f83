/*
 * Draws VSS ID cells as a combo box showing the cell's value, while non-editable cells use the
 * table's default renderer for the value's class. One combo is reused for every cell, so its items
 * are replaced with the current value on each call.
 */
package com.cisco.pdm.interfaces;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class VssIdRenderer extends JComboBox implements TableCellRenderer {
	
	public VssIdRenderer() {
		super(new String[]{"-- None --", "1", "2"});
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		if (!table.isCellEditable(row, column))
			return table.getDefaultRenderer(value.getClass()).getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if (value != null) {

			removeAllItems();		
			addItem(value);
			setSelectedItem(value);			
		}
        
		// Colours follow the table's normal or selection colours, so the combo matches the row's
		// highlight.
		if (!isSelected) {
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		}
		else {
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		}
		
		
		return this;
	}

}
