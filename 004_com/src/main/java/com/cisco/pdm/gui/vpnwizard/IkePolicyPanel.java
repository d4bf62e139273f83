/*
 * Builds the fixed-layout wizard page that shows the IKE policy description and three
 * label-and-choice rows, for encryption, authentication and Diffie-Hellman group. Every widget is
 * placed with absolute bounds on a 528 by 432 panel, the same size VpnWizardFrame gives its
 * content area. The fields stay package-private, so code in this package can read the chosen
 * values.
 */
package com.cisco.pdm.gui.vpnwizard;

import com.cisco.pdm.gui.FeatureFlags;
import com.cisco.pdm.pdmdata.UiConstants;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Label;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;

/**
 * <p>Title: IkePolicyPanel.java</p>
 *
 * <p>Description: The parent panel for the 'IKE Policy' panels</p>
 */

public class IkePolicyPanel extends Panel {

  Label titleLabel = new Label();
  AlignedLabel descriptionText = new AlignedLabel();
  Label encryptionLabel = new Label();
  /**
   * No items are added to any Choice here, so each one starts empty until it is filled elsewhere.
   */
  Choice encryptionChoice = new Choice();
  Label authenticationLabel = new Label();
  Choice authenticationChoice = new Choice();
  Label dhGroupLabel = new Label();
  Choice dhGroupChoice = new Choice();

  public IkePolicyPanel () {
    // With a null layout, a child gets no position or size unless it is given explicit bounds.
    this.setLayout(null);
    this.getInsets();
    this.setSize(528, 432);
    titleLabel.setText("  IKE Policy");
    add(titleLabel);
    titleLabel.setBackground(new Color(64, 128, 128));
    titleLabel.setForeground(Color.white);
    titleLabel.setFont(UiConstants.labelFont);
    titleLabel.setBounds(2, 0, 526, 24);
    try {
      descriptionText.setText("Select the encryption algorithm, authentication algorithm, and Diffie-Hellman group for the devices to use to negotiate an Internet Key Exchange (IKE) security association between them.  Configurations on both sides of the connection must match exactly.");
    }
    catch (java.beans.PropertyVetoException e) {}
    add(descriptionText);
    descriptionText.setBounds(36, 48, 456, 84);
    encryptionLabel.setText("Encryption:");
    add(encryptionLabel);
    // The rows sit 48 pixels apart, at y 176, 224 and 272; labels end at x 192 and choices start
    // at 202, leaving a 10 pixel gap.
    encryptionLabel.setBounds(96, 176, 96, 28);
    add(encryptionChoice);
    encryptionChoice.setBounds(202, 176, 132, 25);
    authenticationLabel.setText("Authentication:");
    add(authenticationLabel);
    authenticationLabel.setBounds(96, 224, 96, 28);
    add(authenticationChoice);
    authenticationChoice.setBounds(202, 224, 132, 25);
    this.dhGroupLabel.setText("DH Group:");
    this.add(dhGroupLabel);
    dhGroupLabel.setBounds(96, 272, 96, 28);
    this.add(dhGroupChoice);
    dhGroupChoice.setBounds(202, 272, 84, 25);
    //format the description text:
    try {
      // This reads back the text set earlier, so it has to come after that setText.
      descriptionText.setText(FeatureFlags.formatMessage(descriptionText.getText()));
    }
    catch (java.beans.PropertyVetoException e) {}
  }
}
