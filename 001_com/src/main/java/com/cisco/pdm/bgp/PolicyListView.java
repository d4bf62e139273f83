/*
 * Builds the policy list view: a description line above a growing table, with Add, Edit and Delete
 * buttons beside it, all exposed to the package. Unlike the other BGP views in this package, it
 * has no notice panel.
 */
package com.cisco.pdm.bgp;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.jidesoft.swing.MultilineLabel;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Policy list setup view.
 */
final class PolicyListView extends JPanel {

	final JButton addButton = new JButton("Add");
	final JButton deleteButton = new JButton("Delete");
	final JButton editButton = new JButton("Edit");
	final EnhancedTable table = new EnhancedTable();

	PolicyListView() {
		ScrollPaneFormBuilder scrollPaneFormBuilder = new ScrollPaneFormBuilder(
				new JScrollPane(table), addButton, editButton, deleteButton);
		scrollPaneFormBuilder.setGrowRow();
		ExtendedFormBuilder formBuilder = new ExtendedFormBuilder(
				"default:grow", this);
		formBuilder.appendLineGap();
		formBuilder.appendLine(new MultilineLabel(
				"Configure BGP policy lists."));
		formBuilder.appendParagraphGap();
		// The scroll-pane form takes the growing row, so any extra height goes to the table.
		formBuilder.append(scrollPaneFormBuilder.getPanel());
		formBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
		formBuilder.appendLineGap();
	}
}
