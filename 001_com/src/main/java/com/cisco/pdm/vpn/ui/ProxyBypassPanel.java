/*
 * Builds a fixed-position panel with a description, a table in a scroll pane, and add, edit and
 * delete buttons in a column to the table's right. The ToolbarButtons getters expose those buttons
 * and the table to a controller. Edit and delete start disabled.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ProxyBypassPanel extends JPanel
	implements ToolbarButtons
{
	JLabel description = new JLabel();

    EnhancedTable table = new EnhancedTable();
    JScrollPane tableScroll = new JScrollPane( table );

    JButton addButton = new JButton( "Add" );
    JButton editButton = new JButton( "Edit" );
    JButton deleteButton = new JButton( "Delete" );

    public ProxyBypassPanel()
    {
        // Build errors are printed and swallowed, so construction still returns a panel.
        try
        {
            buildUi();
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }

    private void buildUi() throws Exception
    {
        this.setSize(new Dimension(598, 380));
        description.setText( "Configure proxy bypass and proxy rewrite options." );
        description.setBounds(new Rectangle(11, 0, 282, 28));
        // With a null layout every child keeps the exact bounds set here, and nothing resizes with
        // the panel.
        this.setLayout(null);
        tableScroll.setBounds(new Rectangle(11, 40, 461, 279));
        // The buttons share x = 495 and sit about 45 pixels apart, starting level with the table
        // top at y = 40.
        addButton.setBounds(new Rectangle(495, 40, 74, 28));
        editButton.setEnabled(false);
        editButton.setBounds(new Rectangle(495, 85, 74, 28));
        deleteButton.setEnabled(false);
        deleteButton.setBounds(new Rectangle(495, 131, 74, 28));
        this.add(description, null);
        this.add(tableScroll, null);
        this.add(addButton, null);
        this.add(editButton, null);
        this.add(deleteButton, null);
    }
	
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
		return table;
	}
}
