/*
 * Lays out the logo source chooser: three radio buttons ("None", "Default", "Custom File:") in one
 * ButtonGroup, so at most one is selected. The custom row also has a path field and "Browse
 * Flash..." and "Upload Logo" buttons. The panel only builds and exposes the controls through
 * package fields; listeners and enabling are added by code that uses it, such as the logo listener
 * in PageTitleTab. The other constructors skip buildLayout and give an empty panel.
 */
package com.cisco.pdm.gui.customhome.pages;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class LogoSourcePanel extends JPanel
{
  JTextField logoPathField = new JTextField();
  JButton browseButton = new JButton();
  GridBagLayout layout = new GridBagLayout();
  JButton uploadButton = new JButton();
  TitledBorder border;
  JRadioButton noneRadio = new JRadioButton();
  JRadioButton defaultRadio = new JRadioButton();
  JRadioButton customRadio = new JRadioButton();
  ButtonGroup logoGroup = new ButtonGroup();
  public LogoSourcePanel()
  {
    try
    {
      buildLayout();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
  }

  public LogoSourcePanel(LayoutManager layoutManager, boolean isDoubleBuffered)
  {
    super(layoutManager, isDoubleBuffered);
  }

  public LogoSourcePanel(LayoutManager layoutManager)
  {
    super(layoutManager);
  }

  public LogoSourcePanel(boolean isDoubleBuffered)
  {
    super(isDoubleBuffered);
  }

  private void buildLayout() throws Exception
  {
    // The titled border has an empty title, so it draws only the frame.
    border = new TitledBorder("");
    // Every control is 24 pixels high. The path field prefers 175 wide with a minimum of 150, and
    // GridBagLayout drops to the minimum width when the panel is too narrow for the preferred one.
    logoPathField.setMaximumSize(new Dimension(1000, 24));
    logoPathField.setMinimumSize(new Dimension(150, 24));
    logoPathField.setPreferredSize(new Dimension(175, 24));
    this.setLayout(layout);
    logoPathField.setText("");
    browseButton.setMaximumSize(new Dimension(130, 24));
    browseButton.setMinimumSize(new Dimension(130, 24));
    browseButton.setPreferredSize(new Dimension(130, 24));
    browseButton.setToolTipText("");
    browseButton.setText("Browse Flash...");
    uploadButton.setMaximumSize(new Dimension(110, 24));
    uploadButton.setMinimumSize(new Dimension(110, 24));
    uploadButton.setPreferredSize(new Dimension(110, 24));
    uploadButton.setText("Upload Logo");
    this.setBorder(border);
    noneRadio.setMaximumSize(new Dimension(150, 24));
    noneRadio.setMinimumSize(new Dimension(150, 24));
    noneRadio.setPreferredSize(new Dimension(150, 24));
    noneRadio.setText("None");
    defaultRadio.setMaximumSize(new Dimension(150, 24));
    defaultRadio.setMinimumSize(new Dimension(150, 24));
    defaultRadio.setPreferredSize(new Dimension(150, 24));
    defaultRadio.setText("Default");
    customRadio.setMaximumSize(new Dimension(150, 24));
    customRadio.setMinimumSize(new Dimension(150, 24));
    customRadio.setPreferredSize(new Dimension(150, 24));
    customRadio.setText("Custom File:");
    // Column 0 holds the radios in rows 0 to 2. Row 2 continues with the path field in column 1,
    // which is the only cell with horizontal weight and so takes all spare width, then browse in
    // column 2 and upload in column 3.
    this.add(logoPathField,  new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
      ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
    this.add(browseButton,  new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
      ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    this.add(noneRadio,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    this.add(defaultRadio,  new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    this.add(customRadio,  new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
      ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
    this.add(uploadButton,  new GridBagConstraints(3, 2, 1, 1, 0.0, 0.0
      ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
    // Joining one group makes the radios mutually exclusive. None is selected here, so the
    // starting selection is left to the caller.
    logoGroup.add(noneRadio);
    logoGroup.add(defaultRadio);
    logoGroup.add(customRadio);
  }
}
