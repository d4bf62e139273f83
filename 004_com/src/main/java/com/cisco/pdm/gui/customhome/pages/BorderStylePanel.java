/*
 * Builds a panel holding one TitleBarPanel, relabelled "Border Style:" and placed at the grid
 * origin at its own preferred size. Only the no-argument constructor builds this layout; the other
 * constructors pass straight to JPanel and leave the panel empty.
 */
package com.cisco.pdm.gui.customhome.pages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class BorderStylePanel extends JPanel
{
  GridBagLayout layout = new GridBagLayout();
  TitleBarPanel colorPanel = new TitleBarPanel();
  public BorderStylePanel()
  {
    try
    {
      // An exception from building the layout is printed and swallowed, so construction still
      // completes.
      buildLayout();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }
  public BorderStylePanel(LayoutManager layoutManager, boolean isDoubleBuffered)
  {
    super(layoutManager, isDoubleBuffered);
  }
  public BorderStylePanel(LayoutManager layoutManager)
  {
    super(layoutManager);
  }
  public BorderStylePanel(boolean isDoubleBuffered)
  {
    super(isDoubleBuffered);
  }
  private void buildLayout() throws Exception
  {
    this.setLayout(layout);
    colorPanel.setColorText("Border Style:");    
    this.add(colorPanel,    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }
}
