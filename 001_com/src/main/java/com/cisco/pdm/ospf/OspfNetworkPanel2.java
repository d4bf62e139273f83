/*
 * Form panel for an OSPF network entry: process selector, tag, IP address, subnet mask and an
 * advertise check box, placed with absolute bounds in two rows plus a check-box row. It only
 * builds the components; the package-private fields let other classes in this package read and
 * fill them.
 */
package com.cisco.pdm.ospf;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.pdm.wizard.control.TextField;

public final class OspfNetworkPanel2 extends JPanel  
{
  public OspfNetworkPanel2() 
  {
    try
    {
      initComponents();
    }
    catch (Exception e) 
    {  
       // A setup failure is printed, and construction continues with a partly built panel.
       e.printStackTrace(); 
    } 
  }
  
  /**
   *  Initializes the configuration dialog components
   */ 
  void initComponents() throws Exception 
  {
    setLayout(null);
    setSize(new Dimension(493, 150));
    // setSize must come first because the preferred size is copied from it, so a parent layout
    // sizes the panel at 493 by 150 instead of asking a null layout.
    setPreferredSize(getSize());
    ospfProcessLabel.setText("OSPF Process:");
    add(ospfProcessLabel);
    ospfProcessLabel.setBounds(24, 24, 84, 24);
    add(processCombo);
    processCombo.setBounds(120, 24, 108, 21);
    tagLabel.setText("Tag:");
    add(tagLabel);
    tagLabel.setBounds(new Rectangle(288, 21, 60, 27));
    add(tagField);
    tagField.setBounds(new Rectangle(358, 21, 115, 26));
    ipAddressLabel.setText("IP Address:");
    add(ipAddressLabel);
    ipAddressLabel.setBounds(24, 65, 84, 24);
    add(ipAddressField);
    ipAddressField.setBounds(120, 63, 108, 26);
    netmaskLabel.setText("Netmask:");
    add(netmaskLabel);
    netmaskLabel.setBounds(288, 60, 60, 27);
    add(netmaskField);
    netmaskField.setBounds(358, 60, 115, 24);
    add(advertiseCheck);
    advertiseCheck.setBounds(new Rectangle(24, 100, 423, 25));
    advertiseCheck.setText("Advertise (allow routes that match specified IP address/mask pair)");
  }
  
  JLabel ospfProcessLabel = new JLabel();
  JComboBox processCombo = new JComboBox();
  JLabel ipAddressLabel = new JLabel();
  TextField ipAddressField = new TextField();
  JLabel netmaskLabel = new JLabel();
  JCheckBox advertiseCheck = new JCheckBox();
  JLabel tagLabel = new JLabel();
  JTextField tagField = new JTextField();
  /**
   * Mask choices come from SubnetMaskComboBox rather than from a free text field.
   */
  SubnetMaskComboBox netmaskField = new SubnetMaskComboBox();
}
