/*
 * Lays out the area list panel at fixed positions: a description line, a scrolling EnhancedTable,
 * and Add, Edit and Delete buttons stacked to the right of the table. The ToolbarButtons getters
 * hand the table and the three buttons to the code that drives the panel, as AreaListPage does
 * when it passes a new AreaPanel to its superclass.
 */
package com.cisco.pdm.ospf;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import java.awt.Dimension;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public final class AreaPanel extends JPanel
   implements ToolbarButtons
{
   EnhancedTable table = new EnhancedTable();
   JScrollPane scrollPane = new JScrollPane(table);
   JLabel descriptionLabel = new JLabel();
   JButton addButton = new JButton();
   JButton editButton = new JButton();
   JButton deleteButton = new JButton();

   public AreaPanel()
   {
      // Layout errors are printed and swallowed, so the panel is still created even if only part
      // of it was laid out.
      try {
         layoutComponents();
      }
      catch (Exception e) {
         e.printStackTrace();
      }
   }

   void layoutComponents() throws Exception
   {
      // With a null layout every component needs explicit bounds; a component added without
      // setBounds would have zero size.
      setLayout(null);
      setSize(new Dimension(580, 380));

      this.add(scrollPane);
      scrollPane.setBounds(12, 36, 456, 252);


      descriptionLabel.setText(
            "Configure the area properties and area networks for OSPF Process");
      this.add(descriptionLabel);
      descriptionLabel.setBounds(12, 8, 372, 16);


      addButton.setText("Add");
      this.add(addButton);
      addButton.setBounds(474, 36, 70, 24);

      editButton.setText("Edit");
      this.add(editButton);
      editButton.setBounds(474, 72, 70, 24);
      // Edit and Delete start disabled because no row is selected yet.
      editButton.setEnabled(false);

      deleteButton.setText("Delete");
      deleteButton.setEnabled(false);
      this.add(deleteButton);
      deleteButton.setBounds(474, 108, 70, 24);
   }

   @Override
   public EnhancedTable getTable()
   {
      return table;
   }

   @Override
   public AbstractButton getAddButton()
   {
      return addButton;
   }

   @Override
   public AbstractButton getEditButton()
   {
      return editButton;
   }

   @Override
   public AbstractButton getDeleteButton()
   {
      return deleteButton;
   }
}
