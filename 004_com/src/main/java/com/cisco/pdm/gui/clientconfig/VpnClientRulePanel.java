/*
 * Lays out, with absolute pixel bounds, a form for one VPN client rule: a priority spinner, a
 * Deny/Permit choice and free-text fields for client type and version. The fields are
 * package-private and the panel adds no listeners, so reading and writing values is left to other
 * classes in the package.
 */
package com.cisco.pdm.gui.clientconfig;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

public class VpnClientRulePanel extends JPanel {
  JLabel actionLabel = new JLabel();
  JLabel clientTypeLabel = new JLabel();
  JLabel clientVersionLabel = new JLabel();
  JLabel priorityLabel = new JLabel();
  /**
   * The spinner starts at 1 and accepts whole numbers from 1 to 65535 in steps of 1.
   */
  JSpinner prioritySpinner = new JSpinner(new SpinnerNumberModel(1,1,65535,1));
  /**
   * Adding both radio buttons to this group makes them mutually exclusive; 1035–1036 do the
   * adding.
   */
  ButtonGroup actionButtonGroup = new ButtonGroup();
  JRadioButton denyRadioButton = new JRadioButton();
  JRadioButton permitRadioButton = new JRadioButton();
  JTextField clientTypeField = new JTextField();
  JTextField clientVersionField = new JTextField();

  public VpnClientRulePanel() {
    try {
      layoutComponents();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

	private void layoutComponents() throws Exception {
    actionLabel.setText("Action:");
    actionLabel.setBounds(new Rectangle(39, 74, 70, 15));
    clientTypeLabel.setText("VPN Client Type:");
    clientTypeLabel.setBounds(new Rectangle(39, 112, 108, 15));
    clientVersionLabel.setText("VPN Client Version:");
    clientVersionLabel.setBounds(new Rectangle(39, 151, 108, 15));
    priorityLabel.setText("Priority:");
    priorityLabel.setBounds(new Rectangle(39, 35, 70, 15));
    prioritySpinner.setBounds(new Rectangle(167, 32, 66, 28));
    // Deny is preselected, so one action is chosen as soon as the form appears.
    denyRadioButton.setSelected(true);
    denyRadioButton.setText("Deny");
    denyRadioButton.setBounds(new Rectangle(167, 70, 61, 23));
    permitRadioButton.setText("Permit");
    permitRadioButton.setBounds(new Rectangle(235, 70, 70, 23));
    clientTypeField.setBounds(new Rectangle(167, 105, 134, 28));
    clientVersionField.setBounds(new Rectangle(167, 148, 134, 28));
    actionButtonGroup.add(denyRadioButton);
    actionButtonGroup.add(permitRadioButton);
    this.add(priorityLabel, null);
    this.add(prioritySpinner, null);
    this.add(actionLabel, null);
    this.add(denyRadioButton, null);
    this.add(permitRadioButton, null);
    this.add(clientTypeLabel, null);
    this.add(clientTypeField, null);
    this.add(clientVersionLabel, null);
    this.add(clientVersionField, null);
    // Without a layout manager, the setBounds calls above fix each position.
    this.setLayout(null);
    this.setSize(new Dimension(345, 200));
    // The 345x200 preferred size gives a containing dialog a size to use, because no layout
    // manager computes one.
    this.setPreferredSize(this.getSize());
  }

}
