/*
 * Shows an informational icon, a message that names the product via
 * FirewallUtils.getProductName(), and a read-only text area that callers fill through
 * appendCommand.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.ImagePanel;
import com.cisco.pdm.images.PDMImages;
import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Panel;
import java.awt.TextArea;

import symantec.itools.widgets.AlignedLabel;

public class UnrecognizedCommandsPanel extends Panel {

	ImagePanel warningIcon = new ImagePanel();
	AlignedLabel messageLabel = new AlignedLabel();
	TextArea commandList = new TextArea();

	public UnrecognizedCommandsPanel() {
		try {
			layoutComponents();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}

		// The icon is set even if layout threw, because the catch above only prints the exception.
		warningIcon.setImage(PDMImages.informational32);
	}

	void layoutComponents() throws Exception {
		setLayout(null);
		setSize(589, 481);
		warningIcon.setBounds(24, 36, 32, 32);
		add(warningIcon);

		messageLabel.setText("The Cisco " + FirewallUtils.getProductName() + " did not recognize some commands while parsing the running configuration of your device.  " + FirewallUtils.getProductName() + " does not support the complete device command set.  Commands(s) which appear below will be ignored.  They will not be removed from or changed in the running device configuration.");
		add(messageLabel);
		messageLabel.setBounds(65, 24, 492, 84);
		// Read-only blocks user typing only; appendCommand still adds text from code.
		commandList.setEditable(false);
		add(commandList);
		commandList.setBounds(24, 120, 531, 336);
	}
	
	public void appendCommand(String cmd) {
		// Text is appended as given, with no separator, so callers must supply line breaks, for
		// example "cmd\n".
		commandList.append(cmd);
	}
}
