/*
 * Lays out the encoding settings page with absolute positioning: a description, an editable global
 * encoding combo, a server table in a borderless scroll pane, and a column of Add, Edit and Delete
 * buttons to its right. No data or actions are attached here; the components are package-visible
 * fields that other code can fill and wire up.
 */
package com.cisco.pdm.remoteaccess.advanced;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class EncodingPanel extends JPanel {
   WrappedLabel descriptionText = new WrappedLabel();
   JLabel encodingLabel = new JLabel();
   JComboBox encodingCombo = new JComboBox();
   ListTable serverTable = new ListTable();
   JScrollPane serverScroll = new JScrollPane(this.serverTable);
   JButton addButton = new JButton();
   JButton editButton = new JButton();
   JButton deleteButton = new JButton();

   public EncodingPanel() {
      try {
         this.buildLayout();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   private void buildLayout() throws Exception {
      // With a null layout each component appears only where its setBounds places it; a component
      // added without bounds would have zero size.
      this.setLayout(null);
      // A width of 580 fits the rightmost edges: the buttons at x 470 plus width 100 and the
      // description at 10 plus 560 both end at 570.
      this.setSize(new Dimension(580, 400));
      this.descriptionText.setText("Configure encoding for Clientless SSL VPN and Common Internet File System (CIFS) servers.");
      this.descriptionText.setBounds(new Rectangle(10, 10, 560, 35));
      this.encodingLabel.setText("Global Encoding Type:");
      this.encodingLabel.setBounds(new Rectangle(10, 50, 210, 24));
      // Editable, so a user can type an encoding that is not among the combo items.
      this.encodingCombo.setEditable(true);
      this.encodingCombo.setBounds(new Rectangle(180, 50, 200, 24));
      this.serverScroll.setBorder(null);
      this.serverScroll.setBounds(new Rectangle(10, 110, 448, 250));
      this.addButton.setText("Add");
      // The buttons are stacked 38 pixels apart (28 high plus a 10 pixel gap), starting level with
      // the table top at y 110.
      this.addButton.setBounds(new Rectangle(470, 110, 100, 28));
      this.editButton.setText("Edit");
      this.editButton.setBounds(new Rectangle(470, 148, 100, 28));
      this.deleteButton.setText("Delete");
      this.deleteButton.setBounds(new Rectangle(470, 186, 100, 28));
      this.add(this.descriptionText, null);
      this.add(this.encodingLabel, null);
      this.add(this.encodingCombo, null);
      this.add(this.serverScroll, null);
      this.serverScroll.getViewport().add(this.serverTable, null);
      this.add(this.addButton, null);
      this.add(this.editButton, null);
      this.add(this.deleteButton, null);
   }
}
