/*
 * Lays out a 580×380 AWT panel listing trustpoints in a three-column table, with a column of Add,
 * Edit, Delete and Request CRL buttons to its right. Positions are absolute under a null layout,
 * and the constructor prints rather than throws layout errors. No listeners are attached here.
 */
package com.cisco.pdm.gui.trustpoint;

import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Button;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;

import symantec.itools.widgets.AlignedLabel;

public class TrustpointListPanel extends Panel {
    SimpleWidget table = new SimpleWidget();
    AlignedLabel descriptionLabel = new AlignedLabel();
    Button deleteButton = new Button();
    Button editButton = new Button();
    Button addButton = new Button();
    Button requestCrlButton = new Button();

    public TrustpointListPanel() {
        try {
            layoutComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    void layoutComponents() throws Exception {
        setSize(580,380);
        setLayout(null);
      table.setCellBackground(SystemColor.controlLtHighlight);
      table.setHeadings(new String[] {"Trustpoint Name", "Device Certificate Subject", "CA Certificate Subject"});
      // Widths 104, 149 and 127 total 380, fitting the 382-pixel-wide table.
      table.setColumnSizes(new String[] {"104", "149", "127"});
      table.setColumnAlignments(new String[] {"Left", "Left", "Left"});
        table.setBounds(new Rectangle(38, 67, 382, 184));
        descriptionLabel.setText("Configure a Certificate Authority (CA) as a trustpoint. ");
        descriptionLabel.setBounds(new Rectangle(15, 0, 543, 27));
        // The buttons share x 433 and stack by y: Add 67, Edit 106, Delete 145, Request CRL 185,
        // so Add lines up with the table's top.
        deleteButton.setBounds(new Rectangle(433, 145, 110, 28));
        deleteButton.setLabel("Delete");
        editButton.setBounds(new Rectangle(433, 106, 110, 28));
        editButton.setLabel("Edit");
        addButton.setBounds(new Rectangle(433, 67, 110, 28));
        addButton.setLabel("Add");
      requestCrlButton.setBounds(new Rectangle(433, 185, 110, 28));
      requestCrlButton.setLabel("Request CRL");
      add(descriptionLabel, null);
      add(table, null);
      add(addButton, null);
      add(editButton, null);
      add(deleteButton, null);
      add(requestCrlButton, null);
      // Asks the table to select row index 0 once the panel is built.
      table.addRowToSelection(0);
    }
}
