/*
 * Edits the pairs inside one value map. newEntry turns the two value fields into a table row after
 * checks, and selectEntry loads a row's key and value back into the fields or clears them on null.
 * Caret events keep Add enabled only while both fields hold non-blank text. Duplicate checks use
 * the inherited current collection.
 */
package com.cisco.pdm.gui.ldap;

import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.m.table.TableButtonController;

class AttributeValueEditor extends TableButtonController
                           implements CaretListener {
    private AttributeValueEditPanel panel;
    private static final String SPACE_ERROR =
            "LDAP attribute value cannot have space characters.";
    private static final String DUPLICATE_ERROR =
            "Custom value has already been mapped.";

    /**
     * The constructor listens on both fields because the Add state depends on both. Add starts
     * disabled since both fields start empty.
     */
    AttributeValueEditor(AttributeValueEditPanel panel) {
        super(panel.table, panel.addButton, panel.removeButton,
              new String[]{"Custom Name", "Cisco Name"});
        this.panel = panel;
        panel.customValueField.addCaretListener(this);
        panel.ciscoValueField.addCaretListener(this);
        panel.addButton.setEnabled(false);
    }

    protected TableRowEntry newEntry() {
        TableRowEntry entry = null;
        // The custom value is checked untrimmed, while the second value is trimmed first. So " a"
        // fails as containing a space, but " b " passes and is stored as "b".
        String customValue = panel.customValueField.getText();
        String ciscoValue = panel.ciscoValueField.getText().trim();
        String message = null;
        JTextField focusField = panel.customValueField;

        if (customValue.indexOf(' ') != -1) {
            message = SPACE_ERROR;
        }
        else if (ciscoValue.indexOf(' ') != -1) {
            message = SPACE_ERROR;
            focusField = panel.ciscoValueField;
        }
        else if (current.containsKey(customValue)) {
            message = DUPLICATE_ERROR;
        }

        // A rejected input returns null and puts focus on the offending field with its text
        // selected, ready to retype.
        if (message != null) {
            PromptDialog.displayMessage(panel, message, 2);
            focusField.requestFocus();
            focusField.selectAll();
        }
        else {
            entry = new TableRowEntry(customValue, ciscoValue);
        }

        return entry;
    }

    protected void selectEntry(TableRowEntry entry) {
        String customValue = "";
        String ciscoValue = "";

        // Null clears both fields. In either case focus returns to the custom value field.
        if (entry == null) {
            panel.customValueField.setText("");
            panel.ciscoValueField.setText("");
        }
        else {
            customValue = entry.getKey().toString();
            panel.customValueField.setText(customValue);
            panel.customValueField.selectAll();
            ciscoValue = entry.getValue().toString();
            panel.ciscoValueField.setText(ciscoValue);
            panel.ciscoValueField.selectAll();
        }

        panel.customValueField.requestFocus();
    }

    public void caretUpdate(CaretEvent e) {
        // Whitespace-only text counts as empty, so a field holding only spaces keeps Add disabled.
        panel.addButton.setEnabled((panel.customValueField.getText().trim().length() != 0) &&
                (panel.ciscoValueField.getText().trim().length() != 0));
    }
}
