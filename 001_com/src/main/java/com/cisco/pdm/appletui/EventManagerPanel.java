/*
 * Lays out the applet list view: an explanatory label above a scrolled applet table that is built
 * together with Add, Edit, Delete and Run buttons. The buttons and table are package-visible final
 * fields, so other code in the package can attach behavior; this class only builds and arranges
 * them.
 */
package com.cisco.pdm.appletui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

final class EventManagerPanel extends JPanel
{

	final JButton addButton;
	final JButton deleteButton;
	final JButton editButton;
	final JButton runButton;
	final EnhancedTable appletTable;

	EventManagerPanel()
	{
		addButton = new JButton("Add");
		deleteButton = new JButton("Delete");
		editButton = new JButton("Edit");
		runButton = new JButton("Run");

		appletTable = new EnhancedTable();

		ScrollPaneFormBuilder buttonPanel = new ScrollPaneFormBuilder(new JScrollPane(appletTable),
				addButton, editButton, deleteButton, runButton);
		// Lets the table's row take extra height inside the button panel.
		buttonPanel.setGrowRow();

		ExtendedFormBuilder panelBuilder = new ExtendedFormBuilder("default:grow", this, true);
		panelBuilder.appendLineGap();
		panelBuilder.appendLine(new MultilineLabel("Multiple event manager applets can be configured to " +
				"respond to different events and perform different actions.\n\nUse the Run button to manually " +
				"invoke an applet's actions."));
		panelBuilder.appendParagraphGap();
		panelBuilder.append(buttonPanel.getPanel());
		// Makes the row holding the table panel grow with the dialog instead of keeping its
		// default height.
		panelBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
		panelBuilder.appendLineGap();
	}

}
