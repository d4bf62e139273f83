/*
 * Lays out, with absolute pixel bounds, a description, a scrolling DMTable and a column of Add,
 * Edit and Delete buttons. The TableButtonProvider accessors expose the table and buttons so that
 * table-handling code elsewhere can wire them up. Add starts enabled; Edit and Delete start
 * disabled.
 */
package com.cisco.pdm.gui.clientconfig;

import com.cisco.dmcommon.gui.widgets.TextLabel;
import com.cisco.dmcommon.gui.widgets.table.DMTable;
import com.cisco.pdm.gui.m.table.TableButtonProvider;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * <code>GroupPoliciesPanel</code> is the view code for the ASDM VPN Group Policies table.
 * It is responsible for graphically arranging the table and its buttons.
 */
class GroupPoliciesPanel extends JPanel
										implements TableButtonProvider {
											
  DMTable table = new DMTable();
  /**
   * Wrapping the table in the scroll pane lets rows beyond its 250-pixel height scroll.
   */
  JScrollPane tableScrollPane = new JScrollPane(table);
  
  JButton addButton = new JButton();
  JButton deleteButton = new JButton();
  JButton editButton = new JButton();
  TextLabel descriptionLabel = new TextLabel();

	public GroupPoliciesPanel() {
		super();
		// A failure in layoutComponents is printed and swallowed, so construction always
		// completes.
		try {
			layoutComponents();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void layoutComponents() throws Exception	{
	    
		tableScrollPane.setBounds(new Rectangle(10, 95, 480, 250));
		
		addButton.setText("Add");
		// Buttons sit in a column at x=500, just right of the table's edge at 490. Add is at y=95,
		// Edit at 128 and Delete at 161, each 33 pixels apart.
		addButton.setBounds(new Rectangle(500, 95, 80, 25));
		
		deleteButton.setBounds(new Rectangle(500, 161, 80, 25));
		deleteButton.setText("Delete");
		deleteButton.setEnabled(false);
		
		editButton.setBounds(new Rectangle(500, 128, 80, 25));
		editButton.setText("Edit");
		editButton.setEnabled(false);
		
		descriptionLabel.setText("Manage VPN group policies.  A VPN group policy is a collection of user-oriented attribute/value pairs that may be stored internally on the device or externally on a RADIUS server.  The group policy information is referenced by VPN tunnel groups and user accounts.");
		descriptionLabel.setBounds(new Rectangle(29, 19, 518, 64));
		
		this.add(descriptionLabel, null);
		this.add(tableScrollPane, null);
		this.add(addButton, null);
		this.add(editButton, null);
		this.add(deleteButton, null);
		// With no layout manager, the bounds set above stay as given.
		this.setLayout(null);
		this.setSize(new Dimension(580, 380));
	}
	
    /**
     * @see TableButtonProvider#getInsertButton
     */
    public JButton getInsertButton(){
        return addButton;
    }
    
    /**
     * @see TableButtonProvider#getDeleteButton
     */
    public JButton getDeleteButton(){
        return deleteButton;
    }

    /**
     * @see TableButtonProvider#getAddButton
     */
    public JButton getAddButton(){
      return editButton;
    }
    
    /**
     * @see TableButtonProvider#getTable
     */
    public DMTable getTable(){
        return table;
    }

}
