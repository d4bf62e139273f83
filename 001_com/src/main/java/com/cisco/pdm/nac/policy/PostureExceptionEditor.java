/*
 * Edits one posture validation exemption entry, made of an operating system name, an enabled flag
 * and an optional ACL filter, in an OperatingSystemFilterPanel. The constructor fills the OS combo
 * from NacExemptListEntry.OS_NAMES and the filter combo from the device's extended ACLs.
 * initialize loads an entry when mode is 2, or clears the form, and sets edited to a clone or a
 * new entry; reset then writes the form values into that same object. The exceptions collection is
 * used only for the duplicate-name check when adding.
 */
package com.cisco.pdm.nac.policy;

import com.cisco.pdm.pdmdata.acl.ExtendedAccessList;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.nac.NacExemptListEntry;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.nat.AclManagerDialog;
import com.cisco.pdm.ui.widgets.StandardDialog;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PostureExceptionEditor implements EditableItem, ActionListener {
    private NacExemptListEntry original = null;
    private NacExemptListEntry edited = null;
    /**
     * Existing entries keyed by OS name; when null, nameExists reports no duplicates.
     */
    private KeyedCollection<NacExemptListEntry> exceptions;
    private OperatingSystemFilterPanel panel;
    private ManagerApplet context;
    /**
     * getTitle treats only 0 as Add, while initialize treats only 2 as Edit.
     */
    private int mode;
    public static final String EMPTY_NAME_MESSAGE = "The Operating System name cannot be empty.";
    public static final String DUPLICATE_NAME_MESSAGE = "The Operating System name already exists.";
    private static final String ADD_TITLE = "Add Posture Validation Exception";
    public static final String EDIT_TITLE = "Edit Posture Validation Exception";

    public PostureExceptionEditor(KeyedCollection<NacExemptListEntry> exceptions, ManagerApplet context) {
        this.exceptions = exceptions;
        this.context = context;
        this.panel = new OperatingSystemFilterPanel();
        this.initForm();
    }

    /**
     * Called once from the constructor; the filter list is filled again after each use of the
     * Manage button.
     */
    protected void initForm() {
        String[] osNames = NacExemptListEntry.OS_NAMES;

        for (int i = 0; i < osNames.length; ++i) {
            this.panel.osField.getComboBox().addItem(osNames[i]);
        }

        this.populateDefaultAclBox();
        this.panel.manageButton.addActionListener(this);
    }

    @Override
    public String getTitle() {
        return this.mode == 0 ? "Add Posture Validation Exception" : "Edit Posture Validation Exception";
    }

    @Override
    public Component getComponent2() {
        return this.panel;
    }

    @Override
    public boolean isActive() {
        // The name is trimmed, so text made only of spaces counts as empty.
        String name = ((String) this.panel.osField.getValue()).trim();
        if (name.length() == 0) {
            StandardDialog.showMessage(this.panel, "The Operating System name cannot be empty.", 2);
            this.panel.osField.getComboBox().requestFocus();
            return false;
        } else if (this.mode == 0 && this.nameExists(name)) {
            StandardDialog.showMessage(this.panel, "The Operating System name already exists.", 2);
            this.panel.osField.getComboBox().requestFocus();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "ae_pv_exception";
    }

    private boolean nameExists(String name) {
        if (this.exceptions == null) {
            return false;
        } else {
            return this.exceptions.containsKey(name);
        }
    }

    @Override
    public Object getEditedValue() {
        return this.edited;
    }

    @Override
    public void initialize(int mode, Object editObject, Object createObject) {
        this.mode = mode;
        this.original = (NacExemptListEntry) editObject;
        if (mode == 2) {
            // The OS name identifies the entry, so it is shown but locked while editing.
            this.panel.osField.setValue(this.original.getListName());
            this.panel.osField.setEnabled(false);
            this.panel.enableCheckBox.setSelected(this.original.isEnabled());
            this.panel.filterCombo.setSelectedItem(this.original.getFilter());
            this.panel.enableCheckBox.requestFocus();
        } else {
            this.panel.osField.setValue("");
            this.panel.osField.setEnabled(true);
            this.panel.enableCheckBox.setSelected(false);
            // The None entry exists because populateDefaultAclBox always adds it first.
            this.panel.filterCombo.setSelectedItem("-- None --");
        }

        if (mode == 2) {
            // In edit mode, reset writes into a clone of original, so any value that reset does
            // not set keeps the value from that clone.
            this.edited = (NacExemptListEntry) this.original.clone();
        } else {
            this.edited = new NacExemptListEntry();
        }
    }

    @Override
    public void reset() {
        this.edited.setListName(((String) this.panel.osField.getValue()).trim());
        this.edited.setEnabled(this.panel.enableCheckBox.isSelected());
        String filter = (String) this.panel.filterCombo.getSelectedItem();
        // The None entry is stored as an empty filter.
        if (filter.equals("-- None --")) {
            filter = "";
        }

        this.edited.setFilter(filter);
    }

    @Override
    public boolean isModified3() {
        return !this.edited.equals(this.original);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == this.panel.manageButton) {
            // After the ACL manager closes, the filter list is refilled and the previous selection
            // restored; a filter that was removed leaves "-- None --" selected.
            AclManagerDialog.showDialog(this.panel, this.context);
            String val = (String) this.panel.filterCombo.getSelectedItem();
            this.populateDefaultAclBox();
            this.panel.filterCombo.setSelectedItem(val);
        }

    }

    private void populateDefaultAclBox() {
        this.panel.filterCombo.removeAllItems();
        this.panel.filterCombo.addItem("-- None --");
        for (ExtendedAccessList acl : MainFrameController.currentDevice().getExtendedAccessLists().getPrimaryArray()) {
            this.panel.filterCombo.addItem(acl.getName());
        }

    }
}
