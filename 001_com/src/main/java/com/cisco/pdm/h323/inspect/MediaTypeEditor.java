/*
 * Criterion control that lets the user pick a media type from a combo box and turns the choice
 * into a MediaType2 match. setCriterion shows an existing match in the combo. setMatch builds a
 * new criterion from the selection and the negate flag, and getCriterion returns it.
 */
package com.cisco.pdm.h323.inspect;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.k.c.h323.MediaType2;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor.CriterionControl;

import javax.swing.JComponent;

class MediaTypeEditor extends CriterionControl {
	MediaTypePanel panel;
	String emptyText = "";
	InspectMatch criterion;

	MediaTypeEditor(String initText) {
		super(initText);
		panel = new MediaTypePanel();
	}

	@Override
    public void setCriterion(InspectMatch criterion) {
		// With a null criterion the combo keeps its current selection.
		if (criterion == null)
			return;

		panel.mediaTypeBox.setSelectedItem(criterion.getMatchValueText());
	}

	@Override
    public void setMatch(boolean negate) {
		String mediaType = (String) panel.mediaTypeBox.getSelectedItem();
		// A new MediaType2 is built on every call, so getCriterion returns null until setMatch has
		// run.
		criterion = new MediaType2(mediaType, negate);		
	}

	@Override
    public InspectMatch getCriterion() {
		return criterion;
	}

	@Override
    public boolean checkMatch(boolean negate) {
		// No validation is done; every selection is accepted.
		return true;
	}

	@Override
    public JComponent getComponent() {
		return panel;
	}
}
