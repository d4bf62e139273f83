/*
 * Builds the AWT form for an IGMP static group, with an interface choice and a group address text
 * field. Components use absolute positions on a 330x162 panel. The fields are package-private so
 * controllers in this package can read and fill them.
 */
package com.cisco.pdm.gui.multicast;

import java.awt.Choice;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;

public class IgmpStaticGroupPanel extends Panel {

  Label interfaceLabel = new Label();

  Choice interfaceChoice = new Choice();

  Label groupLabel = new Label();

  TextField groupField = new TextField();

  public IgmpStaticGroupPanel() {
    try {
      // Any setup exception is printed rather than thrown, so construction still returns a panel
      // that may be partly laid out.
      initComponents();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  void initComponents() throws Exception {
    // With a null layout every component needs explicit bounds, as set below. Labels sit at x=20
    // and inputs at x=182, on rows at y=36 and y=96.
    this.setLayout(null);
    this.setSize(new Dimension(330, 162));
    interfaceLabel.setText("Interface Name:");
    this.add(interfaceLabel);
    interfaceLabel.setBounds(20, 36, 110, 36);
    interfaceChoice.setBounds(new Rectangle(182, 36, 108, 30));
    groupLabel.setText("Multicast Group Address:");

    this.add(groupLabel);
    this.add(interfaceChoice);
    this.add(groupField);
    groupLabel.setBounds(new Rectangle(20, 96, 148, 36));
    groupField.setBounds(new Rectangle(182, 96, 125, 30));
  }
}
