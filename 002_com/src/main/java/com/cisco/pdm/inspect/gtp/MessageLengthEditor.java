/*
 * Collects a GTP message length range as a minimum and maximum, each from 1 to 65536, and builds a
 * GtpMessageMatch from them. checkMatch must pass before setMatch, which parses the fields with no
 * checks of its own. getCriterion returns the match the last setMatch built, or null before any
 * call.
 */
package com.cisco.pdm.inspect.gtp;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.gtp.inspect.GtpMessageMatch;
import com.cisco.pdm.ui.InputValidator;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.ui.Dialogs;

import javax.swing.JComponent;

/**
 * Editor contained in GTP match editor to capture message length
 * range for min-length and max-length.
 * 
 *
 */
class MessageLengthEditor extends MatchCriterionEditor.CriterionControl{
	MessageLengthPanel panel = null;
	/**
	 * value is the filled in value by this panel.
	 */
	InspectMatch value;
	protected MessageLengthEditor(String label) {
		super(label);
		panel = new MessageLengthPanel();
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
	public void setMatch(boolean match) {
		// parseInt throws on blank or non-numeric text, so run checkMatch first.
		int min = Integer.parseInt(panel.minLengthField.getText().trim());
		int max = Integer.parseInt(panel.maxLengthField.getText().trim());
		value = new GtpMessageMatch(min, max, match, true);
	}


	
	@Override
	public void setCriterion(InspectMatch spec) {
		// A null spec clears both fields. Any other spec must be a GtpMessageMatch, because the
		// cast throws otherwise. Its low and high ids fill the minimum and maximum fields.
		panel.minLengthField.setText( (spec == null) ? "" :  
			(""+ ((GtpMessageMatch)spec).getMessageIdLow()));
		panel.maxLengthField.setText( (spec == null) ? "" :  
			(""+ ((GtpMessageMatch)spec).getMessageIdHigh()));
	
	}


	
	@Override
	public boolean checkMatch(boolean isViewMode) {
		if (!InputValidator.validateIntRequired(panel, panel.minLengthField, 1, 65536)) {
			return false;
		}
		if (!InputValidator.validateIntRequired(panel, panel.maxLengthField, 1, 65536)) {
			return false;
		}
		
		 // Equal values pass: with min 100 and max 100, 100 > 100 is false. With min 200 and max
		 // 100, the message is shown and the minimum field is focused and selected for retyping.
		 if(Integer.parseInt(panel.minLengthField.getText().trim()) > Integer.parseInt(panel.maxLengthField.getText().trim())) {
			 String message = "Message length minimum value must be smaller than the message length maximum value.";
			 Dialogs.showMessage(message, 2);
			 panel.minLengthField.requestFocus();
			 panel.minLengthField.selectAll();
			 return false;
		 }
		
		return true;
	}
}
