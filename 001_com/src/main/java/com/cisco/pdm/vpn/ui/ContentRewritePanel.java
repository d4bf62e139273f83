/*
 * Lays out a content-rewrite list with absolute positions: a description line, a scrollable table,
 * and a column of Add, Edit and Delete buttons on the right. It implements ToolbarButtons, which
 * exposes the table and the three buttons to whatever code drives them.
 */
package com.cisco.pdm.vpn.ui;

import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.dnd.EnhancedTable;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ContentRewritePanel extends JPanel implements ToolbarButtons
{
   JLabel descriptionLabel = new JLabel();
   EnhancedTable table = new EnhancedTable();
   JScrollPane scrollPane = new JScrollPane(table);
   JButton addButton = new JButton("Add");
   JButton editButton = new JButton("Edit");
   JButton deleteButton = new JButton("Delete");

   public ContentRewritePanel()
   {
      try 
      {
         layoutComponents();
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
   }
   
   private void layoutComponents() throws Exception
   {
      this.setSize(new Dimension(592, 380));
      descriptionLabel.setText("Configure content rewriting.");
      descriptionLabel.setBounds(new Rectangle(8, 0, 282, 28));
      // With a null layout, the bounds set below fix each component's position and size, and the
      // panel's own size comes from setSize above.
      this.setLayout(null);
      scrollPane.setColumnHeader(null);
      this.add(scrollPane, null);
      this.add(addButton, null);
      this.add(editButton, null);
      this.add(deleteButton, null);
      this.add(descriptionLabel, null);
      scrollPane.setBounds(new Rectangle(8, 39, 468, 304));
      // The buttons share x 496, to the right of the scroll pane, which ends at 8 + 468 = 476.
      addButton.setBounds(new Rectangle(496, 49, 76, 28));
      // Edit and Delete start disabled, so only Add can be used when the panel first appears.
      editButton.setEnabled(false);
      editButton.setBounds(new Rectangle(496, 94, 76, 28));
      deleteButton.setEnabled(false);
      deleteButton.setBounds(new Rectangle(496, 140, 76, 28));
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
