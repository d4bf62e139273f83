/*
 * Lays out the intro page at a fixed 771 x 462 using absolute bounds: one intro line, then a bold
 * heading and a wrapped description for each tunnel type, then a note limiting the wizard to new
 * configurations. It holds only static text, with no listeners and no data.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The VPN wizard tab's intro page (VpnWizardPanel shows it; its Launch VPN Wizard button opens
 * the wizard). The Swing form of 004's VpnWizardIntroPanel, same texts and places; its images
 * are left out.
 */
public class VpnIntroPanel extends JPanel
{
   JLabel introText = new JLabel("Use this wizard to configure site-to-site VPN tunnels  and remote access VPN tunnels.");
   JLabel siteToSiteLabel = new JLabel("Site-to-Site VPN");
   WrappingLabel siteToSiteDescription = new WrappingLabel();
   JLabel remoteAccessLabel = new JLabel("Remote Access VPN.");
   WrappingLabel remoteAccessDescription = new WrappingLabel();
   WrappingLabel noteText = new WrappingLabel();

   public VpnIntroPanel()
   {
      // With no layout manager, every child is placed only by its setBounds call.
      setLayout(null);
      setSize(new Dimension(771, 462));
      setPreferredSize(getSize());
      // Read once and used in both descriptions; a later change to the product name is not
      // reflected here.
      String platform = AsdmDeviceUtils.getProductName();
      introText.setBounds(20, 20, 500, 20);
      add(introText);
      siteToSiteLabel.setFont(UiConstants.BOLD_FONT);
      siteToSiteLabel.setBounds(26, 57, 300, 20);
      add(siteToSiteLabel);
      siteToSiteDescription.setText("Use this option to create a VPN tunnel from this " + platform
            + " to another VPN device.  To complete this configuration, you need to know the IP address of the "
            + "peer device and the pre-shared key or the trustpoint name configured on it.");
      // Indented to x 52 under its heading at x 26; it ends at y 168 (75 + 93), before the next
      // heading at 183.
      siteToSiteDescription.setBounds(52, 75, 283, 93);
      add(siteToSiteDescription);
      remoteAccessLabel.setFont(UiConstants.BOLD_FONT);
      remoteAccessLabel.setBounds(22, 183, 300, 20);
      add(remoteAccessLabel);
      remoteAccessDescription.setText("Use this option to configure a Remote Access VPN tunnel to this " + platform
            + ".  To complete this configuration, you must know the pre-shared key or the trustpoint name "
            + "necessary for this tunnel.");
      // Ends at y 278 (212 + 66), leaving a gap above the note at y 327.
      remoteAccessDescription.setBounds(52, 212, 290, 66);
      add(remoteAccessDescription);
      noteText.setText("Only new VPN configurations can be created using this wizard.  To edit an existing "
            + "configuration, switch to the Feature mode and select VPN.");
      noteText.setBounds(43, 327, 290, 66);
      add(noteText);
   }
}
