/*
 * A panel that lists SUNRPC services in a table with Add, Edit and Delete buttons and a
 * description line, assembled by ButtonBar2 with this panel passed in. It attaches no actions
 * itself; the ButtonTablePanel getters return the table and these same button instances, so a
 * controller can wire their behaviour.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.forms.ButtonBar2;
import com.cisco.common.swing.components.table.ListTable;
import com.cisco.pdm.ui.widgets.table.ButtonTablePanel;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class SunrpcServicesPanel extends JPanel implements ButtonTablePanel {
   ListTable table = new ListTable();
   JScrollPane scrollPane;
   JButton addButton;
   JButton editButton;
   JButton deleteButton;

   public SunrpcServicesPanel() {
      this.scrollPane = new JScrollPane(this.table);
      this.addButton = new JButton("Add");
      this.editButton = new JButton("Edit");
      this.deleteButton = new JButton("Delete");

      // Layout failures are printed and swallowed, so construction still completes, possibly with
      // an empty panel.
      try {
         this.initLayout();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   void initLayout() throws Exception {
      ButtonBar2 buttonBar = new ButtonBar2(this.scrollPane, new JButton[]{this.addButton, this.editButton, this.deleteButton}, this);
      buttonBar.setDescription("Specify what SUNRPC services are allowed to traverse the firewall and their specific timeout, on a per server basis.");
      buttonBar.buildPanel();
   }

   @Override
   public ListTable getTable() {
      return this.table;
   }

   @Override
   public AbstractButton getAddButton() {
      return this.addButton;
   }

   @Override
   public AbstractButton getEditButton() {
      return this.editButton;
   }

   @Override
   public AbstractButton getDeleteButton() {
      return this.deleteButton;
   }
}
