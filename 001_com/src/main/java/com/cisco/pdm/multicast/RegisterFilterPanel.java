/*
 * Lays out a panel for filtering register messages: a wrapping description, a table in a scroll
 * pane and a column of five buttons at x=456, all placed by absolute coordinates. The constructor
 * creates the widgets, and then initComponents sizes and adds them. No listeners or data are
 * attached here; the package-private fields let other classes in the package do that.
 */
package com.cisco.pdm.multicast;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;


/**
 * 
 * Panel for filtering the register messages received by a Rendezvous Point.
 */
public class RegisterFilterPanel extends JPanel 
{
	EnhancedTable filterTable;
	JScrollPane tableScroll;
	JButton insertBeforeButton;
	JButton insertAfterButton;
	JButton addButton;
	JButton editButton;
	JButton deleteButton;
    
    WrappingLabel descriptionLabel ;
    
    public RegisterFilterPanel()
    {
        
    	filterTable = new EnhancedTable();
    	tableScroll = new JScrollPane(filterTable);
    	insertBeforeButton = new JButton();
		insertAfterButton = new JButton();
    	addButton = new JButton();
    	editButton = new JButton();
		deleteButton = new JButton();
	    descriptionLabel = new WrappingLabel();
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
    	descriptionLabel.setText("If your device is acting as Rendezvous Point, " +
			"specify how the register messages from various sources should be filtered.");
		descriptionLabel.setBounds(new Rectangle(17, 21, 503, 44));
		this.setSize(new Dimension(580, 380));
		// A null layout means every widget needs the explicit bounds set in this method.
		this.setLayout(null);
		

        // The table starts at y=82, just below the description label, which ends at y=65.
        tableScroll.setBounds( new Rectangle( 17, 82, 424, 272));
		this.add( tableScroll);
        insertBeforeButton.setText("Insert Before");
        insertBeforeButton.setBounds( new Rectangle( 456, 83, 111, 28));
        
        insertAfterButton.setBounds( new Rectangle( 456, 118, 111, 28));
		insertAfterButton.setText("Insert After");
	
		addButton.setBounds( new Rectangle( 456, 154, 111, 28));
		addButton.setText("Add");

		editButton.setBounds( new Rectangle( 456, 191, 111, 28));
		editButton.setText("Edit");
		
		deleteButton.setBounds( new Rectangle( 456, 229, 111, 28));
		deleteButton.setText("Delete");
		       
		this.add(insertBeforeButton, null);
		this.add(insertAfterButton, null);
		this.add(addButton, null);
		this.add(editButton, null);
		this.add(deleteButton, null);
		    
		this.add(descriptionLabel, null);
    	
    }
}
