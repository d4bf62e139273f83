/*
 * Builds a fixed-layout panel for SSH access settings. It holds a choice of allowed SSH versions,
 * a timeout in minutes, a list of hosts and networks allowed access, and Add, Edit and Delete
 * buttons. The description text contains a {0} placeholder that the constructor fills through
 * FeatureFlags.formatMessage after layout. No data or listeners are attached in this class.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.gui.m.widget.SizedWidget;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;
import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class SshAccessPanel extends Panel
{
	BorderedPanel allowedGroup = new BorderedPanel();
	AlignedLabel descriptionLabel = new AlignedLabel();
	SimpleWidget addressList = new SimpleWidget();
	Label timeoutUnitLabel = new Label();
	Button editButton = new Button();
	Button addButton = new Button();
	Button deleteButton = new Button();
	Label timeoutLabel = new Label();
	SizedWidget timeoutField = new SizedWidget();
	Label versionLabel = new Label();
	Choice sshVersionChoice = new Choice();

	public SshAccessPanel() {
		super();
		try {
			layoutComponents();
			// Must run after layoutComponents, which sets the raw text containing {0}; if layout
			// throws, the formatting is skipped and the error is only printed.
			descriptionLabel.setText(
					FeatureFlags.formatMessage(
								descriptionLabel.getText()));
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void layoutComponents() throws Exception
	{
		setLayout(null);
		this.setSize(580, 380);

		versionLabel.setText("Allowed SSH Version(s):");
		versionLabel.setBounds(10, 20, 150, 28);
		add(versionLabel);

		// The 24-pixel choice sits 2 pixels below its 28-pixel label (20 plus (28 - 24) / 2 = 22),
		// so the two are vertically centred on each other.
		sshVersionChoice.setBounds(172, 22, 60, 24);
		add(sshVersionChoice);

		timeoutLabel.setText("Timeout:");
		timeoutLabel.setBounds(276, 20, 60, 28);
		add(timeoutLabel);

		timeoutField.setBounds(348, 20, 50, 28);
		add(timeoutField);

		timeoutUnitLabel.setText("minutes");
		timeoutUnitLabel.setBounds(410, 20, 60, 28);
		add(timeoutUnitLabel);

		// The {0} placeholder is filled in later by the constructor.
		descriptionLabel.setText(
			"Specify the addresses of all hosts/networks which are allowed to access the {0} using Secure Shell (SSH).");
		descriptionLabel.setBounds(10, 70, 450, 40);
		add(descriptionLabel);
		
		// The list starts right below the 40-pixel description (70 + 40 = 110), level with the Add
		// button.
		addressList.setBounds(10, 110, 450, 250);
		add(addressList);

		addButton.setLabel("Add");
		addButton.setBounds(470, 110, 80, 28);
		add(addButton);
		
		editButton.setLabel("Edit");
		editButton.setBounds(470, 150, 80, 28);
		add(editButton);
		
		deleteButton.setLabel("Delete");
		deleteButton.setBounds(470, 190, 80, 28);
		add(deleteButton);
		
	}
}
