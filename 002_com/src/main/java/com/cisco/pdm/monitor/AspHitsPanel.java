/*
 * Builds a monitor panel that shows text under a one-line description, with the inherited refresh
 * button centered at the bottom. The constructor calls initComponents, and any exception thrown
 * there is printed, leaving the panel as far as it got.
 */
package com.cisco.pdm.monitor;

import com.cisco.common.ui.monitor.MonitorPanel;
import com.cisco.pdm.ui.UiFonts;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class AspHitsPanel extends MonitorPanel {
   JLabel descriptionLabel = new JLabel();
   JTextArea textArea = new JTextArea();
   JScrollPane scrollPane;
   JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
   //Construct the panel
   public AspHitsPanel() {
      super("ASP Table Hits", "");
      try {
         initComponents();
      }
      catch(Exception e) {
         e.printStackTrace();
      }
   }
   //Component init
   private void initComponents() throws Exception  {
      this.setLayout(null);
      descriptionLabel.setText("Shows the Botnet Traffic Filter rules that are installed in the Accelerated Security Path.");
      descriptionLabel.setBounds(new Rectangle(25, 19, 560, 22));
      textArea.setFont(UiFonts.TEXT_FONT);
      // Word wrapping makes the text area follow the viewport width, so long lines wrap and only
      // vertical scrolling occurs.
      textArea.setLineWrap(true);
      textArea.setWrapStyleWord(true);
      // BorderLayout replaces the null layout set above. Components are placed by region: label
      // NORTH, scroll pane CENTER and buttons SOUTH, with 5 px horizontal and 10 px vertical gaps.
      this.setLayout(new BorderLayout(5, 10));
      scrollPane = new JScrollPane(textArea);
      scrollPane.setPreferredSize(new Dimension(700, 600));
      buttonPanel.add(this.getRefreshButton());
      this.add(descriptionLabel, BorderLayout.NORTH);
      this.add(scrollPane, BorderLayout.CENTER);
      this.add(buttonPanel, BorderLayout.SOUTH);
   }
}
