/*
 * A panel with a fixed preferred size holding one tabbed pane placed by absolute coordinates;
 * other code adds the tabs through the package-visible field.
 */
package com.cisco.pdm.ui;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class TabbedPagePanel extends JPanel {
   JTabbedPane tabbedPane;

   public TabbedPagePanel() {
      try {
         this.initLayout();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   void initLayout() throws Exception {
      this.setPreferredSize(new Dimension(596, 466));
      // With a null layout, setBounds alone decides placement: a 572 by 400 pane at (5, 5) inside
      // a preferred 596 by 466 panel.
      this.setLayout(null);
      this.tabbedPane = new JTabbedPane();
      this.tabbedPane.setBounds(5, 5, 572, 400);
      this.add(this.tabbedPane);
   }
}
