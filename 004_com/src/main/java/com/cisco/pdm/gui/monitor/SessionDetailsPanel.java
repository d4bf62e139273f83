/*
 * Builds the fixed layout of a session details window and holds no session data itself. A header
 * grid runs across the top, a folder with a Details tab and an ACL tab fills the middle, and
 * Refresh, Close and Help buttons sit along the bottom. The Details tab pairs a grid with a side
 * column holding a More button that starts disabled, and the ACL tab shows read-only text.
 * setSessionType only changes the title.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.RefreshPanel;
import com.cisco.dmcommon.gui.widgets.ComponentRow;
import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.gui.widgets.MessageBox;
import com.cisco.pdm.pdmdata.UiConstants;
import tea.set.Folder;
import tea.set.SuperGrid;

import java.awt.BorderLayout;

public class SessionDetailsPanel extends RefreshPanel
{

  public static final String SESSION_DETAILS_TITLE = "Session Details";

  java.awt.Panel detailsPanel = new java.awt.Panel();
  java.awt.Panel aclPanel = new java.awt.Panel();
  BeanPanel headerPanel = new BeanPanel();
  tea.set.ScrollPane2 headerInner = new tea.set.ScrollPane2();
  SuperGrid headerGrid = new SuperGrid();
  Folder tabs = new Folder();
  BeanPanel detailsContent = new BeanPanel();
  tea.set.ScrollPane2 detailsInner = new tea.set.ScrollPane2();
  SuperGrid detailsGrid = new SuperGrid();
  java.awt.TextArea aclText = new java.awt.TextArea();
  java.awt.Panel buttonPanel = new java.awt.Panel(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 0));
  MessageBox closeButton = new MessageBox("Close");
  MessageBox helpButton = new MessageBox("Help");
  ComponentRow detailsHeader = new ComponentRow();
  java.awt.Panel sideButtonPanel = new java.awt.Panel();
  java.awt.Button moreButton = new java.awt.Button("More");

  public SessionDetailsPanel()
  {
    // Layout errors are printed and swallowed, so construction still succeeds with a partly built
    // panel.
    try
    {
      buildLayout();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  void buildLayout() throws Exception
  {

    // Puts 12-pixel horizontal and vertical gaps between the header, the folder and the button
    // row.
    setLayout(new java.awt.BorderLayout(12, 12));
    setOption(0);
    setTopMargin(5);
    setBottomMargin(5);
    setLeftMargin(5);
    setRightMargin(5);
    setInnerTop(0);
    setInnerBottom(0);
    setInnerLeft(5);
    setTitle(SESSION_DETAILS_TITLE);
    setSize(850, 610);
    headerPanel.setSize(0, 90);
    headerInner.setLayout(new java.awt.BorderLayout(0, 0));
    headerPanel.add(headerInner);
    headerGrid.setLayout(new java.awt.BorderLayout(0, 0));
    headerInner.add(headerGrid);
    add(headerPanel, "North");
    add(tabs, "Center");
    tabs.setBorder(new java.awt.Insets(12, 12, 3, 12));
    tabs.add(detailsPanel, "Details");
    tabs.toFront(0);
    detailsPanel.setLayout(new java.awt.BorderLayout(12, 12));
    detailsPanel.add(detailsHeader, "North");
    detailsPanel.add(detailsContent, "Center");
    detailsInner.setLayout(new java.awt.BorderLayout(0, 0));
    detailsContent.add(detailsInner);
    detailsGrid.setLayout(new java.awt.BorderLayout(0, 0));
    detailsInner.add(detailsGrid);
    detailsGrid.setAbsolute(3);
    detailsGrid.setResizable(1);
    detailsGrid.setReorderable(0);
    detailsGrid.setRowSelectable(true);
    detailsGrid.setAutoWrap(false);
    detailsGrid.setHeaderSort(false);
    // One header row. Auto wrap and header sort are off, and grid rows get a 32-pixel height and
    // minimum with a two-character line height.
    detailsGrid.setHeaderRowCount(1);
    detailsGrid.setRowCharHeight(-1, 2);
    detailsGrid.setRowHeight(-1, 36);
    detailsGrid.setGridRowHeight(32);
    detailsGrid.setGridMinRowHeight(32);
    detailsGrid.setGridRowCharHeight(2);
    tabs.add(aclPanel, "ACL");
    // Read-only, so the ACL text can be viewed but not edited.
    aclText.setEditable(false);
    aclText.setColumns(0);
    aclText.setFont(UiConstants.labelFont);
    aclPanel.setLayout(new BorderLayout());
    aclPanel.add(aclText, BorderLayout.CENTER);
    // Ten equal rows in one column, so the single More button takes the top tenth of the column
    // height instead of stretching over all of it.
    sideButtonPanel.setLayout(new java.awt.GridLayout(10, 1, 5, 10));
    detailsPanel.add(sideButtonPanel, "East");
    moreButton.setEnabled(false);
    sideButtonPanel.add(moreButton);
    add(buttonPanel, "South");
    // The Refresh button comes from RefreshPanel and sits before Close and Help.
    buttonPanel.add(getRefreshButton());
    buttonPanel.add(closeButton);
    buttonPanel.add(helpButton);

  }

  /**
   * Names the session type in the panel title. A vetoed title leaves the old one in place.
   */
  public void setSessionType(String sessionType)
  {
    try
    {
      // For example, the type Remote Access gives the title "Session Details: Remote Access".
      setTitle(SESSION_DETAILS_TITLE + ": " + sessionType);
    }
    catch (java.beans.PropertyVetoException ex)
    {
    }
  }

}
