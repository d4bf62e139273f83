/*
 * Holds a one-line hint and a tabbed pane at fixed positions. The tabs field is package-visible,
 * so other code in this package can put pages into it.
 */
package com.cisco.pdm.ospf;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public final class InterfaceSettingsPanel extends JPanel
{
   JTabbedPane tabs = new JTabbedPane();
   OspfInterfaceAuthPanel authPanel;
   InterfacePropertiesPanel propertiesPanel;
   JLabel hintLabel = new JLabel();

   public InterfaceSettingsPanel()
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
      this.setSize(new Dimension(580, 380));
      this.setLayout(null);

      hintLabel.setText(
            "Configure Interface specific OSPF routing parameters.");
      hintLabel.setBounds(10, 0, 500, 13);
      this.add(hintLabel);


      // The tab area starts at y 17, just below the hint line, which is 13 pixels high and starts
      // at y 0.
      tabs.setBounds(5, 17, 570, 340);
      this.add(tabs);
   }
}
