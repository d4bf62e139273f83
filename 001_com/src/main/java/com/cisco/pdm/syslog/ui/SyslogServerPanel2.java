/*
 * Form panel for one syslog server's settings: interface, IP address, TCP or UDP protocol, port,
 * and checkboxes for EMBLEM format and for SSL/TLS. It holds no logic; the package-visible fields
 * are set and read by other code in this package. Construction only builds the layout, and any
 * exception from that is printed and swallowed.
 */
package com.cisco.pdm.syslog.ui;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.cisco.ui.forms.ExtendedFormBuilder;

public class SyslogServerPanel2 extends JPanel {

	JComboBox interfaceCombo = new JComboBox(); 
	JTextField ipAddressField = new JTextField();

	JRadioButton tcpButton = new JRadioButton("TCP");
	ButtonGroup protocolGroup = new ButtonGroup();
	JRadioButton udpButton = new JRadioButton("UDP");

	JTextField portField = new JTextField();

	JCheckBox emblemCheckBox = new JCheckBox("Log messages in Cisco EMBLEM format (UDP only)");
	JCheckBox sslCheckBox = new JCheckBox("Enable secure syslog using SSL/TLS");

	public SyslogServerPanel2() {
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void buildLayout() throws Exception {
		// Both radio buttons share one ButtonGroup so selecting one clears the other; neither is
		// selected until some code selects one.
		protocolGroup.add(tcpButton);
		protocolGroup.add(udpButton);

		// The combo's width is fixed in pixels through Dimension, while the text fields are sized
		// in character columns.
		interfaceCombo.setPreferredSize(new Dimension(25, 20));
		ipAddressField.setColumns(25);
		portField.setColumns(10);

		// The spec has six columns: label, gap, field, gap, second field and filler. The protocol
		// row puts TCP and UDP in the two field columns, and each checkbox spans all 6 columns.
		ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref, lgap, pref, filler", this, false);
		builder.appendLabelledLineWithSpan("Interface:", interfaceCombo, 3);
		builder.appendLabelledLineWithSpan("IP Address:", ipAddressField, 3);
		builder.appendLabelledLinePair("Protocol:", tcpButton, udpButton);
		builder.appendLabelledLine("Port:", portField);
		builder.appendLineWithSpan(emblemCheckBox, 6);
		builder.appendLineWithSpan(sslCheckBox, 6);
	}

}
