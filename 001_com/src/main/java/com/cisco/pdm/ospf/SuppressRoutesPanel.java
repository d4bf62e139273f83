/*
 * Builds a fixed-size Swing panel holding a description label, a scrolled table of suppressed
 * routes, and Add, Edit and Delete buttons. The table and the buttons are exposed through the
 * ToolbarButtons getters, so the code that supplies rows and button actions lives outside this
 * class.
 */
package com.cisco.pdm.ospf;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

/**
 * This panel lists all suppress entries and provides add/edit/delete buttons
 */
public final class SuppressRoutesPanel extends JPanel implements ToolbarButtons {
	JButton addButton = new JButton();
	JButton editButton = new JButton();
	JButton deleteButton = new JButton();
	WrappingLabel descriptionLabel = new WrappingLabel();
	EnhancedTable routeTable = new EnhancedTable();
	JScrollPane scrollPane = new JScrollPane(routeTable);

	/**
	 * Layout exceptions are printed rather than thrown, so construction always completes, even
	 * with a partly built panel.
	 */
	public SuppressRoutesPanel() {
		try {
			buildLayout();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	void buildLayout() throws Exception {
		// With no layout manager, each child is placed by setBounds inside the fixed 580 by 380
		// area: the table spans x 10 to 490, and the buttons sit at x 504, stacked 36 pixels
		// apart.
		setLayout(null);
		setSize(new Dimension(580, 380));

		descriptionLabel
				.setText("Routes that match the specified IP Address mask pair can be suppressed. The Tag value can be used as a \"match\" value for controlling redistribution via routemaps.");
		add(descriptionLabel);
		descriptionLabel.setBounds(14, 9, 480, 35);

		add(scrollPane);
		scrollPane.setBounds(10, 45, 480, 300);

		addButton.setText("Add");
		add(addButton);
		addButton.setBounds(504, 45, 70, 24);

		editButton.setText("Edit");
		// Edit and Delete start disabled, and nothing in this class enables them.
		editButton.setEnabled(false);
		add(editButton);
		editButton.setBounds(504, 81, 70, 24);

		deleteButton.setText("Delete");
		deleteButton.setEnabled(false);
		add(deleteButton);
		deleteButton.setBounds(504, 117, 70, 24);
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

	/**
	 * Returns the same table shown inside the scroll pane, so rows added through it appear in the
	 * panel.
	 */
	@Override
	public EnhancedTable getTable() {
		return routeTable;
	}
}

