/*
 * Builds a fixed-layout wizard page that asks for the VPN client type, using two radio buttons in
 * one CheckboxGroup under a colored header and a description. The first option is selected by
 * default. FeatureFlags.formatMessage fills the description's {0} placeholder once layout is done.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.beans.PropertyVetoException;

import symantec.itools.widgets.AlignedLabel;

public class RemoteAccessPanel extends Panel {
  Label headerLabel = new Label();
  AlignedLabel description = new AlignedLabel();
  Checkbox ciscoClientCheck = new Checkbox();
  Label easyVpnLabel = new Label();
  CheckboxGroup checkboxGroup1 = new CheckboxGroup();
  Checkbox l2tpCheck = new Checkbox();
  Label clientTypeLabel = new Label();

  public RemoteAccessPanel() {
    setLayout(null);
    getInsets();
    setSize(528, 432);
    headerLabel.setText("  Remote Access Client");
    add(headerLabel);
    headerLabel.setBackground(new Color(64, 128, 128));
    headerLabel.setForeground(Color.white);
    headerLabel.setFont(UiConstants.labelFont);
    headerLabel.setBounds(2, 0, 526, 24);
    try {
      description.setText("Remote access users of various types can open VPN tunnels to this {0}.  Select the type of VPN client for this tunnel.");
    } catch (PropertyVetoException e) {
    }
    add(description);
    description.setBounds(36, 48, 456, 60);
    clientTypeLabel.setText("VPN Client Type:");
    add(clientTypeLabel);
    clientTypeLabel.setBounds(36, 130, 144, 24);
    ciscoClientCheck.setCheckboxGroup(checkboxGroup1);
    // The first client type starts selected; because both boxes share checkboxGroup1, choosing the
    // other clears it.
    ciscoClientCheck.setState(true);
    ciscoClientCheck.setLabel("Cisco VPN Client, Release 3.x or higher,");
    add(ciscoClientCheck);
    ciscoClientCheck.setBounds(96, 180, 270, 24);
    // Placed 24 pixels below and 18 pixels right of the first checkbox, so it reads as the second
    // line of that option's caption.
    easyVpnLabel.setText("or other Easy VPN Remote product");
    add(easyVpnLabel);
    easyVpnLabel.setBounds(114, 204, 252, 24);
    l2tpCheck.setCheckboxGroup(checkboxGroup1);
    l2tpCheck.setLabel("Microsoft Windows client using L2TP/IPSec");
    add(l2tpCheck);
    l2tpCheck.setBounds(96, 240, 274, 24);

    // Fill the {0} placeholder of the description
    try {
      // Formats the text read back from the label, so it must follow the setText above.
      description.setText(FeatureFlags.formatMessage(description.getText()));
    } catch (PropertyVetoException e) {
    }
  }
}
