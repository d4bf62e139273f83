/*
 * Binds a three-way setting, read from the policy's HTTP proxy entry, to three radio buttons
 * through the inherited radio-group editor.
 */
package com.cisco.pdm.b.ab.grouppolicy.portal;

import com.cisco.pdm.pdmdata.grouppolicy.Setting;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.b.ab.grouppolicy.widget.RadioGroupEditor;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public class AutoStartRadioPage extends RadioGroupEditor {
	public AutoStartRadioPage(JCheckBox grid, JRadioButton button1,
			JRadioButton button2, JRadioButton button3, ManagerApplet app) {
		super(grid, app);
		JRadioButton bb[] = {button1, button2, button3};
		setButtons(bb);
		// The action commands are the stored state strings, so the order of the constructor
		// arguments fixes which button means enable, disable and auto-start.
		button1.setActionCommand("enable");
		button2.setActionCommand("disable");
		button3.setActionCommand("auto-start");
	}

	@Override
	protected Setting selectState(Object policyHolder) {
		return getSettings(policyHolder).getHttpProxy();
	}
}
