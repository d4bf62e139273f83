/*
 * A label-style cell renderer with top-aligned text. A ListItem shows as its text, icon and
 * tooltip, in bold when checked, and any other value shows as plain text with no icon. For each
 * cell it applies the table colors to unselected cells, then a focus border, plus the focus colors
 * when the focused cell is editable.
 */
package com.cisco.table.renderer;

import com.cisco.timezone.DialogConstants;
import com.cisco.dnd.ListItem;
import com.jidesoft.grid.ContextSensitiveCellRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

public class ValueCellRenderer extends ContextSensitiveCellRenderer {
	public static final Border emptyBorder = new EmptyBorder(1, 2, 1, 2);
	public static final Border focusBorder = BorderFactory.createCompoundBorder(UIManager.getBorder("Table.focusCellHighlightBorder"), new EmptyBorder(0, 1, 0, 1));
    Color focusForeground = UIManager.getColor("Table.focusCellForeground");
	Color focusBackground = UIManager.getColor("Table.focusCellBackground");
	Font labelFont = UIManager.getFont("Label.font");
    String toolTip;

    public ValueCellRenderer() {
    	super();
		setVerticalAlignment(JLabel.TOP);
    }

    public ValueCellRenderer(int hAlign) {
    	this();
	    setHorizontalAlignment(hAlign);
	}

	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Selected cells are not recolored here; only unselected ones get the table colors, and
		// this happens before the superclass call.
		if (!isSelected) {
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);
		if (hasFocus) {
			setBorder(focusBorder);
			if (table.isCellEditable(row, column)) {
				setForeground(focusForeground);
				setBackground(focusBackground);
			}
		}
		else {
			setBorder(emptyBorder);
		}
		return this;
	}

	protected void setValue(Object value) {
		// Cleared on each call so that a tooltip from an earlier ListItem cell does not carry over
		// to a cell without one.
		toolTip = null;
		if (value instanceof ListItem) {
			ListItem item = (ListItem)value;
			if (item.isChecked()) {
				setFont(DialogConstants.BOLD_FONT);
			}
			else {
				setFont(labelFont);
			}
			super.setValue(item.getText());
            setIcon(item.getIcon());
            toolTip = item.getTooltip();
		}
		else if (value != null) {
			super.setValue(value);
			setIcon(null);
		}
        else {
        	// Reset text and icon so we don't show old values.
            super.setValue("");
			setIcon(null);
        }
    }
    
    public String getToolTipText(MouseEvent e) {
    	// Falls back to the displayed text; null or empty text returns null, so no tooltip shows.
    	String tip = (toolTip != null) ? toolTip : getText();
    	if (tip != null && tip.length() > 0) {
            return tip;
        }
        return null;
    }
}
