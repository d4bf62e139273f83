/*
 * Edits a media type match through the combo box of MediaTypePanel. setCriterion selects the item
 * matching an existing match's text and ignores null. setMatch builds a new MediaType2 from the
 * selected item and the match state; getCriterion returns that match, or null until setMatch has
 * run. checkMatch accepts every state.
 */
package com.cisco.pdm.h323.inspect;

import com.cisco.pdm.classmap.ui.MatchCriterionEditor;
import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.k.c.h323.MediaType2;

import javax.swing.JComponent;

class MediaTypeMatch extends MatchCriterionEditor.CriterionControl {

	MediaTypePanel panel;
	InspectMatch criterion;
	String defaultValue = "";

	MediaTypeMatch(String title) {
		super(title);
		panel = new MediaTypePanel();
	}

	@Override
	public void setCriterion(InspectMatch in) {
		if (in == null) return;
		String parm = in.getMatchValueText();
		panel.mediaTypeBox.setSelectedItem(parm);
	}

	@Override
	public void setMatch(boolean state) {
		String value = (String)panel.mediaTypeBox.getSelectedItem();
		criterion = new MediaType2(value, state);
	}

	@Override
	public InspectMatch getCriterion() {
		return criterion;
	}

	@Override
	public boolean checkMatch(boolean state) {
		return true;
	}

	@Override
	public JComponent getComponent() {
		return panel;
	}
}
