/*
 * Backs the add/edit dialog for a content rewrite rule. setData fills the RewriteRulePanel from an
 * existing rule, or proposes the next rule number when there is none. validate checks the fields
 * and builds currentRule, which getResult then hands back. The collection given to the constructor
 * is read both to propose a number and to reject a rule number already in use; clearState drops
 * the built rule again.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.widgets.fields.BoundedTextField;
import com.cisco.pdm.ui.widgets.table.ConfigPage;

import java.awt.Component;
import java.util.Enumeration;
import java.util.regex.Pattern;

/**
 * webvpn rewrite rule add/edit form
 */
class ContentRewriteRuleForm implements ConfigPage {
	private com.cisco.pdm.pdmdata.model.KeyedCollection rules;
	
	com.cisco.pdm.pdmdata.webvpn.RewriteRule originalRule = null;
	com.cisco.pdm.pdmdata.webvpn.RewriteRule currentRule = null;
	private int lastRuleNumber = 0;
	
    private int mode;

	private RewriteRulePanel panel = new RewriteRulePanel();

	public ContentRewriteRuleForm(com.cisco.pdm.pdmdata.model.KeyedCollection rules) {
		this.rules = rules;
	}

	/**
	 * Walks the non-default rules, keeps the order of the last one enumerated and returns one more
	 * than it: if that rule has order 12, the result is 13. It returns -1 when that order is
	 * 65534, and setData then leaves the number field empty. lastRuleNumber is a field, so its
	 * value carries over between calls.
	 */
	private int findNextRuleNumber() {
		for (Enumeration e = rules.getValueEnumeration(); e.hasMoreElements();) {
			com.cisco.pdm.pdmdata.webvpn.RewriteRule rule = (com.cisco.pdm.pdmdata.webvpn.RewriteRule) e.nextElement();
			if (rule.isDefaultRule())
				continue;
			lastRuleNumber = rule.getOrder();
		}
		if(lastRuleNumber == 65534)
			return -1;
		else
			return ++lastRuleNumber;
	}

	@Override
	public void onShow() {
	}

	@Override
	public String getTitle() {
		// mode 2 is edit
		return (mode != 2) ? "Add Content Rewrite Rule" : "Edit Content Rewrite Rule";
	}

	@Override
	public void setData(int mode, Object data, Object extraData) {
		this.mode = mode;
		
		originalRule = (com.cisco.pdm.pdmdata.webvpn.RewriteRule) data;
		// No rule means add: propose a number and enable rewriting by default; otherwise copy all
		// four fields from the rule being edited.
		if (originalRule == null) {
			int nextRuleNumber = findNextRuleNumber();
			panel.ruleNumberField.setText(nextRuleNumber == -1 ? "" : String
					.valueOf(nextRuleNumber));
			panel.contentRewriteBox.setSelected(true);
			panel.resourceMaskField.setText("");
		} else {
			panel.ruleNumberField.setText(String.valueOf(originalRule.getOrder()));
			panel.contentRewriteBox.setSelected(originalRule.isEnabled());
			panel.resourceMaskField.setText(originalRule.getResourceMask());
			panel.ruleNameField.setText(originalRule.getName());
		}
	}

	@Override
	public Component getComponent() {
		return panel;
	}

	@Override
	public Object getResult() {
		return currentRule;
	}

	public int getMode() {
		return mode;
	}

	@Override
	public boolean isModified() {
		// A null originalRule (add mode) always counts as modified; in edit mode the rebuilt rule
		// is compared with the original.
		return originalRule == null || !originalRule.equals(currentRule);
	}

	@Override
	public boolean validate() {
		String rn = panel.ruleNumberField.getText().trim();
		if (!InputValidator.validateIntRangeEditor(panel, new BoundedTextField(rn,
				panel.ruleNumberLabel.getText()), 1,
				65535, 0))
			return false;

		int rnInt = Integer.parseInt(rn);
		String resourceMask = panel.resourceMaskField.getText()
				.trim();
		if (!InputValidator.validateInputFieldDefault(panel,
				new BoundedTextField(resourceMask, panel.resourceMaskLabel
						.getText()), 299))
			return false;

		if (resourceMask.equals("*")) {
			MessageDialogs
					.showMessage(
							this,
							"The specified resource-mask * is too permissive. Please specify a different mask.",
							2);
			return false;
		}

		boolean hasAlnumValueOrIsEmpty = Pattern.compile("\\w").matcher(resourceMask).find();
		if (!hasAlnumValueOrIsEmpty) {
			MessageDialogs
					.showMessage(
							this,
							"Resource mask must contain at least one alphanumeric character. Please specify a different mask.",
							2);
			return false;
		}

		String ruleName = panel.ruleNameField.getText().trim();
		if (!InputValidator.validateInputField(panel,
				new BoundedTextField(ruleName, panel.ruleNameLabel.getText()),
				128, 1))
			return false;

		currentRule = new com.cisco.pdm.pdmdata.webvpn.RewriteRule(rnInt, panel.contentRewriteBox
				.isSelected(), resourceMask, ruleName);

		// The uniqueness check is skipped only when editing and keeping the same number: editing
		// rule 5 and leaving it 5 skips it, while changing it to 7 looks up the key for 7.
		boolean ruleNumberChanged = !(originalRule != null && originalRule
				.getOrder() == currentRule.getOrder());
		if (ruleNumberChanged || mode != 2) {
			if (rules.containsKey(currentRule.getObjectKey())) {
				MessageDialogs.showMessage(this, "A content rewrite rule already exists for rule number = " + rn + ".", 2);
				// Clearing currentRule keeps getResult from returning a rule that was rejected.
				currentRule = null;
				return false;
			}
		}

		return true;
	}

	@Override
	public boolean clearState() {
		currentRule = null;
		return true;
	}

	@Override
	public String getHelpId() {
		return "ae_content_rewrite_rule";
	}
}
