/*
 * Lays out the virtual link list panel at fixed positions: a wrapping description, a scrolling
 * EnhancedTable, and Add, Edit and Delete buttons stacked 36 pixels apart to the right of the
 * table. The ToolbarButtons getters hand the table and buttons to the page that drives them.
 */
package com.cisco.pdm.ospf;

import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class VirtualLinkPanel extends JPanel
   implements ToolbarButtons
{
   EnhancedTable table = new EnhancedTable();
   JScrollPane scrollPane = new JScrollPane(table);
   JButton editButton = new JButton();
   WrappingLabel descriptionLabel = new WrappingLabel();
   JButton addButton = new JButton();
   JButton deleteButton = new JButton();

   public VirtualLinkPanel()
   {
      try {
         initLayout();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   void initLayout() throws Exception
   {
      // With a null layout every component needs the explicit bounds set below, or it would have
      // zero size.
      this.setLayout(null);
      this.setSize(new Dimension(600, 420));
      this.add(scrollPane);
      scrollPane.setBounds(10, 45, 480, 300);

      descriptionLabel.setText(
            "Virtual Links can be configured between any pair of area border routers having interfaces to a common (non-backbone) area.");
      this.add(descriptionLabel);
      // The long description is placed in a box 480 by 35 pixels, the same width as the table
      // below it.
      descriptionLabel.setBounds(14, 9, 480, 35);

      addButton.setText("Add");
      this.add(addButton);
      addButton.setBounds(504, 45, 70, 24);

      editButton.setText("Edit");
      this.add(editButton);
      editButton.setBounds(504, 81, 70, 24);
      // Edit and Delete start disabled because no row is selected yet.
      editButton.setEnabled(false);

      deleteButton.setText("Delete");
      deleteButton.setEnabled(false);
      this.add(deleteButton);
      deleteButton.setBounds(504, 117, 70, 24);
   }

   @Override
   public AbstractButton getAddButton()
   {
      return addButton;
   }

   @Override
   public AbstractButton getDeleteButton()
   {
      return deleteButton;
   }

   @Override
   public AbstractButton getEditButton()
   {
      return editButton;
   }

   @Override
   public EnhancedTable getTable()
   {
      return table;
   }
}
