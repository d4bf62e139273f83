/*
 * Wraps a single DefaultInspectionPanel in a null-layout panel, placing it in a 450 by 400 pixel
 * area offset 16 pixels from the top-left corner.
 */
package com.cisco.pdm.gui.servicepolicy;

import java.awt.Panel;
import java.awt.Rectangle;

public class ContainerPanel extends Panel
{
  DefaultInspectionPanel panel = new DefaultInspectionPanel();

  public ContainerPanel()
  {
    try
    {
      layoutComponents();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  void layoutComponents() throws Exception
  {
    this.setLayout(null);
    panel.setBounds(new Rectangle(16, 16, 450, 400));
        add(panel);
  }
}
