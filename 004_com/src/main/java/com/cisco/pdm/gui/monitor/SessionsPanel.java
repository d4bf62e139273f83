/*
 * Lays out a VPN sessions monitor window without loading any data. It holds a summary grid across
 * the top, a filter row, five session grids stacked as cards, a column of Details, Logout and Ping
 * buttons, a sorting hint, a logout-by row and a Refresh button at the bottom. The centre uses a
 * GridBagLayout whose weights give nearly all extra height to the card row. A CardLayout shows one
 * session grid at a time under the names held in the tab constants. Several choices and value
 * fields override getPreferredSize to pin their width, which keeps the flow rows steady whatever
 * their contents.
 */
package com.cisco.pdm.gui.monitor;

import com.cisco.dmcommon.gui.refresh.RefreshPanel;
import com.cisco.dmcommon.gui.widgets.TruncatingChoice;
import com.cisco.pdm.gui.widgets.BeanPanel;
import com.cisco.pdm.gui.m.widget.PairWidget;
import tea.set.SuperGrid;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

public class SessionsPanel extends RefreshPanel
{

  /**
   * The tab constants are the card names in tabPanel, so CardLayout.show with one of them brings
   * that grid forward.
   */
  public static final String SESSIONS_TITLE = "Sessions";
  public static final String REMOTE_ACCESS_TAB = "Remote Access";
  public static final String LAN_TO_LAN_TAB = "LAN-to-LAN";
  public static final String WEBVPN_TAB = "WebVPN";
  public static final String SSL_CLIENT_TAB = "SSL VPN Client";
  public static final String MAIL_PROXY_TAB = "E-mail Proxy";

  BeanPanel summaryPanel = new BeanPanel();
  tea.set.ScrollPane2 summaryInner = new tea.set.ScrollPane2();
  SuperGrid summaryGrid = new SuperGrid();
  java.awt.Panel filterPanel = new java.awt.Panel();
  java.awt.Choice filterField = new java.awt.Choice();
  java.awt.Button filterButton = new java.awt.Button("Filter");
  /**
   * The width is fixed at 150 pixels while the height still comes from the component, so long
   * entries do not widen the filter row.
   */
  java.awt.Choice filterColumn = new java.awt.Choice()
  {
    public java.awt.Dimension getPreferredSize()
    {
      java.awt.Dimension dim = super.getPreferredSize();
      dim.width = 150;
      return dim;
    }
  };
  TruncatingChoice filterOperator = new TruncatingChoice()
  {
    public java.awt.Dimension getPreferredSize()
    {
      java.awt.Dimension dim = super.getPreferredSize();
      dim.width = 120;
      return dim;
    }
  };

  PairWidget filterValue = new PairWidget("", "Filter By value")
  {
    public java.awt.Dimension getPreferredSize()
    {
      java.awt.Dimension dim = super.getPreferredSize();
      dim.width = 120;
      return dim;
    }
  };

