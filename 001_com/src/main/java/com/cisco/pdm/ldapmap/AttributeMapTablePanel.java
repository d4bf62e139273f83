/*
 * Fixed-layout panel with a scrolled table and Add, Edit and Delete buttons stacked to its right.
 * AttributeValueMapEditor wraps these four components in an ActionButtonSet.
 */
package com.cisco.pdm.ldapmap;

import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AttributeMapTablePanel extends JPanel {
	EnhancedTable table = new EnhancedTable();
	JScrollPane tableScroll;
	
	JButton addButton = new JButton();
	JButton deleteButton = new JButton();
	JButton editButton = new JButton();

	public AttributeMapTablePanel() {
	    // The scroll pane is created before initComponents because initComponents positions and
	    // adds it.
	    tableScroll = new JScrollPane(table);
	    try {
	        initComponents();
	    } catch (Exception ex) {
	        ex.printStackTrace();
	    }
	}

	private void initComponents() throws Exception {
	    tableScroll.setBounds(new Rectangle(40, 20, 640, 270));
	    deleteButton.setBounds(new Rectangle(700, 103, 75, 25));
	    // Edit and Delete start disabled, while Add starts enabled.
	    deleteButton.setEnabled(false);
	    deleteButton.setText("Delete");
	    editButton.setBounds(new Rectangle(700, 65, 75, 25));
	    editButton.setEnabled(false);
	    editButton.setText("Edit");
	    // The buttons sit at y 27, 65 and 103, each 38 pixels below the last, with Add at the top.
	    addButton.setBounds(new Rectangle(700, 27, 75, 25));
	    addButton.setText("Add");
	    
	    this.add(tableScroll);
	    this.add(addButton);
	    this.add(editButton);
	    this.add(deleteButton);
	    
	    // A null layout keeps every setBounds position as given.
	    this.setLayout(null);
	    this.setSize(new Dimension(800, 300));
	}

}
