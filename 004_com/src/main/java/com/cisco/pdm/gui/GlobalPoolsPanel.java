/*
 * Fixed-position AWT panel showing a title, a description, a pool list and Add, Edit and Delete
 * buttons. It attaches no listeners, and Edit and Delete start disabled.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.beans.PropertyVetoException;

public class GlobalPoolsPanel extends Panel {
	Label
		titleLabel = new Label();
	symantec.itools.widgets.AlignedLabel
		descriptionText = new symantec.itools.widgets.AlignedLabel();
	Button
		addButton = new Button();
	Button
		editButton = new Button();
	Button
		deleteButton = new Button();
	SimpleWidget
		poolList = new SimpleWidget();

	public GlobalPoolsPanel() {
		// With a null layout, each child needs the explicit bounds set below or it will not
		// appear.
		setLayout(null);
		setSize(600,400);

		titleLabel.setText("Global Address Pools");
		add(titleLabel);
		titleLabel.setFont(UiConstants.labelFont);
		titleLabel.setBounds(24,0,432,36);
		// AlignedLabel.setText declares PropertyVetoException; it is caught and ignored, so a veto
		// leaves the description blank.
		try {
			descriptionText.setText("Global Address Pools are used to configure Dynamic Network Address Translation (NAT) addresses.");
		}
		catch (PropertyVetoException e) {}

		add(descriptionText);
		descriptionText.setBounds(24,48,540,36);
		add(poolList);
		poolList.setBounds(26,96,432,288);
		addButton.setLabel("Add");
		add(addButton);
		addButton.setBounds(480,124,72,24);
		editButton.setLabel("Edit");
		editButton.setEnabled(false);
		add(editButton);
		editButton.setBounds(480,160,72,24);
		deleteButton.setLabel("Delete");
		deleteButton.setEnabled(false);
		add(deleteButton);
		deleteButton.setBounds(480,196,72,24);
	}
}
