/*
 * Lays out the top of a GTP map form with fixed pixel bounds under a null layout. It places a name
 * label with a StyledWidget field, and a description label with a PairWidget field. Below them is
 * a Folder that fills most of the 530 by 500 panel.
 */
package com.cisco.pdm.gui.gtpmap;

import com.cisco.pdm.gui.widgets.LabeledTextField;
import com.cisco.pdm.gui.widgets.StyledWidget;
import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Label;
import java.awt.Panel;

import tea.set.Folder;

public class GtpMapPanel extends Panel {
	Folder contentFolder = new Folder();
	StyledWidget nameField = new StyledWidget();
	PairWidget descriptionField = new PairWidget();
	Label nameLabel = new Label();
	Label descriptionLabel = new Label();

	private static final String HELP_TEXT = "Configure GTP Map parameters, if a finer control of GTP traffic or tunnels is required.";

	/**
	 * Construct the object
	 */
	public GtpMapPanel() {
		// Setup errors are only printed, so construction returns the panel even if initComponents
		// stops partway.
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Component initialization
	 */
	private void initComponents() throws Exception {
		setLayout(null);
		setSize(530, 500);

		new LabeledTextField(null, "?", descriptionField, 200);

		nameLabel.setText("GTP Map Name:");
		nameLabel.setBounds(15, 10, 100, 28);
		add(nameLabel);

		descriptionLabel.setText("Description:");
		descriptionLabel.setBounds(15, 50, 100, 28);
		add(descriptionLabel);

		nameField.setBounds(125, 10, 160, 28);
		nameField.setExtraText("GTP Map Name");
		add(nameField);

		descriptionField.setBounds(125, 50, 320, 28);
		add(descriptionField);

		// The folder runs from y 100 to y 500, reaching the bottom edge of the 500-pixel-high
		// panel.
		contentFolder.setBounds(15, 100, 475, 400);
		add(contentFolder);
	}

}
