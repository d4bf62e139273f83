package com.cisco.pdm.interfaces;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renders an editable cell as a combo box showing only the cell's value. A non-editable cell uses
 * the table's default renderer for the value's class.
 */
public class ComboBoxCellRenderer extends JComboBox implements TableCellRenderer {

	public ComboBoxCellRenderer() {
		super(new String[] { "-- None --", "1", "2" });
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int col) {
		// A null value in a non-editable cell uses the default renderer for Object.
		if (!table.isCellEditable(row, col)) {
			return table.getDefaultRenderer(value == null ? Object.class : value.getClass()).getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, col);
		}

		// The three initial items are replaced on the first editable render. A null value
		// shows an empty cell.
		removeAllItems();
		if (value != null) {
			addItem(value);
			setSelectedItem(value);
		}

		if (!isSelected) {
			setBackground(table.getBackground());
			setForeground(table.getForeground());
		} else {
			setBackground(table.getSelectionBackground());
			setForeground(table.getSelectionForeground());
		}

		return this;
	}
}
