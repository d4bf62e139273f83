/*
 * Add/edit page for one portal access rule, built on a PortalAccessRulePanel. The host calls
 * setInput with a mode and either an existing rule or null, then calls commit. commit validates
 * the fields, builds editedRule and rejects a duplicate priority. getResult hands the built rule
 * back, and cancel clears it. Mode 2 means edit and any other value means add. The two radio
 * listeners enable the return-code field only for the return-code action, filling in 403 when the
 * field is empty.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.pdm.pdmdata.config.webvpn.PortalAccessRule;
import com.cisco.pdm.pdmdata.model.ModelContainer;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PortalAccessRuleEditor implements ConfigPage {
	private int mode;
	/**
	 * Rule given to setInput; null when adding.
	 */
	PortalAccessRule originalRule = null;
	/**
	 * Set by commit once every field check passes; cleared on cancel or on a duplicate priority.
	 */
	PortalAccessRule editedRule = null;
	/**
	 * Existing rules keyed by object key, used for the duplicate-priority check; null skips that
	 * check.
	 */
	private ModelContainer ruleList;
	private PortalAccessRulePanel panel = new PortalAccessRulePanel();

	public PortalAccessRuleEditor(ModelContainer ruleList) {
		this.ruleList = ruleList;
		this.panel.returnCodeRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (PortalAccessRuleEditor.this.panel.returnCodeRadio
						.isSelected()) {
					PortalAccessRuleEditor.this.panel.returnCodeField
							.setEnabled(true);
					if (PortalAccessRuleEditor.this.panel.returnCodeField
							.getText().trim().length() == 0) {
						PortalAccessRuleEditor.this.panel.returnCodeField
								.setText(String.valueOf(403));
					}
				}
			}
		});
		this.panel.dropRadio.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (PortalAccessRuleEditor.this.panel.dropRadio.isSelected())
					PortalAccessRuleEditor.this.panel.returnCodeField
							.setEnabled(false);
			}
		});
	}

	@Override
	public void release() {
	}

	@Override
	public String getTitle() {
		return mode == 2 ? "Edit Portal Access Rule"
				: "Add Portal Access Rule";
	}

	@Override
	public void setInput(int mode, Object data, Object extra) {
		this.mode = mode;
		originalRule = ((PortalAccessRule) data);
		if (originalRule == null) {
			this.panel.priorityField.setText("");
			this.panel.userAgentField.setText("");
			this.panel.returnCodeRadio.setSelected(true);
			this.panel.returnCodeField.setEnabled(true);
			this.panel.returnCodeField.setText(String.valueOf(403));
		} else {
			this.panel.priorityField.setText(String.valueOf(originalRule
					.getPriority()));
			this.panel.userAgentField.setText(originalRule.getUserAgent());
			if (originalRule.isDrop()) {
				this.panel.dropRadio.setSelected(true);
				this.panel.returnCodeField.setText("");
				this.panel.returnCodeField.setEnabled(false);
			} else {
				this.panel.returnCodeRadio.setSelected(true);
				this.panel.returnCodeField.setEnabled(true);
				this.panel.returnCodeField.setText(String.valueOf(originalRule
						.getReturnCode()));
			}
		}
	}

	@Override
	public Component getComponent() {
		return this.panel;
	}

	@Override
	public Object getResult() {
		return editedRule;
	}

	public int getMode() {
		return mode;
	}

	@Override
	public boolean isChanged() {
		// Adding always counts as a change; an edit counts when the committed rule differs,
		// including before commit while editedRule is still null.
		return (originalRule == null) || (!originalRule.equals(editedRule));
	}

	@Override
	public boolean commit() {
		String priority = this.panel.priorityField.getText().trim();
		// Priority must be an integer from 1 to 65535; the text is wrapped in a BoundedTextField
		// so the validator can name the field.
		if (!InputValidator
				.validateIntRequired(
						this.panel,
						new BoundedTextField(
								priority, "Priority Number"), 1, 65535)) {
			return false;
		}
		String userAgent = this.panel.userAgentField.getText()
				.trim();
		if (!InputValidator.validateInputField(
				this.panel,
				new BoundedTextField(
						userAgent, "User Agent"), 128, 1)) {
			return false;
		}
		// An empty user agent gets its own message, which suggests * for any agent.
		if (userAgent.length() == 0) {
			MessageDialogs.showTitledMessage("Error",
					"The User Agent cannot be empty. Enter * to specify any agent.",
					2);
			return false;
		}
		String returnCode = this.panel.returnCodeField.getText().trim();
		// The return code is checked against 200 to 599 only for the return-code action; the drop
		// action ignores the field.
		if ((this.panel.returnCodeRadio.isSelected())
				&& (!InputValidator
						.validateIntRangeEditor(
								this.panel,
								new BoundedTextField(
										returnCode, "Returned HTTP Code"),
								200, 599, 403)))
			return false;
		// A drop rule stores 403 as its return code.
		editedRule = new PortalAccessRule(Integer.valueOf(priority),
				userAgent, this.panel.dropRadio.isSelected(),
				this.panel.returnCodeRadio.isSelected() ? Integer
						.valueOf(returnCode).intValue() : 403);
		// True when adding or when the priority differs. E.g. editing priority 10 to 10 gives
		// false, while 10 to 20 gives true, so only then is key 20 checked against ruleList.
		boolean priorityChanged =
				(originalRule != null)
				&& (originalRule.getPriority() == editedRule.getPriority()) ? false
				: true;

		// An edit that keeps its priority may reuse its own key; anything else must be unique.
		if (((priorityChanged) || (mode != 2)) &&
				(ruleList != null) && (editedRule != null) &&
				(ruleList.containsKey(editedRule.getObjectKey()))) {
			MessageDialogs.showMessage(this, "An entry already exists for Priority Number "
					+ priority, 2);
			editedRule = null;
			return false;
		}
		return true;
	}

	@Override
	public boolean cancel() {
		this.editedRule = null;
		return true;
	}

	@Override
	public String getHelpId() {
		return "ae_portal_access_rule";
	}
}
