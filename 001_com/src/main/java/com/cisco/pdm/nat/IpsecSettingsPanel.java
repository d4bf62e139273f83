/*
 * Reuses the NAT rules panel with its own table model, which is loaded from the firewall before
 * the superclass receives it; deletion is always allowed, and the no-NAT check box stays hidden
 * though it is still set from the forwarding flag.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.ui.ManagerApplet;

import javax.swing.JPanel;

public class IpsecSettingsPanel extends NatRulesPanel
{
  ManagerApplet settingsModel;

  public IpsecSettingsPanel(ManagerApplet applet) {
    super(null, applet);
    tableModel = new NatTableModel(true, null);
    tableModel.installColumnGroups(table);
    noNatCheckBox.setVisible(false);
  }

  public JPanel getPanel() {
    return this;
  }

  @Override
  public void setFirewall(Firewall context) {
    tableModel.loadRows(context);
    super.setFirewall(context);
    noNatCheckBox.setSelected(!context.isForwardingEnabled());
  }

  @Override
  protected boolean allowsDeletion() {
    return true;
  }

}
