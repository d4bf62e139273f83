/*
 * Binds a DcerpcParametersForm to a DcerpcInspectParams object. getPanel creates the form once and
 * must run before setData, isValid, reset or the listeners, since they all use editorPanel
 * directly. setData copies the model into the widgets, the listeners keep the lookup-timeout
 * controls enabled only while their checkboxes allow it, and reset copies the widgets back into
 * the same model.
 */
package com.cisco.pdm.b.ib.f.dcerpc;

import com.cisco.pdm.pdmdata.TimeoutDuration;
import com.cisco.pdm.pdmdata.classmatch.InspectPolicyMap;
import com.cisco.pdm.pdmdata.dcerpc.DcerpcInspectParams;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

public class DcerpcParametersController {
	/**
	 * Null until getPanel runs, so getComponent returns null before then.
	 */
	DcerpcParametersForm editorPanel;

	/**
	 * Set by setData and written by reset, so setData must come first.
	 */
	DcerpcInspectParams entry;

	public JComponent getPanel() {
		if (editorPanel == null) {
			editorPanel = new DcerpcParametersForm();

			editorPanel.pinholeField.setRange(DcerpcInspectParams.MIN_TIMEOUT,
					DcerpcInspectParams.MAX_TIMEOUT);

			editorPanel.lookupTimeoutField.setRange(
					DcerpcInspectParams.MIN_TIMEOUT,
					DcerpcInspectParams.MAX_TIMEOUT);

			// Listeners are attached only here, when the form is first created, so repeated
			// getPanel calls add no duplicates.
			addListeners();
		}
		return editorPanel;
	}

	public void addListeners() {
		editorPanel.lookupCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				boolean lookup = editorPanel.lookupCheck.isSelected();
				// The timeout controls need both boxes: unchecking lookup disables them even while
				// the enforce box stays selected.
				boolean timeout = lookup
						&& editorPanel.enforceLookupTimeoutCheck.isSelected();
				editorPanel.enforceLookupTimeoutCheck.setEnabled(lookup);
				editorPanel.lookupTimeoutLabel.setEnabled(timeout);
				editorPanel.lookupTimeoutField.setEnabled(timeout);
			}
		});
		editorPanel.enforceLookupTimeoutCheck
				.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent event) {
						editorPanel.lookupTimeoutLabel
								.setEnabled(editorPanel.enforceLookupTimeoutCheck
										.isSelected());
						editorPanel.lookupTimeoutField
								.setEnabled(editorPanel.enforceLookupTimeoutCheck
										.isSelected());
					}
				});
	}

	public void setData(InspectPolicyMap myEntry) {
		this.entry = (DcerpcInspectParams) myEntry;

		editorPanel.pinholeField.setTimeValue(entry.getPinholeTimeout());

		editorPanel.enforceEndpointCheck.setSelected(entry
				.isEnforceEpmService());

		editorPanel.lookupCheck.setSelected(entry.isEnableEpmServiceLookup());

		if (entry.isEnableEpmServiceLookup()) {
			editorPanel.enforceLookupTimeoutCheck.setEnabled(true);
			// A non-null lookup timeout in the model is what marks the timeout as enforced.
			boolean timeoutSelected = (entry.getEpmServiceLookupTimeout() != null);
			editorPanel.enforceLookupTimeoutCheck.setSelected(timeoutSelected);
			editorPanel.lookupTimeoutLabel.setEnabled(timeoutSelected);
			editorPanel.lookupTimeoutField.setEnabled(timeoutSelected);
			editorPanel.lookupTimeoutField
					.setTimeValue(timeoutSelected ? entry
							.getEpmServiceLookupTimeout() : (TimeoutDuration) null);
		} else {
			editorPanel.enforceLookupTimeoutCheck.setEnabled(false);
			editorPanel.enforceLookupTimeoutCheck.setSelected(false);
			editorPanel.lookupTimeoutLabel.setEnabled(false);
			editorPanel.lookupTimeoutField.setEnabled(false);
			editorPanel.lookupTimeoutField.setTimeValue((TimeoutDuration)null);
		}
	}

	public boolean isValid() {
		if (!editorPanel.pinholeField.validateInput())
			return false;
		// A disabled or unchecked timeout field is not validated, so leftover bad input there does
		// not make isValid fail.
		if (editorPanel.enforceLookupTimeoutCheck.isEnabled()
				&& editorPanel.enforceLookupTimeoutCheck
						.isSelected()
				&& !editorPanel.lookupTimeoutField.validateInput())
			return false;
		return true;
	}

	public void reset() {
		entry.setPinholeTimeout(editorPanel.pinholeField.getTime());

		entry.setEnforceEpmService(editorPanel.enforceEndpointCheck.isSelected());

		entry.setEnableEpmServiceLookup(editorPanel.lookupCheck.isSelected());

		// The lookup timeout is stored only when lookup is on and the enforce box is checked, and
		// otherwise becomes null, matching how setData reads it back.
		if (entry.isEnableEpmServiceLookup()) {
			entry.setEpmServiceLookupTimeout(
						editorPanel.enforceLookupTimeoutCheck.isSelected() ?
							editorPanel.lookupTimeoutField.getTime() :
							null);
		} else {
			entry.setEpmServiceLookupTimeout(null);
		}
	}

	public JComponent getComponent() {
		return editorPanel;
	}

	public boolean hasChanges() {

		return isValid();
	}
}
