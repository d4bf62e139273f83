/*
 * Shows a table in a scroll pane beside Add, Edit and Delete buttons. The widgets are exposed
 * through ToolbarButtons so shared table-editing code can attach behaviour to them. The panel
 * itself holds no data and no listeners.
 */
package com.cisco.pdm.h323.inspect;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ScrollPaneFormBuilder;

public class EndpointsPanel extends JPanel implements ToolbarButtons {

	EnhancedTable table;
	JScrollPane   scrollPane;
	JButton       addButton;
	JButton       editButton;
	JButton       deleteButton;

	public EndpointsPanel() {

		table = new EnhancedTable();
		scrollPane = new JScrollPane(table);

		addButton = new JButton("Add");
		editButton = new JButton("Edit");
		deleteButton = new JButton("Delete");

		try {
			buildLayout();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void buildLayout() throws Exception {

		// The builder places the scroll pane and the button column into this panel; setGrowRow is
		// applied to the row that holds the table.
		new ScrollPaneFormBuilder(scrollPane,
			new JButton[] { addButton, editButton, deleteButton }, this).
				setGrowRow();
	}

	@Override
	public EnhancedTable getTable() {
		return table;
	}

	@Override
	public AbstractButton getAddButton() {
		return addButton;
	}

	@Override
	public AbstractButton getEditButton() {
		return editButton;
	}

	@Override
	public AbstractButton getDeleteButton() {
		return deleteButton;
	}
}
