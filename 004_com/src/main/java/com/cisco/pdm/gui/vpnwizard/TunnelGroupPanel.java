/*
 * Builds the remote access page that asks for a tunnel group name and holds an embedded
 * AuthenticationPanel, under a title bar and description, with absolute bounds on a 528 by 432
 * panel. The name field and the authentication panel are package-private, so other classes in this
 * package can read them.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

import symantec.itools.widgets.AlignedLabel;

/**
 * <p>Title: TunnelGroupPanel.java</p>
 *
 * <p>Description: Parent panel of the 'Authentication' panel</p>
 */

public class TunnelGroupPanel extends Panel {

  Label titleLabel = new Label();
  AlignedLabel descriptionText = new AlignedLabel();
  Label tunnelGroupNameLabel = new Label();
  TextField tunnelGroupNameField = new TextField();
  AuthenticationPanel authenticationPanel = new AuthenticationPanel();

  public TunnelGroupPanel () {
    this.setLayout(null);
    this.getInsets();
    this.setSize(528, 432);
    titleLabel.setText("  VPN Client Tunnel Group Name and Authentication Method");
    add(titleLabel);
    titleLabel.setBackground(new Color(64, 128, 128));
    titleLabel.setForeground(Color.white);
    titleLabel.setFont(UiConstants.labelFont);
    titleLabel.setBounds(2, 0, 526, 24);
    try {
      // The text contains a {0} token. It is assigned before the FeatureFlags.formatMessage pass
      // at the end of the constructor, which reads it back.
      descriptionText.setText(
          "The {0} allows you to group remote access tunnel users " +
          "based on common connection parameters and client attributes configured in the " +
          "following screens.  " +
          "Use the same tunnel group name for the device and the remote client. " +
          "Select the type of authentication: shared secret or certificate. " +
          "If certificate, select the certificate name and the certificate " +
          "signing algorithm."); //$NON-NLS-1$
    }
    catch (java.beans.PropertyVetoException e) {}
    add(descriptionText);
    descriptionText.setBounds(36, 48, 456, 96);
    tunnelGroupNameLabel.setText("Tunnel Group Name:");
    add(tunnelGroupNameLabel);
    // The label ends at x 216 and the field starts at 224. The field is 28 pixels tall, 4 more
    // than its label.
    tunnelGroupNameLabel.setBounds(96, 170, 120, 24);
    add(tunnelGroupNameField);
    tunnelGroupNameField.setBounds(224, 170, 132, 28);
    add(authenticationPanel);
    // The authentication panel is placed 12 pixels below the name row, which ends at y 198.
    authenticationPanel.setBounds(82, 210, 380, 234);
    //format the description text:
    try {
      descriptionText.setText(FeatureFlags.formatMessage(descriptionText.getText()));
    }
    catch (java.beans.PropertyVetoException e) {}
  }
}
