/*
 * Row-editing controller for the file list of one APCF profile, sharing the table and the add,
 * edit, delete and move buttons of the parent ApcfPackagePanel. loadEntry binds a
 * DiffableContainer as the list model's source, and createEntryControl and actionPerformed then
 * work on that container, so loadEntry must run before either.
 */
package com.cisco.pdm.gui.webvpn;

import com.cisco.dmcommon.gui.widgets.table.DMTableModel;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.gui.m.table.ListTableModel;
import com.cisco.pdm.gui.m.table.RowMoveController;
import com.cisco.pdm.gui.m.table.TableButtons;
import com.cisco.pdm.pdmdata.collection.DiffableContainer;

import java.awt.Button;
import java.awt.event.ActionEvent;

class ApcfProfilePanel extends RowMoveController {

    private DiffableContainer profile;

    private Button editButton;
    
    /**
     * parentEditButton is the parent's button that actionPerformed enables once the profile's root
     * reports a modification.
     */
    ApcfProfilePanel(ApcfPackagePanel parent, Button parentEditButton) {
        super(new TableButtons(parent.table, parent.addButton, parent.editButton, parent.deleteButton,
                               parent.moveUpButton, parent.moveDownButton));
        editButton = parentEditButton;
        new ApcfProfileMenu(this, parent.deleteButton);
    }

    protected DMTableModel createModel() {
        return new ApcfFileTableModel();
    }

    public boolean allowsAdd() {
        return true;
    }

    public void updateButtonStates() {
        super.updateButtonStates();
    }

    protected EntryEditorControl createEntryControl() {
        return new ApcfProfileEditor(profile);
    }

    /**
     * A null entry binds a new DiffableContainer instead, so the model never receives a null
     * source.
     */
    protected void loadEntry(Object entry) {
        if(entry != null) {
            profile = (DiffableContainer) entry;
        }
        else {
            profile = new DiffableContainer();
        }
        ((ListTableModel) model).setSource(profile);
    }

    /**
     * Two menu commands are handled here: one deletes the selected row and the other clears every
     * row, while all other events go to RowMoveController. Whichever branch ran, the modified
     * check afterwards turns on the parent's edit button.
     */
    public void actionPerformed(ActionEvent evt) {
        String cmd = evt.getActionCommand();
        if(cmd.equals("Selected APCF Profile")) {
            deleteEntry();
        }
        else if(cmd.equals("All APCF Profiles")) {
            model.clearRows();
        }
        else {
            super.actionPerformed(evt);
        }
        if(profile.getRoot().isModified()) {
            editButton.setEnabled(true);
        }
    }
    
}
