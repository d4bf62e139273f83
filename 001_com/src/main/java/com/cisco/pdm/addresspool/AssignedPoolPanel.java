/*
 * Lays out an address-pool panel: a table in a scroll pane under an Add/Edit/Delete toolbar, and
 * below it an "Assign->" button paired with a text field under an "Assigned Address Pool"
 * separator. The constructor builds both parts with two form builders and nests the second inside
 * the first. The four getters hand the buttons and table to callers through the ToolbarButtons
 * interface. This class attaches no listeners itself.
 */
package com.cisco.pdm.addresspool;

import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.dnd.EnhancedTable;
import com.jidesoft.swing.JideButton;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class AssignedPoolPanel extends JPanel implements ToolbarButtons {
	
	EnhancedTable table = new EnhancedTable();
	JButton addButton = new JideButton("Add");
	JButton editButton = new JideButton("Edit");
	JButton deleteButton = new JideButton("Delete");
	JButton assignButton = new JButton("Assign->");
	JTextField assignedField = new JTextField();

	public AssignedPoolPanel() {
		JScrollPane scrollPane = new JScrollPane(table);
		ButtonToolBar toolBar = new ButtonToolBar(addButton, editButton, deleteButton);
		scrollPane.setPreferredSize(new Dimension(500, 150));
		// Edit and Delete start disabled. Nothing in this class enables them again, so callers
		// must do it once a row is selected.
		editButton.setEnabled(false);
		deleteButton.setEnabled(false);
		ExtendedFormBuilder builder2 = new ExtendedFormBuilder("pref, lgap, pref:grow", false);
		builder2.appendSeparator("Assigned Address Pool");
		builder2.appendLinePair(assignButton, assignedField);
		ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this, true);
		builder.appendLine(toolBar);
		builder.append(scrollPane);
		builder.setCurrentRowSpec(FormSpecs.growPrefRow);
		builder.appendLine(builder2.getPanel());
	}
	
	@Override
	public AbstractButton getAddButton() {
		return addButton;
	}
	
	@Override
	public AbstractButton getDeleteButton() {
		return deleteButton;
	}

	@Override
	public AbstractButton getEditButton() {
		return editButton;
	}
	
	@Override
	public EnhancedTable getTable() {
		return table;
	}
	
}
