/*
 * Criterion control that builds a CalledParty match from either one regular expression or one
 * regex class, chosen in a MatchSelectorPanel. setCriterion, checkMatch, setMatch and getCriterion
 * behave as in RegexMatchEditor. This class does not override onActivate, so activating it leaves
 * the selector's controls as they are.
 */
package com.cisco.pdm.h323.inspect;

import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.k.c.h323.CalledParty;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor.CriterionControl;
import com.cisco.pdm.classmap.ui.MatchSelectorPanel;
import com.cisco.pdm.classmap.ui.RegexSelectorPanel;

import javax.swing.JComponent;

class RegexMatchSimpleEditor extends CriterionControl {
	MatchSelectorPanel regexSelector;
	RegexSelectorPanel component;
	InspectMatch criterion;

	RegexMatchSimpleEditor(String emptyMatch, ManagerApplet appContext) {
		super(emptyMatch);
		regexSelector = new MatchSelectorPanel(appContext);
		component = regexSelector.getWidgets();
	}

	@Override
    public void setCriterion(InspectMatch criterion) {
		if (criterion == null)
			return;
		// A regex object takes priority over a regex class. When the criterion has neither, the
		// selector is left as it was.
		if (criterion.getRegexObject() != null) {
			regexSelector.setRegexMode(true);
			regexSelector.selectRegex(criterion.getRegexObject());
		} else if (criterion.getRegexClassChecked() != null){
			regexSelector.setClassMode(true);
			regexSelector.selectClass(criterion.getRegexClassChecked());
		}
	}

	@Override
    public void setMatch(boolean negate) {
		RegularExpression regex = regexSelector.getSelectedRegex();
		RegexClass regExClass = regexSelector.getSelectedClass();
		// This is the same condition checkMatch reports, so reaching it means validation was
		// skipped.
		if ((regexSelector.isRegexMode() && regex == null)
				|| (regexSelector.isClassMode() && regExClass == null)) {
			throw new RuntimeException("Call validateFields() before this.");
		}
		
		// Class mode is assumed whenever regex mode is off.
		if (regexSelector.isRegexMode()) {
			criterion = new CalledParty(regex, negate);
		} else {
			criterion = new CalledParty(regExClass, negate);
		}
	}

	@Override
    public InspectMatch getCriterion() {
		return criterion;
	}

	@Override
    public boolean checkMatch(boolean negate) {
		// Each failure shows a message, moves focus to the selector and returns false, so the
		// caller can stop before setMatch.
		if (regexSelector.isRegexMode() && regexSelector.getSelectedRegex() == null) {
			MessageDialogs.showErrorAndFocus(component, component, "Select a regular expression.");
			return false;
		}else if (regexSelector.isClassMode() && regexSelector.getSelectedClass() == null) {
			MessageDialogs.showErrorAndFocus(component, component, "Select a regular expression class.");
			return false;
		}
		return true;
	}

	@Override
    public JComponent getComponent() {
		return component;
	}
}
