/*
 * Lays out the join-group list page that JoinGroupController drives: a description naming the
 * platform, a two-column table of interface and group address, and Add, Edit and Delete buttons
 * stacked to its right, all at fixed bounds under a null layout. The fields are package-visible
 * because the controller attaches its listeners to them directly.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Button;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import symantec.itools.widgets.AlignedLabel;

public class JoinGroupListPanel extends Panel {
	AlignedLabel                descriptionLabel = new AlignedLabel();
	SimpleWidget groupTable = new SimpleWidget();
	Button            addButton  = new Button();
	Button            editButton = new Button();
	Button            deleteButton = new Button();

	public JoinGroupListPanel() {
		try {
			initComponents ();
		}
		catch (Exception e) {
			e.printStackTrace();
		}   
	}

	/**
	 *  Set up panel layout.
	 */
	void initComponents () throws Exception {
		setLayout (null);
		setSize (580,380);
		descriptionLabel.setText ("Configure " + FirewallUtils.getPlatformName() + " to join a multicast group.");
		// Headings, sizes and alignments are matched by index, two entries each.
		groupTable.setHeadings(new String[] {"Interface", "Multicast Group Address"});
		groupTable.setColumnSizes(new String[] {"125", "173"});
		groupTable.setColumnAlignments(new String[] {"Left", "Left"});
		groupTable.setMargins(new Insets(0, 2, 0, 1));
		descriptionLabel.setBounds (new Rectangle (119,9,528,24));
		groupTable.setBounds (new Rectangle (119,40,300,300));
		addButton.setLabel ("Add");
		addButton.setBounds (new Rectangle (445,40,100,28));
		editButton.setLabel ("Edit");
		editButton.setBounds (new Rectangle (445,78,100,28));
		// Edit and Delete start disabled; JoinGroupController.updateButtons enables them once the
		// table has a selected row.
		editButton.setEnabled (false);
		deleteButton.setLabel ("Delete");
		add (descriptionLabel);
		add (groupTable);
		add (addButton);
		add (editButton);
		add (deleteButton);
		deleteButton.setBounds (new Rectangle (445,115,100,28));
		deleteButton.setEnabled (false);
	}
}
