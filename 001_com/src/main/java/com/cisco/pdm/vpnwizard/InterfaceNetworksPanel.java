package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.address.editor.AddressTextField;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.ui.forms.ExtendedFormBuilder;

import javax.swing.JPanel;

/**
 * The exempt networks part of the wizard's IPsec settings page: the interface and the networks
 * (an address field, IPv4 until the address pool says otherwise) that NetworkSelectionHelper
 * reads. refresh reloads the interfaces from the current device.
 */
public class InterfaceNetworksPanel extends JPanel
{
   InterfaceComboBox interfaceCombo = new InterfaceComboBox();
   AddressTextField exemptNetworks = new AddressTextField(0x200, MainFrameController.currentDevice());
   /** The page's applet is handed in by IpsecSettingsPanel; the fields read the current device. */
   public InterfaceNetworksPanel(ManagerApplet applet)
   {
      ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, pref:grow", this, true);
      builder.appendLabelledLine("Interface:", interfaceCombo);
      builder.appendLabelledLine("Exempt Networks:", exemptNetworks);
      // left blank, no network is exempted (the page says so; NetworkSelectionHelper reads null)
      exemptNetworks.setAllowEmpty(true);
      refresh();
   }

   /** Reloads the interfaces and the address context from the current device. */
   public void refresh()
   {
      interfaceCombo.loadInterfaces(MainFrameController.currentDevice());
      exemptNetworks.setContext(MainFrameController.currentDevice());
   }
}
