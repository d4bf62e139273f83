/*
 * Renders table cells with one reused JTextField so cells look like text boxes. Each call resets
 * the text and colours of that shared component before returning it, because the table paints
 * every cell with the same instance.
 */
package com.cisco.pdm.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellRenderer;

class TextFieldCellRenderer extends JTextField implements TableCellRenderer
{
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean selected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {
        // Null values show as an empty field rather than the text "null".
        setText(value == null ? "" : value.toString()); //$NON-NLS-1$

        // Colours are reset to the table's own, or its selection colours for selected cells.
        if (!selected)
        {
            super.setForeground(table.getForeground());
            super.setBackground(table.getBackground());
        }
        else
        {
            super.setForeground(table.getSelectionForeground());
            super.setBackground(table.getSelectionBackground());
        }
        return this;
    }

}
