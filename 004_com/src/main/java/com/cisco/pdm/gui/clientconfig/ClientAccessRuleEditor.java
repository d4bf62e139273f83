/*
 * Runs the add-or-edit dialog for a single client access rule. setEntry fills the
 * VpnClientRulePanel, either with the lowest free priority or with an existing rule. pdmValidate
 * checks the fields and shows the first error it finds. applyChanges builds editedRule from the
 * panel, and getAttributes returns it. originalRule is null in add mode, and that choice sets the
 * title, whether the priority can be edited, and whether duplicate priorities are checked. isValid
 * and getAttributes read editedRule, so applyChanges has to run before either one.
 */
package com.cisco.pdm.gui.clientconfig;

import java.awt.Component;

import com.cisco.pdm.gui.widgets.PromptDialog;
import com.cisco.pdm.gui.m.table.EntryEditorControl;
import com.cisco.pdm.pdmdata.grouppolicy.ClientAccessRule;
import com.cisco.pdm.pdmdata.grouppolicy.ClientAccessRuleTable;

public class ClientAccessRuleEditor implements EntryEditorControl
{
    /**
     * Constructor of ClientAccessRuleEditor.
     * @param rules the existing client access rules.
     */
    public ClientAccessRuleEditor(ClientAccessRuleTable rules)
    {
	this.rules = rules;
    }

    public String getTitle()
    {
	return originalRule == null
	    ? "Add Client Access Rule"
	    : "Edit Client Access Rule";
    }

    public boolean isValid()
    {
	// This reports only a real change: an edit that leaves every field as it was counts as not
	// valid.
	return !editedRule.equals(originalRule);
    }

    public boolean pdmCancel()
    {
	return true;
    }

    public String pdmGetHelpURL()
    {
	return "ae_client_access_rule";
    }

    public boolean pdmValidate()
    {
	String error = validateInput();
	if (error != null) {
	    // Shows the message over the panel and returns false so that validation does not pass.
	    PromptDialog.displayMessage(panel, error, 2);
	    return false;
	} else {
	    return true;
	}
    }

    public Object getAttributes()
    {
	return editedRule;
    }

    public Component getComponent2()
    {
	return panel;
    }

    public void setEntry(Object obj)
    {
	// A null entry selects add mode, and every later branch tests originalRule for this.
	originalRule = (ClientAccessRule) obj;
	if (originalRule == null) {
	    // Proposes the lowest unused priority; for example, with 1 and 2 taken the spinner shows
	    // 3.
	    panel.prioritySpinner.setValue(new Integer(nextFreePriority()));
	    panel.prioritySpinner.requestFocus();
	} else {
	    panel.prioritySpinner.setValue(new Integer(originalRule.getNumber()));
	    // The priority is the rule's key in the table, so it is locked while editing, which is why
	    // validateInput skips the duplicate check in that mode.
	    panel.prioritySpinner.setEnabled(false);
	    if (originalRule.isPermit()) {
		panel.permitRadioButton.setSelected(true);
	    } else {
		panel.denyRadioButton.setSelected(true);
	    }
	    panel.clientTypeField.setText(originalRule.getType());
	    panel.clientVersionField.setText(originalRule.getVersion());
	    panel.clientTypeField.requestFocus();
	}
    }

    public void applyChanges()
    {
	if (originalRule == null) {
	    // Only a new rule takes its number from the spinner; an edited rule keeps the number of
	    // its clone.
	    int ruleNumber = ((Integer) panel.prioritySpinner.getValue()).intValue();
	    editedRule = new ClientAccessRule(ruleNumber);
	} else {
	    // Changes go into a clone, so originalRule stays as loaded and isValid can compare the
	    // two.
	    editedRule = (ClientAccessRule) originalRule.clone();
	}
	boolean permit = panel.permitRadioButton.isSelected();
	String type = panel.clientTypeField.getText().trim();
	String version = panel.clientVersionField.getText().trim();
	editedRule.setPermit(permit);
	editedRule.setType(type);
	editedRule.setVersion(version);
    }

    private String validateInput()
    {
	int priority;
	String message = null;

	try {
	    // commitEdit turns the typed spinner text into its value; if parsing fails, priority drops
	    // to 0 instead of throwing out of validation.
	    panel.prioritySpinner.commitEdit();
	    priority = ((Integer)panel.prioritySpinner.getValue()).intValue();
	} catch (Exception ex) {
	    priority = 0;
	}
	String type = panel.clientTypeField.getText().trim();
	String version = panel.clientVersionField.getText().trim();
	int status2 = ClientAccessRule.validateType(type);
	int status3 = ClientAccessRule.validateType(version);

	// The checks run in a fixed order, and only the first failure sets the message and moves
	// focus.
	if (ClientAccessRule.validateNumber(priority) != 0) {
	    message = "Priority field must be in the range of 1 and 65535.";
	    panel.prioritySpinner.requestFocus();
	} else if (originalRule == null && isPriorityTaken(priority)) {
	    message = new StringBuffer().append("A client access rule with priority ")
		.append(priority).append(" already exists.").toString();
	    panel.prioritySpinner.requestFocus();
	} else if (status2 != 0) {
	    message = errorMessageFor("VPN Client Type", status2);
	    panel.clientTypeField.requestFocus();
	} else if (status3 != 0) {
	    message = errorMessageFor("VPN Client Version", status3);
	    panel.clientVersionField.requestFocus();
	}
	return message;
    }

    private static String errorMessageFor(String prefix, int errorBits)
    {
	String msg = null;

	// Codes are matched by exact value, and any other value leaves msg null; for example, code 2
	// with prefix "VPN Client Type" gives "VPN Client Type cannot be empty."
	switch (errorBits) {
	default:
	    break;
	case 2:
	    msg = new StringBuffer().append(prefix).append(" cannot be empty.")
		.toString();
	    break;
	case 16:
	    msg = new StringBuffer().append(prefix).append(" cannot contain more than ")
		.append(63).append(" characters.").toString();
	    break;
	case 1:
	    msg = new StringBuffer().append(prefix)
		.append(" cannot contain double quotes.").toString();
	    break;
	}
	return msg;
    }

    private boolean isPriorityTaken(int ruleNumber)
    {
	// With no table, or an inherited one, no priority counts as taken.
	if (rules == null || rules.isInherited()) {
	    return false;
	}
	// Rules are keyed by the decimal string of their number, so 7 is looked up as "7".
	return rules.getRuleTable().get(new StringBuffer().append("")
	    .append(ruleNumber).toString()) != null;
    }

    private int nextFreePriority()
    {
	// Scans priorities 1 through 65534 and returns 0 when every one is taken.
	for (int i = 1; i < 65535; i++) {
	    if (!isPriorityTaken(i)) {
		return i;
	    }
	}
	return 0;
    }

    private VpnClientRulePanel panel = new VpnClientRulePanel();
    private ClientAccessRule originalRule;
    private ClientAccessRule editedRule;
    private ClientAccessRuleTable rules;
}
