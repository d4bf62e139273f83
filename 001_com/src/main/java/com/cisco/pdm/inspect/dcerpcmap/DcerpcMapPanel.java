/*
 * Builds the DCERPC map list panel with absolute positions: a description line on top, a table in
 * a scroll pane on the left and a column of Add, Edit and Delete buttons on the right. The table
 * and buttons are then exposed through the ToolbarButtons getters.
 */
package com.cisco.pdm.inspect.dcerpcmap;

import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;

import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DcerpcMapPanel extends JPanel implements ToolbarButtons
{
    //========================================================================
    // Fields
   
    WrappingLabel descriptionLabel = new WrappingLabel();
    JButton addButton = new JButton();
    JButton deleteButton = new JButton();
    JButton editButton = new JButton();
    EnhancedTable table = new EnhancedTable();
    /**
     * Field initializers run in declaration order, so table must stay declared above this line or
     * the scroll pane would wrap null.
     */
    JScrollPane scrollPane = new JScrollPane(table);
    
    //========================================================================
    // Constructors
    
    /**
    * Constructor, does GUI init.
    */
    public DcerpcMapPanel()
    {
      super();
      try
      {
        initComponents();
      }
      catch (Exception ex)
      {
        // Errors are only printed; the panel is still created with whatever had been placed.
        ex.printStackTrace();
      }
    }

    //========================================================================
    // GUI INIT
    
    void initComponents() throws Exception
    {
    	// Fixed 580 by 380 size; with the null layout below, every child must be given explicit
    	// bounds.
    	setSize(580, 380);
      setLayout(null);
      
      descriptionLabel.setBounds(14, 7, 540, 32);
      descriptionLabel.setText("Define DCERPC maps and configure properties for each map.");
      addButton.setText("Add");
      // The buttons share x 496 and step down 37 pixels each (48, 85, 122), the first level with
      // the top of the scroll pane.
      addButton.setBounds(new Rectangle(496, 48, 75, 28));
      editButton.setText("Edit");
      editButton.setBounds(new Rectangle(496, 85, 75, 28));
      deleteButton.setText("Delete");
      deleteButton.setBounds(new Rectangle(496, 122, 75, 28));
      // The scroll pane spans x 14 to 484, leaving a 12-pixel gap before the button column at 496.
      scrollPane.setBounds(new Rectangle(14, 48, 470, 235));
      add(descriptionLabel, null);
      add(scrollPane);
      add(addButton, null);
      add(editButton, null);
      add(deleteButton, null);
    }

    //========================================================================
    // Public accessors

  	/**
  	 * Returns the table.
  	 */
  	@Override
  	public EnhancedTable getTable()
  	{
  	  return table;
  	}

  	/**
  	 * A covariant JButton return type satisfies the same interface method that AvpMapPanel
  	 * implements with AbstractButton.
  	 */
  	@Override
  	public JButton getAddButton() { return addButton; }
  	@Override
  	public JButton getEditButton() { return editButton; }
  	@Override
  	public JButton getDeleteButton() { return deleteButton; }
}
