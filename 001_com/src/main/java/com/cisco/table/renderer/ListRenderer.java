package com.cisco.table.renderer;

import com.cisco.ui.widgets.HyperlinkLabel;

import java.awt.Component;

import javax.swing.JTable;

/**
 * Renders a HyperlinkLabel cell value as the label itself, on the cell's background and border;
 * any other value is shown as text, as ValueCellRenderer does.
 */
public class ListRenderer extends ValueCellRenderer {
	public ListRenderer() {
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component cell = super.getTableCellRendererComponent(table, value instanceof HyperlinkLabel ? null : value, isSelected, hasFocus, row, column);
		if (!(value instanceof HyperlinkLabel)) {
			return cell;
		}
		HyperlinkLabel label = (HyperlinkLabel)value;
		label.setBackground(cell.getBackground());
		label.setBorder(getBorder());
		return label;
	}
}
