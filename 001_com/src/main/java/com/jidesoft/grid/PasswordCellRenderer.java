/*
 * Renders a table cell as a password field that masks its text: each call restyles this one
 * component for the cell, then fills it from a char array, from any other value's toString, or
 * with empty text for null.
 */
package com.jidesoft.grid;

import java.awt.Component;

import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Password Renderer for displaying passwords. It shows one echo character for each character in the cell value.
 *
 * @see com.jidesoft.grid.PasswordCellEditor
 */
public class PasswordCellRenderer extends JPasswordField implements TableCellRenderer {

    public final static EditorContext CONTEXT = PasswordCellEditor.CONTEXT;

    public PasswordCellRenderer() {
        setFocusable(false);
        setBorder(ContextSensitiveCellRenderer.getNoFocusBorder());
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        ContextSensitiveCellRenderer.installColorFontAndBorder(table, this, isSelected, hasFocus, row, column);

        try {
            if (value instanceof char[]) {
                setText(new String((char[]) value));
            }
            else if (value != null) {
                setText(value.toString());
            }
            else {
                setText("");
            }
        }
        catch (Exception e) {
            // An exception from toString leaves the cell blank instead of failing the paint.
            setText("");
        }

        // The same instance serves every cell, so each call must reset all text.
        return this;
    }
}
