/*
 * Builds a fixed-size form for a bridge group, with fields for its number, an IP address, a subnet
 * mask and a description, each placed at an absolute pixel position. The constructor lays out the
 * widgets first and then adjusts the bridge group field and the mask choices. Nothing here reads
 * or fills the fields. They are package-visible, so that work falls to other code.
 */
package com.cisco.pdm.interfaces;

import com.cisco.pdm.ui.UiConstants;
import com.cisco.ui.widgets.ScrollTextArea;
import com.cisco.ui.widgets.SubnetMaskComboBox;
import com.cisco.swing.field.TypedTextField;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class BridgeGroupPanel extends JPanel
{
   JLabel bridgeGroupLabel = new JLabel();
   JLabel ipAddressLabel = new JLabel();
   JTextField ipAddressField = new JTextField();
   JLabel subnetMaskLabel = new JLabel();
   SubnetMaskComboBox subnetMaskField = new SubnetMaskComboBox();
   ScrollTextArea descriptionField = new ScrollTextArea();
   JLabel descriptionLabel = new JLabel();
   TypedTextField bridgeGroupField = new TypedTextField();
   public BridgeGroupPanel()
   {
      try
      {
         // A failure during layout is printed and construction carries on, so the panel can come
         // up only partly built.
         layoutComponents();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
      bridgeGroupField.setReplaceWhenDisabled(true);
      // Drops the any-mask and limited-broadcast entries from the mask choices offered for this
      // address.
      subnetMaskField.removeAnyMask();
      subnetMaskField.removeLimitedBroadcastMask();
   }
   void layoutComponents()
      throws Exception
   {
      // With no layout manager, every child keeps the bounds set below. The preferred size is
      // pinned to 420 by 213 so that a parent layout reserves exactly that space.
      setLayout(null);
      setSize(new Dimension(420, 213));
      setPreferredSize(getSize());
      bridgeGroupLabel.setText("Bridge Group:");
      bridgeGroupLabel.setBounds(new Rectangle(37, 21, 105, 28));
      descriptionLabel.setBounds(new Rectangle(37, 135, 88, 29));
      descriptionLabel.setText("Description:");
      descriptionField.setBounds(new Rectangle(170, 135, 224, 63));
      descriptionField.setFont(UiConstants.DEFAULT_FONT);
      ipAddressLabel.setText("IP Address:");
      ipAddressLabel.setBounds(new Rectangle(37, 59, 73, 28));
      ipAddressField.setBounds(new Rectangle(169, 58, 140, 27));
      subnetMaskLabel.setText("Subnet Mask:");
      subnetMaskLabel.setBounds(new Rectangle(37, 97, 77, 28));
      subnetMaskField.setBounds(new Rectangle(170, 97, 140, 27));
      bridgeGroupField.setSelectionStart(11);
      bridgeGroupField.setText("");
      bridgeGroupField.setBounds(new Rectangle(169, 19, 140, 27));
      add(bridgeGroupField, null);
      add(ipAddressField, null);
      add(subnetMaskField, null);
      add(ipAddressLabel, null);
      add(subnetMaskLabel, null);
      add(bridgeGroupLabel);
      add(descriptionLabel);
      add(descriptionField);
   }
}
