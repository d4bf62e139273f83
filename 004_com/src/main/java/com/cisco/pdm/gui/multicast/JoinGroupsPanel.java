/*
 * Lays out a join-group page with a description naming the platform, a two-column table of
 * interface and multicast group address, and Add, Edit and Delete buttons to its right, all placed
 * at fixed bounds under a null layout. Its components are package-visible fields, and no listeners
 * are attached in this class.
 */
package com.cisco.pdm.gui.multicast;

import com.cisco.pdm.pdmdata.FirewallUtils;

import java.awt.Button;
import java.awt.Panel;
import java.awt.Rectangle;

import com.cisco.pdm.gui.widgets.SimpleWidget;
import symantec.itools.widgets.AlignedLabel;

public class JoinGroupsPanel extends Panel {
  AlignedLabel                descriptionLabel = new AlignedLabel();
  SimpleWidget groupTable = new SimpleWidget();
  Button            addButton  = new Button();
  Button            editButton = new Button();
  Button            deleteButton = new Button();

public JoinGroupsPanel() {
    try {
        initComponents ();
    }
    catch (Exception e) {
        e.printStackTrace();
    }   
}

/**
 *  Set up panel layout.
 */
void initComponents () throws Exception {
    setLayout (null);
    setSize (580,380);
    descriptionLabel.setText ("Configure the multicast groups to which " + FirewallUtils.getPlatformName() + " should join as a member.");
    // Headings, sizes and alignments are matched by index, two entries each.
    groupTable.setHeadings(new String[] {"Interface", "Multicast Group Address"});
    groupTable.setColumnSizes(new String[] {"125", "173"});
    groupTable.setColumnAlignments(new String[] {"Left", "Left"});
    descriptionLabel.setBounds (new Rectangle (123,8,430,24));
    groupTable.setBounds (new Rectangle (123,39,300,300));
    addButton.setLabel ("Add");
    addButton.setBounds (new Rectangle (446,42,100,28));
    editButton.setLabel ("Edit");
    editButton.setBounds (new Rectangle (446,80,100,28));
    // Edit and Delete begin disabled, and no code in this class enables them.
    editButton.setEnabled (false);
    deleteButton.setLabel ("Delete");
    add (descriptionLabel);
    add (groupTable);
    add (addButton);
    add (deleteButton);
    add (editButton);
    deleteButton.setBounds (new Rectangle (446,117,100,28));
    deleteButton.setEnabled (false);
  }
}
