package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * This panel contains the various options for configuring the Routing
 * Information Protocol
 *
 */
public class RipPanel extends JPanel implements ButtonTablePanel {
    
    ListTable routeTable=new ListTable();
    JScrollPane scrollPane = new JScrollPane(routeTable);
    JLabel infoLabel=new JLabel();
    JButton addButton=new JButton();
    JButton editButton=new JButton();
    JButton deleteButton=new JButton();

     /**
     * Create the configure RIP panel.
     */
    public RipPanel() {
        try {
            initialize();
        }
        catch(Exception ex) {
            // Initialization errors are printed and swallowed, so the panel may be only partly
            // built.
            ex.printStackTrace();
        }
    }

    /**
     * Initialize the panel
     *
     * @throws Exception
     */
    void initialize() throws Exception {
        // Null layout: every child needs explicit bounds, inside a fixed 580x380 panel.
        setLayout(null);
        setSize(new Dimension(580, 380));
        add(scrollPane);
        // The table spans x 12 to 492. The buttons start at x 500 and are 75 wide, so they end at
        // 575, inside the 580 width.
        scrollPane.setBounds(12,50,480,280);
        infoLabel.setText("Specify Routing Information Protocol parameters.");
        add(infoLabel);
        infoLabel.setBounds(12,0,300,40);
        addButton.setText("Add");   
        add(addButton);
        addButton.setBounds(new Rectangle(500, 50, 75, 28));
        editButton.setText("Edit");   
        add(editButton);
        editButton.setBounds(new Rectangle(500, 86, 75, 28));
        deleteButton.setText("Delete");
        add(deleteButton);
        deleteButton.setBounds(500, 126, 75, 28);
       
        
    }

   /**
     * Returns the table
     *@return routeTable
     */
    @Override
    public ListTable getTable() {
        return routeTable;
    }

    /**
     * Returns the add button
     *@return addButton
     */
    @Override
    public AbstractButton getAddButton() {
        return addButton;
    }

    /**
     * Returns the edit button
     *@return editButton
     */
    @Override
    public AbstractButton getEditButton() {
        return editButton;
    }

    /**
     * Returns the delete button
     *@return deleteButton
     */
    @Override
    public AbstractButton getDeleteButton() {
        return deleteButton; 
    }
}
