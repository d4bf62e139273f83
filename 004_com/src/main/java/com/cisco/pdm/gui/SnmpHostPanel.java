/*
 * Lays out an AWT form for one SNMP host at fixed pixel positions. It has label-and-field rows for
 * interface, IP address, UDP port, community string and SNMP version, then a titled group holding
 * Poll and Trap checkboxes. The interface choice starts empty, and the version choice is filled
 * with "1" and "2c". Nothing here reads or validates the entered values. Setup errors are printed
 * and can leave the panel partly built.
 */
package com.cisco.pdm.gui;

import com.cisco.pdm.gui.m.widget.PairWidget;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Label;
import java.awt.Panel;

public class SnmpHostPanel extends Panel
{
   
  Label interfaceLabel = new Label();
  Choice interfaceChoice = new Choice();
  Label ipLabel = new Label();
  PairWidget ipField = new PairWidget();
  Label udpPortLabel = new Label();
  PairWidget udpPortField = new PairWidget();
  Label communityLabel = new Label();
  PairWidget communityField = new PairWidget();
  Label snmpVersionLabel = new Label();
  Choice snmpVersionChoice = new Choice();
  symantec.itools.widgets.BorderedPanel pollTrapGroup = new symantec.itools.widgets.BorderedPanel();
  Label functionLabel = new Label();
  Checkbox pollCheckbox = new Checkbox();
  Checkbox trapCheckbox = new Checkbox();



  public SnmpHostPanel()
  {
    try {
      initComponents();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void initComponents() throws Exception 
  {         
    // With a null layout, the bounds are absolute: rows sit 38 pixels apart from y 10 to y 162,
    // labels start at x 60, and fields start at x 192.
    setLayout(null);
    setSize(390,370);

    interfaceLabel.setText("Interface Name:");
    interfaceLabel.setBounds(60,10,120,28);
    
    add(interfaceLabel);


    interfaceChoice.setBounds(192,12,120,24);
   
    add(interfaceChoice);


    ipLabel.setText("IP Address:");
    ipLabel.setBounds(60,48,120,28);

    add(ipLabel);


    // Each PairWidget copies its label's current text, so the label text has to be set before this
    // call.
    ipField.setLabelText(ipLabel.getText());
    ipField.setBounds(192,48,120,28);
   
    add(ipField);


    udpPortLabel.setText("UDP Port:");
    udpPortLabel.setBounds(60,86,120,28); 

    add(udpPortLabel);

    udpPortField.setLabelText(udpPortLabel.getText());
    udpPortField.setBounds(192,86,120,28); 
            
    add(udpPortField);


    communityLabel.setText("Community String:");
    communityLabel.setBounds(60,124,120,28);
   
    add(communityLabel);
        

    communityField.setLabelText(communityLabel.getText());
    communityField.setBounds(192,124,120,28);
   
    add(communityField);

                                     
    snmpVersionLabel.setText("SNMP Version:");

    snmpVersionLabel.setBounds(60,162,120,28);
       
    add(snmpVersionLabel);


    snmpVersionChoice.setBounds(192,164,120,24);
        
    // A java.awt.Choice selects its first added item, so "1" is selected until something else is
    // chosen.
    snmpVersionChoice.addItem("1");
    snmpVersionChoice.addItem("2c");
            
    add(snmpVersionChoice);


    // The group also uses a null layout, so the bounds of the checkboxes and label added to it are
    // measured from the group's corner rather than from this panel's.
    pollTrapGroup.setOption(0);
    pollTrapGroup.setLayout(null);
    pollTrapGroup.setTitle("Server Poll/Trap Specification");
    pollTrapGroup.setBounds(50,200, 290,160);
   
    add(pollTrapGroup);


    pollCheckbox.setLabel("Poll");
    // Relative to the panel, Poll starts near x 100 and y 240, because the group itself sits at
    // (50, 200).
    pollCheckbox.setBounds(50,40,55,28);
    
    pollTrapGroup.add(pollCheckbox);

            
    trapCheckbox.setLabel("Trap");
    trapCheckbox.setBounds(50,70,55,28);
    
    pollTrapGroup.add(trapCheckbox);

            
    functionLabel.setText("Select a specified function of the SNMP Host.");
    functionLabel.setBounds(10,5,260,28);
    
    pollTrapGroup.add(functionLabel);

  }
}
