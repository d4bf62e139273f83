/*
 * Lays out a list screen: a caption line, a toolbar with Add, Edit and Delete, and a scrollable
 * table of tunnel groups. The buttons and the table are exposed through the ToolbarButtons getters
 * for other code to wire. Edit and Delete start disabled; nothing in this class enables them.
 */
package com.cisco.pdm.vpn.sitetosite;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.pdm.ui.db.ButtonToolBar;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.jidesoft.swing.JideButton;

import javax.swing.AbstractButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class TunnelGroupPanel extends JPanel implements ToolbarButtons
{
   EnhancedTable      tunnelGroupTable = new EnhancedTable();
   JideButton         addButton        = new JideButton("Add");
   JideButton         deleteButton     = new JideButton("Delete");
   JideButton         editButton       = new JideButton("Edit");

   public TunnelGroupPanel()
   {
      // A layout failure is printed and swallowed, leaving whatever was added so far.
      try
      {
         buildLayout();
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
   }

   private void buildLayout() throws Exception
   {
      // The table goes inside a scroll pane so that long lists scroll instead of stretching the
      // panel.
      JScrollPane tablePane = new JScrollPane(tunnelGroupTable);

      deleteButton.setEnabled(false);
      editButton.setEnabled(false);

      ButtonToolBar buttonBar = new ButtonToolBar(addButton, editButton, deleteButton);
      ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this, true);
      builder.appendLabelLine("Configure IPsec site-to-site tunnel groups.");
      builder.appendLine(buttonBar);
      builder.append(tablePane);
      // The table's row gets the growing row spec, so any extra height goes to the table.
      builder.setCurrentRowSpec(FormSpecs.growPrefRow);
      builder.nextLine();
      // Adds trailing space below the table row.
      builder.appendParagraphGap();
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
      return tunnelGroupTable;
   }
}
