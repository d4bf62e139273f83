/*
 * Lays out a mount point page: a description across the top, then a table with a stack of Add,
 * Edit and Delete buttons on its right. It exposes the table and buttons through the
 * ToolbarButtons getters and holds no data of its own.
 */
package com.cisco.pdm.ui;

import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.jgoodies.forms.builder.ButtonStackBuilder;
import com.jgoodies.forms.factories.FormFactory;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class MountPointPanel2 extends JPanel implements ToolbarButtons
{

   WrappingLabel descriptionLabel = new WrappingLabel();
   EnhancedTable table = new EnhancedTable();
   JScrollPane tableScroll = new JScrollPane(table);
   JButton addButton = new JButton("Add");
   JButton editButton = new JButton("Edit");
   JButton deleteButton = new JButton("Delete");
   
   public MountPointPanel2()
   {
      try
      {
         buildLayout();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }
   
   void buildLayout() throws Exception
   {
      descriptionLabel.setText("Configure mount points for Network File Systems via IFS using Common Internet File System (CIFS) or File Transfer Protocol (FTP) connection.");

      ButtonStackBuilder buttonStackBuilder = new ButtonStackBuilder();
      // The growing button column spec lets all three buttons stretch to the stack's width so they
      // line up.
      buttonStackBuilder.getLayout().setColumnSpec(1, FormFactory.GROWING_BUTTON_COLSPEC);
      buttonStackBuilder.addButtons(new JButton[]{addButton, editButton, deleteButton});

      // The spec has five columns. The description spans all five, the table spans the first three
      // (including the growing one), and the button stack takes the last.
      ExtendedFormBuilder mainBuilder = new ExtendedFormBuilder("pref, lgap, pref:grow, rgap, pref", this, true);
      mainBuilder.appendLineWithSpan(descriptionLabel, 5);
      mainBuilder.append(tableScroll, 3);
      mainBuilder.append(buttonStackBuilder.getPanel());
      // The row just filled by the table and buttons is set to preferred height before moving to
      // the next line.
      mainBuilder.setCurrentRowSpec(FormSpecs.prefRow);
      mainBuilder.nextLine();
   }
   
   /* (non-Javadoc)
    * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getAddButton()
    */
   @Override
   public AbstractButton getAddButton()
   {
      // Each getter hands back the same widget built above, so listeners attached through it reach
      // the visible control.
      return addButton;
   }

   /* (non-Javadoc)
    * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getDeleteButton()
    */
   @Override
   public AbstractButton getDeleteButton()
   {
      return deleteButton;
   }

   /* (non-Javadoc)
    * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getEditButton()
    */
   @Override
   public AbstractButton getEditButton()
   {
      return editButton;
   }

   /* (non-Javadoc)
    * @see com.cisco.pdm.config.widgets.table.ToolbarButtons#getTable()
    */
   @Override
   public EnhancedTable getTable()
   {
      return table;
   }

}
