/*
 * Lays out the ISIS administrative distance form: a description label, a help panel and a growing
 * row holding a table with Add, Edit and Delete buttons beside it. The widgets are package-visible
 * final fields, so other classes in this package can fill the table and hook up the buttons.
 */
package com.cisco.pdm.isis.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AdminDistancePanel extends JPanel {
	
	final JButton addButton, deleteButton, editButton;
	final ListTable distanceTable;
	final JPanel tablePanel;
	
	final HelpLabelPanel infoPanel = new HelpLabelPanel();

	AdminDistancePanel() {
		addButton = new JButton("Add");
		deleteButton = new JButton("Delete");
		editButton = new JButton("Edit");
		distanceTable = new ListTable();
		ButtonBar2 buttonBar = new ButtonBar2(new JScrollPane(distanceTable),
				addButton, editButton, deleteButton);
		buttonBar.arrangeButtons();
		tablePanel = buttonBar.getPanel();

		FormBuilder form = new FormBuilder("default:grow", this);
		form.appendParagraphGap();
		form.appendFull(new MultilineLabel("Define ISIS Administrative Distance."));
		form.appendFull(infoPanel);
		form.appendGrowingRow();
		form.append(tablePanel);
	}
}
