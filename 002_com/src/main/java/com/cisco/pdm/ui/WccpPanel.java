/*
 * Panel for WCCP redirect rules: a description above a rules table with Add, Edit and Delete
 * buttons, which the ButtonTablePanel getters hand out together with the table.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.WrappedLabel;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.gui.swing.forms.FormBuilder;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class WccpPanel extends JPanel implements ButtonTablePanel {
   WrappedLabel description = new WrappedLabel();
   ListTable rulesTable = new ListTable();
   JScrollPane tableScroll = new JScrollPane(this.rulesTable);
   JButton addButton;
   JButton editButton;
   JButton deleteButton;

   public WccpPanel() {
      this.addButton = new JButton("Add");
      this.editButton = new JButton("Edit");
      this.deleteButton = new JButton("Delete");

      // The buttons are created first because the button bar takes them; a layout failure is
      // printed and swallowed.
      try {
         this.buildUi();
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   private void buildUi() throws Exception {
      this.description.setText("Configure packet redirection of an interface using Web Cache Communication Protocol (WCCP).");
      ButtonBar2 buttonBar = new ButtonBar2(this.tableScroll, new JButton[]{this.addButton, this.editButton, this.deleteButton});
      // The description spans both columns, and the button bar holding the table sits in the
      // first.
      FormBuilder builder = new FormBuilder("max(300dlu;pref), filler", this);
      builder.appendSpanning(this.description, 2);
      builder.appendGapRow();
      builder.appendRow(buttonBar.getPanel());
   }

   @Override
   public AbstractButton getAddButton() {
      return this.addButton;
   }

   @Override
   public AbstractButton getDeleteButton() {
      return this.deleteButton;
   }

   @Override
   public AbstractButton getEditButton() {
      return this.editButton;
   }

   @Override
   public ListTable getHttpTable() {
      // The ButtonTablePanel table getter returns the rules table shown in the scroll pane.
      return this.rulesTable;
   }
}
