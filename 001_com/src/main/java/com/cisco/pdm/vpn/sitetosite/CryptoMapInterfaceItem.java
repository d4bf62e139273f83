/*
 * Lets the user pick the firewall interface for a connection profile's crypto map and stores the
 * chosen interface name as the profile's map name. Both constructors fill the combo box from the
 * current device. The profile constructor also locks the box when the profile reports
 * isModified2(). validatePolicy refuses to continue until a FirewallInterface is selected.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.pdm.authentication.ui.AbstractComponentRowEditor;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.vpn2.TunnelGroup;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.InterfaceComboBox;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class CryptoMapInterfaceItem extends AbstractComponentRowEditor {
  private InterfaceComboBox interfaceBox;
  protected IpsecL2lProfile profile;

  /**
   * Only this constructor sets profile, which writeToPolicy and readFromPolicy both read.
   */
  public CryptoMapInterfaceItem(InterfaceComboBox interfaceBox, IpsecL2lProfile profile) {
    this(interfaceBox, profile.getContext2());
    this.profile = profile;
    if (this.profile.isModified2()) {
      interfaceBox.setEnabled(false);
    }
  }

  /**
   * Adds to whatever the box already holds. The interface named outside goes to index 0 whatever
   * its addresses. Other interfaces are appended only if they have an IPv4 primary address or at
   * least one IPv6 address and are not management-only.
   */
  public static void populateInterfaces(JComboBox box) {
    FirewallInterface[] fwInterfaces =
        MainFrameController.currentDevice().getInterfaces();
    int defaultIndex = 0;
    for (int i = 0; i < fwInterfaces.length; i++) {
      FirewallInterface iface = fwInterfaces[i];
      if ("outside".equals(iface.getNameIf())) {
        box.insertItemAt(iface, 0);
      } else if (iface.getPrimaryIp() != null || !iface.ipv6Config.getAddresses().isEmpty()) {
        if (!fwInterfaces[i].isManagementOnly()) {
          box.addItem(iface);
        }
      }
    }
    // When outside is not at index 0, the lowest security level wins and ties keep the earlier
    // item. For example, levels 100, 50, 50 select index 1. The casts assume every item in the box
    // is a FirewallInterface.
    if (!(box.getItemAt(0) instanceof FirewallInterface)
        || !"outside".equals(((FirewallInterface) box.getItemAt(0)).getNameIf())) {
      for (int i = 1; i < box.getItemCount(); i++) {
        if (((FirewallInterface) box.getItemAt(i)).getSecurityLevel() <
            ((FirewallInterface)box.getItemAt(defaultIndex)).getSecurityLevel()) {
          defaultIndex = i;
        }
      }

    }
    box.setSelectedIndex(defaultIndex);
  }
  public CryptoMapInterfaceItem(InterfaceComboBox interfaceBox, ManagerApplet context) {
    super(context);
    this.interfaceBox = interfaceBox;
    populateInterfaces(this.interfaceBox);
  }

  @Override
  public void writeToPolicy(TunnelGroup policy) {
    profile.setMapName(interfaceBox.getSelectedName());
  }

  @Override
  public void readFromPolicy(TunnelGroup policy) {
    if (profile.getMapName() != null) {
      interfaceBox.selectByName(profile.getMapName());
    }
  }

  @Override
  public boolean validatePolicy(TunnelGroup policy) {
    // A null selection, as with an empty box, also fails this check.
    if (!(interfaceBox.getSelectedItem() instanceof FirewallInterface)) {
      interfaceBox.requestFocus();
      JOptionPane.showMessageDialog(interfaceBox.getParent(),
                                    "Please select the interface for the connection.",
                                    "Error",
                                    JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  @Override
  public String[] getKeywords() {
    return new String[] {"crypto map <map> interface", interfaceBox.getName()};
  }

  @Override
  protected JComponent getAnchor() {
    return interfaceBox;
  }

  protected InterfaceComboBox getInterfaceBox() {
    return interfaceBox;
  }
}
