/*
 * Builds the local-site page: a teal title bar, a description paragraph and an embedded
 * HostNetworkSelectionPanel, all placed at absolute positions on a 528 by 432 panel.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;

/**
 * <p>Title: LocalHostsPanel.java</p>
 *
 * <p>Description: Parent panel of the 'Local Hosts' panel.</p>
 */

public class LocalHostsPanel extends Panel {

  Label titleLabel = new Label();
  AlignedLabel descriptionText = new AlignedLabel();
  /**
   * HostListController works on a HostNetworkSelectionPanel's addButton, deleteButton and
   * selectedList, so this one is package-private and can be reached by such a controller.
   */
  HostNetworkSelectionPanel hostList = new HostNetworkSelectionPanel();

  public LocalHostsPanel () {
    this.setLayout(null);
    this.getInsets();
    this.setSize(528, 432);
    titleLabel.setText("  Local Hosts and Networks");
    add(titleLabel);
    titleLabel.setBackground(new Color(64, 128, 128));
    titleLabel.setForeground(Color.white);
    titleLabel.setFont(UiConstants.labelFont);
    titleLabel.setBounds(2, 0, 526, 24);
    try {
      descriptionText.setText("An IPSec tunnel protects data exchanged by selected hosts and networks at the local and remote sites.  You identify hosts and networks for the local site on this screen and for the remote site on the next screen."); //$NON-NLS-1$
    }
    catch (java.beans.PropertyVetoException e) {}
    add(descriptionText);
    descriptionText.setBounds(32, 48, 456, 84);
    // The child panel also has a null layout, so its own widgets depend only on their fixed
    // bounds.
    hostList.setLayout(null);
    add(hostList);
    hostList.setBounds(22, 140, 504, 260);
    //format the description text:
    try {
      // Formatting runs last because it takes whatever text the label holds at that point.
      descriptionText.setText(FeatureFlags.formatMessage(descriptionText.getText()));
    }
    catch (java.beans.PropertyVetoException e) {}
  }
}
