/*
 * Edit dialog for one client access rule, built around a ClientAccessRuleEditorPanel. initialize
 * fills the panel from an existing rule, or picks a free priority for a new one. isActive runs
 * findError and shows the first problem it finds. reset then builds editedRule from the panel, and
 * getEditedValue and isModified3 read that rule. The params object is a KeyedCollection of
 * existing rules keyed by their priority as a decimal string; duplicate checks and free-priority
 * search both use it. editedRule is set only by reset, so reset must run before isModified3 or
 * getEditedValue return a usable result.
 */
package com.cisco.pdm.vpn.grouppolicy.ui;

import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.grouppolicy.ClientAccessRule;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;

/**
 * Edit dialog for client access rules
 */
public class ClientAccessRuleDialog implements EditableItem {
    public String getTitle()
    {
        // Mode 2 is the only mode titled as an edit; every other mode is treated as an add.
        return (mode != 2
                ? "Add Client Access Rule" : "Edit Client Access Rule");
    }

    public boolean isModified3()
    {
        // Compares the rule built by reset with the one passed to initialize, so it needs reset to
        // have run first.
        return !editedRule.equals(originalRule);
    }

    public boolean isCancelAllowed()
    {
        return true;
    }

    public String getCaption()
    {
        return "ae_client_access_rule";
    }
    
    public boolean isActive()
    {
        // A null message means every check passed; otherwise the dialog stays open and the message
        // is shown over the editor panel.
        String message = findError();
        if(message != null) {
            MessageDialogs.showMessageDialog(editorPanel, message, 2);
            return false;
        }
        return true;
    }

    public Object getEditedValue()
    {
        return editedRule;
    }

    public Component getComponent2()
    {
        return editorPanel;
    }

    public void initialize(int mode, Object original, Object params)
    {
        this.mode = mode;
        ruleTable = (KeyedCollection)params;
        originalRule = (ClientAccessRule)original;
    
        // With no original rule the spinner gets the lowest unused priority and nothing else is
        // filled in, so the action and text fields keep their panel defaults.
        if(originalRule == null) {
            editorPanel.priorityField.setValue(
                new Integer(findFreePriority()));
            editorPanel.priorityField.requestFocus();
            return;
        }
    
        editorPanel.priorityField.setValue(new Integer(originalRule.getNumber()));
        // In mode 2 the priority is locked, because it is the rule's key in ruleTable and reset
        // keeps it by cloning the original.
        editorPanel.priorityField.setEnabled(mode != 2);

        if(originalRule.isPermit()) {
            editorPanel.permitButton.setSelected(true);
        } else {
            editorPanel.denyButton.setSelected(true);
        }
    
        editorPanel.clientTypeField.setText(originalRule.getType());
        editorPanel.clientVersionField.setText(originalRule.getVersion());

        editorPanel.clientTypeField.requestFocus();
    }

    public void reset()
    {
        if(mode != 2) {
            // A new rule takes its number from the spinner; isActive's commitEdit has already
            // pushed any typed text into the spinner value.
            int priority = ((Integer)editorPanel.priorityField.getValue()).intValue();
            editedRule = new ClientAccessRule(priority);

        } else {
            // The clone keeps the original number and any other state, and only action, type and
            // version are then overwritten from the panel.
            editedRule = (ClientAccessRule)originalRule.clone();
        }

        boolean isPermit = editorPanel.permitButton.isSelected();
        String type = editorPanel.clientTypeField.getText().trim();
        String version = editorPanel.clientVersionField.getText().trim();

        editedRule.setPermit(isPermit);
        editedRule.setType(type);
        editedRule.setVersion(version);
    }

    private String findError()
    {
        String message = null;
        int priority = 0;

        try {
            // commitEdit throws on text the spinner cannot parse; the exception is swallowed, so
            // priority keeps the spinner's last value or 0 and is then judged by validateNumber.
            editorPanel.priorityField.commitEdit();
            priority = ((Integer)editorPanel.priorityField.getValue()).intValue();

        } catch(Exception e) {
        }
  
        String type = editorPanel.clientTypeField.getText().trim();
        String version = editorPanel.clientVersionField.getText().trim();
        int typeError = ClientAccessRule.validateType(type);
        int versionError = ClientAccessRule.validateType(version);

        // Checks run in a fixed order and only the first failure is reported, with focus moved to
        // the field at fault.
        if(ClientAccessRule.validateNumber(priority) != 0) {
            message = PRIORITY_ERROR;
            editorPanel.priorityField.requestFocus();

        } else if (mode != 2 && priorityExists(priority)) {
            message = "A client access rule with priority "
                + priority + " already exists.";
            editorPanel.priorityField.requestFocus();

        } else if(typeError != 0) {
            message = errorMessage("VPN Client Type", typeError);
            editorPanel.clientTypeField.requestFocus();

        } else if(versionError != 0) {
            message = errorMessage("VPN Client Version", versionError);
            editorPanel.clientVersionField.requestFocus();
        }

        return message;
    }

    private static String errorMessage(String name, int error)
    {
        String message = null;

        // Maps the validator codes 2, 1 and 16 to text that begins with the field's display name.
        switch(error) {
          case 2:
            message = name + " cannot be empty.";
            break;
          case 1:
            message = name + " cannot contain double quotes.";
            break;
          case 16:
            message = name + " cannot contain more than "
                + 63 + " characters.";
            break;
        }

        return message;
    }

    private boolean priorityExists(int number)
    {
        // Keys are the plain decimal string, e.g. 7 becomes "7".
        String key = "" + number;
        return ruleTable.getByKey(key) != null;
    }

    private int findFreePriority()
    {
        // Scans upward from 1 and returns the first number with no rule; with rules 1 and 2
        // present it returns 3, and 0 comes back only if the whole scanned range is taken.
        for(int i = 1; i < 65535; i++) {
            if(!priorityExists(i)) {
                return i;
            }
        }

        return 0;
    }

    /**
     * One panel per dialog, created with the dialog and reused for every initialize call.
     */
    private ClientAccessRuleEditorPanel editorPanel =
        new ClientAccessRuleEditorPanel();
    private ClientAccessRule originalRule;
    private ClientAccessRule editedRule;
    private KeyedCollection ruleTable;
    private int mode;

    private static final String PRIORITY_ERROR =
        "Priority field must be in the range of 1 and 65535.";
}
