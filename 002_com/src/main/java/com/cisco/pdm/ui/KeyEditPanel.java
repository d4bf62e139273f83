/*
 * Table panel for the keys of a key chain, built on AbstractProfileTablePanel, which gets its
 * editor from createEditor and its table model from createView. One constructor takes the table
 * and buttons from a KeyChainPanel2 and binds an extra button; the other takes a ready
 * ActionButtonSet and leaves keyDialog null. Both start with Add, Edit and Delete disabled.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.ui.widgets.table.AbstractProfileTablePanel;
import com.cisco.pdm.vpn.ui.ProfileTableModel;
import com.cisco.pdm.ui.widgets.table.ProfileEditor;
import com.cisco.pdm.config.widgets.table.ActionButtonSet;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.widgets.DialogHelper;

import javax.swing.JButton;

public class KeyEditPanel extends AbstractProfileTablePanel {
    private KeyChainPanel2 keyDialog;
    KeyedCollection selectedKey;

    public KeyEditPanel(KeyChainPanel2 keyDialog, ManagerApplet context, JButton button) {
        super(new ActionButtonSet(
                keyDialog.keyTable, keyDialog.addKeyButton,
                keyDialog.editKeyButton, keyDialog.deleteKeyButton),
                context);
        this.keyDialog = keyDialog;
        bindButton(button);

        keyDialog.addKeyButton.setEnabled(false);
        keyDialog.editKeyButton.setEnabled(false);
        keyDialog.deleteKeyButton.setEnabled(false);
    }

    public KeyEditPanel(ActionButtonSet ir, ManagerApplet context) {
        super(ir, context);
        ir.getAddButton().setEnabled(false);
        ir.getEditButton().setEnabled(false);
        ir.getDeleteButton().setEnabled(false);
    }

    @Override
    public void setData(Object data) {
        // The cast throws ClassCastException for data that is not a KeyedCollection; the field is
        // set before super.setData so it already holds the new value during that call.
        selectedKey = (KeyedCollection)data;
        super.setData(data);
    }

    @Override
    protected ProfileEditor createEditor() {
        return new KeyChainAttributeEditor();
    }

    @Override
    protected ProfileTableModel createView() {
        return new CryptoKeyTableModel();
    }

    @Override
    protected void confirmDelete() {
        String title = "Delete Confirmation";
        String message = "Are you sure you want to delete the selected Key?";
        // super.confirmDelete runs only when the dialog returns 1; any other value returns early.
        // With the second constructor keyDialog is null and is passed as the dialog's parent.
        int choice = DialogHelper.showOptionDialog(keyDialog, title, message,
                1, "Yes", "No",
                null, null, null);
            if (choice != 1) {
                return;
            }
            super.confirmDelete();
    }
}
