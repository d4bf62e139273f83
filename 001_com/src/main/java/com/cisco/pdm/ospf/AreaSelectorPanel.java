/*
 * Provides a fixed-position form with two combo boxes, one for the OSPF process and one for the
 * area ID, a text field for the peer router ID, and an Advanced button. The components are
 * package-visible fields, so other code in this package fills the combos, reads the values and
 * attaches listeners. The panel itself adds no data or behaviour.
 */
package com.cisco.pdm.ospf;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public final class AreaSelectorPanel extends JPanel
{
   JLabel processLabel = new JLabel();
   JComboBox processCombo = new JComboBox();
   JComboBox areaCombo = new JComboBox();
   JLabel areaLabel = new JLabel();
   JLabel peerRouterLabel = new JLabel();
   JTextField peerRouterField = new JTextField();
   JButton advancedButton = new JButton();

   public AreaSelectorPanel()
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
      setSize(new Dimension(455, 115));
      // The preferred size is pinned to the fixed size so that a container sizing by preference
      // keeps room for the absolutely placed components.
      setPreferredSize(getSize());

      processLabel.setText("OSPF Process:");
      this.add(processLabel);
      processLabel.setBounds(new Rectangle(24, 24, 89, 24));
      this.add(processCombo);
      processCombo.setBounds(120, 24, 100, 21);

      // The components sit in two rows: the process and area selectors at y 24, and the peer
      // router field and Advanced button at y 72.
      this.add(areaCombo);
      areaCombo.setBounds(336, 24, 100, 21);

      areaLabel.setText("Area ID:");
      this.add(areaLabel);
      areaLabel.setBounds(276, 24, 60, 24);
      peerRouterLabel.setText("Peer Router ID:");
      this.add(peerRouterLabel);
      peerRouterLabel.setBounds(24, 72, 96, 24);
      this.add(peerRouterField);
      peerRouterField.setBounds(120, 72, 100, 24);
      advancedButton.setText("Advanced...");
      this.add(advancedButton);
      advancedButton.setBounds(336, 72, 100, 24);
   }
}
