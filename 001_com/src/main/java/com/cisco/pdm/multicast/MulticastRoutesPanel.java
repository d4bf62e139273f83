/*
 * A fixed-size panel holding a route table in a scroll pane, with Add, Edit and Delete buttons
 * stacked to its right, all placed by absolute bounds. It exposes the table and buttons through
 * the ToolbarButtons getters, so a controller can attach behaviour without touching the
 * package-private fields.
 */
package com.cisco.pdm.multicast;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.widgets.WrappingLabel;

public class MulticastRoutesPanel extends JPanel implements ToolbarButtons
{
    EnhancedTable routesTable = new EnhancedTable();
    JScrollPane tableScrollPane = new JScrollPane(routesTable);
    JButton addButton = new JButton();
    JButton editButton = new JButton();
    JButton deleteButton = new JButton();
    WrappingLabel descriptionLabel = new WrappingLabel();
    
    /**
     * Default constructor.
     */
    public MulticastRoutesPanel()
    {
        // Exceptions from initLayout are printed and swallowed, so construction still returns a
        // panel.
        try
        {
            initLayout();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void initLayout() throws Exception
    {
        setLayout(null);
        // Only the size is set here, not the preferred size; with the null layout each child is
        // placed by the bounds below.
        setSize(new Dimension(580, 380));
        add(tableScrollPane);
        tableScrollPane.setBounds(12, 60, 484, 245);

        addButton.setText("Add");
        // The buttons share x 503 and are spaced 36 pixels apart (60, 96, 132), just right of the
        // table, which ends at 12 + 484 = 496.
        addButton.setBounds(new Rectangle(503, 60, 70, 24));
        editButton.setText("Edit");
        editButton.setBounds(new Rectangle(503, 96, 70, 25));
        deleteButton.setText("Delete");
        deleteButton.setBounds(new Rectangle(503, 132, 70, 25));
        descriptionLabel.setText("Specify multicast routes.");

        add(descriptionLabel);
        add(deleteButton);
        add(addButton);
        add(editButton);
        descriptionLabel.setBounds(12, 20, 372, 36);
    }
    
    /**
     * Returns the table inside the scroll pane, not the scroll pane itself.
     */
    @Override
    public EnhancedTable getTable()
	{
		return routesTable;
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
