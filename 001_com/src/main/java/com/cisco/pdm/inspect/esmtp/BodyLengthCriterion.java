/*
 * Edits one ESMTP body size criterion, either total body length or body line length, through a
 * single numeric text field in a ThresholdPanel. The name given at construction picks the mode,
 * and later methods compare it with the same constants to choose parsing and range checks.
 * checkMatch reports bad input in a focused error dialog and should run before setMatch, which
 * parses without catching errors and builds the BodyRule that getCriterion returns.
 */
package com.cisco.pdm.inspect.esmtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.esmtp.BodyRule;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

import javax.swing.JComponent;

public class BodyLengthCriterion extends MatchCriterionEditor.CriterionControl {

	public static final String BODY_LENGTH_CRITERION = "Body Length";
	public static final String BODY_LINE_LENGTH_CRITERION = "Body Line Length";

	/**
	 * Holds the rule last loaded by setCriterion or built by setMatch; it is null until one of
	 * them runs.
	 */
	BodyRule lengthValue;
	ThresholdPanel lengthPanel;

	
	protected BodyLengthCriterion(String criterion) {
		super(criterion);
		// Names are compared by reference, so only these constants or equal interned literals are
		// accepted and any other name throws.
		if ((criterion == BODY_LENGTH_CRITERION)
				|| (criterion == BODY_LINE_LENGTH_CRITERION)) {
			lengthPanel = new ThresholdPanel(true);
		} else
			throw new IllegalArgumentException("Invalid Criterion Name");
	}

	@Override
	public void setCriterion(InspectMatch criterion) {
		lengthValue = (BodyRule) criterion;
		// A null rule empties the field instead of leaving an earlier value in it.
		lengthPanel.valueField.setText(lengthValue!=null?(lengthValue.getMatchLength()+""):"");
	}

	@Override
	public void setMatch(boolean matchVal) {
		if (criterionName == BODY_LENGTH_CRITERION) {
			// Throws NumberFormatException on blank or non-numeric text, which checkMatch screens
			// out first; true marks a whole-body length and false a per-line length.
			lengthValue = new BodyRule(Long.parseLong(lengthPanel.valueField
					.getText().trim()), true, matchVal);
		} else
			lengthValue = new BodyRule(Integer.parseInt(lengthPanel.valueField
					.getText().trim()), false, matchVal);
	}

	@Override
	public InspectMatch getCriterion() {
		return lengthValue;
	}

	@Override
	public boolean checkMatch(boolean matchVal) {
		String temptext = lengthPanel.valueField.getText().trim();
		long bodylen = 0;
		try {
			bodylen = Long.parseLong(temptext);
		} catch (NumberFormatException e) {
			// The upper bound in this message follows the criterion: 4294967295 for body length
			// and 998 for body line length.
			MessageDialogs
					.showErrorAndFocus(
							lengthPanel,
							lengthPanel.valueField,
							"Length needs to be a numeric value in the range of 1 and "
									+ ((criterionName == BODY_LENGTH_CRITERION)?
											4294967295L : 998L));
			return false;
		}
		if (criterionName == BODY_LENGTH_CRITERION) {
			// Both range checks return 0 for an accepted value, and any other result shows the
			// range message and fails the check.
			if (BodyRule.checkBodyLength(bodylen) != 0) {
				MessageDialogs.showErrorAndFocus(lengthPanel, lengthPanel.valueField,
						"Length has to be in the range of 1 and 4294967295");
				return false;
			}
		} else {
			if (BodyRule.checkBodyLineLength(bodylen) != 0) {
				MessageDialogs.showErrorAndFocus(lengthPanel, lengthPanel.valueField,
						"Length has to be in the range of 1 and 998");
				return false;
			}
		}
		return true;
	}

	@Override
	public JComponent getComponent() {
		return lengthPanel;
	}
}
