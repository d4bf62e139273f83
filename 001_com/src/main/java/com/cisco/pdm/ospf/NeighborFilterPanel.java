/*
 * Provides a fixed-position form with one combo box for the OSPF process, one for the interface,
 * and a text field for the neighbor. The fields are package-visible, so other code in this package
 * fills the combos and reads the choices.
 */
package com.cisco.pdm.ospf;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class NeighborFilterPanel extends JPanel
{
   JLabel ospfProcessLabel = new JLabel();
   JComboBox processCombo = new JComboBox();
   JComboBox interfaceCombo = new JComboBox();
   JLabel interfaceLabel = new JLabel();
   JLabel neighborLabel = new JLabel();
   JTextField neighborField = new JTextField();

   public NeighborFilterPanel()
   {
      try {
         initLayout();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   void initLayout() throws Exception
   {
      setLayout(null);
      setSize(new Dimension(455, 126));
      setPreferredSize(getSize());

      ospfProcessLabel.setText("OSPF Process:");
      this.add(ospfProcessLabel);
      ospfProcessLabel.setBounds(new Rectangle(21, 24, 86, 24));
      // processCombo gets its bounds here but is added further down. With the null layout, only
      // the bounds decide where it appears.
      processCombo.setBounds(new Rectangle(111, 28, 100, 21));

      interfaceCombo.setBounds(new Rectangle(309, 80, 127, 21));
      this.add(interfaceCombo);

      interfaceLabel.setText("Interface:");
      interfaceLabel.setBounds(new Rectangle(245, 78, 59, 24));
      this.add(interfaceLabel);
      neighborLabel.setText("Neighbor:");
      neighborLabel.setBounds(new Rectangle(22, 76, 68, 21));
      this.add(neighborLabel);
      this.add(processCombo);
      this.add(neighborField);
      neighborField.setBounds(new Rectangle(111, 74, 123, 24));
   }
}
