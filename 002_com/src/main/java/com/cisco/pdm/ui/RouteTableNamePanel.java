/*
 * Fixed 285 by 125 panel using absolute positions. It holds a route table name field and, only
 * when the current device reports feature 416 enabled, a second row for a sub-id.
 */
package com.cisco.pdm.ui;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class RouteTableNamePanel extends javax.swing.JPanel{

  JTextField routeTableNameField  = new JTextField();
  JLabel     routeTableNameLabel = new JLabel();
  JLabel     subIdLabel  = new JLabel();
    JTextField subIdField  = new JTextField();

  public RouteTableNamePanel() {
      super();
      try {
            buildLayout();
      } catch (Exception x) {
            x.printStackTrace();
      }
  }

  void buildLayout() throws Exception {
      // With no layout manager, setBounds places each component: labels at x 23, fields at x 131,
      // rows at y 44 and 86.
      setLayout(null);
      setSize(new Dimension(285, 125));
      setPreferredSize(this.getSize());

      add(routeTableNameField);
      routeTableNameField.setBounds(131, 44, 132, 24);

      routeTableNameLabel.setText("Route Table Name:");
      add(routeTableNameLabel);
      routeTableNameLabel.setBounds(23, 44, 100, 24);

      // Add fields for sub-id 
      if(MainFrameController.currentDevice().isFeatureEnabled(416)) {
           // set the sub id fields values
           subIdLabel.setName("Sub-id");
           // Without the feature, the sub-id field is never added to the panel and its text stays
           // empty.
           subIdLabel.setText("Sub-id :");
           add(subIdLabel);
           subIdLabel.setBounds(23, 86, 100, 24);
           add(subIdField);
           subIdField.setBounds(131, 86, 132, 24);
      }

      routeTableNameField.requestFocus();
    }
}
