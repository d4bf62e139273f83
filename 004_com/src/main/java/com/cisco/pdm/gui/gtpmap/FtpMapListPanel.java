/*
 * Lays out an absolute-position AWT panel for the list of FTP maps: a one-line description, a
 * three-column table of map name, reply masking and denied request commands, and Add, Edit and
 * Delete buttons stacked in a column at x 509 to its right. It sets only appearance and attaches
 * no listeners; all three buttons carry the same action command, so a listener would have to tell
 * them apart by event source.
 */
package com.cisco.pdm.gui.gtpmap;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Rectangle;

import symantec.itools.widgets.AlignedLabel;

public class FtpMapListPanel extends Panel {
	Button addButton = new Button();
	Button deleteButton = new Button();
	SimpleWidget mapList = new SimpleWidget();
	AlignedLabel descriptionLabel = new AlignedLabel();
	Button editButton = new Button();
public FtpMapListPanel() {
	super();
	try {
		buildLayout();
	} catch (Exception ex) {
		ex.printStackTrace();
	}
}

/**
 * Where a property is set twice the later call is what remains: the panel ends up 602 by 345, and
 * the table ends up at (8, 48) sized 490 by 291.
 */
void buildLayout() throws Exception {
	setSize(580, 380);
	setSize(new Dimension(602, 345));
	editButton.setActionCommand("Add");
	editButton.setLabel("Edit");
	editButton.setVisible(true);
	editButton.setBounds(new Rectangle(509, 85, 67, 28));
	descriptionLabel.setBounds(new Rectangle(14, 7, 540, 32));
	descriptionLabel.setText("Define FTP maps and configure properties for each map.");
	mapList.setColumnNames(new String[] { "100", "170", "218" });
	mapList.setBounds(new Rectangle(14, 61, 460, 140));
	mapList.setColumnAlignments(new String[] { "Left", "Center", "Left" });
	mapList.setHeaders(new String[] { "Map Name", "Mask Reply To System Cmd.", "Denied Request Commands" });
	mapList.setAllowSorting(false);
	mapList.setBounds(new Rectangle(8, 48, 490, 291));
	deleteButton.setActionCommand("Add");
	deleteButton.setLabel("Delete");
	deleteButton.setVisible(true);
	deleteButton.setBounds(new Rectangle(509, 122, 67, 28));
	addButton.setActionCommand("Add");
	addButton.setLabel("Add");
	addButton.setVisible(true);
	addButton.setBounds(new Rectangle(509, 48, 67, 28));
	// The null layout is set before any child is added, so the bounds given above are used as is
	// instead of being replaced by a layout manager.
	setLayout(null);
	add(descriptionLabel, null);
	add(mapList, null);
	add(addButton, null);
	add(editButton, null);
	add(deleteButton, null);
}
}
