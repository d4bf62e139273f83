/*
 * Stacks two HeaderSettingsPanel editors, titled "Login Button" and "Clear Button", in one
 * GridBagLayout column with a fixed 700x220 minimum and preferred size. Both editors are
 * package-visible fields, so a tab in this package can bind each one to a style key. Only the
 * no-argument constructor builds this layout, and its exceptions are printed, not thrown. The
 * constructor that takes a layout manager adds neither editor.
 */
package com.cisco.pdm.gui.customhome.pages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
  * Panel for editing Login Buttons information.
  */

public class LoginButtonsPanel extends JPanel
{
  
  TitledBorder titlebarBorder;
  Border titlebarEtchedBorder;
  TitledBorder loginBorder;
  TitledBorder clearBorder;
  HeaderSettingsPanel clearButton = new HeaderSettingsPanel();
  Border loginEtchedBorder;
  TitledBorder clearButtonBorder;
  HeaderSettingsPanel loginButton = new HeaderSettingsPanel();
  Border buttonEtchedBorder;
  TitledBorder loginButtonBorder;
  GridBagLayout layout = new GridBagLayout();

  public LoginButtonsPanel()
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
  
  public LoginButtonsPanel(LayoutManager layout)
  {
    super(layout);
  }
  
  private void buildLayout() throws Exception
  {
    titlebarBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Titlebar Text");
    titlebarEtchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
    loginBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Login");
    clearBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Clear");
    loginEtchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
    clearButtonBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Clear Button");
    buttonEtchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140));
    loginButtonBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(148, 145, 140)),"Login Button");
    // The layout is set before any add call, so the GridBagConstraints passed below are used by
    // this GridBagLayout.
    this.setLayout(layout);
    clearButton.setBorder(clearButtonBorder);
    loginButton.setBorder(loginButtonBorder);
    // Because the size is fixed, a scroll pane that wraps this panel shows scroll bars once its
    // view is smaller than 700x220.
    this.setMinimumSize(new Dimension(700, 220));
    this.setPreferredSize(new Dimension(700, 220));
    // The gridy value, not the order of the add calls, sets the row: Login Button is row 0 and
    // Clear Button is row 1. Both rows stretch across the width through weightx 1.0 and HORIZONTAL
    // fill, and the clear row keeps a 5-pixel gap below it.
    this.add(clearButton, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
      GridBagConstraints.HORIZONTAL, new Insets(15, 10, 5, 10), 0, 0));
    this.add(loginButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTH,
      GridBagConstraints.HORIZONTAL, new Insets(10, 10, 0, 10), 0, 0));
  }
}
