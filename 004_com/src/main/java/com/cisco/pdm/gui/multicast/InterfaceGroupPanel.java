/*
 * Lays out a small fixed-position form with an interface choice and a multicast group address
 * field, each beside its label; the choice gets no items in this class, so whoever shows the panel
 * must fill it.
 */
package com.cisco.pdm.gui.multicast;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public class InterfaceGroupPanel extends Panel {
  Label            interfaceNameLabel = new Label();
  Choice           interfaceChoice   = new Choice();
  Label            groupAddressLabel    = new Label();
  TextField        groupAddressField   = new TextField();

public InterfaceGroupPanel() {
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
    setSize (new Dimension (330,176));
    interfaceNameLabel.setText ("Interface Name:");
    add (interfaceNameLabel);
    // The four-int setBounds overload places the label exactly as the Rectangle form used for the
    // other components does.
    interfaceNameLabel.setBounds (20,36,110,36);
    interfaceChoice.setBounds (new Rectangle (192,36,127,30));
    groupAddressLabel.setText ("Multicast Group Address:");
    add (groupAddressLabel);
    groupAddressLabel.setBounds (new Rectangle (20,96,162,36));
    add (groupAddressField);
    add (interfaceChoice);
    groupAddressField.setBounds (new Rectangle (192,96,125,30));
  }
}
