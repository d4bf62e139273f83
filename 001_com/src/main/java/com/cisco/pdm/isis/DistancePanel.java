/*
 * Lays out the distance form used by DistanceEditor: a distance number field, two grouped radio
 * buttons choosing between derived routes and a specific address, and indented rows for address,
 * mask and access list. The widgets are package-private fields so the editor can read, fill and
 * enable them directly. The panel holds no logic of its own.
 */
package com.cisco.pdm.isis;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.address.editor.AddressTextField;
import com.cisco.swing.field.NumberField;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DistancePanel extends JPanel {
	/**
	 * No range is applied here; DistanceEditor.isActive enforces 1 to 255.
	 */
	final NumberField distanceField = new NumberField(8);
	final JRadioButton ipDerivedRadio = new JRadioButton("Apply distance for IP derived routes");
	final JRadioButton ipAddressRadio = new JRadioButton("Apply distance to IP address");
	/**
	 * Grouping makes the two radios mutually exclusive, so at most one choice is on.
	 */
	final ButtonGroup radioGroup = new ButtonGroup();

	final AddressTextField addressField;
	final SubnetMaskComboBox maskField;
	final JComboBox accessListCombo;
	final JButton manageButton;


	DistancePanel() {
		radioGroup.add(ipAddressRadio);
		radioGroup.add(ipDerivedRadio);
		addressField = new AddressTextField();
		addressField.setAllowedFlags(2);
		addressField.setColumns(15);
		maskField = new SubnetMaskComboBox();
		accessListCombo = new JComboBox();
		manageButton = new JButton("Manage...");
		// The access list combo and its Manage button share a small sub-layout so they sit
		// together on one line of the main form.
		ExtendedFormBuilder manageField = new ExtendedFormBuilder("max(50dlu;default), rgap, pref");
		manageField.appendLinePair(accessListCombo, manageButton);
		ExtendedFormBuilder builder = new ExtendedFormBuilder("indent, pref, lgap, pref, rgap, pref, filler", this);
		builder.createLabel2("Distance:", 2);
		builder.appendLine(MessageDialogs.wrapComponent(distanceField));
		builder.appendLineWithSpan(MessageDialogs.wrapComponent(ipDerivedRadio), 5);
		builder.appendLineWithSpan(MessageDialogs.wrapComponent(ipAddressRadio), 5);
		// Indenting places the address, mask and access list rows under the address radio they
		// depend on.
		builder.indent();
		builder.appendLabelledLine("Address:", MessageDialogs.wrapComponent(addressField));
		builder.appendLabelledLine("Mask:", MessageDialogs.wrapComponent(maskField));
		builder.append("AccessList:", manageField.getPanel());
	}

}
