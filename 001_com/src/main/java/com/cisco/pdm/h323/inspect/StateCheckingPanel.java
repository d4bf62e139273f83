/*
 * Panel of state-checking checkboxes for RAS and H.225 messages, stacked in one column. A third
 * checkbox for RCF pinholes is added only on devices that support 179.
 */
package com.cisco.pdm.h323.inspect;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.MainFrameController;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class StateCheckingPanel extends JPanel {
	JCheckBox rasCheckBox = new JCheckBox("Check state transition of RAS messages");
	JCheckBox h225CheckBox = new JCheckBox("Check state transition of H.225 messages");
	JCheckBox rcfCheckBox;

	public StateCheckingPanel() {
		// A layout failure is printed and swallowed, so the panel may be shown only partly built.
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref", this);
		builder.appendLine(rasCheckBox);
		builder.appendLine(h225CheckBox);
		// Without support rcfCheckBox stays null, so code that reads it must repeat this same
		// device test.
		if (MainFrameController.currentDevice().supports(179)) {
			rcfCheckBox = new JCheckBox("Check RCF messages and open pinholes for call signal addresses present in RRQ messages");
			builder.appendLine(rcfCheckBox);
		}
	}
}
