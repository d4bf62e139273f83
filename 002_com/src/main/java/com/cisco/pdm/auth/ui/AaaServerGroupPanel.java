/*
 * Edits a tunnel group's accounting server group through a combo box and a manage button that the
 * caller supplies. The constructor fills the combo from the device's running configuration.
 * reloadServerGroups rebuilds the list again after each visit to the server group manager.
 * loadFromConnection and saveToConnection convert between the tunnel group's nullable accounting
 * group and the combo, where the "-- None --" entry stands for null.
 */
package com.cisco.pdm.auth.ui;

import com.cisco.pdm.pdmdata.aaa.AaaServerGroup;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.AsdmMainWindow;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.aaa.ServerGroupManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;

class AaaServerGroupPanel extends BaseEditor
{
  static final String NONE_ITEM = "-- None --";
  static final String LOCAL_ITEM = "LOCAL";
  private JComboBox serverGroupCombo;
  private JButton manageButton;

  public AaaServerGroupPanel(JComboBox serverGroup, JButton manage, ManagerApplet context)
  {
    super(context);

    serverGroupCombo = serverGroup;
    manageButton = manage;

    reloadServerGroups();

    manageButton.addActionListener(new ActionListener() { @Override public void actionPerformed(ActionEvent e) {
        AaaServerGroupPanel.this.manageServerGroups();
      } });
  }

  @Override
  public void loadFromConnection(TunnelGroup tg)
  {
    String sg = tg.getGeneralAttributes().getAccountingServerGroup();
    if (sg == null)
      serverGroupCombo.setSelectedItem("-- None --");
    else
      serverGroupCombo.setSelectedItem(sg);
  }

  @Override
  public void saveToConnection(TunnelGroup tg)
  {
    String value;
    // Index 0 is always the "-- None --" entry, because reloadServerGroups adds it first. Choosing
    // it stores null rather than that text.
    if (serverGroupCombo.getSelectedIndex() == 0) {
      value = null;
    }
    else
    {
      value = (String)serverGroupCombo.getSelectedItem();
    }
    tg.getGeneralAttributes().setAccountingServerGroup(value);
  }

  public void reloadServerGroups()
  {
    AaaServerGroup[] aaaServers = AsdmMainWindow.getFirePowerDevice().getRunningConfig().getAaaServerGroups().getGroups();
    serverGroupCombo.removeAllItems();

    serverGroupCombo.addItem("-- None --");

    // Only radius and tacacs+ groups are listed. Groups with any other protocol are left out of
    // the combo.
    for (int i = 0; i < aaaServers.length; i++)
    {
      String sgName = aaaServers[i].getGroupTag();
      String sgType = aaaServers[i].getProtocol();
      if ((sgType.equals("radius")) || 
        (sgType.equals("tacacs+"))) {
        serverGroupCombo.addItem(sgName);
      }
    }
  }

  @Override
  public String[] getAttributeNames() {
    // The second name is whatever component name the caller gave the combo.
    return new String[] { "accounting-server-group", serverGroupCombo.getName() };
  }

  @Override
  public void focusField() {
    serverGroupCombo.requestFocus();
  }

  private void manageServerGroups() {
    String serverGroup = serverGroupCombo.getSelectedItem().toString();
    String result = ServerGroupManager.manage(getContext(), serverGroup);

    // The list is rebuilt after the manager returns, so it reflects any groups created or removed
    // there. A non-null result from the manager is then selected by name.
    reloadServerGroups();
    if (result != null)
      serverGroupCombo.setSelectedItem(result);
  }
}
