/*
 * Builds the optional NAT exemption and split tunneling page: a description, a
 * HostNetworkSelectionPanel for the exempt hosts and networks, and a checkbox with a separate
 * caption that wraps. The parts are stacked from top to bottom with absolute bounds, with the
 * description from y 40, the list from y 158 and the checkbox row at y 398.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;

/**
 * <p>Title: NatExemptionPanel.java</p>
 *
 * <p>Description: Parent panel of the 'Address Translation Exemption
 * and Split Tunneling' panel</p>
 */

public class NatExemptionPanel extends Panel {

  Label titleLabel = new Label();
  AlignedLabel descriptionText = new AlignedLabel();
  HostNetworkSelectionPanel hostList = new HostNetworkSelectionPanel();
  /**
   * The checkbox is created without a label of its own; its caption is the AlignedLabel placed
   * beside it, which can wrap over two lines.
   */
  Checkbox splitTunnelCheckbox = new Checkbox();
  AlignedLabel splitTunnelDescription = new AlignedLabel();

  public NatExemptionPanel () {
    this.setLayout(null);
    this.getInsets();
    this.setSize(528, 432);
    titleLabel.setText("  Address Translation Exemption and Split Tunneling (Optional)");
    add(titleLabel);
    titleLabel.setBackground(new Color(64, 128, 128));
    titleLabel.setForeground(Color.white);
    titleLabel.setFont(UiConstants.labelFont);
    titleLabel.setBounds(2, 0, 526, 24);
    try {
      descriptionText.setText("Network Address Translation (NAT) is used to hide the internal network from outside users.  You can make exceptions to NAT to expose the entire or part of the internal network to authenticated remote users protected by VPN.\n\nTo expose the entire network behind the most secure interface to remote VPN users without NAT, leave the selection list blank."); //$NON-NLS-1$
    }
    catch (java.beans.PropertyVetoException e) {}
    add(descriptionText);
    descriptionText.setBounds(20, 40, 489, 100);
    hostList.setLayout(null);
    add(hostList);
    hostList.setBounds(20, 158, 489, 236);
    add(splitTunnelCheckbox);
    splitTunnelCheckbox.setBounds(20, 398, 18, 18);
    try {
      splitTunnelDescription.setText("Enable split tunneling to let remote users have simultaneous encrypted access to the resources defined above, and unencrypted access to the internet."); //$NON-NLS-1$
    }
    catch (java.beans.PropertyVetoException e) {}
    add(splitTunnelDescription);
    // The caption starts at x 42, just right of the 18 pixel checkbox at x 20, so it reads as that
    // checkbox's label.
    splitTunnelDescription.setBounds(42, 398, 466, 40);
    //format the description text:
    try {
      // Only the main description goes through FeatureFlags.formatMessage; the split tunneling
      // caption keeps the text it was given.
      descriptionText.setText(FeatureFlags.formatMessage(descriptionText.getText()));
    }
    catch (java.beans.PropertyVetoException e) {}
  }
}