  /**
   * The GridBag has four rows: filter in row 0, grids and action buttons in row 1, hint in row 2
   * and logout in row 3.
   */
  java.awt.Panel mainPanel = new java.awt.Panel(new java.awt.GridBagLayout());
  java.awt.Panel tabPanel = new java.awt.Panel();
  BeanPanel lanPanel = new BeanPanel();
  tea.set.ScrollPane2 lanInner = new tea.set.ScrollPane2();
  SuperGrid lanGrid = new SuperGrid();
  BeanPanel remotePanel = new BeanPanel();
  tea.set.ScrollPane2 remoteInner = new tea.set.ScrollPane2();
  SuperGrid remoteGrid = new SuperGrid();
  BeanPanel webvpnPanel = new BeanPanel();
  tea.set.ScrollPane2 webvpnInner = new tea.set.ScrollPane2();
  SuperGrid webvpnGrid = new SuperGrid();
  BeanPanel mailPanel = new BeanPanel();
  tea.set.ScrollPane2 mailInner = new tea.set.ScrollPane2();
  SuperGrid mailGrid = new SuperGrid();
  BeanPanel sslPanel = new BeanPanel();
  tea.set.ScrollPane2 sslInner = new tea.set.ScrollPane2();
  SuperGrid sslGrid = new SuperGrid();
  java.awt.Panel actionPanel = new java.awt.Panel();
  java.awt.Button logoutButton = new java.awt.Button();
  java.awt.Button pingButton = new java.awt.Button();
  java.awt.Button detailsButton = new java.awt.Button();
  java.awt.Choice logoutByChoice = new java.awt.Choice()
  {
    public java.awt.Dimension getPreferredSize()
    {
      java.awt.Dimension dim = super.getPreferredSize();
      dim.width = 150;
      return dim;
    }
  };
  java.awt.Choice logoutTypeChoice = new java.awt.Choice()
  {
    public java.awt.Dimension getPreferredSize()
    {
      java.awt.Dimension dim = super.getPreferredSize();
      dim.width = 120;
      return dim;
    }
  };
  PairWidget logoutByValue = new PairWidget("", "Logout By value")
  {
    public java.awt.Dimension getPreferredSize()
    {
      java.awt.Dimension dim = super.getPreferredSize();
      dim.width = 120;
      return dim;
    }
  };
  java.awt.Button logoutSessionsButton = new java.awt.Button("Logout Sessions");
  java.awt.Panel logoutPanel = new java.awt.Panel();
  java.awt.Panel southPanel = new java.awt.Panel(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 10, 0));

  symantec.itools.widgets.AlignedLabel hintLabel = new symantec.itools.widgets.AlignedLabel();

  public SessionsPanel()
  {
    // Layout errors are printed and swallowed, so the panel is still constructed.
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

    setLayout(new java.awt.BorderLayout(12, 12));
    setOption(0);
    setBottomMargin(6);
    setInnerBottom(0);
    setInnerLeft(12);
    setTitle("Sessions");
    setSize(790, 503);
    summaryPanel.setSize(0, 77);
    summaryInner.setLayout(new java.awt.BorderLayout(0, 0));
    // Bounds set on children of a container with a layout manager are replaced when it lays out,
    // so these sizes hold only until the first layout pass.
    filterPanel.setBounds(new java.awt.Rectangle(0, 0, 671, 28));
    summaryPanel.add(summaryInner);
    summaryGrid.setLayout(new java.awt.BorderLayout(0, 0));
    summaryInner.add(summaryGrid);
    add(summaryPanel, "North");

    // Left-aligned flow with 5-pixel gaps between controls and 7 pixels above and below, matching
    // the logout row.
    filterPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 7));

    java.awt.Label filterLabel = new java.awt.Label();
    filterLabel.setText("Filter By:");
    filterPanel.add(filterLabel);

    filterPanel.add(filterField);
    filterPanel.add(filterColumn);
    filterPanel.add(filterOperator);
    filterPanel.add(filterValue);
    filterPanel.add(filterButton);

    // Spans both columns of row 0, with weighty 1.0 against 100 for row 1.
    mainPanel.add(filterPanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

    logoutPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 5, 7));

    java.awt.Label logoutLabel = new java.awt.Label();
    logoutLabel.setText("Logout By:");
    logoutPanel.add(logoutLabel);

    logoutPanel.add(logoutByChoice);
    logoutPanel.add(logoutTypeChoice);
    logoutPanel.add(logoutByValue);
    logoutPanel.add(logoutSessionsButton);

    hintLabel.setText("To sort VPN sessions, right-click on the above table and select Table Sort Order from popup menu.");
    // Weighty is 0.5 here. With rows weighted 1, 100, 0.5 and 1, row 1 gets 100/102.5 of any extra
    // height, about 97.6 percent, and the hint row gets the least.
    mainPanel.add(hintLabel, new GridBagConstraints(0, 2, 2, 1, 1.0, 0.5, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 0, 0), 0, 0));
    hintLabel.setBounds(0, 0, 360, 28);
    mainPanel.add(logoutPanel, new GridBagConstraints(0, 3, 2, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    logoutPanel.setBounds(0, 45, 360, 28);
    // CardLayout shows only one card at a time, initially the first one added, LAN-to-LAN.
    tabPanel.setLayout(new java.awt.CardLayout(0, 0));
    mainPanel.add(tabPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 100.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    tabPanel.setBounds(12, 68, 766, 340);

    // Each card nests a grid inside a scroll pane inside a BeanPanel, all using BorderLayout, so
    // the grid fills the card.
    tabPanel.add(LAN_TO_LAN_TAB, lanPanel);
    lanPanel.setBounds(0, 0, 0, 0);
    lanInner.setLayout(new java.awt.BorderLayout(0, 0));
    lanPanel.add(lanInner);
    lanInner.setBounds(2, 2, 762, 336);
    lanGrid.setLayout(new java.awt.BorderLayout(0, 0));
    lanInner.add(lanGrid);
    lanGrid.setBounds(0, 0, 762, 336);

    tabPanel.add(REMOTE_ACCESS_TAB, remotePanel);
    remotePanel.setBounds(0, 0, 0, 0);
    remoteInner.setLayout(new java.awt.BorderLayout(0, 0));
    remotePanel.add(remoteInner);
    remoteInner.setBounds(2, 2, 762, 336);
    remoteGrid.setLayout(new java.awt.BorderLayout(0, 0));
    remoteInner.add(remoteGrid);
    remoteGrid.setBounds(0, 0, 762, 336);

    tabPanel.add(WEBVPN_TAB, webvpnPanel);
    webvpnPanel.setBounds(0, 0, 0, 0);
    webvpnInner.setLayout(new java.awt.BorderLayout(0, 0));
    webvpnPanel.add(webvpnInner);
    webvpnInner.setBounds(2, 2, 762, 336);
    webvpnGrid.setLayout(new java.awt.BorderLayout(0, 0));
    webvpnInner.add(webvpnGrid);
    webvpnGrid.setBounds(0, 0, 762, 336);

    tabPanel.add(SSL_CLIENT_TAB, sslPanel);
    sslPanel.setBounds(0, 0, 0, 0);
    sslInner.setLayout(new java.awt.BorderLayout(0, 0));
    sslPanel.add(sslInner);
    sslInner.setBounds(2, 2, 762, 336);
    sslGrid.setLayout(new java.awt.BorderLayout(0, 0));
    sslInner.add(sslGrid);
    sslGrid.setBounds(0, 0, 762, 336);

    tabPanel.add(MAIL_PROXY_TAB, mailPanel);
    mailPanel.setBounds(0, 0, 0, 0);
    mailInner.setLayout(new java.awt.BorderLayout(0, 0));
    mailPanel.add(mailInner);
    mailInner.setBounds(2, 2, 762, 336);
    mailGrid.setLayout(new java.awt.BorderLayout(0, 0));
    mailInner.add(mailGrid);
    mailGrid.setBounds(0, 0, 762, 336);
    // Three equal rows with 10-pixel vertical gaps, one row per button.
    actionPanel.setLayout(new java.awt.GridLayout(3, 1, 5, 10));
    // Column 1 has weightx 0, so it keeps its preferred width while the grids in column 0 take all
    // extra width. A 12-pixel left inset separates it from the grids.
    mainPanel.add(actionPanel, new GridBagConstraints(1, 1, 1, 1, 0.0, 100.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 12, 6, 0), 0, 0));

    detailsButton.setLabel("Details");
    actionPanel.add(detailsButton);
    logoutButton.setLabel("Logout");
    actionPanel.add(logoutButton);
    pingButton.setLabel("Ping");
    actionPanel.add(pingButton);

    add(mainPanel, BorderLayout.CENTER);

    add(southPanel, "South");

    // The Refresh button comes from RefreshPanel and is the only control in the bottom row.
    southPanel.add(getRefreshButton());

  }

}
