/*
 * Lays out a fixed-size form with interface name, action, multicast group and netmask inputs,
 * using absolute pixel bounds. The inputs are package-private, so code in the same package fills
 * and reads them directly.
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

public class BoundaryFilterPanel extends JPanel
{
   WrappingLabel interfaceNameLabel = new WrappingLabel();
   JComboBox interfaceNameCombo = new JComboBox();
   JLabel actionLabel = new JLabel();
   JComboBox actionCombo = new JComboBox();
   WrappingLabel multicastGroupLabel = new WrappingLabel();
   JTextField multicastGroupField = new JTextField();
   JLabel netmaskLabel = new JLabel();
   SubnetMaskComboBox netmaskField = new SubnetMaskComboBox();

   /**
    * Creates a new BoundaryFilterPanel object.
    */
   public BoundaryFilterPanel()
   {
      // A layout failure is printed and swallowed, so construction still returns a panel, possibly
      // only partly built.
      try
      {
         initLayout();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }

   private void initLayout()
      throws Exception
   {
      // With a null layout every child needs explicit bounds, and the preferred size is pinned to
      // 522x178 so enclosing layouts keep the whole form.
      setLayout(null);
      setSize(new Dimension(522, 178));
      setPreferredSize(getSize());
      interfaceNameLabel.setText("Interface Name:");
      add(interfaceNameLabel);
      interfaceNameLabel.setBounds(20, 36, 60, 36);
      interfaceNameCombo.setBounds(new Rectangle(115, 36, 122, 30));
      actionLabel.setText("Action:");

      actionLabel.setBounds(new Rectangle(274, 36, 60, 24));
      actionCombo.setBounds(new Rectangle(346, 40, 157, 30));
      // Items are added in this order, so index 0 is permit and index 1 is deny.
      actionCombo.addItem("permit");
      actionCombo.addItem("deny");

      multicastGroupLabel.setText("Multicast Group:");
      add(multicastGroupLabel);
      multicastGroupLabel.setBounds(new Rectangle(20, 96, 91, 47));
      multicastGroupField.setBounds(new Rectangle(115, 96, 120, 30));
      netmaskLabel.setText("Netmask:");

      // The combos, fields and remaining labels are added here; only the two wrapping labels were
      // added earlier.
      add(interfaceNameCombo);
      add(actionLabel);
      add(actionCombo);
      add(multicastGroupField);
      add(netmaskField);
      add(netmaskLabel);
      netmaskLabel.setBounds(new Rectangle(274, 91, 65, 36));
      netmaskField.setBounds(new Rectangle(346, 99, 160, 30));
   }
}
