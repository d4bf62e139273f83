/*
 * Builds the top-level WebVPN panel: two explanatory labels above a tabbed pane, all placed with
 * absolute bounds.
 */
package com.cisco.pdm.gui.webvpn.forms;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

class WebVpnPanel
  extends JPanel
{
  public WebVpnPanel()
  {
    try
    {
      jbInit();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }


  private void jbInit()
    throws Exception
  {
    introLabel.setText("Configure WebVPN attributes using the following tabs .");
    introLabel.setBounds(new Rectangle(10, 10, 580, 30));
    checkHintLabel.setText("Check an Inherit checkbox to let the corresponding setting take its value from the default group policy.");
    checkHintLabel.setBounds(new Rectangle(10, 35, 580, 30));
    // settingsTabs is only placed here; jbInit adds no tabs to it.
    settingsTabs.setBounds(new Rectangle(10, 70, 590, 420));
    add(introLabel, null);
    add(checkHintLabel, null);
    add(settingsTabs, null);
    setSize(new Dimension(610, 500));
    // A null layout keeps the three children at the bounds set above, and 610 by 500 leaves room
    // for the tab pane, which ends at y 490.
    setLayout(null);
    setName("WebVPN");
  }

  JLabel introLabel = new JLabel();
  JLabel checkHintLabel = new JLabel();
  JTabbedPane settingsTabs = new JTabbedPane();
}
