/*
 * Defines the file bookmarks settings tab: a BookmarkPanel wrapped in a scroll pane, with two
 * StyleFieldControllers tying the panel's title editor and link style selector to the
 * "file-bookmarks title" and "file-bookmarks link" style keys. The controllers go to the base tab
 * through setItems. getComponent hands out the scroll pane. refresh reloads through the base class
 * and then calls apply, so the preview follows the reloaded values.
 */
package com.cisco.pdm.gui.customhome.pages;

import com.cisco.pdm.gui.tabs.TabbedPageController;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JScrollPane;

public class FileBookmarksTab extends BasePageTab
{
  // ---------------------------------------------------------------------
  // Constants
  // ---------------------------------------------------------------------

  public static final String fileBookmarksTitle = "File Bookmarks";

  // ---------------------------------------------------------------------
  // Components
  // ---------------------------------------------------------------------

  BookmarkPanel fileBookmarksPanel =
    new BookmarkPanel();

  /**
   * The scroll pane, not the inner bookmark panel, is what getComponent returns, so the
   * constructor gives the tab's name to this component.
   */
  JScrollPane scrollPane =
    new JScrollPane(fileBookmarksPanel);

  // ---------------------------------------------------------------------
  // Constructor
  // ---------------------------------------------------------------------

  public FileBookmarksTab(TabbedPageController parent)
  {
    super(parent);
    Vector controllers = new Vector();

    controllers.add(new StyleFieldController(this,
      fileBookmarksPanel.bookmarkEditor, "file-bookmarks title"));

    controllers.add(new StyleFieldController(this,
      fileBookmarksPanel.bookmarkStyleSelector, "file-bookmarks link"));

    // The controllers are handed over in order, title first and then link.
    setItems(controllers);

    scrollPane.setName(fileBookmarksTitle);
  }

  // ---------------------------------------------------------------------
  // PDM Interface
  // ---------------------------------------------------------------------

  public String getHelpURL()
  {
    return "ae_webpage_custom_home_page_tab_file_bookmarks_tab";
  }

  public void refresh()
  {
    super.refresh();
    // apply runs only after super.refresh, so it works from the freshly reloaded values.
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
