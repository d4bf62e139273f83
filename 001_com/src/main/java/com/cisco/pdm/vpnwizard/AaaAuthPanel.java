/*
 * Builds the client authentication page as a fixed 528 x 432 layout placed by absolute pixel
 * bounds: a title bar, a wrapped description, two radio buttons sharing one ButtonGroup, and a row
 * holding the server group label, combo and New button. The constructor only places widgets; it
 * adds no listeners and fills no data, so the package-visible fields are how other code reads the
 * choice and fills the combo.
 */
package com.cisco.pdm.vpnwizard;

import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.widgets.WrappingLabel;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Client authentication page of the VPN wizard: the local user database or an AAA server group
 * (picked or created with New). AaaServerGroupController2 fills the combo and wires the options.
 * The Swing form of 004's ClientAuthPanel, same texts and places.
 */
public class AaaAuthPanel extends JPanel
{
   JLabel titleLabel = new JLabel("  Client Authentication");
   WrappingLabel descriptionText = new WrappingLabel();
   JRadioButton localAuthButton = new JRadioButton("Authenticate using the local user database");
   JRadioButton aaaAuthButton = new JRadioButton("Authenticate using an AAA server group");
   JLabel serverGroupLabel = new JLabel("AAA Server Group Name:");
   JComboBox aaaGroupCombo = new JComboBox();
   JButton newGroupButton = new JButton("New...");

   public AaaAuthPanel()
   {
      // With no layout manager, each child shows only where setBounds places it; a child added
      // without bounds stays 0 x 0.
      setLayout(null);
      setSize(new Dimension(528, 432));
      setPreferredSize(getSize());
      titleLabel.setBackground(new Color(64, 128, 128));
      titleLabel.setForeground(Color.white);
      // A JLabel is transparent by default, so the background colour paints only once it is made
      // opaque.
      titleLabel.setOpaque(true);
      titleLabel.setFont(UiConstants.BOLD_FONT);
      titleLabel.setBounds(2, 0, 526, 24);
      add(titleLabel);
      descriptionText.setText("To authenticate remote users using local device user database, select the first option "
            + "below. You can create user accounts in the next screen.\n\nTo use external AAA servers instead, "
            + "select the second option. You can select an existing AAA server group or create a new one  using "
            + "the New button below.\nTo manage all other AAA settings, use Configuration > Properties > AAA Setup "
            + "category in the main " + AsdmDeviceUtils.getProductName() + " window.");
      descriptionText.setBounds(40, 50, 460, 160);
      add(descriptionText);
      // The group makes the two options exclusive; neither is selected here, so the page starts
      // with no choice made.
      ButtonGroup group = new ButtonGroup();
      group.add(localAuthButton);
      group.add(aaaAuthButton);
      localAuthButton.setBounds(90, 220, 320, 24);
      add(localAuthButton);
      aaaAuthButton.setBounds(90, 260, 320, 24);
      add(aaaAuthButton);
      // The row sits at y 300, indented to x 120, past the radio buttons at x 90; the label ends
      // at 270, the combo spans 275 to 395 and the button 405 to 480.
      serverGroupLabel.setBounds(120, 300, 150, 24);
      add(serverGroupLabel);
      aaaGroupCombo.setBounds(275, 300, 120, 24);
      add(aaaGroupCombo);
      newGroupButton.setBounds(405, 300, 75, 24);
      add(newGroupButton);
   }
}
