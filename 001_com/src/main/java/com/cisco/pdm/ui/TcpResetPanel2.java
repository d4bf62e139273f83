/*
 * Shows two check boxes, for sending reset replies on denied inbound and on denied outbound TCP
 * packets, stacked in a single preferred-width column. The boxes are package-visible so
 * surrounding code can read and set them.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Handles the preference pane for sending reset replies.
 */
public class TcpResetPanel2 extends JPanel {

	// Instance Variables

	JCheckBox inboundResetBox = new JCheckBox(
			"Send reset reply for denied inbound TCP packets");

	JCheckBox outboundResetBox = new JCheckBox(
			"Send reset reply for denied outbound TCP packets");

	// Methods

	public TcpResetPanel2() {
		// A layout failure is only printed, leaving the panel possibly empty.
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {

		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref", this);
		builder.appendLine(inboundResetBox);
		builder.appendLine(outboundResetBox);
		// The trailing paragraph gap leaves space below the second check box.
		builder.appendParagraphGap();
	}
}
