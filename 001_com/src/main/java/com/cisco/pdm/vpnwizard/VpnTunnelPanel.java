package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.nat.AccessRulePanel3;
import com.cisco.pdm.pdmdata.Firewall;
import com.cisco.pdm.pdmdata.acl.TrafficRule;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.pdm.ui.db.InterfaceComboBox;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Site-to-site page of the VPN wizard: the hosts and networks whose traffic the tunnel protects
 * (an IPsec rule form, Protect or Do not Protect) and whether the local side is exempt from
 * address translation on the chosen interface. IpsecRuleController reads it.
 */
public class VpnTunnelPanel extends JPanel
{
   JLabel titleLabel = new JLabel("  Hosts and Networks");
   WrappingLabel descriptionText = new WrappingLabel();
   NetworksPanel networksPanel;
   JCheckBox exemptCheckBox = new JCheckBox("Exempt ASA side host/network from address translation");
   InterfaceComboBox interfaceCombo = new InterfaceComboBox();

   public VpnTunnelPanel(ManagerApplet context)
   {
      networksPanel = new NetworksPanel(MainFrameController.currentDevice(), context);
      titleLabel.setBackground(new Color(64, 128, 128));
      titleLabel.setForeground(Color.white);
      titleLabel.setFont(UiConstants.BOLD_FONT);
      titleLabel.setOpaque(true);
      descriptionText.setText("An IPsec tunnel protects data exchanged by selected hosts and networks at the local and remote sites.");

      ExtendedFormBuilder builder = new ExtendedFormBuilder("pref, lgap, left:pref:grow", this);
      builder.appendLineWithSpan(titleLabel, 3);
      builder.appendLineWithSpan(descriptionText, 3);
      builder.appendLineWithSpan(networksPanel, 3);
      builder.appendLineWithSpan(exemptCheckBox, 3);
      builder.appendLabelledLine("Interface:", interfaceCombo);
   }

   /**
    * Resets the rule to its defaults (Protect, any to any) and loads the interfaces of the
    * device; the interface combo follows the exempt check box.
    */
   public void load(Firewall config)
   {
      networksPanel.setRuleWithInterface(null, null);
      networksPanel.setPermitSelected(true);
      interfaceCombo.loadInterfaces(config);
      exemptCheckBox.setSelected(true);
      interfaceCombo.setEnabled(exemptCheckBox.isSelected());
   }

   /**
    * The IPsec rule form (rule type 32: Protect / Do not Protect) under the names the
    * controller reads.
    */
   static class NetworksPanel extends AccessRulePanel3
   {
      NetworksPanel(Firewall device, ManagerApplet context)
      {
         super(32, device, context);
      }

      public TrafficRule getTrafficRule()
      {
         return buildRule();
      }

      public boolean isPermit()
      {
         return isPermitSelected();
      }

      /** The networks can be edited only where the device runs VPN tunnel groups. */
      public void setTunnelGroupEnabled(boolean enabled)
      {
         setEditable(enabled);
      }
   }
}
