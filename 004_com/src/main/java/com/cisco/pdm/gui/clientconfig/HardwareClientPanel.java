/*
 * Builds a fixed-position Swing form of six group-policy settings, each a label plus an Inherit
 * checkbox. Five settings take an Enable/Disable radio pair in its own ButtonGroup. The
 * idle-timeout setting instead has an Unlimited checkbox, a text field and a minutes label. The
 * controls are package-private fields so that binding classes in this package, such as
 * CiscoPhoneBypassPanel, can wrap them. At start every Inherit box is selected and every value
 * control is disabled. Nothing here changes that state after construction.
 */
package com.cisco.pdm.gui.clientconfig;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import com.cisco.dmcommon.gui.widgets.TextLabel;

public class HardwareClientPanel extends JPanel
{
  TextLabel descriptionLabel = new TextLabel();
  JLabel interactiveAuthLabel = new JLabel();
  JCheckBox interactiveAuthInherit = new JCheckBox();
  JRadioButton interactiveAuthEnable = new JRadioButton();
  JLabel userAuthLabel = new JLabel();
  JCheckBox userAuthInherit = new JCheckBox();
  JRadioButton userAuthEnable = new JRadioButton();
  JLabel idleTimeoutLabel = new JLabel();
  JCheckBox idleTimeoutInherit = new JCheckBox();
  JTextField idleTimeoutField = new JTextField();
  JLabel minutesLabel = new JLabel();
  JLabel phoneBypassLabel = new JLabel();
  JCheckBox phoneBypassInherit = new JCheckBox();
  JRadioButton phoneBypassEnable = new JRadioButton();
  JLabel leapLabel = new JLabel();
  JCheckBox leapInherit = new JCheckBox();
  JRadioButton leapEnable = new JRadioButton();
  JLabel networkExtensionLabel = new JLabel();
  JCheckBox networkExtensionInherit = new JCheckBox();
  JRadioButton networkExtensionEnable = new JRadioButton();
  JCheckBox unlimitedCheckbox = new JCheckBox();
  /**
   * Each ButtonGroup holds one setting's Enable and Disable buttons, so picking one clears the
   * other. No button is selected at start, so a setting can show no choice at all.
   */
  JRadioButton interactiveDisable = new JRadioButton();
  ButtonGroup interactiveGroup = new ButtonGroup();
  JRadioButton userAuthDisable = new JRadioButton();
  ButtonGroup userAuthGroup = new ButtonGroup();
  JRadioButton phoneBypassDisable = new JRadioButton();
  ButtonGroup phoneBypassGroup = new ButtonGroup();
  JRadioButton leapDisable = new JRadioButton();
  ButtonGroup leapGroup = new ButtonGroup();
  JRadioButton networkExtensionDisable = new JRadioButton();
  ButtonGroup networkExtensionGroup = new ButtonGroup();

