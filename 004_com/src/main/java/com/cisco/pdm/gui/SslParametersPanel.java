/*
 * Lays out an SSL parameters form using nested GridBagLayouts. It has a header, server and client
 * version choices, and an Encryption box that holds an available and an active algorithm list with
 * Add, Remove, Move Up and Move Down buttons. A Trustpoints box holds a fallback choice, a
 * per-interface table and an Edit button. The constructor swaps in an Edit button sized from Move
 * Down before initUi adds everything. The trustpoint table gets a third column only when the
 * device passes supportsLoadBalancing, supportsFeature(54) and isLoadBalancingEnabled. Only labels
 * and layout are set here; no list content or listeners are added.
 */
package com.cisco.pdm.gui;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Locale;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

/**
 * GUI components for the SSL Parameters panel
 */
public class SslParametersPanel extends Panel 
{
    Label headerLabel = new Label();

    AlignedLabel trustpointDescText = new AlignedLabel();

    Label serverVersionLabel = new Label();
    Label clientVersionLabel = new Label();
    Label fallbackLabel = new Label();

    BorderedPanel encryptionPanel = new BorderedPanel();
    BorderedPanel trustpointPanel = new BorderedPanel();

    SimpleWidget trustpointTable = new SimpleWidget();
    /**
     * Reassigned in the constructor to a button whose sizes follow moveDownButton.
     */
    Button editButton = new Button();
    
    SimpleWidget activeList = new SimpleWidget();
    SimpleWidget availableList = new SimpleWidget();
    
    Button addButton = new Button();
    Button removeButton = new Button();
    Button moveUpButton = new Button();
    Button moveDownButton = new Button();
    
    Choice serverVersionChoice = new Choice();
    Choice clientVersionChoice = new Choice();
    Choice fallbackChoice = new Choice();
    
    /**
     * One grid per container: mainLayout for this panel, the other two for the content panels of
     * the two bordered boxes.
     */
    GridBagLayout encryptionLayout = new GridBagLayout();
    GridBagLayout trustpointLayout = new GridBagLayout();
    GridBagLayout mainLayout = new GridBagLayout();

    // Constructor                                                          
    public SslParametersPanel() {
        // The edit button takes the size of the "Move Down" button.
        editButton = new Button(){
	    // Returning Move Down's sizes makes the grid give Edit the same width and height as Move
	    // Down, whatever its own label needs; the field is read at layout time, so moveDownButton
	    // must be set by then.
	    public Dimension getMinimumSize() {
		return moveDownButton.getMinimumSize();
	    }
	    public Dimension getPreferredSize() {
		return moveDownButton.getPreferredSize();
	    }
	};
        
        try {
            initUi();
        }
        catch (Exception e) {
            // An exception from initUi is printed, and the panel keeps whatever was added before
            // it.
            e.printStackTrace();
        }
    }

