/*
 * Renders a table cell whose colours depend on the row's value in model column 1. The text after
 * the last '%' is parsed as a number, truncated to an int and passed to
 * UserPreferences.getCpuRangeColor for both foreground and background. Selection colours replace
 * this, and focus adds a border plus focus colours on editable cells. The cell text is the value's
 * string, or a ListItem's text.
 */
package com.cisco.pdm.monitor;

import java.awt.Component;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import com.cisco.dnd.ListItem;
import com.cisco.table.renderer.ValueCellRenderer;
import com.cisco.pdm.support.UserPreferences;

public final class PercentageCellRenderer extends DefaultTableCellRenderer {
    /**
     * Set on each call to the last token found, so the parse below reads the final '%'-separated
     * part.
     */
    String	lastValue; // last '%'-separated token of the percentage column

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,int row, int column) {

		if(isSelected) {
			super.setForeground(table.getSelectionForeground());
			super.setBackground(table.getSelectionBackground());
		} else {
			// Converting model column 1 to its view index keeps the colour source on the right
			// column after the user reorders columns, since getValueAt takes view indexes.
			int viewColumn = table.convertColumnIndexToView(1);
			String valueToPercent = table.getValueAt(row,viewColumn).toString();
			if(valueToPercent.length() > 0) {
				StringTokenizer stk = new StringTokenizer(valueToPercent,"%");
		    	while(stk.hasMoreTokens()) {
		    		lastValue = stk.nextToken();
		    	}
		    	// Truncation, not rounding: "87.9%" gives token "87.9", then 87.9, then 87.
		    	double parseDou  = Double.parseDouble(lastValue);
		    	int parseInt = (int) parseDou;
		    	        super.setForeground(UserPreferences.getCpuRangeColor(parseInt, 1));
                                super.setBackground(UserPreferences.getCpuRangeColor(parseInt, 0));
		    } else {
		    	super.setForeground(table.getForeground());
		    	super.setBackground(table.getBackground());
		    }
		}
	

		// The focus colours are applied after the range colours, so they win on an editable
		// focused cell.
		if(hasFocus)	{
			super.setBorder(ValueCellRenderer.focusBorder);
			if (table.isCellEditable(row,column)) {
			    super.setForeground(UIManager.getColor("Table.focusCellForeground"));
			    super.setBackground(UIManager.getColor("Table.focusCellBackground"));
			} // end if
		} else {
			super.setBorder(ValueCellRenderer.emptyBorder);
		} // end if

		try {
			// An Integer is left as it is, a ListItem is replaced by its text, and any other value
			// clears the icon.
			if(value instanceof Integer) 		{
				((Integer)value).intValue();
			} else if(value instanceof ListItem) {
				value = ((ListItem)value).getText();
			} else {
				setIcon(null);
			} // end if
		} catch(NumberFormatException nfe) {
			setIcon(null);
		}
		// A null value skips setText.
		if(value != null) {
			setText(value.toString());
		}
		return this;
    } // end getTableCellRendererComponent
    
} // end class PercentageCellRenderer
