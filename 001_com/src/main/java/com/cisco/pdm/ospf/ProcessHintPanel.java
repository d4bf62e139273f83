/*
 * Shows a hint to enable a process and define areas, above a tabbed pane at fixed positions. The
 * tabs field is package-visible for other code in the package to fill. The tab area's width
 * depends on a feature check against the Firewall instance.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.Firewall;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public final class ProcessHintPanel extends JPanel
{
   JTabbedPane tabs = new JTabbedPane();
   JLabel hintLabel = new JLabel();

   public ProcessHintPanel()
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
            "Enable at least one OSPF Process Instance and define areas and area networks.");
      hintLabel.setBounds(10, 0, 500, 13);
      this.add(hintLabel);


      // The tab area defaults to 570 pixels wide. When Firewall reports feature 260, it becomes
      // 670, which is 100 pixels wider than the 580-pixel panel set above.
      tabs.setBounds(5, 17, 570, 340);
      // widen the tabs when feature 260 is available
      if (Firewall.getInstance().isFeatureEnabled(260))
         tabs.setBounds(5, 17, 670, 340);

      this.add(tabs);
   }
}
