package com.cisco.pdm.inspect.gtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.classmap.ui.MatchSelectorPanel;
import com.cisco.pdm.classmap.ui.RegexSelectorPanel;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

import javax.swing.JComponent;

/**
 * Editor contained in GTP match editor to select a regular expression
 * or a regular expression class for an APN match.
 *
 */
class GtpRegexEditor extends MatchCriterionEditor.CriterionControl{
	/**
	 * Holds the regex or regex-class choice and creates inputPanel.
	 */
	MatchSelectorPanel fieldHelper;
	/**
	 * our UI representation.
	 */
	RegexSelectorPanel inputPanel;
	/**
	 * value is the filled in value by this panel.
	 */
	InspectMatch value;
	
	GtpRegexEditor(String title, ManagerApplet cc) { 
		super(title);
		fieldHelper  = new MatchSelectorPanel(cc);

		inputPanel = fieldHelper.getWidgets();
	}
	
	@Override
	public void setCriterion(InspectMatch ls) {
		// null clears both choices. A match with neither a regex nor a class leaves the fields
		// unchanged.
		if(ls == null) {
			fieldHelper.resetSelection();
			return;
		}
		
		// A regex wins when the match carries both.
		if (ls.getRegexObject() != null) {
			fieldHelper.setRegexMode(true);
			fieldHelper.selectRegex(ls.getRegexObject());
		}
		else if (ls.getRegexClass() != null) {
			fieldHelper.setClassMode(true);
			fieldHelper.selectClass(ls.getRegexClass());
		}
	}	
	
	/**
	 * after a call to validateFields() this call will
	 * make value point to a GtpMatch built from the information in fields.
	 */
	@Override
	public void setMatch(boolean match) {
		RegularExpression pattern = fieldHelper.getSelectedRegex();
		com.cisco.pdm.pdmdata.policy.RegexClass regexClass = fieldHelper.getSelectedClass();
		// && binds tighter than ||, so this reads as (regex chosen without a pattern) or (class
		// chosen without a class). validateFields() reports the same cases to the user.
		if (fieldHelper.isRegexMode() && pattern == null ||
				fieldHelper.isClassMode() && regexClass == null) {
			throw new RuntimeException("Call validateFields() before this.");
		}
		// Any state other than regex selected builds from the class.
		if (fieldHelper.isRegexMode()) {
			value = new com.cisco.pdm.pdmdata.gtp.inspect.GtpApnMatch(pattern, match);
		}
		else {
			value = new com.cisco.pdm.pdmdata.gtp.inspect.GtpApnMatch(regexClass, match);
		}
	}

	/**
	 * Validate user input.
	 * 
	 * @return true if the input is valid.
	 */
	@Override
	public boolean checkMatch(boolean isViewMode) {

		// isViewMode is not consulted. Each selected kind is checked on its own.
		if(fieldHelper.isRegexMode()) {
			if(fieldHelper.getSelectedRegex() == null) {
				InputValidator.showErrorAndFocus(inputPanel, inputPanel, "Select a regular expression.");
				return false;
			}
		}
		if(fieldHelper.isClassMode()) {
			if(fieldHelper.getSelectedClass() == null) {
				InputValidator.showErrorAndFocus(inputPanel, inputPanel, "Select a regular expression class.");
				return false;
			}
		}
		return true;
	}

	@Override
	public JComponent getComponent() {
		return inputPanel;
	}

	
	@Override
	public InspectMatch getCriterion() {
		return value;
	}
	
}
