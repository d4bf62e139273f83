/*
 * Builds the remote-site page with a title bar, a one-sentence description and a
 * HostNetworkSelectionPanel, laid out with absolute bounds on a 528 by 432 panel.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;

/**
 * <p>Title: RemoteHostsPanel.java</p>
 *
 * <p>Description: Parent panel of the 'Remote Hosts' panel</p>
 */

public class RemoteHostsPanel extends Panel {

  Label titleLabel = new Label();
  AlignedLabel descriptionText = new AlignedLabel();
  HostNetworkSelectionPanel hostList = new HostNetworkSelectionPanel();

  public RemoteHostsPanel () {
    this.setLayout(null);
    this.getInsets();
    this.setSize(528, 432);
    titleLabel.setText("  Remote Hosts and Networks");
    add(titleLabel);
    titleLabel.setBackground(new Color(64, 128, 128));
    titleLabel.setForeground(Color.white);
    titleLabel.setFont(UiConstants.labelFont);
    titleLabel.setBounds(2, 0, 526, 24);
    try {
      descriptionText.setText("Enter the hosts and networks at the remote site of the IPSec connection."); //$NON-NLS-1$
    }
    catch (java.beans.PropertyVetoException e) {}
    add(descriptionText);
    // This box is 72 pixels tall instead of the 84 used on the local page, and unlike that page
    // its text is never passed through FeatureFlags.formatMessage.
    descriptionText.setBounds(36, 48, 456, 72);
    hostList.setLayout(null);
    add(hostList);
    // These are the same bounds as the list on LocalHostsPanel, so the selector sits in the same
    // spot on both pages.
    hostList.setBounds(22, 140, 504, 260);
  }
}
