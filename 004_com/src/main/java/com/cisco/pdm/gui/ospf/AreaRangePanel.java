/*
 * Builds a fixed-position AWT form with a description label on top, a bean panel that holds a
 * scroll pane wrapping a grid with one header row, and a column of Add, Edit and Delete buttons to
 * its right. The constructor runs initLayout and prints any exception it throws. No listeners are
 * attached here, so button handling has to be wired up by whoever uses the panel.
 */
package com.cisco.pdm.gui.ospf;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Panel;

import com.cisco.pdm.gui.widgets.BeanPanel;

import symantec.itools.widgets.AlignedLabel;

import tea.set.SuperGrid;
import tea.set.ScrollPane2;

public final class AreaRangePanel extends Panel {
        //Fields for the area range form
         BeanPanel          rangeBox = new BeanPanel();
        
        
        
        ScrollPane2        gridPanel = new ScrollPane2();
         SuperGrid         grid = new SuperGrid();
         AlignedLabel      infoLabel = new AlignedLabel();
         Button addButton = new Button();
    Button editButton = new Button();
    Button deleteButton = new Button();

public AreaRangePanel() { 

  
        try { 
            this.initLayout(); 

        } 
        catch(Exception e) { 
            e.printStackTrace(); 

        } 

    }

    void initLayout() throws Exception { 
        // With a null layout manager, nothing is sized automatically, so every child added below
        // needs its own setBounds call or it stays zero-sized.
        this.setLayout(null); 
       
        getInsets(); 

        setSize(580,380); 
        add(rangeBox); 
        rangeBox.setBounds(12,36,456,252); 

        grid.setBounds(12,36,456,252); 
        grid.setGridRowHeight(28); 
        grid.setGridMinRowHeight(28); 
        grid.setHeaderRowCount(1); 
        grid.setGridRowCharHeight(1);
        grid.setLayout(new BorderLayout(0,0));

       

        gridPanel.setLayout(new BorderLayout(0,0));

       

        gridPanel.add(grid);

        rangeBox.add(gridPanel);

        //add the description label after the range panel
        infoLabel.setText("Specify the range to consolidate and summarize routes at an area boundary."); 
        add(infoLabel); 
        infoLabel.setBounds(12,8,456,16); 
        addButton.setLabel("Add");
        add(addButton);
        // The buttons start at x=474, which is 6 pixels right of the range box's edge
        // (12+456=468). They are stacked every 36 pixels (36, 72, 108) with a height of 24, which
        // leaves a 12-pixel gap between them.
        addButton.setBounds(474, 36, 70, 24);

        editButton.setLabel("Edit");
        add(editButton);
        editButton.setBounds(474, 72, 70, 24);
        deleteButton.setLabel("Delete");
        add(deleteButton);
        deleteButton.setBounds(474, 108, 70, 24);
    } // End Init Components

   
    
}
