/*
 * UUID-type criterion control backed by a DcerpcUuidTypePanel combo. setMatch turns the current
 * selection into a DcerpcUuidMatch, which getCriterion then returns.
 */
package com.cisco.pdm.b.ib.f.dcerpc;

import com.cisco.pdm.pdmdata.classmatch.InspectMatch;
import com.cisco.pdm.pdmdata.dcerpc.DcerpcUuidMatch;
import com.cisco.pdm.classmap.ui.MatchCriterionEditor;

import javax.swing.JComponent;

class DcerpcUuidField extends MatchCriterionEditor.CriterionControl {
	
	DcerpcUuidTypePanel uuidPanel = new DcerpcUuidTypePanel();
	InspectMatch value;

	DcerpcUuidField(String label) {
		super(label);
	}

	@Override
	public void setCriterion(InspectMatch c) {
		if (c == null) {
			// With no criterion, the first entry, ms-rpc-epm, is selected.
			uuidPanel.uuidTypeCombo.setSelectedIndex(0);
		} else {
			// A value not in the list leaves the selection unchanged, because the combo is not
			// editable.
			uuidPanel.uuidTypeCombo.setSelectedItem(c.getMatchValue());
		}
	}

	@Override
	public void setMatch(boolean isNegated) {
		// Until this runs, value and therefore getCriterion are null.
		value = new DcerpcUuidMatch(
				uuidPanel.uuidTypeCombo.getSelectedItem().toString(),
				isNegated);
	}
	

	/**
	 * Tells if this criterion is valid. Always returns true, since it is always
	 * valid.
	 * 
	 * @param isNegated
	 *            Not used
	 */
	@Override
	public boolean checkMatch(boolean isNegated) {
		return true;
	}


	@Override
	public JComponent getComponent() {
		return uuidPanel;
	}


	@Override
	public InspectMatch getCriterion() {
		return value;
	}

}
