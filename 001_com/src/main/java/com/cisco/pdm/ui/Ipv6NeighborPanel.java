/*
 * Lays out an IPv6 neighbor discovery panel: an intro label above a scrollable EnhancedTable with
 * Add, Edit and Delete buttons beside it. The table and buttons are exposed through ToolbarButtons
 * so another class can attach behavior; the panel itself registers no listeners.
 */
package com.cisco.pdm.ui;

import com.cisco.dnd.EnhancedTable;
import com.cisco.ui.widgets.WrappingLabel;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class Ipv6NeighborPanel extends JPanel
   implements ToolbarButtons
{
   private final WrappingLabel introLabel = 
         new WrappingLabel("Specify the IP address and MAC address combination to add a static entry in the device IPv6 neighbor discovery cache."); 

   /**
    * Package-visible; wrapped by tableScroll, which ScrollPaneFormBuilder places next to the three
    * buttons.
    */
   EnhancedTable neighborTable = new EnhancedTable();
   private JScrollPane tableScroll = new JScrollPane(neighborTable);

   private JButton addButton = new JButton("Add");
   private JButton editButton = new JButton("Edit");
   private JButton deleteButton = new JButton("Delete");
   
   
   Ipv6NeighborPanel()
   {
      ScrollPaneFormBuilder tablePanel =
         new ScrollPaneFormBuilder(tableScroll, addButton, editButton, deleteButton);
      // Lets the table area take extra height inside its own sub-panel.
      tablePanel.setGrowRow();

      ExtendedFormBuilder formBuilder =
         new ExtendedFormBuilder("default:grow", this, true);

      formBuilder.appendLine(introLabel);
      formBuilder.appendParagraphGap();
      formBuilder.append(tablePanel.getPanel());
      // Gives the row holding the table panel a growing spec, so extra height goes to the table
      // and not the intro label.
      formBuilder.setCurrentRowSpec(FormSpecs.growDefaultRow);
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
   public EnhancedTable getTable() {
      return neighborTable;
   }
}
