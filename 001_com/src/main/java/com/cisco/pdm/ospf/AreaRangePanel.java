/*
 * Lays out a fixed-size panel with a route table in a scroll pane, an instruction label and Add,
 * Edit and Delete buttons. The ToolbarButtons getters expose the table and the buttons so that
 * other code can wire actions to them. The panel itself attaches no listeners and holds no data.
 */
package com.cisco.pdm.ospf;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * OSPF area range panel.
 */

public final class AreaRangePanel extends JPanel implements ToolbarButtons
{

	EnhancedTable routeTable = new EnhancedTable();
	JScrollPane scrollPane = new JScrollPane(routeTable);
	JLabel rangeLabel = new JLabel();
	JButton addButton = new JButton();
	JButton editButton = new JButton();
	JButton deleteButton = new JButton();

	// ============================================================
	//  Constructor section
	// ============================================================

	public AreaRangePanel()
	{
		// Any exception from building the components is printed and swallowed, so the constructor
		// always returns a panel, which may be only partly built.
		try
		{
			initComponents();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// ============================================================
	//  User Interface section
	// ============================================================

	void initComponents() throws Exception
	{
		// With a null layout every child needs explicit bounds, which is why each add below is
		// followed by setBounds.
		this.setLayout( null );
		this.setSize(new Dimension(580, 380));

		this.add( scrollPane );
		scrollPane.setBounds(12, 36, 456, 252);

		rangeLabel.setText("Specify the range to consolidate and summarize routes at an area boundary.");
		this.add( rangeLabel );
		rangeLabel.setBounds(12, 8, 456, 16);

		addButton.setText("Add");
		this.add( addButton );
		addButton.setBounds(474, 36, 70, 24);

		editButton.setText("Edit");
		// Edit and Delete start disabled, so only Add is usable until other code enables them.
		editButton.setEnabled(false);
		this.add( editButton );
		editButton.setBounds(474, 72, 70, 24);

		deleteButton.setText("Delete");
		deleteButton.setEnabled(false);
		this.add( deleteButton );
		deleteButton.setBounds(474, 108, 70, 24);
	}

	// ==== ToolbarButtons implementation ====

	@Override
	public AbstractButton getAddButton()
	{
		return addButton;
	}

	@Override
	public AbstractButton getDeleteButton()
	{
		return deleteButton;
	}

	@Override
	public AbstractButton getEditButton()
	{
		return editButton;
	}

	@Override
	public EnhancedTable getTable()
	{
		return routeTable;
	}

}

