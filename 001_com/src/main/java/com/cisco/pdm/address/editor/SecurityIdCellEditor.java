package com.cisco.pdm.address.editor;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.grid.AbstractComboBoxCellEditor;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.validation.ValidationResult;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Cell editor whose parse errors are not thrown while reading the value. They are kept and
 * reported by validate.
 */
public final class SecurityIdCellEditor extends AbstractComboBoxCellEditor {
    public static final EditorContext SECURITY_ID_CONTEXT = new EditorContext("Security ID");
    private String validationError;

    public SecurityIdCellEditor() {
        setClickCountToStart(2);
    }

    /**
     * cancel cell-editing
     *
     */
    @Override
    public void cancelCellEditing() {
        super.cancelCellEditing();
    }

    /**
     * create a Combo-Box. Calls the constructor of a combo
     *
     * @return
     */
    @Override
    public AbstractComboBox createAbstractComboBox() {
        return new AddressComboBox();
    }

    /**
     * parse the editor text; a parse error is kept for validate()
     *
     * @return the parsed address or null
     */
    @Override
    public AbstractNetworkObject getCellEditorValue() {
        try {
            // Cleared on every read so an earlier error does not outlive a later successful parse.
            validationError = null;
            // Null is returned both for an allowed empty entry and for a parse error; only
            // validationError tells the two apart.
            return getSecurityIdEditor().parseAddress(1);
        } catch (IllegalArgumentException e) {
            // Show validation error later in validate().
            validationError = e.getMessage();
            return null;
        }
    }

    /**
     * update the editor
     *
     * @param table
     * @param value
     * @param isSelected
     * @param row
     * @param column
     * @return
     */
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (table != null) {
            // The column name becomes the field name that the parse error messages start with.
            getSecurityIdEditor().setName(table.getColumnName(column));
        }
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    /**
     * stop cell-editing
     *
     * @return
     */
    @Override
    public boolean stopCellEditing() {
        return super.stopCellEditing();
    }

    /**
     * validate the cell-editor-value (including error-message-handling)
     *
     * @param value
     * @param oldValue
     * @return
     */
    @Override
    public ValidationResult validate(Object value, Object oldValue) {
        if (validationError != null) {
            final AddressComboBox editor = getSecurityIdEditor();
            if (editor.getParent() != null) {
                Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
                // The dialog is shown only when focus is inside the same table as the editor. The
                // failed result is returned in either case.
                if (SwingUtilities.getAncestorOfClass(JTable.class, focused) == SwingUtilities.getAncestorOfClass(JTable.class, editor)) {
                    MessageDialogs.showErrorAndFocus(editor, editor.getTextField(), validationError);
                }
                // An editor with no parent ignores the stored error, and OK is returned.
                return new ValidationResult(0, false, 1, validationError);
            }
        }
        return ValidationResult.OK;
    }

    /**
     * set the identity source of the combo box
     *
     * @param identitySource the ManagerApplet
     */
    public void setIdentitySource(ManagerApplet identitySource) {
        getSecurityIdEditor().setAddress(identitySource);
    }

    /**
     * get AddressComboBox.
     *
     * @return
     */
    private AddressComboBox getSecurityIdEditor() {
        return (AddressComboBox) getComboBox();
    }
}
