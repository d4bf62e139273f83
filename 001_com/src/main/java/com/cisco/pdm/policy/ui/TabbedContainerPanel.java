/*
 * Holds a single JTabbedPane filling the centre of a BorderLayout; other code in the package adds
 * tabs through tabPane.
 */
package com.cisco.pdm.policy.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TabbedContainerPanel extends JPanel 
{
  JTabbedPane tabPane     = new JTabbedPane();

  public TabbedContainerPanel() {
    try {
      buildLayout();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  void buildLayout() throws Exception {
    this.setLayout(new BorderLayout());
    this.add(tabPane, BorderLayout.CENTER);
  }

}
