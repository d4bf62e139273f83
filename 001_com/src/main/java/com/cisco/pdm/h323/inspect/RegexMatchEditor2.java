/*
 * Edits a calling party match through a MatchSelectorPanel that picks either a regular expression
 * or a regex class. checkMatch shows an error and returns false when the active mode has no
 * selection. setMatch then builds a CallingParty from that selection and the match state, and
 * getCriterion returns it.
 */
package com.cisco.pdm.h323.inspect;

import javax.swing.JComponent;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.classmap.ui.MatchSelectorPanel;
import com.cisco.pdm.classmap.ui.RegexSelectorPanel;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.k.c.h323.CallingParty;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.ManagerApplet;

/**
 * Provides UI for defining a regular expression match,
 * i.e, an expression followed by a match/non-match state.
 */
class RegexMatchEditor2 extends MatchCriterionEditor.CriterionControl {

	MatchSelectorPanel regexFields;
	RegexSelectorPanel panel;

	InspectMatch criterion;

	RegexMatchEditor2(String title, ManagerApplet context) {

		super(title);

		regexFields = new MatchSelectorPanel(context);
		panel = regexFields.getWidgets();
	}

	@Override
	public void setCriterion(InspectMatch in) {

		if (in == null) return;

		// An existing regex object takes precedence. Class mode is chosen only when the match has
		// no regex object but has a checked class; a match with neither leaves the selector as it
		// was.
		if (in.getRegexObject() != null) {
			regexFields.setRegexMode(true);
			regexFields.selectRegex(in.getRegexObject());
		}
		else
		if (in.getRegexClassChecked() != null) {
			regexFields.setClassMode(true);
			regexFields.selectClass(in.getRegexClassChecked());
		}
	}

	@Override
	public void setMatch(boolean state) {

		RegularExpression expr = regexFields.getSelectedRegex();
		RegexClass regcl = regexFields.getSelectedClass();

		// setMatch needs the checks of checkMatch to have passed: a missing selection in the
		// active mode raises a RuntimeException instead of showing a dialog.
		if ((regexFields.isRegexMode() && expr == null) ||
			(regexFields.isClassMode() && regcl == null))
		{
			throw new RuntimeException("Call validateFields() before this.");
		}

		if (regexFields.isRegexMode())
			criterion = new CallingParty(expr, state);
		else
			criterion = new CallingParty(regcl, state);
	}

	@Override
	public InspectMatch getCriterion() {
		return criterion;
	}

	@Override
	public boolean checkMatch(boolean state) {
		if (regexFields.isRegexMode() && regexFields.getSelectedRegex() == null) {
			FormValidator.showErrorAndFocus(panel, panel, "Select a regular expression.");
			return false;
		}
		else
		if (regexFields.isClassMode() && regexFields.getSelectedClass() == null) {
			FormValidator.showErrorAndFocus(panel, panel, "Select a regular expression class.");
			return false;
		}
		return true;
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}
}
