/*
 * Lays out a fixed-size 400 by 194 panel of absolutely positioned Swing controls: an interface
 * caption with a placeholder value label, a pre-fragmentation check box, and a DF bit caption with
 * an empty combo box. The constructor builds everything through initComponents and only prints any
 * exception, so a failure leaves a partly built panel.
 */
package com.cisco.pdm.ipsec.ui;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class InterfaceOptionsPanel extends JPanel {
  JLabel interfaceLabel = new JLabel();
  JLabel interfaceValue = new JLabel();
  JCheckBox preFragmentationBox = new JCheckBox();
  JLabel dfBitLabel = new JLabel();
  JComboBox dfBitCombo = new JComboBox();

  public InterfaceOptionsPanel() {
    try {
      initComponents();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  private void initComponents() throws Exception {
    // A null layout makes each setBounds call below the final position and size of its control; a
    // layout manager would override those bounds.
    setLayout(null);
    setSize(new Dimension(400, 194));
    setPreferredSize(getSize());

    interfaceLabel.setText("Interface:");
    interfaceLabel.setBounds(new Rectangle(50, 35, 60, 28));

    interfaceValue.setText("<interface>");
    interfaceValue.setBounds(new Rectangle(118, 35, 208, 28));

    preFragmentationBox.setText("Enable IPsec pre-fragmentation");
    preFragmentationBox.setBounds(new Rectangle(50, 83, 240, 28));

    dfBitLabel.setText("DF Bit Setting Policy:");
    dfBitLabel.setBounds(new Rectangle(50, 128, 130, 28));

    dfBitCombo.setBounds(new Rectangle(190, 131, 119, 28));

    add(interfaceValue, null);
    add(interfaceLabel, null);
    add(dfBitLabel, null);
    add(preFragmentationBox, null);
    add(dfBitCombo, null);
  }
}
