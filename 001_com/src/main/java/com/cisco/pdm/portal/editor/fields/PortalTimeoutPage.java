/*
 * Maps a checkbox and two text areas to the customization's settings PortalEntry: the checkbox to
 * the enabled flag, the name area to the name, and the wait-time area to the value. Validation
 * always passes.
 */
package com.cisco.pdm.portal.editor.fields;

import com.cisco.pdm.pdmdata.customization.Customization;
import com.cisco.pdm.pdmdata.customization.PortalEntry;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class PortalTimeoutPage extends AbstractConfigPanel {
	JCheckBox enableCheck;
	JPanel contentPanel = null;
	JTextArea waitTimeArea;
	JTextArea timeoutNameArea;

	public PortalTimeoutPage (JCheckBox enableCheck, JTextArea waitTimeArea,
		JTextArea timeoutNameArea, ManagerApplet context) {
		super (context);
		this.enableCheck = enableCheck;
		this.waitTimeArea = waitTimeArea;
		this.timeoutNameArea = timeoutNameArea;

		trackComponent (enableCheck);
		trackComponent (waitTimeArea);
		trackComponent (timeoutNameArea);
	}


	
	@Override
	public void saveToConfig(Customization model) {
		PortalEntry autoSigonModel = model.getSettings (); 
		autoSigonModel.setEnabled(enableCheck.isSelected());
		autoSigonModel.setName(timeoutNameArea.getText());
		// The wait time is stored as raw text, and nothing here checks that it is a number.
		autoSigonModel.setValue(waitTimeArea.getText());
	}

	@Override
	public  boolean validate (Customization m) { 

		return true; 
	}

	@Override
	public void loadFromConfig(Customization model) {
		PortalEntry autoSigonModel = model.getSettings (); 
		// Load fills the same three fields that save reads, so they round-trip.
		enableCheck.setSelected(autoSigonModel.isEnabled());
		timeoutNameArea.setText(autoSigonModel.getName());
		waitTimeArea.setText(autoSigonModel.getValue());
	}

	@Override
	public String[] getKeywords() {
		return new String[] {"portal", "timeout", "time out"};
	}

	@Override
	protected JComponent getPrimaryComponent() { return enableCheck; }
}