  /**
   * A failure in initComponents is only printed, so construction still succeeds but may return a
   * partly built panel.
   */
  public HardwareClientPanel()
  {
    try
    {
      initComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Sets text, initial state and absolute bounds for each control, then adds them all. Every row
   * shares columns: labels at x 18, Inherit at 280, Enable at 359 and Disable at 445.
   */
  private void initComponents() throws Exception
  {
    descriptionLabel.setText("Check an Inherit checkbox to let the corresponding setting take its value from the default group policy.");
    descriptionLabel.setBounds(new Rectangle(18, 11, 580, 30));
    interactiveAuthLabel.setText("Require Interactive Client Authentication:");
    interactiveAuthLabel.setBounds(new Rectangle(18, 70, 260, 21));
    interactiveAuthInherit.setEnabled(true);
    interactiveAuthInherit.setText("Inherit");
    interactiveAuthInherit.setLocale(Locale.getDefault());
    interactiveAuthInherit.setSelected(true);
    interactiveAuthInherit.setBounds(new Rectangle(280, 66, 67, 28));
    // Every Inherit box starts selected, which matches the value controls below starting disabled
    // while a setting inherits.
    idleTimeoutInherit.setSelected(true);
    // The idle-timeout value controls start disabled like the radio pairs. The field is also made
    // read-only, so enabling it alone would still not allow typing.
    unlimitedCheckbox.setEnabled(false);
    idleTimeoutField.setEnabled(false);
    idleTimeoutField.setEditable(false);
    minutesLabel.setEnabled(false);
    userAuthInherit.setSelected(true);
    phoneBypassInherit.setSelected(true);
    leapInherit.setSelected(true);
    networkExtensionInherit.setSelected(true);
    interactiveAuthEnable.setEnabled(false);
    interactiveDisable.setEnabled(false);
    userAuthEnable.setEnabled(false);
    userAuthDisable.setEnabled(false);
    phoneBypassEnable.setEnabled(false);
    phoneBypassDisable.setEnabled(false);
    leapEnable.setEnabled(false);
    leapEnable.setFocusPainted(true);
    leapDisable.setEnabled(false);
    networkExtensionEnable.setEnabled(false);
    networkExtensionDisable.setEnabled(false);
    // A button must be in its setting's group for the Enable/Disable exclusion to work. Adding it
    // to the wrong group would couple two settings.
    interactiveGroup.add(interactiveAuthEnable);
    interactiveAuthEnable.setText("Enable");
    interactiveAuthEnable.setLocale(Locale.getDefault());
    interactiveAuthEnable.setBounds(new Rectangle(359, 66, 72, 28));
    userAuthLabel.setText("Require Individual User Authentication:");
    userAuthLabel.setBounds(new Rectangle(18, 114, 235, 23));
    userAuthInherit.setText("Inherit");
    userAuthInherit.setBounds(new Rectangle(280, 111, 67, 28));
    userAuthGroup.add(userAuthEnable);
    userAuthEnable.setText("Enable");
    userAuthEnable.setLocale(Locale.getDefault());
    userAuthEnable.setBounds(new Rectangle(359, 116, 82, 19));
    idleTimeoutLabel.setText("User Authentication Idle Timeout:");
    idleTimeoutLabel.setBounds(new Rectangle(18, 163, 224, 27));
    idleTimeoutInherit.setText("Inherit");
    idleTimeoutInherit.setBounds(new Rectangle(280, 162, 67, 28));
    idleTimeoutField.setBounds(new Rectangle(445, 162, 74, 28));
    minutesLabel.setText("minutes");
    minutesLabel.setBounds(new Rectangle(523, 165, 51, 22));
    phoneBypassLabel.setText("Cisco IP Phone Bypass:");
    phoneBypassLabel.setBounds(new Rectangle(18, 219, 206, 21));
    phoneBypassInherit.setText("Inherit");
    phoneBypassInherit.setBounds(new Rectangle(280, 216, 67, 27));
    phoneBypassGroup.add(phoneBypassEnable);
    phoneBypassEnable.setText("Enable");
    phoneBypassEnable.setBounds(new Rectangle(359, 218, 72, 22));
    leapLabel.setText("LEAP Bypass:");
    leapLabel.setBounds(new Rectangle(18, 272, 172, 21));
    leapInherit.setText("Inherit");
    leapInherit.setLocale(Locale.getDefault());
    leapInherit.setBounds(new Rectangle(280, 272, 67, 21));
    leapGroup.add(leapEnable);
    leapEnable.setText("Enable");
    leapEnable.setBounds(new Rectangle(359, 274, 74, 17));
    networkExtensionLabel.setText("Allow Network Extension Mode:");
    networkExtensionLabel.setBounds(new Rectangle(18, 327, 235, 26));
    networkExtensionInherit.setText("Inherit");
    networkExtensionInherit.setBounds(new Rectangle(280, 327, 67, 27));
    networkExtensionGroup.add(networkExtensionEnable);
    networkExtensionEnable.setText("Enable");
    networkExtensionEnable.setBounds(new Rectangle(359, 327, 74, 26));
    unlimitedCheckbox.setText("Unlimited");
    // Unlimited sits in the Enable column and the timeout field sits in the Disable column. The
    // idle-timeout row reuses the radio columns for its own controls.
    unlimitedCheckbox.setBounds(new Rectangle(359, 166, 80, 20));
    interactiveGroup.add(interactiveDisable);
    interactiveDisable.setText("Disable");
    interactiveDisable.setBounds(new Rectangle(445, 68, 82, 24));
    userAuthGroup.add(userAuthDisable);
    userAuthDisable.setText("Disable");
    userAuthDisable.setBounds(new Rectangle(445, 114, 92, 22));
    phoneBypassGroup.add(phoneBypassDisable);
    phoneBypassDisable.setText("Disable");
    phoneBypassDisable.setBounds(new Rectangle(445, 220, 90, 18));
    leapGroup.add(leapDisable);
    leapDisable.setText("Disable");
    leapDisable.setBounds(new Rectangle(445, 272, 85, 21));
    networkExtensionGroup.add(networkExtensionDisable);
    networkExtensionDisable.setText("Disable");
    networkExtensionDisable.setBounds(new Rectangle(445, 328, 80, 24));
    // A null constraint is passed because positions come only from the bounds set above.
    add(descriptionLabel, null);
    add(interactiveAuthLabel, null);
    add(interactiveAuthInherit, null);
    add(interactiveAuthEnable, null);
    add(interactiveDisable, null);
    add(userAuthLabel, null);
    add(userAuthInherit, null);
    add(userAuthEnable, null);
    add(userAuthDisable, null);
    add(idleTimeoutLabel, null);
    add(idleTimeoutInherit, null);
    add(unlimitedCheckbox, null);
    add(idleTimeoutField, null);
    add(minutesLabel, null);
    add(phoneBypassLabel, null);
    add(phoneBypassInherit, null);
    add(phoneBypassEnable, null);
    add(phoneBypassDisable, null);
    add(leapLabel, null);
    add(leapInherit, null);
    add(leapEnable, null);
    add(leapDisable, null);
    add(networkExtensionLabel, null);
    add(networkExtensionInherit, null);
    add(networkExtensionEnable, null);
    add(networkExtensionDisable, null);
    // Without a null layout, the JPanel's default layout manager would rearrange the children and
    // ignore every setBounds call.
    setLayout(null);
    setSize(new Dimension(610, 450));
    // A null layout computes no useful preferred size, so the fixed size is copied over. This size
    // must keep covering the hard-coded bounds: the widest control ends at x 598 (18 + 580) and
    // the lowest ends at y 354 (327 + 27), both inside 610 by 450.
    setPreferredSize(getSize());
    setName("Hardware Client");
  }
}