    // Layout                                                               
    void initUi() throws Exception {
        headerLabel.setText("Configure SSL parameters.  These parameters affect ");
	trustpointDescText.setText(new StringBuffer().append("Specify which enrolled trustpoints, if any, should be used ").append("for SSL authentication on each interface. The fallback trustpoint will ").append("be used on interfaces not associated with a trustpoint ").append("of their own.").toString());
        // These bounds are replaced once the trustpoint grid lays the label out.
        trustpointDescText.setBounds(new Rectangle(0, 0, 560, 40));
        // Set before any constrained add so that the GridBagConstraints passed below reach
        // mainLayout.
        setLayout(mainLayout);


        serverVersionLabel.setText("Server SSL Version:");
        clientVersionLabel.setAlignment(Label.LEFT);
        clientVersionLabel.setText("Client SSL Version:");
        fallbackLabel.setText("Fallback Trustpoint:");

        encryptionPanel.setTitle("Encryption");
        encryptionPanel.setOption(0);
        encryptionPanel.setTopMargin(5);
        encryptionPanel.setRightMargin(0);
        encryptionPanel.setLeftMargin(0);
        encryptionPanel.setInnerLeft(4);
        encryptionPanel.getContentPanel().setLayout(encryptionLayout);

	// As with the main panel, the content layout must be in place before components are added to
	// it with constraints.
	trustpointPanel.getContentPanel().setLayout(trustpointLayout);
        trustpointPanel.setTitle("Trustpoints");
        trustpointPanel.setOption(0);
        trustpointPanel.setTopMargin(5);
        trustpointPanel.setRightMargin(0);
        trustpointPanel.setLeftMargin(0);
        trustpointPanel.setLocale(java.util.Locale.getDefault());

	// Devices with load balancing get an extra trustpoint column.
	if ((AppContext.getDevice().supportsLoadBalancing()) && (AppContext.getDevice().supportsFeature(54)) &&
	    (AppContext.getDevice().isLoadBalancingEnabled())) { 
	    trustpointTable.setHeadings(new String[] {"Interface", 
		"Primary Trustpoint", "Load Balancing Trustpoint"});
	    // Column names are set only in this three-column case.
	    String columnIds[] = {"120", "150", "187"};
	    trustpointTable.setColumnNames (columnIds);
	    trustpointTable.setColumnAlignments(
		new String[] { "Left", 
		    "Left", "Left"});
	    
	}
	else {
	    // Otherwise the table keeps two columns and no column names are set.
	    trustpointTable.setHeadings(new String[] {"Interface", "Trustpoint"});
	    trustpointTable.setColumnAlignments(
		new String[] { "Left", 
		    "Left"});
	}
	
	editButton.setLabel("Edit");

        activeList.setHeadings(new String[] {"Active Algorithms"});
        
        availableList.setHeadings(new String[] {"Available Algorithms"});

	addButton.setLabel("Add >>");
	removeButton.setLabel("<< Remove");
	moveUpButton.setLabel("Move Up");
	moveDownButton.setLabel("Move Down");

        // Row 0: the header spans all four columns and stretches horizontally.
        add(headerLabel, new GridBagConstraints(0,0,4,1,0,0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,        
            new Insets(0,10,5,10),0,0));

	// Row 1 pairs each label with its choice; each choice has weightx 0.5, so the two choices
	// split spare width evenly while the labels keep their preferred size.
	add(serverVersionLabel, new GridBagConstraints(0,1,1,1,0,0,
	    GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,10,5,0),0,0));
        add(serverVersionChoice, new GridBagConstraints(1,1,1,1,0.5,0.0,
	    GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,12,5,12),0,0));
        add(clientVersionLabel, new GridBagConstraints(2,1,1,1,0,0,
	    GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,40,5,0),0,0));
        add(clientVersionChoice, new GridBagConstraints(3,1,1,1,0.5,0.0,
	    GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,5,5,12),0,0));

        // This box has a 130-pixel bottom inset and the Trustpoints box a -130 top inset. These
        // cancel, so the Trustpoints box starts exactly where this one ends; both have weight 1.0,
        // so rows 2 and 3 split spare height.
        add(encryptionPanel, new GridBagConstraints(0,2,4,1,1.0,1.0,
            GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0, 10, 130, 10),0,0));
	// The available list (column 0) and the active list (column 2) each span three rows with
	// weightx 0.5, so they share width and fill height; Add and Remove sit between them in column
	// 1.
	encryptionPanel.getContentPanel().add(availableList, new GridBagConstraints(0,0,1,3, .5,1,
            GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
        encryptionPanel.getContentPanel().add(addButton, new GridBagConstraints(1,0,1,1, 0,0,
            GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL ,new Insets(0,10,10,10),0,0));
        encryptionPanel.getContentPanel().add(removeButton, new GridBagConstraints(1,1,1,1, 0,0,
            GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,new Insets(0,10,10,10),0,0));
        encryptionPanel.getContentPanel().add(activeList, new GridBagConstraints(2,0,1,3, .5,1,
            GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(0,0,0,0),0,0));
        // Move Up and Move Down sit in column 3 beside the active list.
        encryptionPanel.getContentPanel().add(moveUpButton, new GridBagConstraints(3,0,1,1, 0,0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,10,10,0),0,0));
        encryptionPanel.getContentPanel().add(moveDownButton, new GridBagConstraints(3,1,1,1, 0,0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0,10,10,0),0,0));


	add(trustpointPanel, new GridBagConstraints(0,3,4,1,1.0,1.0,
            GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(-130, 10, 0, 10),0,0));
	trustpointPanel.getContentPanel().add(trustpointDescText, new GridBagConstraints(0,0, 3, 1, 0,0,
            GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,0),0,0));
	trustpointPanel.getContentPanel().add(fallbackLabel, new GridBagConstraints(0,1,1,1,0,0,
	    GridBagConstraints.WEST,GridBagConstraints.NONE, new Insets(0, 0,0,0),0,0));
	// The 200-pixel right inset leaves that much of the cell empty, so the horizontally filled
	// choice stops short of column 1's right edge.
	trustpointPanel.getContentPanel().add(fallbackChoice, new GridBagConstraints(1,1,1,1,0,0,
	    GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, new Insets(0, 2,0,200),0,0));
	// The table spans columns 0 and 1 with weight 1 in both directions, so it takes the box's
	// spare space; ipadx 242 adds that many pixels to its requested width and ipady -5 removes 5
	// from its height.
	trustpointPanel.getContentPanel().add(trustpointTable, new GridBagConstraints(0,2,2,1,1,1,
            GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(10,1,0,0),242,-5));
	// Anchored NORTH, so Edit stays level with the table's top edge instead of being centred in
	// the row.
	trustpointPanel.getContentPanel().add(editButton, new GridBagConstraints(2,2,1,1,0,0,
            GridBagConstraints.NORTH,GridBagConstraints.HORIZONTAL,new Insets(10,10,10,0),0,0));
    }
}
