/*
 * Lays out a fixed 522 by 186 form for one multicast group entry: an action combo, a group address
 * field and a netmask combo, each beside its label. Positions are absolute, and the preferred size
 * is pinned to the panel size. The constructor prints any layout exception rather than throwing
 * it.
 */
package com.cisco.pdm.multicast;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.ui.widgets.WrappingLabel;

/** <p>
 * Title: MulticastGroupEntryPanel
 * </p>
 * 
 * <p>
 * GUI Builder panel
 * </p>
 */

public class MulticastGroupEntryPanel extends JPanel {
  JLabel actionLabel = new JLabel();
  JComboBox actionCombo = new JComboBox();
  WrappingLabel groupAddressLabel = new WrappingLabel();
  JTextField groupAddressField = new JTextField();
  JLabel netmaskLabel = new JLabel();
  SubnetMaskComboBox netmaskField = new SubnetMaskComboBox();

  /**
   * MulticastGroupEntryPanel
   */
  public MulticastGroupEntryPanel() {
    try {
      initLayout();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * @throws Exception
   */
  private void initLayout() throws Exception {
    setLayout(null);
    setSize(new Dimension(522, 186));
    setPreferredSize(getSize());
    actionLabel.setText("Action:");
    actionLabel.setBounds(new Rectangle(11, 38, 60, 24));
    actionCombo.setBounds(new Rectangle(115, 37, 120, 25));
    // Items are added in this order, so index 0 is permit and index 1 is deny.
    actionCombo.addItem("permit");
    actionCombo.addItem("deny");
    groupAddressLabel.setText("Multicast Group Address:");
    groupAddressLabel.setBounds(new Rectangle(11, 88, 91, 33));
    groupAddressField.setBounds(new Rectangle(115, 92, 120, 24));
    netmaskLabel.setBounds(115, 140, 120, 25);
    netmaskLabel.setText("Netmask:");
    // This second setBounds sets the label's final position, at x 11 in the left column, level
    // with the netmask combo at y 140.
    netmaskLabel.setBounds(new Rectangle(11, 139, 91, 25));
    add(actionCombo);
    add(actionLabel);
    add(groupAddressField);
    add(netmaskField);
    add(groupAddressLabel);
    add(netmaskLabel);
    // Setting bounds after add still works, because a null layout never repositions children.
    netmaskField.setBounds(new Rectangle(115, 140, 120, 25));
  }
}
