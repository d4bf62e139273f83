/*
 * Lays out a register settings panel with an IOS-compatibility checkbox, a table and Add, Edit and
 * Delete buttons, all placed by absolute coordinates. Through ToolbarButtons it hands out the
 * three buttons and the table, so code that works through that interface can wire them without
 * knowing this class. The panel itself attaches no listeners.
 */
package com.cisco.pdm.multicast;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

/**
 * 
 * Panel for the Rendezvous Point register message settings.
 */
public class RpRegisterPanel extends JPanel implements ToolbarButtons
{
    // GUI definitions
	JCheckBox generateIosCheckBox;
	EnhancedTable groupTable;
	JScrollPane tableScroll;
	JButton addButton;
	JButton editButton;
	JButton deleteButton;
    
    public RpRegisterPanel()
    {
    	generateIosCheckBox = new JCheckBox();
    	groupTable = new EnhancedTable();
    	tableScroll = new JScrollPane(groupTable);
    	addButton = new JButton();
    	editButton = new JButton();
		deleteButton = new JButton();
		
 		// initComponents only configures the widgets created above; an exception is printed and
 		// the panel may be partly built.
 		try
 		{		    
 			initComponents();		    
 	    }		    
		catch(Exception ex)
		{
			ex.printStackTrace();
         }
    }

    private void initComponents() throws Exception
    {
		this.setSize(new Dimension(580, 380));
		// With a null layout, each widget below is placed only by its setBounds call.
		this.setLayout(null);
		
		generateIosCheckBox.setText("Generate IOS compatible register messages (Enable if your Rendezvous Point is an IOS router).");
		generateIosCheckBox.setBounds( new Rectangle( 6, 18, 572, 26));
		
		// The buttons line up with the table top at y=66 and are stacked to its right.
		tableScroll.setBounds(new Rectangle(6, 66, 460, 303));
		addButton.setBounds(new Rectangle(472, 66, 103, 28));
		addButton.setText("Add");
		addButton.setActionCommand("Insert Before");
		editButton.setBounds(new Rectangle(471, 104, 103, 28));
		editButton.setText("Edit");
		editButton.setVisible(true);
		editButton.setActionCommand("Insert Before");
		deleteButton.setBounds(new Rectangle(471, 145, 103, 28));
		deleteButton.setText("Delete");
		deleteButton.setActionCommand("Insert Before");

		this.add(tableScroll);
		this.add(generateIosCheckBox, null);
		this.add(addButton, null);
		this.add(editButton, null);
		this.add(deleteButton, null);
     
    }
    
    /**
 	* Return reference to the Add button
 	*/
	@Override
	public AbstractButton getAddButton() 
	{
		// Returns the same instance on every call, so listeners attached through it stay on the
		// visible button.
		return addButton;
	}
 	
	/**
	 * Return reference to the Delete button
	 */
	@Override
	public AbstractButton getDeleteButton() 
	{
		return deleteButton;
	}
 	
	/**
	 * Return reference to the Edit button
	 */
	@Override
	public AbstractButton getEditButton() 
	{
		return editButton;
	}
 	
	/**
	 * Return reference to the table
	 */
	@Override
	public EnhancedTable getTable() {
		// Returns the table inside the scroll pane, not the scroll pane itself.
		return groupTable;
	}
	  
}

