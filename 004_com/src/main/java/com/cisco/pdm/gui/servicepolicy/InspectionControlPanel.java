/*
 * Builds a bordered panel with a border layout. The top holds a strip with an FTP checkbox and a
 * wrapping label describing FTP Strict. The centre holds an instruction label, a list, and a New
 * button anchored at the top of its right side. The top strip is a PreferredSizePanel, so the
 * layout sizes it from that panel's fixed preferred size rather than from its children.
 */
package com.cisco.pdm.gui.servicepolicy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;

import symantec.itools.widgets.AlignedLabel;
import symantec.itools.widgets.BorderedPanel;

public class InspectionControlPanel extends BorderedPanel
{
  List list = new List();
  Label label = new Label();
  /**
   * The label shows this template as it is, {0} included, until other code replaces the text.
   */
  String messageTemplate = "Select a {0} for fine control over inspections.";
  Panel centerPanel = new Panel();
  Panel eastPanel = new Panel();
  Button newButton = new Button();
  Panel topPanel = new PreferredSizePanel(this);
  Checkbox ftpCheckbox = new Checkbox();
  /**
   * ftpStrictCheckbox is a wrapping label, not a checkbox; the checkbox beside it is ftpCheckbox.
   */
  AlignedLabel ftpStrictCheckbox = new AlignedLabel();
  GridBagLayout topLayout = new GridBagLayout();
  BorderLayout topBorderLayout = new BorderLayout(0, 4);
  BorderLayout eastBorderLayout = new BorderLayout(0, 0);
  BorderLayout centerBorderLayout = new BorderLayout(8, 8);

  public InspectionControlPanel()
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
    this.setSize(new Dimension(378, 300));
    this.setLayout(topBorderLayout);
    this.setTopMargin(10);
    this.setMode(3);
    label.setText(messageTemplate);
    eastPanel.setLayout(eastBorderLayout);
    newButton.setLabel("New...");
    topBorderLayout.setHgap(0);
    // Placing the button at NORTH keeps it at its preferred height instead of stretching it down
    // the list's full height.
    eastPanel.add(newButton, BorderLayout.NORTH);
    topPanel.setLayout(topLayout);
    topPanel.add(ftpCheckbox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
            
    ftpStrictCheckbox.setText("FTP Strict (prevent web browsers from sending " +
     "embedded commands in FTP requests)");
    // Weight 1.0 in both directions lets the label take all spare room in the strip, while the
    // checkbox keeps its natural size at the top-left.
    topPanel.add(ftpStrictCheckbox, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
            
    centerPanel.setLayout(centerBorderLayout);
    centerPanel.add(label, BorderLayout.NORTH);
    centerPanel.add(list, BorderLayout.CENTER);
    centerPanel.add(eastPanel, BorderLayout.EAST);
    this.add(topPanel, BorderLayout.NORTH);
    this.add(centerPanel, BorderLayout.CENTER);
  }
}
