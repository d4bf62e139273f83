/*
 * Lays out an interface chooser and two packet-count fields, queue limit and transmission ring
 * limit, each followed by a packets note; the fields are package-level and have no validation or
 * listeners here.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class QueuePanel extends JPanel {
  JComboBox interfaceBox = new JComboBox<>();
  JTextField queueLimitField = new JTextField();
  JTextField ringLimitField = new JTextField();
  
  public QueuePanel() {
    try {
      buildLayout();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }
  
  private void buildLayout() throws Exception {
    queueLimitField.setColumns(5);
    FormBuilder builder = new FormBuilder(
        "pref, lgap, pref, lgap, pref",  this);
    builder.appendLabeled("Interface:", interfaceBox);
    builder.append("Queue Limit:", queueLimitField);
    builder.appendNote("packets");
    builder.append("Transmission Ring Limit:", ringLimitField);
    builder.appendNote("packets");
  }
}
