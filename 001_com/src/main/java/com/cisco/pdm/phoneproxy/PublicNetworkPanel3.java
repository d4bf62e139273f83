/*
 * Lays out the public-network form: an interface combo box, then a nested panel under an Address
 * Translation separator offering either the interface address or a typed private IP address, plus
 * a side icon label. The widgets are package-private fields; nothing here handles events.
 */
package com.cisco.pdm.phoneproxy;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.pdm.icon.ImageResources;
import com.cisco.pdm.ui.db.InterfaceComboBox;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PublicNetworkPanel3 extends JPanel {
	InterfaceComboBox interfaceCombo = new InterfaceComboBox();
	JPanel addressPanel = new JPanel();
	JRadioButton useInterfaceRadio = new JRadioButton("Use interface IP address");
	JRadioButton specifyIpRadio = new JRadioButton("Specify IP address:");
	JTextField privateIpField = new JTextField(15);
	JLabel dialogLabel = null;

	public PublicNetworkPanel3() {
		ButtonGroup group = new ButtonGroup();
		group.add(useInterfaceRadio);
		group.add(specifyIpRadio);
		// The two radios are exclusive, and using the interface address is the starting choice.
		useInterfaceRadio.setSelected(true);
		privateIpField.setName("Private IP address");

		ExtendedFormBuilder builder = new ExtendedFormBuilder(
			"pref, lgap, pref, filler", this
		);

		builder.appendLabel("Configure public network.", 4);
		builder.appendParagraphGap();
		builder.appendLabelledLine("Interface:", interfaceCombo);
		builder.appendParagraphGap();

		// The address section gets its own column spec and panel, then fills all four columns of
		// the outer form as a single line.
		ExtendedFormBuilder addressBuilder = new ExtendedFormBuilder(
			"pref, lgap, pref, urgap, pref, lgap, pref, filler",
			addressPanel, true
		);

		addressBuilder.appendSeparator("Address Translation");
		addressBuilder.appendLabelledLineTriple(
			"Private IP Address:", useInterfaceRadio, specifyIpRadio, privateIpField
		);

		builder.appendLineWithSpan(addressBuilder.getPanel(), 4);

	    // The returned icon label is kept in a field.
	    dialogLabel = WizardPage.addIconLabel(
	        builder,
	        ImageResources.ucwizImePublicIcon,
	        true
	    );
	}
}
