/*
 * Form for picking how a device is identified (by device ID, device family, device type, or not
 * specified) and for choosing an image type, a client revision and an image URL. It uses no layout
 * manager, so buildLayout gives every child explicit pixel bounds inside a 430 by 278 pixel area.
 * The identification radios and their matching field and combos sit in a titled box, while the
 * image URL row is a small FormBuilder sub-panel. Two ButtonGroups make each set of radio buttons
 * exclusive. No listeners are attached here, and the fields have package access for other classes
 * to fill and read.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.widgets.TitledPanel;
import com.cisco.gui.swing.forms.FormBuilder;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class DeviceIdentityPanel extends JPanel {

	JLabel imageTypeLabel = new JLabel();

	JComboBox protocolCombo = new JComboBox();

	JLabel imageUrlLabel = new JLabel();

	JLabel schemeLabel = new JLabel();

	JTextField imagePathField = new JTextField();

	JTextField imageServerField = new JTextField();

	JLabel clientRevisionLabel = new JLabel();

	JTextField clientRevisionField = new JTextField();

	TitledPanel identityBox = new TitledPanel("Device Identification");

	JTextField deviceIdField = new JTextField();

	JComboBox familyCombo = new JComboBox();

	JComboBox typeCombo = new JComboBox();

	JRadioButton deviceIdRadio = new JRadioButton("Device ID");

	JRadioButton familyRadio = new JRadioButton("Device Family");

	JRadioButton typeRadio = new JRadioButton("Device Type");

	JRadioButton asdmImageRadio = new JRadioButton("ASDM Image");

	JRadioButton bootImageRadio = new JRadioButton("Boot Image");

	ButtonGroup typeGroup = new ButtonGroup();

	ButtonGroup imageGroup = new ButtonGroup();

	JRadioButton notSpecifiedRadio = new JRadioButton("Not Specified");

	public DeviceIdentityPanel() {
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {
		// Each input is named after the radio button beside it, so deviceIdField, for example,
		// gets the name Device ID.
		deviceIdField.setName(deviceIdRadio.getText());
		familyCombo.setName(familyRadio.getText());
		typeCombo.setName(typeRadio.getText());
		clientRevisionField.setName("Client Revision");
		imageServerField.setColumns(15);
		imageServerField.setName("Image URL server");
		imagePathField.setColumns(15);
		imagePathField.setName("Image URL path");
		// Five preferred-width columns separated by gaps hold the protocol combo, the "://" label
		// with the server field, and the "/" label with the path field, and the last column takes
		// any extra width.
		FormBuilder imageFormBuilder = new FormBuilder(
				"pref, lgap, pref, lgap, pref, lgap, pref, lgap, pref:grow");
		imageFormBuilder.append(protocolCombo);
		imageFormBuilder.append("://", imageServerField);
		imageFormBuilder.appendLine("/", imagePathField);
		setPreferredSize(new Dimension(430, 278));
		imageTypeLabel.setText("Image Type:");
		imageTypeLabel.setBounds(new Rectangle(25, 176, 61, 24));
		// With a null layout, Swing applies no sizing, so any child added without setBounds has
		// zero size and does not show.
		setLayout(null);
		protocolCombo.setBounds(new Rectangle(113, 242, 91, 24));
		imageUrlLabel.setText("Image URL:");
		imageUrlLabel.setBounds(new Rectangle(25, 243, 56, 24));
		schemeLabel.setText("://");
		schemeLabel.setBounds(new Rectangle(205, 242, 14, 24));
		// The URL sub-panel shares the Image URL label's row at y 242 and starts at x 113, lined
		// up with the client revision field; its width of 313 ends at x 426, inside the 430 pixel
		// preferred width.
		imageFormBuilder.getPanel().setBounds(113, 242, 313, 24);
		clientRevisionLabel.setText("Client Revision:");
		clientRevisionLabel.setBounds(new Rectangle(25, 210, 86, 24));
		clientRevisionField.setBounds(new Rectangle(113, 209, 91, 24));
		// The titled box spans x 15 to 429 and y 6 to 174, ending just above the image type row at
		// y 176.
		identityBox.setBounds(new Rectangle(15, 6, 414, 168));
		deviceIdField.setBounds(new Rectangle(104, 24, 120, 24));
		familyCombo.setBounds(new Rectangle(104, 60, 120, 24));
		typeCombo.setBounds(new Rectangle(104, 95, 120, 24));
		deviceIdRadio.setBounds(new Rectangle(11, 24, 73, 24));
		familyRadio.setBounds(new Rectangle(11, 60, 92, 24));
		typeRadio.setBounds(new Rectangle(11, 95, 85, 24));
		asdmImageRadio.setBounds(new Rectangle(113, 176, 94, 23));
		bootImageRadio.setBounds(new Rectangle(207, 176, 94, 23));
		notSpecifiedRadio.setBounds(new Rectangle(11, 125, 145, 24));
		identityBox.add(deviceIdRadio);
		identityBox.add(familyRadio);
		identityBox.add(typeRadio);
		identityBox.add(deviceIdField);
		identityBox.add(typeCombo);
		identityBox.add(familyCombo);
		identityBox.add(notSpecifiedRadio);
		this.add(imageTypeLabel);
		this.add(asdmImageRadio);
		this.add(bootImageRadio);
		this.add(clientRevisionLabel);
		this.add(clientRevisionField);
		this.add(imageUrlLabel);
		this.add(imageFormBuilder.getPanel());
		this.add(identityBox);
		this.add(identityBox);
		// Grouping makes the four identification choices exclusive, and Not Specified gives a way
		// to choose none of the three identifiers.
		typeGroup.add(deviceIdRadio);
		typeGroup.add(typeRadio);
		typeGroup.add(familyRadio);
		typeGroup.add(notSpecifiedRadio);
		// No radio in this group is selected here, so neither image type is chosen until something
		// sets one.
		imageGroup.add(asdmImageRadio);
		imageGroup.add(bootImageRadio);
	}

}
