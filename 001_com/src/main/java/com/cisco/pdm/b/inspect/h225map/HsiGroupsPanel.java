/*
 * Fixed-layout panel for the H.225 map list page. It holds an upper table of maps with Add, Edit
 * and Delete buttons beside it, and a lower table showing the HSI groups of the selected map.
 * ToolbarButtons exposes only the maps table and its buttons to the base table pane, while
 * H225MapListTab reaches groupsTable directly.
 */
package com.cisco.pdm.b.inspect.h225map;

import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HsiGroupsPanel extends JPanel implements ToolbarButtons
{
	WrappingLabel mapsLabel = new WrappingLabel();
	EnhancedTable mapsTable = new EnhancedTable();
	JScrollPane mapsScrollPane = new JScrollPane(mapsTable);
	JButton addButton = new JButton();
	JButton editButton = new JButton();
	JButton deleteButton = new JButton();
	EnhancedTable groupsTable = new EnhancedTable();
	WrappingLabel groupsLabel = new WrappingLabel();
	JScrollPane groupsScrollPane = new JScrollPane(groupsTable);

	public HsiGroupsPanel()
	{
		try
		{
			initLayout();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void initLayout() throws Exception
	{
		// Positions below are absolute, so each component's bounds must be set before it is added.
		this.setLayout(null);
		this.setSize(new Dimension(580, 380));

		mapsLabel.setText("Define H.225 maps and configure their properties.");
		mapsLabel.setBounds(new Rectangle(20, 0, 462, 24));
		this.add(mapsLabel);

		mapsScrollPane.setBounds(new Rectangle(20, 26, 462, 150));
		this.add(mapsScrollPane);

		addButton.setText("Add");
		addButton.setBounds(new Rectangle(490, 26, 80, 28));
		this.add(addButton);

		editButton.setBounds(new Rectangle(490, 59, 80, 28));
		// Edit and Delete start disabled because no map is selected when the panel first appears.
		editButton.setEnabled(false);
		editButton.setText("Edit");
		this.add(editButton);

		deleteButton.setBounds(new Rectangle(490, 94, 80, 28));
		deleteButton.setEnabled(false);
		deleteButton.setText("Delete");
		this.add(deleteButton);

		// The lower section has no buttons of its own; groups are only shown here and are edited
		// inside the map dialog.
		groupsLabel.setText("HSI groups associated with the selected H.225 map.");
		groupsLabel.setBounds(new Rectangle(20, 184, 462, 24));
		this.add(groupsLabel);
		groupsScrollPane.setBounds(new Rectangle(20, 210, 462, 200));
		this.add(groupsScrollPane);
		}

	@Override
	public EnhancedTable getTable()
	{
		return mapsTable;
	}

	@Override
	public AbstractButton getAddButton()
	{
		return addButton;
	}

	@Override
	public AbstractButton getEditButton()
	{
		return editButton;
	}

	@Override
	public AbstractButton getDeleteButton()
	{
		return deleteButton;
	}
}
