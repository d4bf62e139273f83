/*
 * Lays out the SNMP map list screen with a GridBagLayout: a header row whose title label spans two
 * columns, a two-column map table that takes all extra space, and a fixed-size panel of Add, Edit
 * and Delete buttons to its right. The header and button panels use null layouts, with absolute
 * bounds inside them. The table is handed editButton through forwardButtonEvents; no other
 * listeners are set up here.
 */
package com.cisco.pdm.gui.gtpmap;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Button;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;

public class SnmpMapListPanel extends Panel {
	Panel headerPanel = new Panel();
	Panel buttonPanel = new Panel();
	Label titleLabel = new Label();
	SimpleWidget mapList = new SimpleWidget();
	Button addButton = new Button();
	Button editButton = new Button();
	Button deleteButton = new Button();
	GridBagLayout gridLayout = new GridBagLayout();

	/**
	 * Matched by index with columnAlignments, so both arrays must keep the same length and order.
	 */
	String[] columnNames = { "Map Name", "Disallowed SNMP Versions"};

	String[] columnAlignments = { "Left", "Left" };

public SnmpMapListPanel() {
	super();
	try { buildLayout(); }
	catch (Exception x) { x.printStackTrace(); }
}
void buildLayout() throws Exception {

	setSize(580,380);
	setLayout(gridLayout);
	headerPanel.setLayout(null);
	headerPanel.setSize(400,40);
	// Cell (0,0) spanning both grid columns, with no weight, anchored west with a 10-pixel top and
	// left inset.
	add(headerPanel, new GridBagConstraints(0,0,2,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(10,10,0,0),0,0));
	titleLabel.setBounds(10,0,400,28);
	titleLabel.setText("Define and configure properties for SNMP maps.");
	headerPanel.add(titleLabel);
	mapList.setLayout(null);
	mapList.setSize(450, 250);
	mapList.setHeaders(columnNames);
	mapList.setColumnAlignments(columnAlignments);
	mapList.forwardButtonEvents(editButton);
	mapList.setAllowSorting(false);
	// Weight 1.0 in both directions together with BOTH fill makes the table take up all extra
	// space when the panel is resized.
	add(mapList, new GridBagConstraints(0,1,1,1,1.0,1.0,GridBagConstraints.CENTER,GridBagConstraints.BOTH, new Insets(0,20,10,0),0,0));;
	buttonPanel.setLayout(null);
	buttonPanel.setSize(100,120);
	// Column 1 beside the table, with no weight and anchored north, so the buttons stay at the top
	// however tall the table grows.
	add(buttonPanel, new GridBagConstraints(1,1,1,1,0.0,0.0,GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0,0,10,0),0,0));
	// Buttons sit at y 0, 40 and 80 and are each 28 high, leaving 12-pixel gaps; the last one ends
	// at y 108, inside the 120-pixel panel.
	addButton.setBounds(10,0,80,28);
	addButton.setLabel("Add");
	buttonPanel.add(addButton);
	editButton.setBounds(10,40,80,28);
	editButton.setLabel("Edit");
	buttonPanel.add(editButton);
	deleteButton.setBounds(10,80,80,28);
	deleteButton.setLabel("Delete");
	buttonPanel.add(deleteButton);
}
}
