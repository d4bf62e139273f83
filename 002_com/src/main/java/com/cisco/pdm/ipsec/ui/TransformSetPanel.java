/*
 * Absolute-layout form for one IPsec transform set: a set name, plus a Properties group with a
 * tunnel/transport choice and ESP encryption and authentication combos. TransformSetEditor fills
 * the combos and reads and writes these package-private widgets; the panel holds no logic of its
 * own.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.ui.widgets.TitledPanel;

import java.awt.Dimension;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

class TransformSetPanel
  extends JPanel
{
  JLabel setNameLabel = new JLabel();
  JTextField setNameField = new JTextField();
  TitledPanel propertiesGroup = new TitledPanel();
  JLabel modeLabel = new JLabel();
  JRadioButton tunnelButton = new JRadioButton();
  ButtonGroup modeButtonGroup = new ButtonGroup();
  JRadioButton transportButton = new JRadioButton();
  JLabel espEncryptionLabel = new JLabel();
  JLabel espAuthLabel = new JLabel();
  JComboBox espEncryptionCombo = new JComboBox();
  JComboBox espAuthCombo = new JComboBox();
  JButton applyButton = new JButton();
  JButton resetButton = new JButton();
  
  /**
   * Layout errors are printed and swallowed.
   */
  TransformSetPanel()
  {
    try
    {
      buildLayout();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  void buildLayout()
    throws Exception
  {
    // Null layout, so each child gets explicit bounds; the preferred size is set to the same
    // 417x270 so a parent layout keeps that size.
    setLayout(null);
    setSize(new Dimension(417, 270));
    setPreferredSize(getSize());
    this.setNameLabel.setText("Set Name:");
    add(this.setNameLabel);
    this.setNameLabel.setBounds(48, 24, 72, 24);
    add(this.setNameField);
    this.setNameField.setBounds(132, 24, 144, 28);
    this.propertiesGroup.setTitleText("Properties");
    this.propertiesGroup.setLayout(null);
    add(this.propertiesGroup);
    // Bounds of the mode, ESP labels and combos below are relative to this group.
    this.propertiesGroup.setBounds(36, 60, 336, 182);
    this.modeLabel.setText("Mode:");
    this.propertiesGroup.add(this.modeLabel);
    this.modeLabel.setBounds(28, 37, 72, 24);
    // Tunnel starts selected; the shared group keeps the two buttons exclusive.
    this.modeButtonGroup.add(this.tunnelButton);
    this.tunnelButton.setSelected(true);
    this.tunnelButton.setText("Tunnel");
    this.propertiesGroup.add(this.tunnelButton);
    this.tunnelButton.setBounds(112, 37, 72, 24);
    this.modeButtonGroup.add(this.transportButton);
    this.transportButton.setText("Transport");
    this.propertiesGroup.add(this.transportButton);
    this.transportButton.setBounds(208, 37, 98, 24);
    this.espEncryptionLabel.setText("ESP Encryption:");
    this.propertiesGroup.add(this.espEncryptionLabel);
    this.espEncryptionLabel.setBounds(28, 73, 108, 24);
    this.espAuthLabel.setText("ESP Authentication:");
    this.propertiesGroup.add(this.espAuthLabel);
    this.espAuthLabel.setBounds(28, 109, 108, 24);
    this.propertiesGroup.add(this.espEncryptionCombo);
    this.espEncryptionCombo.setBounds(172, 73, 108, 25);
    this.propertiesGroup.add(this.espAuthCombo);
    this.espAuthCombo.setBounds(172, 109, 108, 25);
    // Apply starts disabled; this class attaches no listeners to Apply or Reset.
    this.applyButton.setText("Apply");
    add(this.applyButton);
    this.applyButton.setBounds(150, 364, 100, 28);
    this.applyButton.setEnabled(false);
    this.resetButton.setText("Reset");
    add(this.resetButton);
    this.resetButton.setBounds(280, 364, 100, 28);
  }
}
