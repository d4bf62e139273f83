/*
 * Builds a fixed-position form: a titled Device Identification box with three radio-selected
 * criteria (an ID text field, family and type combos) plus a Not Specified option, followed by
 * rows for image kind, client revision and an image URL. The constructor builds everything once
 * through initComponents, and any exception there is only printed, leaving the panel built up to
 * the failing step. Every component is placed with absolute bounds under a null layout. The URL
 * row is the exception: ExtendedFormBuilder assembles it into a sub-panel that is then positioned
 * as one block.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.TitledPanel;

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

	JComboBox imageTypeCombo = new JComboBox();

	JLabel imageUrlLabel = new JLabel();

	JLabel schemeLabel = new JLabel();

	JTextField imageUrlPath = new JTextField();

	JTextField imageUrlServer = new JTextField();

	JLabel clientRevisionLabel = new JLabel();

	JTextField clientRevisionField = new JTextField();

	TitledPanel identificationGroup = new TitledPanel("Device Identification");

	JTextField deviceIdField = new JTextField();

	JComboBox deviceFamilyCombo = new JComboBox();

	JComboBox deviceTypeCombo = new JComboBox();

	JRadioButton deviceIdRadio = new JRadioButton("Device ID");

	JRadioButton deviceFamilyRadio = new JRadioButton("Device Family");

	JRadioButton deviceTypeRadio = new JRadioButton("Device Type");

	JRadioButton asdmImageRadio = new JRadioButton("ASDM Image");

	JRadioButton bootImageRadio = new JRadioButton("Boot Image");

	/**
	 * Holds the four identification radios (ID, family, type, Not Specified), so at most one of
	 * them can be selected at a time.
	 */
	ButtonGroup imageTypeGroup = new ButtonGroup();

	/**
	 * Holds the ASDM Image and Boot Image radios, which sit beside the Image Type label, so
	 * choosing one clears the other.
	 */
	ButtonGroup urlGroup = new ButtonGroup();

	JRadioButton notSpecifiedRadio = new JRadioButton("Not Specified");

	public DeviceIdentityPanel() {
		super();
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initComponents() throws Exception {

		// Each input takes its radio's label as its component name, so changing a radio's text
		// also renames the field that goes with it.
		deviceIdField.setName(deviceIdRadio.getText());
		deviceFamilyCombo.setName(deviceFamilyRadio.getText());
		deviceTypeCombo.setName(deviceTypeRadio.getText());
		clientRevisionField.setName("Client Revision");
		imageUrlServer.setColumns(15);
		imageUrlServer.setName("Image URL server");
		imageUrlPath.setColumns(15);
		imageUrlPath.setName("Image URL path");

		// The URL row reads combo, "://", server field, "/", path field in append order; the last
		// column is pref:grow, so it takes any extra width.
		ExtendedFormBuilder formBuilder = new ExtendedFormBuilder(
				"pref, lgap, pref, lgap, pref, lgap, pref, lgap, pref:grow");
		formBuilder.append(imageTypeCombo);
		formBuilder.append("://", imageUrlServer);
		formBuilder.appendLabelledLine("/", imageUrlPath);
		// Null layout gives the panel no computed size, so this value is its only preferred size;
		// 278 clears the lowest row (242 + 24 = 266).
		this.setPreferredSize(new java.awt.Dimension(430, 278));
		imageTypeLabel.setText("Image Type:");
		imageTypeLabel.setBounds(new Rectangle(25, 176, 61, 24));
		// From here on each child needs explicit bounds, because under a null layout a component
		// added without setBounds keeps zero size and stays invisible.
		this.setLayout(null);
		imageTypeCombo.setBounds(new Rectangle(113, 242, 91, 24));
		imageUrlLabel.setText("Image URL:");
		imageUrlLabel.setBounds(new Rectangle(25, 243, 56, 24));
		schemeLabel.setText("://");
		schemeLabel.setBounds(new Rectangle(205, 242, 14, 24));
		// The URL block starts at x 113, the same left edge as the revision field and image
		// radios, and ends at 113 + 313 = 426, inside the 430-wide panel.
		formBuilder.getPanel().setBounds(113, 242, 313, 24);
		clientRevisionLabel.setText("Client Revision:");
		clientRevisionLabel.setBounds(new Rectangle(25, 210, 86, 24));
		clientRevisionField.setBounds(new Rectangle(113, 209, 91, 24));
		identificationGroup.setBounds(new Rectangle(15, 6, 414, 168));
		// These coordinates are relative to identificationGroup, which the controls are added to,
		// not to this panel.
		deviceIdField.setBounds(new Rectangle(104, 24, 120, 24));
		deviceFamilyCombo.setBounds(new Rectangle(104, 60, 120, 24));
		deviceTypeCombo.setBounds(new Rectangle(104, 95, 120, 24));
		deviceIdRadio.setBounds(new Rectangle(11, 24, 73, 24));
		deviceFamilyRadio.setBounds(new Rectangle(11, 60, 92, 24));
		deviceTypeRadio.setBounds(new Rectangle(11, 95, 85, 24));
		asdmImageRadio.setBounds(new Rectangle(113, 176, 94, 23));
		bootImageRadio.setBounds(new Rectangle(207, 176, 94, 23));
		notSpecifiedRadio.setBounds(new Rectangle(11, 125, 145, 24));
		identificationGroup.add(deviceIdRadio);
		identificationGroup.add(deviceFamilyRadio);
		identificationGroup.add(deviceTypeRadio);
		identificationGroup.add(deviceIdField);
		identificationGroup.add(deviceTypeCombo);
		identificationGroup.add(deviceFamilyCombo);
		identificationGroup.add(notSpecifiedRadio);
		this.add(imageTypeLabel);
		this.add(asdmImageRadio);
		this.add(bootImageRadio);
		this.add(clientRevisionLabel);
		this.add(clientRevisionField);
		this.add(imageUrlLabel);
		this.add(formBuilder.getPanel());
		this.add(identificationGroup);
		this.add(identificationGroup);
		imageTypeGroup.add(deviceIdRadio);
		imageTypeGroup.add(deviceTypeRadio);
		imageTypeGroup.add(deviceFamilyRadio);
		imageTypeGroup.add(notSpecifiedRadio);
		urlGroup.add(asdmImageRadio);
		urlGroup.add(bootImageRadio);
	}

}
