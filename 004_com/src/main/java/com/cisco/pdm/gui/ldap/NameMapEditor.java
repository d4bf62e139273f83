/*
 * Edits the name mappings of one attribute map. The user types a custom name and picks a fixed
 * name from the combo, and Add puts the pair into the table. newEntry validates the input and
 * builds the row, selectEntry loads a row back into the inputs or clears them, and typing in the
 * custom field toggles Add.
 */
package com.cisco.pdm.gui.ldap;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.m.table.TableButtonController;
import com.cisco.pdm.pdmdata.collection.HashCollection;
import com.cisco.pdm.pdmdata.auth.LdapAttributeMap;

class NameMapEditor extends TableButtonController
        implements CaretListener {
    private NameMapPanel panel;
    private static final String SPACE_ERROR =
            "LDAP attribute name cannot have space characters.";
    private static final String DUPLICATE_ERROR =
            "Custom name has already been mapped.";

    NameMapEditor(NameMapPanel panel) {
        super(panel.table, panel.addButton, panel.removeButton,
                new String[]{"Custom Name", "Cisco Name"});
        this.panel = panel;
        panel.customNameField.addCaretListener(this);
        // Add starts disabled because the custom field is empty. Only that field's text decides
        // whether Add is enabled.
        panel.addButton.setEnabled(false);
    }

    protected TableRowEntry newEntry() {
        TableRowEntry entry = null;
        // The custom name is trimmed before the checks, so surrounding spaces are dropped and only
        // inner ones are rejected. For example, " ab " becomes "ab", but "a b" fails.
        String ciscoName = panel.ciscoNameCombo.getSelectedItem().toString();
        String customName = panel.customNameField.getText().trim();
        String message = null;

        if (customName.indexOf(' ') != -1) {
            message = SPACE_ERROR;
        } else if (current.containsKey(customName)) {
            message = DUPLICATE_ERROR;
        }

        if (message != null) {
            PromptDialog.displayMessage(panel, message, 2);
            panel.customNameField.requestFocus();
            panel.customNameField.selectAll();
        } else {
            entry = new TableRowEntry(customName, ciscoName);
        }

        return entry;
    }

    protected void selectEntry(TableRowEntry entry) {
        String customName = "";

        if (entry == null) {
            panel.customNameField.setText("");
        } else {
            // The row's fixed name goes back to the top of the combo and is selected, so the
            // pair's original choice is shown again.
            panel.ciscoNameCombo.insertItemAt(entry.getValue(), 0);
            panel.ciscoNameCombo.setSelectedIndex(0);
            customName = entry.getKey().toString();
            panel.customNameField.setText(customName);

            // the value map of a removed name mapping is removed as well
            String key = LdapAttributeMap.buildMapValueKey((String) entry.getKey());
            HashCollection values = ((LdapAttributeMap) current.getParent2()).getMapValueAttr();
            // The value maps are reached through the parent of current, so the removal happens in
            // the same working LdapAttributeMap that the value tab shows.
            values.remove2(key);
        }

        panel.customNameField.selectAll();
        panel.customNameField.requestFocus();
    }

    public void caretUpdate(CaretEvent e) {
        panel.addButton.setEnabled(panel.customNameField.getText().trim().length() != 0);
    }
}
