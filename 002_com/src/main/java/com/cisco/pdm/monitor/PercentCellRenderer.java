/*
 * Table cell renderer that colors a whole row by a usage percentage read from model column 1,
 * using user-preference colors, and falls back to the table's normal or selection colors. It also
 * sets a focus border and unwraps ComboItem values before setting the cell text.
 */
package com.cisco.pdm.monitor;

import com.cisco.gui.common.styles.Borders;
import com.cisco.gui.common.widgets.table.ComboItem;
import com.cisco.pdm.support.UserPreferences;

import java.awt.Component;
import java.util.StringTokenizer;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public final class PercentCellRenderer extends DefaultTableCellRenderer {

    /**
     * Holds the last token parsed, and keeps it between calls since the renderer instance is
     * reused.
     */
    String percentText;

    @Override
    public Component getTableCellRendererComponent(JTable table, 
            Object value, 
            boolean isSelected, 
            boolean hasFocus, 
            int row, 
            int column) {
        // Selection colors take priority over usage colors.
        if (isSelected) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        } else {
            // The colors follow the percentage shown in model column 1
            String colValue =
                    table.getValueAt(row, table.convertColumnIndexToView(1)).toString();
            if (colValue.length() > 0) {
                // Need to strip off the % sign
                StringTokenizer stringTokenizer = new StringTokenizer(colValue, "%");
                while (stringTokenizer.hasMoreTokens()) {
                    this.percentText = stringTokenizer.nextToken();
                }
                int value1 = (int) Double.parseDouble(this.percentText);
                // Both colors come from the user preferences for that integer usage value; one
                // call gives the foreground and the other the background.
                setForeground(UserPreferences.getUsageColor(value1, 1));
                setBackground(UserPreferences.getUsageColor(value1, 0));
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
        }
        if (hasFocus) {
            setBorder(Borders.FOCUS_BORDER);
            // An editable focused cell takes the look and feel's focus colors over both the usage
            // and selection colors.
            if (table.isCellEditable(row, column)) {
                setForeground(UIManager.getColor("Table.focusCellForeground"));
                setBackground(UIManager.getColor("Table.focusCellBackground"));
            }
        } else {
            setBorder(Borders.NO_FOCUS_BORDER);
        }
        // Integers are shown as they are, a ComboItem is replaced by its value, and any other type
        // clears the icon.
        try {
            if (value instanceof Integer) {
                ((Integer) value).intValue();
            } else if (value instanceof ComboItem) {
                value = ((ComboItem) value).getValue();
            } else {
                setIcon(null);
            }
        } catch (NumberFormatException e) {
            setIcon(null);
        }
        // A null value leaves the text from the previous render in place.
        if (value != null) {
            setText(value.toString());
        }
        return this;
    }
}
