/*
 * Lays out a DHCP pool-name text field of 25 columns above a tabbed pane that spans all four
 * layout columns. Both are kept as package-visible final fields, and the pane starts with no tabs.
 */
package com.cisco.pdm.ui;

import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.db.VetoableTabbedPane;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class DhcpPoolPanel
extends JPanel
{
  final JTextField poolNameField;
  final JTabbedPane tabbedPane = new VetoableTabbedPane();
  
  public DhcpPoolPanel() {
    poolNameField = new JTextField(25);
    
    FormBuilder formBuilder = new FormBuilder("pref, urgap, pref, filler", this);
    formBuilder.addPair(new JLabel("DHCP Pool Name: "), InputValidator.wrapInPanel(poolNameField));
    formBuilder.addSectionTitle("");
    formBuilder.addSpan(tabbedPane, 4);
  }
}
