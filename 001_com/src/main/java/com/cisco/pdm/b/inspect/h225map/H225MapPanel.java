/*
 * Lays out the add/edit form for an H.225 map with absolute positions. It holds a name field with
 * a bold read-only label in the same spot, a note, and a table of HSI groups with Add, Edit and
 * Delete buttons beside it. The table and buttons are exposed through ToolbarButtons so an
 * ActionButtonSet can wire them, and H225MapEditor reads the package-private fields directly.
 */
package com.cisco.pdm.b.inspect.h225map;

import com.cisco.pdm.wizard.control.TextField;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.timezone.DialogConstants;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class H225MapPanel extends JPanel implements ToolbarButtons
{
	JLabel mapNameLabel = new JLabel();
	TextField mapNameField = new TextField();
	JLabel mapNameValueLabel = new JLabel();
	EnhancedTable groupsTable = new EnhancedTable();
	JScrollPane groupsScrollPane = new JScrollPane(groupsTable);
	JButton addButton = new JButton();
	JButton editButton = new JButton();
	JButton deleteButton = new JButton();
	WrappingLabel descriptionLabel = new WrappingLabel();

	public H225MapPanel()
	{
		// Layout errors are printed rather than thrown, so the panel is still built, though
		// possibly only in part.
		try
		{
			initLayout();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// This must run after initLayout, which is where the label gets its text; before that the
		// field would receive an empty label.
		mapNameField.setLabel(mapNameLabel.getText());

		mapNameValueLabel.setFont(DialogConstants.BOLD_FONT);
		}

	private void initLayout() throws Exception
	{
		this.setSize(new Dimension(451, 380));
		// With a null layout no preferred size can be computed, so the fixed 451 by 380 size is
		// also used as the preferred size.
		this.setPreferredSize(getSize());
		this.setLayout(null);

		mapNameLabel.setText("H.225 Map Name:");
		mapNameLabel.setBounds(new Rectangle(16, 10, 100, 28));
		mapNameField.setBounds(new Rectangle(124, 10, 175, 28));
		// The read-only label takes exactly the field's bounds, and H225MapEditor makes only one
		// of the two visible at a time.
		mapNameValueLabel.setBounds(mapNameField.getBounds());

		descriptionLabel.setText("The table shows the groups configured for this map. A maximum of 5 " + "groups can be configured per map.");
		descriptionLabel.setBounds(new Rectangle(16, 40, 360, 38));
		groupsScrollPane.setBounds(new Rectangle(13, 82, 351, 265));

		addButton.setText("Add");
		// The buttons stack in a column to the right of the table, starting at its top edge (y =
		// 82).
		addButton.setBounds(new Rectangle(372, 82, 75, 28));
		editButton.setText("Edit");
		editButton.setBounds(new Rectangle(372, 116, 75, 28));
		deleteButton.setText("Delete");
		deleteButton.setBounds(new Rectangle(372, 148, 75, 28));

		this.add(mapNameLabel, null);
		this.add(mapNameField, null);
		this.add(mapNameValueLabel, null);
		this.add(descriptionLabel, null);
		this.add(groupsScrollPane, null);
		this.add(addButton, null);
		this.add(editButton, null);
		this.add(deleteButton, null);
	}

	@Override
	public EnhancedTable getTable()
	{
		return groupsTable;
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
