/*
 * Lays out a fixed-size session details dialog: a summary table on top, a tabbed centre with a
 * Details tab (header bar, details table and an east column for extra buttons) and an ACL tab
 * showing a label in a scroll pane, and a footer with refresh, close and help buttons. The tables
 * are public fields, and nothing in this class fills them with data.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.gui.widgets.HeaderBar;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.AsdmConstants;
import com.cisco.pdm.ui.UiFonts;
import com.cisco.pdm.ui.db.DbFailure;
import com.cisco.ui.help.BaseDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

/**
 * Support class for UI
 */
public class SessionDetailsDialog extends BaseDialog
{
  public static final String SESSION_TITLE = "Session Details";
  
  JPanel detailsPanel = new JPanel();
  JTabbedPane tabs = new JTabbedPane();

  public EnhancedTable summaryTable = new EnhancedTable();
  public JScrollPane summaryScroll = new JScrollPane(summaryTable);
  
  public EnhancedTable detailsTable = new EnhancedTable();
  public JScrollPane detailScroll = new JScrollPane(detailsTable);
  
  JLabel aclLabel = new JLabel();
  JScrollPane aclScroll = new JScrollPane(aclLabel);

  JPanel footerPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
  DbFailure closeButton = new DbFailure("Close");
  DbFailure helpButton = new DbFailure("Help");
  HeaderBar detailsHeader = new HeaderBar();
  
  JPanel buttonPanel = new JPanel();
  
  JButton moreButton = new JButton("More");
  
  /**
   * Shows the type of the session (the "Session Type:" value of the details output) in the header
   * above the details table.
   */
  public void setSessionType(String type)
  {
    detailsHeader.setType(type);
  }

  public SessionDetailsDialog()
  {
    // Layout errors are printed and swallowed, so construction always returns a dialog, possibly
    // only partly built.
    try {
      buildLayout();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  void buildLayout() throws Exception
  {
    this.setLayout(new BorderLayout(12, 12));
    setTitle(SESSION_TITLE);

    setSize(850, 610);

    // summary section
    summaryScroll.setBounds(0, 0, 300, 100);
    // In the NORTH region BorderLayout uses this preferred height, so the summary area stays 100
    // pixels tall while the tabs take the remaining space.
    summaryScroll.setPreferredSize(new Dimension(300, 100));
    add(summaryScroll, BorderLayout.NORTH);
    
    // detail section
    add(tabs, BorderLayout.CENTER);
    
    tabs.add(detailsPanel, "Details");
    detailsPanel.setLayout(new BorderLayout(12, 12));
    detailsPanel.add(detailsHeader, BorderLayout.NORTH);
    detailScroll.setBounds(0, 0, 300, 200);
    detailsPanel.add(detailScroll, BorderLayout.CENTER);
    
    tabs.add(aclScroll, "ACL");
    aclLabel.setBackground(AsdmConstants.windowColor);
    aclLabel.setOpaque(true);
    aclLabel.setFont(UiFonts.PLAIN_FONT);
    // Top alignment makes ACL text start at the top of the scroll view instead of being centred
    // vertically.
    aclLabel.setVerticalAlignment(SwingConstants.TOP);
    
    // detail section buttons
    buttonPanel.setLayout(new GridLayout(10, 1, 5, 10));
    detailsPanel.add(buttonPanel, BorderLayout.EAST);
    // The More button starts disabled, and nothing here enables it or gives it a listener.
    moreButton.setEnabled(false);
    buttonPanel.add(moreButton);
    
    add(footerPanel, BorderLayout.SOUTH);
    // The refresh button comes from getRefreshButton, which this class inherits.
    footerPanel.add(getRefreshButton());
    footerPanel.add(closeButton);
    footerPanel.add(helpButton);
  }

}
