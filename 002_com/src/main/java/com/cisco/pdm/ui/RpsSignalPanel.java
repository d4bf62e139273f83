/*
 * Lays out alarm options for the redundant power supply signal as four checkboxes in one column,
 * followed by a note whose link leads to the Power Supply page.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.LinkLabel;
import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RpsSignalPanel extends JPanel {

	JLabel rpsLabel = new JLabel("RPS Signal :");

	JCheckBox notifyCheckBox = new JCheckBox("Enable notification sent to server");

	JCheckBox relayCheckBox = new JCheckBox("Enable relay");

	JCheckBox loggerCheckBox = new JCheckBox("Enable system logger");

	JCheckBox disableAlarmCheckBox = new JCheckBox("Disable alarm");

	JLabel noteLabel = new JLabel(
							"Note:   Redundant Power Supply should be enabled for the Redundant Power Supply Alarm to work. ");

	LinkLabel noteText = new LinkLabel();

	public RpsSignalPanel() {

		// The href holds a "!"-separated page path rather than a web address, and the path ends at
		// Power Supply.
		this.noteText
								.setText(" Note: Redundant Power Supply should be enabled for the Redundant Power Supply Alarm to work. To enable Redundant Power Supply Alarm, go to <a href='Context!Configuration!Device Management!Power Supply'>Power Supply</a>.");
		final FormBuilder note = new FormBuilder("default:grow");
		note.appendRow(noteText);
		final FormBuilder mainpanel = new FormBuilder("default:grow", this, true);

		// Rows appear in this order, so the disable option sits above the three enable options.
		mainpanel.appendRow(this.disableAlarmCheckBox);
		mainpanel.appendRow(this.notifyCheckBox);
		mainpanel.appendRow(this.relayCheckBox);
		mainpanel.appendRow(this.loggerCheckBox);
		mainpanel.appendRow(note.getPanel());

	}

}
