/*
 * Edits a selection-mode match through a single text field. setCriterion shows a stored mode,
 * checkMatch accepts only whole numbers from 0 to 3, and setMatch then parses the text into a new
 * SelectionModeMatch that getCriterion returns.
 */
package com.cisco.pdm.gtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.gtp.SelectionModeMatch;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

import javax.swing.JComponent;

/**
 * Editor for a selection mode match; the value is an integer
 * between 0 and 3.
 */
class SelectionModeEditor extends MatchCriterionEditor.CriterionControl {
	ValuePanel panel = null;
	InspectMatch value;
	protected SelectionModeEditor(String label) {
		super(label);
		panel = new ValuePanel();
		panel.valueField.setName("selection-mode value");
	}
	
	
	

	/**
	 * Returns the match built by the last call to buildValue().
	 */
	@Override
	public InspectMatch getCriterion() {
		return value;
	}


	
	@Override
	public JComponent getComponent() {
		return panel;
	}


	
	@Override
	public void setMatch(boolean isNegate) {
		// parseInt throws on text that is not a number, so checkMatch must pass first. For
		// example, " 2 " becomes 2 after trimming.
		int val = Integer.parseInt(panel.valueField.getText().trim());
		value = new SelectionModeMatch(val, isNegate);
	}


	
	@Override
	public void setCriterion(InspectMatch match) {
		// A null match clears the field. Any other match must be a SelectionModeMatch, or the cast
		// throws.
		String val = (match == null) ? "" :  
			(""+ ((SelectionModeMatch)match).getMode());
		panel.valueField.setText(val);
	
	}


	
	@Override
	public boolean checkMatch(boolean isViewMode) {
		// Empty input or values outside 0 to 3 fail, so "4" is rejected.
		if (!InputValidator.validateIntRequired(panel, panel.valueField, 0, 3)) {
			return false;
		}
		
		return true;
	}

}
