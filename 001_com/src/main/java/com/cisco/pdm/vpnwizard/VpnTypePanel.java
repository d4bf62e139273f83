package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * First page of the VPN wizard: the tunnel type (site-to-site or remote access), the tunnel
 * interface (VpnWizard fills the combo with FirewallInterfaces) and whether inbound IPsec
 * sessions bypass the interface access lists (sysopt connection flag, read and written by
 * VpnWizard). The Swing form of 004's TunnelTypePanel, same texts and places; images left out.
 */
public class VpnTypePanel extends JPanel
{
   JLabel titleLabel = new JLabel("  VPN Tunnel Type (Step 1 of ...)");
   WrappingLabel descriptionText = new WrappingLabel();
   JLabel tunnelTypeLabel = new JLabel("VPN Tunnel Type:");
   JRadioButton siteToSiteButton = new JRadioButton("Site-to-Site");
   JRadioButton remoteAccessButton = new JRadioButton("Remote Access");
   JLabel interfaceLabel = new JLabel("VPN Tunnel Interface:");
   JComboBox tunnelInterfaceCombo = new JComboBox();
   JCheckBox inboundNoteText = new JCheckBox("Enable inbound IPsec sessions to bypass interface access lists");

   /**
    * The wizard hands in its IKEv2 mode and whether the device supports IKEv2; the page is the
    * same in both.
    */
   public VpnTypePanel(boolean ikeV2Mode, boolean ikev2Supported)
   {
      setLayout(null);
      setSize(new Dimension(528, 432));
      setPreferredSize(getSize());
      titleLabel.setBackground(new Color(64, 128, 128));
      titleLabel.setForeground(Color.white);
      titleLabel.setOpaque(true);
      titleLabel.setFont(UiConstants.BOLD_FONT);
      titleLabel.setBounds(2, 0, 526, 24);
      add(titleLabel);
      descriptionText.setText("Use this wizard to configure new site-to-site VPN tunnels or new remote access VPN "
            + "tunnels.  A tunnel between two devices is called a site-to-site tunnel and is bidirectional.  A "
            + "tunnel established by calls from remote users such as telecommuters is called remote access "
            + "tunnel.\n\nThis wizard creates basic tunnel configurations that you can edit later using the "
            + AsdmDeviceUtils.getProductName() + ".");
      descriptionText.setBounds(36, 48, 456, 128);
      add(descriptionText);
      tunnelTypeLabel.setBounds(36, 184, 144, 24);
      add(tunnelTypeLabel);
      ButtonGroup typeGroup = new ButtonGroup();
      typeGroup.add(siteToSiteButton);
      typeGroup.add(remoteAccessButton);
      // Site-to-Site starts selected.
      siteToSiteButton.setSelected(true);
      siteToSiteButton.setBounds(86, 220, 200, 24);
      add(siteToSiteButton);
      remoteAccessButton.setBounds(86, 260, 200, 24);
      add(remoteAccessButton);
      interfaceLabel.setBounds(36, 320, 140, 24);
      add(interfaceLabel);
      tunnelInterfaceCombo.setBounds(180, 320, 140, 24);
      add(tunnelInterfaceCombo);
      inboundNoteText.setBounds(36, 360, 460, 24);
      add(inboundNoteText);
   }
}
