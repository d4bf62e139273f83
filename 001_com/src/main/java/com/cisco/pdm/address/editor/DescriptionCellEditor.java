/*
 * Edits a multi-line description cell in a single-line text field. A list of lines is joined for
 * editing, with line breaks shown as <NL>, and on commit the text is split back into lines. A
 * parse failure in getCellEditorValue is kept in errorMessage, which validate then reports, so
 * validate relies on getCellEditorValue having run first.
 */
package com.cisco.pdm.address.editor;

import com.cisco.pdm.nat.RuleDescriptionArea;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.TextFieldCellEditor;
import com.jidesoft.validation.ValidationResult;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public final class DescriptionCellEditor extends TextFieldCellEditor {

    public static EditorContext descriptionContext = new EditorContext("Description");
    /**
     * Written by getCellEditorValue and read by validate; null means the last text parsed.
     */
    private String errorMessage;

    public DescriptionCellEditor() {
        super(String.class);
        setClickCountToStart(2);
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, Object value, final boolean isSelected, final int row,
	    final int column) {
	// Only a list is converted; any other value reaches the text field unchanged.
	if (value instanceof List) {
	    @SuppressWarnings("unchecked")
	    final List<String> rem = (List<String>) value;
	    // line breaks are shown as <NL> in the single-line editor
	    value = RuleDescriptionArea.joinLines(rem).replaceAll("\n", "<NL>");
	    super.setType(String.class);
	}
	return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    @Override
    public Object getCellEditorValue() {
        errorMessage = null;
	try {
	    // The marker matches in any letter case, so "a<nl>b" becomes "a\nb" before it is split
	    // into two lines.
	    return RuleDescriptionArea.splitLines(getTextField().getText().replaceAll("<[nN][lL]>", "\n"));
	} catch (final IllegalArgumentException e) {
	    // Null is returned as the value and the message is kept for validate; a message-less
	    // exception gets a fixed fallback text.
	    errorMessage = e.getMessage() != null ? e.getMessage() : "Invalid Description";
	    return null;
	}
     }

    @Override
    public ValidationResult validate(final Object value, final Object context) {
        final JTextField textField = getTextField();
        if ((textField.getParent() != null) && (errorMessage != null)) {
            // The dialog appears only when the permanent focus owner is in the same table as the
            // editor; otherwise the failed result is still returned, without a pop-up.
            if (SwingUtilities.getAncestorOfClass(JTable.class,
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner()) == SwingUtilities.getAncestorOfClass(
                    JTable.class, textField))
                JOptionPane.showMessageDialog(textField, errorMessage, "Error", JOptionPane.ERROR_MESSAGE);
            return new ValidationResult(0, false, 1, errorMessage);
        }
        // Null when the field is not on screen or the last text parsed.
        return null;
    }
}
