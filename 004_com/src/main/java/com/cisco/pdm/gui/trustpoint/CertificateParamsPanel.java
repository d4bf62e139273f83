/*
 * Builds a fixed-position form for certificate parameters: a read-only subject DN field with an
 * Edit button, a titled box holding three mutually exclusive FQDN choices and a text field, then
 * e-mail and IP address fields and a serial-number checkbox. The constructor runs initComponents
 * once and prints any exception it throws instead of passing it on, so a failure can leave a
 * partly built panel. No listeners are attached here, and the fields are package-visible, so code
 * in the same package reads and wires them.
 */
package com.cisco.pdm.gui.trustpoint;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

import com.cisco.pdm.gui.m.widget.PairWidget;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class CertificateParamsPanel extends Panel
{
	AlignedLabel instructionText = new AlignedLabel();
	Label subjectDnLabel = new Label();
	PairWidget subjectDnField = new PairWidget();
	PairWidget emailField = new PairWidget();
	Checkbox serialNumberCheckbox = new Checkbox();
	Label emailLabel = new Label();
	Button editButton = new Button();
	PairWidget ipAddressField = new PairWidget();
	Label ipAddressLabel = new Label();
	BorderedPanel fqdnList = new BorderedPanel();
	/**
	 * Putting the three FQDN checkboxes into this one group makes them act as radio buttons, so at
	 * most one is checked at a time; no state is set, so all start unchecked.
	 */
	CheckboxGroup sanChoiceGroup = new CheckboxGroup();
	Checkbox useFqdnCheckbox = new Checkbox();
	Checkbox specifyFqdnCheckbox = new Checkbox();
	Checkbox useNoneCheckbox = new Checkbox();
	PairWidget fqdnTextField = new PairWidget();

	public CertificateParamsPanel()
	{
		try
		{
			initComponents();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

/**
	Component initialization.
*/
	void initComponents() throws Exception
	{
		this.setSize(new Dimension(446, 341));
		instructionText.setBounds(new Rectangle(27, 13, 440, 32));
		instructionText.setText("Enter the values for the parameters that are to be included in the certificate.");
		// With a null layout, the setBounds calls alone place each component; a layout manager
		// would override them. Children added here use this panel's coordinates.
		setLayout(null);
		subjectDnLabel.setBounds(new Rectangle(27, 53, 77, 27));
		subjectDnLabel.setText("Subject DN:");
		subjectDnLabel.setAlignment(Label.LEFT);
		// The subject DN field can be neither typed into nor used, so its text changes only
		// through setText from code.
		subjectDnField.setEditable(false);
		subjectDnField.setEnabled(false);
		subjectDnField.setText("");
		subjectDnField.setBounds(new Rectangle(119, 53, 212, 28));
		emailField.setBounds(new Rectangle(119, 230, 160, 28));
		serialNumberCheckbox.setLabel("Include device serial number");
		serialNumberCheckbox.setBounds(new Rectangle(29, 309, 219, 23));
		emailLabel.setAlignment(Label.LEFT);
		emailLabel.setText("E-mail:");
		emailLabel.setBounds(new Rectangle(27, 230, 50, 27));
		editButton.setLabel("Edit...");
		editButton.setBounds(new Rectangle(345, 53, 77, 28));
		ipAddressField.setBounds(new Rectangle(119, 270, 160, 28));
		ipAddressLabel.setBounds(new Rectangle(27, 270, 77, 27));
		ipAddressLabel.setText("IP Address:");
		ipAddressLabel.setAlignment(Label.LEFT);
		fqdnList.setTitle("FQDN");
		fqdnList.setOption(0);
		fqdnList.setBounds(new Rectangle(24, 84, 403, 138));
		useFqdnCheckbox.setCheckboxGroup(sanChoiceGroup);
		useFqdnCheckbox.setLabel("Use FQDN of the device");
		useFqdnCheckbox.setBounds(new Rectangle(10, 4, 208, 23));
		specifyFqdnCheckbox.setBounds(new Rectangle(10, 38, 110, 23));
		specifyFqdnCheckbox.setCheckboxGroup(sanChoiceGroup);
		specifyFqdnCheckbox.setLabel("Specify FQDN");
		useNoneCheckbox.setBounds(new Rectangle(10, 73, 79, 23));
		useNoneCheckbox.setCheckboxGroup(sanChoiceGroup);
		useNoneCheckbox.setLabel("Use none");
		fqdnTextField.setBounds(new Rectangle(123, 35, 163, 28));
		this.add(instructionText, null);
		this.add(subjectDnLabel, null);
		this.add(subjectDnField, null);
		this.add(editButton, null);
		this.add(fqdnList, null);
		// The FQDN choices and text field go into the bordered box's content panel, not this
		// panel, so their bounds are relative to that box; the text field sits beside the Specify
		// FQDN choice, at y 35 against 38.
		fqdnList.getContentPanel().add(useNoneCheckbox, null);
		fqdnList.getContentPanel().add(useFqdnCheckbox, null);
		fqdnList.getContentPanel().add(specifyFqdnCheckbox, null);
		fqdnList.getContentPanel().add(fqdnTextField, null);
		this.add(emailField, null);
		this.add(ipAddressField, null);
		this.add(serialNumberCheckbox, null);
		this.add(ipAddressLabel, null);
		this.add(emailLabel, null);
	}

}
