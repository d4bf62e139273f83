/*
 * Lays out a list screen for named IP address pools, with a four-column table on the left and Add,
 * Edit and Delete buttons stacked to its right. Everything is placed at fixed pixel positions
 * inside a 580 by 380 panel. No listeners are attached here apart from linking the table to the
 * Edit button.
 */
package com.cisco.pdm.gui.ipsec;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Button;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;

public class IpPoolListPanel extends Panel {
	private final static String DESCRIPTION = "Create named IP Address pools.  ";

	SimpleWidget poolTable = new SimpleWidget();
	Button addButton = new Button();
	Button editButton = new Button();
	Button deleteButton = new Button();
	AlignedLabel descriptionLabel = new AlignedLabel();

	public IpPoolListPanel() {
		try {
			buildLayout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The buttons share x 504 and step down 36 pixels from y 54, which is also the table's top
	 * edge.
	 */
	void buildLayout() throws Exception {
		this.setLayout(null);
		this.setEnabled(true);
		this.setSize(580, 380);
		descriptionLabel.setText(DESCRIPTION);
		descriptionLabel.setBounds(5, 5, 530, 45);
		addButton.setLabel("Add");
		addButton.setBounds(504, 54, 60, 28);
		editButton.setLabel("Edit");
		editButton.setBounds(504, 90, 60, 28);
		deleteButton.setLabel("Delete");
		deleteButton.setBounds(504, 126, 60, 28);
		poolTable.setBounds(12, 54, 480, 300);
		String[] headers = { "Pool Name", "Starting Address", "Ending Address", "Subnet Mask" };
		poolTable.setHeaders(headers);
		String[] headerAlignments = { "Left", "Left", "Left", "Left" };
		poolTable.setColumnAlignments(headerAlignments);
		// Default sorting is requested for column index 1 and then for column index 2.
		poolTable.sortByDefault(1);
		poolTable.sortByDefault(2);

		this.add(descriptionLabel);
		this.add(poolTable);
		this.add(addButton);
		this.add(editButton);
		this.add(deleteButton);

		// The table is linked to the Edit button through forwardButtonEvents.
		poolTable.forwardButtonEvents(editButton);
	}
}
