/*
 * Builds a fixed-layout AWT panel for static ARP entries. It holds a description label, a table
 * widget with Add, Edit and Delete buttons to its right, and an ARP timeout field with its labels
 * underneath. The constructor lays everything out through initComponents and then passes the
 * description text through FeatureFlags.formatMessage. Any exception during setup is printed, and
 * the panel is left as far as it got.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.SizedWidget;
import com.cisco.pdm.gui.widgets.SimpleWidget;

import java.awt.Button;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

public class ArpEntryPanel extends Panel
{
   
  symantec.itools.widgets.AlignedLabel description = new symantec.itools.widgets.AlignedLabel();
  SimpleWidget arpTable = new SimpleWidget();
  Button addButton = new Button();
  Button editButton = new Button();
  Button deleteButton = new Button();
  Label timeoutLabel = new Label();
  SizedWidget timeoutField = new SizedWidget();
  Label secondsLabel = new Label();


  public ArpEntryPanel()
  {
    try {
      initComponents();
      // This must run after initComponents, because the text it reformats is the one
      // initComponents sets.
      description.setText(FeatureFlags.formatMessage(description.getText()));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
   

  void initComponents() throws Exception 
  {
      // With a null layout, each setBounds call gives absolute pixel positions inside the 580 by
      // 380 panel, and no layout manager moves them later.
      setLayout(null);
      getInsets();
      setSize(580,380);

      
      description.setText("Specify the IP address and MAC address combination to create a static entry to device ARP cache.");
      add(description);
      description.setBounds(75,12,400,40);


      add( arpTable );


      // Setting bounds after add is fine under a null layout; the order of add and setBounds does
      // not change placement here.
      arpTable.setBounds(75,60,408,240);

      addButton.setLabel("Add");
      addButton.setBounds(new Rectangle(497, 60, 72, 28));
      
      editButton.setLabel("Edit");
      editButton.setBounds(new Rectangle(497, 96, 72, 28));
        
      deleteButton.setLabel("Delete");
      deleteButton.setBounds(new Rectangle(497, 132, 72, 28));

      timeoutLabel.setText("ARP Timeout:");
      
      add(timeoutLabel);
      timeoutLabel.setBounds(new Rectangle(75, 317, 86, 29));
      
      timeoutField.setBounds(new Rectangle(163, 317, 71, 28));

      secondsLabel.setText("seconds");

      add(editButton);

      add(deleteButton);

      add(addButton);

      add(timeoutField);

      add(secondsLabel);
      secondsLabel.setBounds(new Rectangle(237, 317, 100, 28));

      arpTable.setSelectionMode( 1 );
      arpTable.forwardButtonEvents( editButton );
  }

}
