/*
 * Edits the lockout setting of the LOCAL server group through a LockoutPanel. setEntry loads the
 * group, treating a local max fail count of 0 as lockout off. The checkbox enables the
 * max-attempts field through itemStateChanged. When lockout is on, pdmValidate checks that field;
 * applyChanges then builds an edited clone of the original, which getAttributes returns and
 * isValid compares. serverGroup is null until applyChanges runs.
 */
package com.cisco.pdm.gui.aaa;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.pdmdata.auth.AaaServerGroup;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// This form is not a dialog - it's a custom table editor form for the "Local" server group

public class LocalServerGroupPanel implements EntryEditorControl, ItemListener {
    private LockoutPanel panel = new LockoutPanel();
    private AaaServerGroup serverGroup;
    private AaaServerGroup originalGroup;

    public LocalServerGroupPanel() {
        panel.lockoutCheckBox.addItemListener(this);
    }


	public Object getAttributes() {
		return serverGroup;
	}



	public String getTitle() {
		return "Edit LOCAL Server Group";
	}



	public Component getComponent2() {
		return panel;
	}


    /**
     * True only when the edited copy differs from the original, so applyChanges must have run
     * first.
     */
    public boolean isValid() {
        return !serverGroup.equals(originalGroup);
    }


    public boolean pdmCancel() {
        return true;
    }


    public String pdmGetHelpURL() {
        return "edit_aaa_local_server_group";
    }


    public boolean pdmValidate() {
        if (panel.lockoutCheckBox.isSelected()) {
            // The count is checked only when lockout is on, passing the bounds 1 and 16 to
            // FeatureFlags.validateTextInput.
            if (!FeatureFlags.validateTextInput(panel, panel.maxAttemptsField, 1, 16)) {
                return false;
            }
        }
        return true;
    }


    public void applyChanges() {
        // Working on a clone leaves the entry passed to setEntry unchanged.
        serverGroup = (AaaServerGroup) originalGroup.clone();
        if (panel.lockoutCheckBox.isSelected()) {
            serverGroup.setLocalMaxFail(Integer.parseInt(panel.maxAttemptsField.getText().trim()));
        } else {
            // Zero means lockout off, the same convention setEntry reads.
            serverGroup.setLocalMaxFail(0);
        }
    }


    public void setEntry(Object entry) {
        originalGroup = (AaaServerGroup) entry;
 
        int lockout = originalGroup.getLocalMaxFail();
        // A count of 3 shows "3" with the box checked and the field enabled; 0 shows a single
        // space with the box cleared and the field disabled.
        panel.maxAttemptsField.setText(lockout == 0 ? " " : String.valueOf(lockout));
        panel.lockoutCheckBox.setSelected(lockout != 0);
        setFieldsEnabled(lockout != 0);
    }


    public void itemStateChanged(ItemEvent e) {
        setFieldsEnabled(panel.lockoutCheckBox.isSelected());
    }


    private void setFieldsEnabled(boolean state) {
        panel.maxAttemptsLabel.setEnabled(state);
        panel.maxAttemptsField.setEnabled(state);
    }
}
