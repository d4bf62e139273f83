/*
 * Defines the login box tab: a LoginMessagePanel in a scroll pane, with StyleFieldControllers
 * binding its title and message editors to the "login-title" and "login-message" style keys.
 * Unlike the bookmark tabs it does not override refresh, so it keeps the base behaviour with no
 * extra apply call.
 */
package com.cisco.pdm.gui.customhome.pages;

import com.cisco.pdm.gui.tabs.TabbedPageController;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JScrollPane;

public class LoginBoxTab extends BasePageTab
{
  // ---------------------------------------------------------------------
  // Components
  // ---------------------------------------------------------------------

  LoginMessagePanel loginBoxPanel =
    new LoginMessagePanel();

  JScrollPane scrollPane =
    new JScrollPane(loginBoxPanel);

  // ---------------------------------------------------------------------
  // Constructor
  // ---------------------------------------------------------------------

  public LoginBoxTab(TabbedPageController parent)
  {
    super(parent);

    Vector controllers = new Vector();

    controllers.add(new StyleFieldController(this,
       loginBoxPanel.loginTitleEditor,   "login-title"));

    controllers.add(new StyleFieldController(this,
       loginBoxPanel.loginMessageEditor, "login-message"));

    // Both controllers are added before setItems is called, so the base tab receives the full list
    // at once.
    setItems(controllers);

    // The name is set on the scroll pane because that pane, not the inner panel, is the component
    // getComponent returns.
    scrollPane.setName("Login Box");
  }

  // ---------------------------------------------------------------------
  // PDM Interface
  // ---------------------------------------------------------------------

  public String getHelpURL()
  {
    return("ae_webpage_custom_login_page_tab_login_box_tab");
  }

  // ---------------------------------------------------------------------
  // ConfigSection Interface
  // ---------------------------------------------------------------------

  public Component getComponent()
  {
    return(scrollPane);
  }
}
