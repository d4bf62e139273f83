/*
 * Lays out three labelled TitleBarPanel rows for the title, message and border styles in one
 * GridBagLayout column, with fixed minimum and preferred sizes. Errors while building the layout
 * are printed, not thrown. The layout-manager constructor skips buildLayout, so it adds none of
 * the rows.
 */
package com.cisco.pdm.gui.customhome.pages;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class DialogStylesPanel extends JPanel
{
  TitleBarPanel titleStyleLabel = new TitleBarPanel();
  TitleBarPanel messageStyleLabel = new TitleBarPanel();
  GridBagLayout layout = new GridBagLayout();
  TitleBarPanel borderStyleLabel = new TitleBarPanel();
  
  public DialogStylesPanel()
  {
    super();
    try
    {
      buildLayout();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  public DialogStylesPanel(LayoutManager layout)
  {
    super(layout);
  }
  
  private void buildLayout() throws Exception
  {
    this.setLayout(layout);
    titleStyleLabel.setColorText("Dialog Title Style:");
    messageStyleLabel.setColorText("Dialog Message Style:");
    borderStyleLabel.setColorText("Dialog Border Style:");
    this.setMinimumSize(new Dimension(700, 200));
    this.setPreferredSize(new Dimension(700, 230));
    // The gridy value, not the order of the add calls, sets the row: title is 0, message is 2 and
    // border is 3. Row 1 holds nothing, so it takes no height, and the message row gets a 15-pixel
    // top gap.
    this.add(messageStyleLabel, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
      GridBagConstraints.HORIZONTAL, new Insets(15, 10, 0, 10), 0, 0));
    this.add(titleStyleLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
      GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
    this.add(borderStyleLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH,
      GridBagConstraints.HORIZONTAL, new Insets(15, 10, 5, 10), 0, 0));
  }
}
