/*
 * Edits an integer table cell as text and accepts it only when it falls within an inclusive range
 * supplied by an IntegerRangeContext. Editing starts with the cell value turned into text.
 * getCellEditorValue parses it, returning an Integer or null and recording an error message, and
 * validate then reports that message, so validate depends on getCellEditorValue having run first
 * for the same edit.
 */
package com.cisco.table.editor;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.TextFieldCellEditor;
import com.jidesoft.validation.ValidationResult;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * CellEditor to restrict numeric entry between given values
 */
public final class IntegerRangeCellEditor extends TextFieldCellEditor {
    public static final EditorContext INTEGER_CONTEXT = new EditorContext("Integer");

    public static final String UNLIMITED_TEXT = "Unlimited";

    /**
     * Until an IntegerRangeContext is set, the whole int range is accepted.
     */
    private int minValue = Integer.MIN_VALUE;
    private int maxValue = Integer.MAX_VALUE;

    private String columnName;
    /**
     * Set by getCellEditorValue and read by validate; null means the last parsed value was
     * accepted.
     */
    private String errorMessage;

    public IntegerRangeCellEditor() {
        // Values are edited as strings and converted here; editing begins on a double click.
        super(String.class);
        setClickCountToStart(2);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        columnName = table.getColumnName(column);

        if (value instanceof Integer) {
            value = ((Integer) value).toString();
        }
        // "Unlimited" is edited as 0
        else if (value instanceof String && ((String) value).compareToIgnoreCase(UNLIMITED_TEXT) == 0) {
            value = "0";
        }

        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    @Override
    public Object getCellEditorValue() {
        errorMessage = null;

        try {
            JTextField tf = getTextField();
            // Blank text, non-digits or numbers beyond the int range throw NumberFormatException.
            int ival = Integer.parseInt(tf.getText());

            if ((ival >= minValue) && (ival <= maxValue)) {
                return new Integer(ival);
            }

            // Out-of-range values go through the same catch, so they give the same message as
            // unparsable text.
            throw new NumberFormatException();
        }
        catch (NumberFormatException nfe) {
            // For example column "Count" with range 1 to 1000 gives "Count must be in the range of
            // 1 to 1,000.", with digit grouping from the number format.
            errorMessage = MessageFormat.format("{0} must be in the range of {1,number} to {2,number}.",
                                                columnName, new Integer(minValue), new Integer(maxValue));
            return null;
        }
    }

    @Override
    public ValidationResult validate(Object paramObject1, Object paramObject2) {
        JTextField tf = getTextField();

        // A parent means the text field is still placed in the table for editing.
        if ((tf.getParent() != null) && (errorMessage != null)) {
            KeyboardFocusManager fm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            Component c = fm.getPermanentFocusOwner();

            Object o = SwingUtilities.getAncestorOfClass(JTable.class, c);
            Object jt = SwingUtilities.getAncestorOfClass(JTable.class, tf);

            // The dialog appears only when the focus owner is inside the same table as the editor.
            if (o == jt) {
                // Excellent, we're still focused on the table. Show a message box.
                JOptionPane.showMessageDialog(tf, errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
            }

            return new ValidationResult(0, false, 1, errorMessage);
        }

        // Null reports no validation failure.
        return null;
    }

    @Override
    public void setConverterContext(ConverterContext context) {
        super.setConverterContext(context);

        // Any other context type leaves the previous bounds in place.
        if (context != null) {
            if (context instanceof IntegerRangeContext) {
                IntegerRangeContext irc = (IntegerRangeContext) context;
                minValue = irc.minimum;
                maxValue = irc.maximum;
            }
        }
    }
}
