/*
 * Builds the H.323 inspect action form: a tunneling check box, an indented row with a label and
 * two radio buttons, and an embedded RTP conformance panel. The fields are package-visible so an
 * editor in this package can read them and attach listeners.
 */
package com.cisco.pdm.h323.inspect;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import com.cisco.pdm.classmap.ui.RtpConformancePanel;
import com.cisco.ui.forms.ExtendedFormBuilder;

public class ActionPanel extends JPanel {

	RtpConformancePanel endpointPanel;
	JCheckBox   tunnelCheckBox;
	JRadioButton  dropButton;
	JRadioButton  logButton;
	ButtonGroup   actionGroup;
	JLabel actionLabel;

	public ActionPanel() {

		endpointPanel = new RtpConformancePanel();
		tunnelCheckBox = new JCheckBox("Check for H.245 tunneling");

		dropButton = new JRadioButton("Drop Connection");
		logButton = new JRadioButton("Log");

		actionGroup = new ButtonGroup();

		actionLabel = new JLabel("Action:");

		try {
			buildLayout();
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {

		// Grouping makes Drop and Log mutually exclusive; neither is selected here.
		actionGroup.add(logButton);
		actionGroup.add(dropButton);

		ExtendedFormBuilder builder = new ExtendedFormBuilder
			("indent, pref, lgap, pref, rgap, pref, filler", this);

		// A span of 7 covers every column of the seven-column spec, so the check box and the RTP
		// panel each take a full line.
		builder.appendLineWithSpan(tunnelCheckBox, 7);

		builder.indent();

		builder.appendLineTriple(actionLabel, dropButton, logButton);

		builder.unindent();

		builder.append(endpointPanel, 7);
	}
}
