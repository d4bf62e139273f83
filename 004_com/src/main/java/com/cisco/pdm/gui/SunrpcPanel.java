/*
 * Lays out the SUNRPC services panel with a grid bag: a description across the top, a seven-column
 * table below it that takes any extra space, and a column of Add, Edit and Delete buttons to its
 * right.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import symantec.itools.widgets.AlignedLabel;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Panel;

public class SunrpcPanel extends Panel {

	AlignedLabel descriptionArea = new AlignedLabel();

	SimpleWidget sunrpcTable = new SimpleWidget();

	Button addButton = new Button();

	Button editButton = new Button();

	Button deleteButton = new Button();

	Panel buttonPanel = new Panel();

	boolean enabled = false;

	GridBagLayout layout = new GridBagLayout();

	public SunrpcPanel() {
		try {
			buildLayout();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void buildLayout() throws Exception {
		this.setLayout(layout);
		this.setSize(580, 380);

		this.descriptionArea.setText("Specify what SUNRPC services are allowed to traverse the firewall and their specific timeout, on a per server basis.");

		// Under GridBagLayout these bounds are replaced when the container lays out; the
		// constraints decide the real position and size.
		this.descriptionArea.setBounds(10, 0, 480, 50);
		this.add(this.descriptionArea, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 10), 0, 0));

		// The headers, column names and alignments are matched by position, so each array must
		// keep seven entries in the same order.
		sunrpcTable.setHeaders(new String[] { "Interface", "IP Address", "Mask", "Service ID", "Protocol", "Port", "Timeout" });
		sunrpcTable.setColumnNames(new String[] { "55", "100", "100", "70", "50", "45", "60" });
		sunrpcTable.setColumnAlignments(new String[] { "Left", "Right", "Right", "Right", "Left", "Right", "Right" });

		sunrpcTable.setBounds(10, 50, 480, 330);
		// Weights of 1.0 in both directions with BOTH fill give all resizing to the table.
		this.add(sunrpcTable, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 10, 10, 0), 0, 0));

		this.buttonPanel.setLayout(null);
		this.buttonPanel.setSize(100, 120);

		this.addButton.setLabel("Add");

		// Inside the null-layout button panel the buttons sit at y 0, 40 and 80, within its 100 by
		// 120 size.
		this.addButton.setBounds(10, 0, 80, 28);
		buttonPanel.add(this.addButton);

		this.editButton.setLabel("Edit");

		this.editButton.setBounds(10, 40, 80, 28);
		buttonPanel.add(this.editButton);

		this.deleteButton.setLabel("Delete");

		this.deleteButton.setBounds(10, 80, 80, 28);
		buttonPanel.add(this.deleteButton);

		// Zero weights, no fill and NORTH anchoring keep the button column at its own size, pinned
		// to the top of the row beside the table.
		this.add(buttonPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
				GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
	}
}
