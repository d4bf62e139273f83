/*
 * Defines the web bookmarks settings tab: a BookmarkPanel in a scroll pane, with two
 * StyleFieldControllers tying the panel's title editor and link style selector to the
 * "web-bookmarks title" and "web-bookmarks link" style keys. The controllers go to the base tab
 * through setItems. getComponent hands out the scroll pane. refresh reloads through the base class
 * and then calls apply so the preview matches.
 */
package com.cisco.pdm.gui.customhome.pages;

import com.cisco.pdm.gui.tabs.TabbedPageController;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JScrollPane;

public class WebBookmarksTab extends BasePageTab
{
  // ---------------------------------------------------------------------
  // Constants
  // ---------------------------------------------------------------------

  public static final String webBookmarksTitle = "Web Bookmarks";

  // ---------------------------------------------------------------------
  // Components
  // ---------------------------------------------------------------------

  BookmarkPanel webBookmarksPanel =
    new BookmarkPanel();

  /**
   * The scroll pane wraps the bookmark panel and is what getComponent returns, so the tab's name
   * is set on it.
   */
  JScrollPane scrollPane =
    new JScrollPane(webBookmarksPanel);

  // ---------------------------------------------------------------------
  // Constructor
  // ---------------------------------------------------------------------

  public WebBookmarksTab(TabbedPageController parent)
  {
    super(parent);

    Vector controllers = new Vector();

    controllers.add(new StyleFieldController(this,
      webBookmarksPanel.bookmarkEditor, "web-bookmarks title"));

    controllers.add(new StyleFieldController(this,
      webBookmarksPanel.bookmarkStyleSelector, "web-bookmarks link"));

    setItems(controllers);

    scrollPane.setName(webBookmarksTitle);
  }

  // ---------------------------------------------------------------------
  // PDM Interface
  // ---------------------------------------------------------------------

  public String getHelpURL()
  {
    return "ae_webpage_custom_home_page_tab_web_bookmarks_tab";
  }

  public void refresh()
  {
    super.refresh();
    // apply follows super.refresh so it renders from the values just reloaded.
    apply();
  }

  // ---------------------------------------------------------------------
  // ConfigSection Interface
  // ---------------------------------------------------------------------

  public Component getComponent()
  {
    return(scrollPane);
  }
}
