/*
 * Edits the lockout setting of a LOCAL server group in a LockoutPanel. initialize loads the check
 * box and the field from the original group. isActive validates the attempts field. reset builds
 * editedGroup as a clone of the original that carries the panel's value, and isModified3 and
 * getEditedValue report that clone. A maximum of 0 means lockout is off, both when loading and
 * when saving.
 */
package com.cisco.pdm.aaa.ui2;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class LocalServerGroupEditor implements EditableItem, ItemListener {
    private LockoutPanel panel = new LockoutPanel();
    private AaaServerGroup originalGroup;
    private AaaServerGroup editedGroup;

    public LocalServerGroupEditor() {
        panel.enableLockoutCheck.addItemListener(this);
    }

    @Override
    public Object getEditedValue() {
        return editedGroup;
    }

    @Override
    public String getTitle() {
        return "Edit LOCAL Server Group";
    }

    @Override
    public Component getComponent2() {
        return panel;
    }

    @Override
    public boolean isModified3() {
        // editedGroup is null until reset has run, so this must not be called before it.
        return !editedGroup.equals(originalGroup);
    }

    @Override
    public boolean isCancelAllowed() {
        return true;
    }

    @Override
    public String getCaption() {
        return "edit_aaa_local_server_group";
    }

    @Override
    public boolean isActive() {
        if (panel.enableLockoutCheck.isSelected()) {
            // Checked only while lockout is enabled. The helper receives the bounds 1 and 16.
            if (!MessageDialogs.validateIntegerFieldWithDefault(panel, panel.maxAttemptsField, 1, 16))
                return false;
        }
        return true;
    }

    @Override
    public void reset() {
        // Builds the edited value from the panel. For example, a checked box with "5" gives 5, and
        // an unchecked box gives 0. parseInt throws on text that isActive would reject, so
        // isActive must pass first.
        editedGroup = (AaaServerGroup)originalGroup.clone();
        boolean useLockout = panel.enableLockoutCheck.isSelected();
        if (useLockout) {
            String maxAttempts = panel.maxAttemptsField.getText().trim();
            int intMaxAttempts = Integer.parseInt(maxAttempts);
            editedGroup.setLocalMaxFailAttempts(intMaxAttempts);
        }
        else {
            editedGroup.setLocalMaxFailAttempts(0);
        }
    }
    
    @Override
    public void initialize(int row, Object value, Object other) {
        originalGroup = (AaaServerGroup)value;

        int maxFailAttempts = originalGroup.getLocalMaxFailAttempts();
        // A zero maximum shows a single space, leaves the box unchecked and disables the field.
        // Any other value is shown and enables lockout.
        panel.maxAttemptsField.setText(maxFailAttempts == 0 ? " " : String.valueOf(maxFailAttempts));
        panel.enableLockoutCheck.setSelected(maxFailAttempts != 0);
        setFieldsEnabled(maxFailAttempts != 0);
    }

    @Override
    public void itemStateChanged(ItemEvent itemEvent)
    {
        setFieldsEnabled(panel.enableLockoutCheck.isSelected());
    }

    private void setFieldsEnabled(boolean value){
        panel.maxAttemptsLabel.setEnabled(value);
        panel.maxAttemptsField.setEnabled(value);
    }
}
