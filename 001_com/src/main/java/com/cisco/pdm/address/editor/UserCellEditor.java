/*
 * Cell editor for user or address entries backed by an AddressSelectorComboBox. getCellEditorValue
 * asks the box for its parsed address and keeps any parse error for validate, which shows and
 * reports it. The popup is refreshed when editing is cancelled or stops successfully, so the next
 * edit starts from fresh contents.
 */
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

@SuppressWarnings("serial")
public final class UserCellEditor extends AbstractComboBoxCellEditor {
    public static final EditorContext USER_CONTEXT = new EditorContext("User");
    /**
     * Set by getCellEditorValue, read by validate; null counts as valid.
     */
    private String errorMessage;
    public UserCellEditor() {
        setClickCountToStart(2);
    }
    @Override
    public void cancelCellEditing() {
        super.cancelCellEditing();
        clearUserBox();
    }
    @Override
    public AbstractComboBox createAbstractComboBox() {
        return new AddressSelectorComboBox();
    }
    @Override
    public AbstractNetworkObject getCellEditorValue() {
	try {
	    errorMessage = null;
	    return getUserBox().getSelectedAddress();
	} catch (final IllegalArgumentException e) {
	    // A message-less exception leaves this null, so validate then reports the value as OK.
	    errorMessage = e.getMessage();
	    return null;
	}
    }
    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value,
            final boolean isSelected, final int row, final int column) {
        if (table != null)
            getUserBox().setName(table.getColumnName(column));
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }
    @Override
    public boolean stopCellEditing() {
        final boolean rc = super.stopCellEditing();
        // Refreshed only after a successful stop; a rejected stop leaves the box as it is for
        // correction.
        if (rc)
            clearUserBox();
        return rc;
    }
    @Override
    public ValidationResult validate(final Object value, final Object context) {
        if (errorMessage != null) {
            final AddressSelectorComboBox userBox = getUserBox();
            // A box that is not on screen drops the error and returns OK.
            if (userBox.getParent() != null) {
                // Only when focus is in the same table is the error shown, with focus moved to the
                // box's text field.
                if (SwingUtilities.getAncestorOfClass(JTable.class,
                        KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner()) == SwingUtilities.getAncestorOfClass(
                        JTable.class, userBox))
                    MessageDialogs.showErrorAndFocus(userBox, userBox.getAddressTextField(), errorMessage);
                return new ValidationResult(0, false, 1, errorMessage);
            }
        }
        return ValidationResult.OK;
    }

    public void setAsdmHost(final ManagerApplet asdmHost) {
	// The host becomes the box's identity source.
	getUserBox().setIdentitySource(asdmHost);
    }

    private void clearUserBox() {
        getUserBox().refreshPopup();
    }
    private AddressSelectorComboBox getUserBox() {
        return (AddressSelectorComboBox) getComboBox();
    }
}
