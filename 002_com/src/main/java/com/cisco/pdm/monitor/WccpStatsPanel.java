/*
 * Lays out a panel for WCCP interface statistics: a title, a scrollable text area, and two radio
 * buttons to switch between summary and detail views.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.panels.BasePanel;

import java.awt.Rectangle;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class WccpStatsPanel extends BasePanel {
  JLabel titleLabel = new JLabel();
  JTextArea detailsTextArea = new JTextArea();
  JScrollPane scrollPane = new JScrollPane(detailsTextArea);
  JRadioButton summaryButton = new JRadioButton();
  JRadioButton detailsButton = new JRadioButton();
  ButtonGroup buttonGroup = new ButtonGroup(); 
  
  /**
   * Layout errors are caught and printed, so construction never fails even if some components were
   * not added.
   */
  public WccpStatsPanel() {
      try {
          initLayout();
      } catch(Exception e) {
          e.printStackTrace();
      }
  }
  private void initLayout() throws Exception {
    titleLabel.setText("Web Cache Communication Protocol (WCCP) Interface Statistics.");
    titleLabel.setBounds(new Rectangle(16, 18, 438, 22));
    
    scrollPane.setBounds(new Rectangle(21, 63, 501, 270));
    
    summaryButton.setText("Show Summary");
    summaryButton.setBounds(new Rectangle(297, 352, 118, 20));
    detailsButton.setText("Show Details");
    detailsButton.setBounds(new Rectangle(436, 352, 103, 20));
    
    add(titleLabel,null);
    add(scrollPane, null);
    add(detailsButton, null);
    add(summaryButton, null);
    
    // The group makes the two buttons mutually exclusive; neither is selected at first.
    buttonGroup.add(summaryButton);
    buttonGroup.add(detailsButton);
  }
}
