/*
 * Tab that binds the login and clear editors of a LoginButtonsPanel to the "login-button" and
 * "clear-button" styles and shows the panel inside a scroll pane. Unlike the other two tabs here,
 * it does not override refresh, so no extra apply() runs after a refresh.
 */
package com.cisco.pdm.gui.customhome.pages;

import com.cisco.pdm.gui.tabs.TabbedPageController;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JScrollPane;

/**
  * Tab for displaying Login Buttons settings.
  */

public class LoginButtonsTab extends BasePageTab
{
  LoginButtonsPanel loginPanel = new LoginButtonsPanel();
  JScrollPane scrollPane = new JScrollPane(loginPanel);
  
  public LoginButtonsTab(TabbedPageController controller)
  {
    super(controller);
    Vector items = new Vector();
    items.add(new StyleFieldController(this, loginPanel.loginButton, "login-button")); 
    items.add(new StyleFieldController(this, loginPanel.clearButton, "clear-button")); 
    setItems(items);
    scrollPane.setName("Login Buttons");
  }
  
  /**
   * {@inheritDoc}
   */
  public String getHelpURL()
  {
    return "ae_webpage_custom_login_page_tab_login_buttons_tab";
  }

  /**
   * {@inheritDoc}
   */
  public Component getComponent()
  {
    return scrollPane;
  }
}
