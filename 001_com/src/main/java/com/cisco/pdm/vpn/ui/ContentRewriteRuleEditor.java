/*
 * Dialog controller for one content rewrite rule. initialize fills RewriteRulePanel2 from an
 * existing RewriteRule or proposes the next rule number. isActive validates the fields and builds
 * resultRule, which getEditedValue hands back. The rules collection given to the constructor
 * supplies both the numbering and the duplicate-number check. isCancelAllowed clears resultRule,
 * and isModified3 compares it with the original.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.pdmdata.webvpn.RewriteRule;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.ui.db.StandardDialog2;
import com.cisco.pdm.wizard.control.TextField;
import com.cisco.pdm.config.widgets.table.EditableItem;

import java.awt.Component;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ContentRewriteRuleEditor implements EditableItem {
	private int mode;

	RewriteRule originalRule = null;
	RewriteRule resultRule = null;
	private KeyedCollection rules;
	/**
	 * Kept between calls of nextRuleNumber and starting at 0, so when no non-default rule exists
	 * the first call yields 1.
	 */
	private int maxRuleNumber = 0;
	private RewriteRulePanel2 panel = new RewriteRulePanel2();

	public ContentRewriteRuleEditor(KeyedCollection rules) {
		this.rules = rules;
	}

	/**
	 * Takes the order of the last non-default rule in enumeration order and returns it plus one. A
	 * last order of 10 gives 11, and 65535 gives -1.
	 */
	private int nextRuleNumber() {
		int nextRuleNumber = 1;
		RewriteRule rule;
		for(Enumeration e = rules.getValueEnumeration(); e.hasMoreElements(); ){
			rule = (RewriteRule)e.nextElement();
			if(!rule.isDefault()){
				maxRuleNumber = rule.getOrder();
			}
		}

		if (maxRuleNumber >= 65535) {
			nextRuleNumber = -1;
		} else {
			maxRuleNumber++;
			nextRuleNumber = maxRuleNumber;
		}
		return nextRuleNumber;
	}

	@Override
	public void reset() {
	}

	@Override
	public String getTitle() {
		return mode != 2 ?
			"Add Content Rewrite Rule" : "Edit Content Rewrite Rule";
	}

	@Override
	public void initialize(int mode, Object object , Object object1) {
		this.mode = mode;
		originalRule =(RewriteRule)object;
		if (originalRule == null) {
			int ruleNumber = nextRuleNumber();
			panel.ruleNumberField.setText(
				ruleNumber == -1 ? "" : String.valueOf(ruleNumber));
			// A new rule starts enabled, with an empty mask and an empty name.
			panel.rewriteCheck.setSelected(true);
			panel.resourceMaskField.setText("");
			panel.ruleNameField.setText("");
		} else {
			panel.ruleNumberField.setText(String.valueOf(originalRule.getOrder()));
			panel.rewriteCheck.setSelected(originalRule.isEnabled());
			panel.resourceMaskField.setText(originalRule.getResourceMask());
			panel.ruleNameField.setText(originalRule.getName());
		}
	}

	@Override
	public Component getComponent2() {
		return panel;
	}

	@Override
	public Object getEditedValue() {
		return resultRule;
	}
	/**
	 * @return Returns the mode.
	 */
	public int getMode() {
		return mode;
	}

	@Override
	public boolean isModified3() {

			return (originalRule == null ? true :
			 		!originalRule.equals(resultRule));
	}

	@Override
	public boolean isActive() {
		String order = panel.ruleNumberField.getText().trim();
		if (!MessageDialogs.validateIntegerInputWithDefault(panel,
			new TextField(order, panel.ruleNumberLabel.getText()),
			1, 65535, 0)) {
			return false;
		}
		// Safe to parse only because the range check of 1 to 65535 has just passed.
		int ruleIndex = Integer.parseInt(order);

		String resourceValue = panel.resourceMaskField.getText().trim();
		if (!MessageDialogs.validateInputFieldMaxLength(panel,
			new TextField(resourceValue, panel.resourceMaskLabel.getText()),
			299)) {
			return false;
		}
		if(resourceValue.equals("*")){
			StandardDialog2.showMessage(this,
			"The specified resource-mask * is too permissive. Please specify a different mask.",
			2);
			return false;
		}
		Matcher matcher = null;
		Pattern pattern = Pattern.compile("\\w");
		matcher = pattern.matcher(resourceValue);
		if(!matcher.find()){
			StandardDialog2.showMessage(this,
			"Resource mask must contain at least one alphanumeric character. Please specify a different mask.",
			2);
			return false;
		}

		int maxRuleNameLength = 128;
		String ruleName = panel.ruleNameField.getText().trim();
		if (!MessageDialogs.validateInputField(panel,
				new TextField(ruleName, panel.ruleNameLabel.getText()),
                maxRuleNameLength, 1 )) {
		    return false;
		}

		// The rule is built before the duplicate check and is cleared again if that check fails.
		resultRule = new RewriteRule(ruleIndex,
			panel.rewriteCheck.isSelected(),
			resourceValue, ruleName);
		// True when adding, or when an edit changes the rule number. For example, editing rule 5
		// to 7 while rule 7 exists is rejected, while keeping rule 5 skips the lookup.
		boolean changeIndex =
			(originalRule == null ||
			 originalRule.getOrder() != resultRule.getOrder()) ? true : false;
		// an unchanged rule number in edit mode (2) may keep its existing key
		if ((changeIndex || mode != 2) &&
			rules.containsKey(resultRule.getObjectKey())) {
			StandardDialog2.showMessage(this,
			"A content rewrite rule already exists for rule number = " + order + ".",
			2);
			resultRule = null;
			return false;
		}
		return true;
	}

	@Override
	public boolean isCancelAllowed() {
		// Cancelling drops any rule built by isActive, so getEditedValue returns null afterwards.
		resultRule = null;
		return true;
	}

	@Override
	public String getCaption() {
		return "ae_content_rewrite_rule";
	}

}
