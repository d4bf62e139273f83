/*
 * Holds an empty tabbed pane inside a fixed 596 by 570 panel that uses absolute layout.
 */
package com.cisco.config.ui;

import com.cisco.pdm.ui.SmtpServerPanel;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class MainTabsPanel extends JPanel
{
   JTabbedPane tabbedPane = new JTabbedPane();
   SmtpServerPanel settingsHelper = new SmtpServerPanel();

   public MainTabsPanel()
   {
      try
      {
         initUi();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   /**
    * Initialize the UI
    */
   void initUi() throws Exception
   {
      setSize(new Dimension(596, 570));
      setLayout(null);

      // create the main tabbed pane
      tabbedPane = new JTabbedPane();
      // Placed 5 pixels in from the top-left at 572 by 550, so it ends at 577 by 555 and leaves a
      // margin inside the panel.
      tabbedPane.setBounds(5, 5, 572, 550);
      add(tabbedPane);
   }
}
