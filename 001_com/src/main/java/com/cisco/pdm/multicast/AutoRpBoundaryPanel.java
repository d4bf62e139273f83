/*
 * Builds the fixed layout of an Auto-RP boundary form: an interface selector, a checkbox, a table
 * in a scroll pane and a column of four buttons, all placed by absolute coordinates. The
 * constructor creates every widget first and then calls initComponents, which sizes, labels and
 * adds them. Nothing here attaches listeners or loads data; the package-private fields let other
 * classes in the package reach the widgets.
 */
package com.cisco.pdm.multicast;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.cisco.dnd.EnhancedTable;

/**
 * Panel for the Auto-RP boundary settings of an interface.
 */
public class AutoRpBoundaryPanel extends JPanel 
{
    EnhancedTable boundaryTable;
    JScrollPane tableScroll;
    JButton insertButton;
    JButton addButton;
    JButton editButton;
    JButton deleteButton;
    JCheckBox removeAutoRpCheckBox;
	JLabel interfaceLabel;    
	JComboBox interfaceCombo;
    
    public AutoRpBoundaryPanel()
    {
    	boundaryTable = new EnhancedTable();
    	tableScroll = new JScrollPane(boundaryTable);
    	insertButton = new JButton();
    	addButton = new JButton();
    	editButton = new JButton();
		deleteButton = new JButton();
		removeAutoRpCheckBox = new JCheckBox();
		interfaceLabel = new JLabel();
	    interfaceCombo = new JComboBox();

 		// initComponents only configures the fields created above, so they must exist before this
 		// call. An exception is printed and the panel may be left partly built.
 		try
 		{		    
 			initComponents();		    
 	    }		    
		catch(Exception ex)
		{
			ex.printStackTrace();
        }
    }
   
    void initComponents() throws Exception
    {
		this.setLayout(null);
		this.setSize(new Dimension(580, 394));
		// Copying the size into the preferred size lets a parent layout manager keep the 580 by
		// 394 area even though this panel uses a null layout.
		this.setPreferredSize(this.getSize());
		tableScroll.setBounds(11, 40, 445, 300);
		insertButton.setText("Insert");
        insertButton.setBounds( new Rectangle( 465, 74, 110, 28));
		// Insert, Edit and Delete start disabled while Add is enabled, and nothing in this class
		// enables them later.
		insertButton.setEnabled(false);        
		addButton.setText("Add");
        addButton.setBounds( new Rectangle( 465, 114, 110, 28));
		
		editButton.setText("Edit");
        editButton.setBounds( new Rectangle( 465, 155, 110, 28));
		editButton.setEnabled(false);        

    	deleteButton.setText("Delete");
        deleteButton.setBounds( new Rectangle( 465, 196, 110, 28));
		deleteButton.setEnabled(false);        

        // This call comes after the earlier setBounds, so this rectangle is the one in effect and
        // puts the table at y=73, below the checkbox at y=41.
        tableScroll.setBounds( new Rectangle( 11, 73, 445, 300));
        removeAutoRpCheckBox.setText("Remove any Auto-RP group range announcements from the Auto-RP packets that are denied by the boundary");
        removeAutoRpCheckBox.setBounds( new Rectangle( 9, 41, 566, 23));

        interfaceLabel.setText("Interface:");
        interfaceLabel.setBounds( new Rectangle( 15, 9, 89, 24));
        interfaceCombo.setBounds( new Rectangle( 106, 9, 117, 24));

		this.add(interfaceLabel); 
		this.add(interfaceCombo); 
		this.add(deleteButton);     
		this.add(tableScroll); 
		this.add(addButton);		
		this.add(editButton); 
		this.add(removeAutoRpCheckBox);     
		this.add(insertButton);     

    }
 	
 	
 
}
