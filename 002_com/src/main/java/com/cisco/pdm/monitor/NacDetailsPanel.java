/*
 * Lays out the NAC details dialog with absolute positions. It holds a read-only text area for
 * details, four buttons for revalidating and initializing a session or tunnel group, and a row
 * with the default, Close and Help buttons.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.swing.panels.BasePanel;
import com.cisco.common.gui.widgets.ActionButtons;
import com.cisco.pdm.pdmdata.ColorPalette;
import com.cisco.pdm.ui.UiFonts;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class NacDetailsPanel extends BasePanel {
   JTextArea detailsArea = new JTextArea();
   JScrollPane detailsScroll = new JScrollPane(this.detailsArea);
   JButton revalidateSessionButton = new JButton();
   JButton revalidateGroupButton = new JButton();
   JButton initializeSessionButton = new JButton();
   JButton initializeGroupButton = new JButton();
   JPanel buttonPanel = new JPanel(new FlowLayout(1, 10, 0));
   ActionButtons closeButton = new ActionButtons("Close");
   ActionButtons helpButton = new ActionButtons("Help");
   public static final String TITLE = "NAC Details";

   public NacDetailsPanel(String desc) {
      super("NAC Details", desc);

      // A failure in initComponents is printed and the panel keeps whatever was added before it.
      try {
         this.initComponents();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void initComponents() throws Exception {
      this.setSize(new Dimension(569, 454));
      // With no layout manager every child needs explicit bounds, so each component below gets
      // setBounds before it is added.
      this.setLayout(null);
      this.header.setBounds(new Rectangle(13, 30, 540, 35));
      this.detailsArea.setBackground(ColorPalette.TEXT_BACKGROUND);
      // Enabled but not editable: the text can be selected and copied but not changed.
      this.detailsArea.setEnabled(true);
      this.detailsArea.setFont(UiFonts.TEXT_FONT);
      this.detailsArea.setEditable(false);
      this.detailsScroll.setBounds(new Rectangle(22, 70, 500, 150));
      this.detailsScroll.getViewport().add(this.detailsArea, null);
      // The four buttons form a two-by-two grid: columns at x 105 and 285, rows at y 235 and 275,
      // each button 160 by 28.
      this.revalidateSessionButton.setBounds(new Rectangle(105, 235, 160, 28));
      this.revalidateSessionButton.setText("Revalidate Session");
      this.revalidateGroupButton.setBounds(new Rectangle(105, 275, 160, 28));
      this.revalidateGroupButton.setText("Revalidate Tunnel Group");
      this.initializeSessionButton.setBounds(new Rectangle(285, 235, 160, 28));
      this.initializeSessionButton.setText("Initialize Session");
      this.initializeGroupButton.setBounds(new Rectangle(285, 275, 160, 28));
      this.initializeGroupButton.setText("Initialize Tunnel Group");
      // The bottom row at y 380 uses the panel's FlowLayout, which leaves 10-pixel gaps between
      // buttons.
      this.buttonPanel.setBounds(new Rectangle(20, 380, 500, 35));
      this.buttonPanel.add(this.getDefaultButton());
      this.buttonPanel.add(this.closeButton);
      this.buttonPanel.add(this.helpButton);
      this.add(this.header, null);
      this.add(this.buttonPanel, null);
      this.add(this.detailsScroll, null);
      this.add(this.revalidateSessionButton, null);
      this.add(this.initializeSessionButton, null);
      this.add(this.revalidateGroupButton, null);
      this.add(this.initializeGroupButton, null);
   }
}
