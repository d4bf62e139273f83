/*
 * Lays out the form for choosing a BGP access list: labelled rows for direction, access list,
 * protocol and process ID. The access-list row nests its combo box beside a Manage button. The
 * components are package-visible fields that other code in the package can fill and read.
 */
package com.cisco.pdm.bgp;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.ui.FormValidator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * BGP access list method panel.
 */
final class AccessListPanel extends JPanel {

	final JComboBox accessListCombo = new JComboBox();
	final JButton manageButton = new JButton("Manage...");
	final JComboBox directionCombo = new JComboBox();
	final JComboBox processIdCombo = new JComboBox();
	final JComboBox protocolCombo;

	AccessListPanel() {
		// A prototype value makes the combo box size itself to fit 65535 instead of measuring
		// every item.
		processIdCombo.setPrototypeDisplayValue(new Integer(0xffff));
		protocolCombo = new JComboBox();
		// This nested two-column builder puts the access-list combo box and the Manage button on
		// one line, with a related gap between them.
		ExtendedFormBuilder b2 = new ExtendedFormBuilder("max(50dlu;default), rgap, pref");
		b2.appendLinePair(accessListCombo, manageButton);
		ExtendedFormBuilder b1 = new ExtendedFormBuilder("pref, lgap, default, filler", this);
		b1.appendLabelledLine("Direction:", FormValidator
				.wrapComponent(directionCombo));
		b1.appendLabelledLine("Access List:", b2.getPanel());
		b1.appendLabelledLine("Protocol:", FormValidator
				.wrapComponent(protocolCombo));
		b1.appendLabelledLine("Process ID:", FormValidator
				.wrapComponent(processIdCombo));
	}
}
