/*
 * Supplies the table and the Add, Edit and Delete buttons for the custom AVP list, and exposes
 * them through the ToolbarButtons getters so the surrounding table pane can reach them.
 * ScrollPaneFormBuilder places the scroll pane, buttons and header text on this panel.
 */
package com.cisco.pdm.inspect.avpmap;

import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class AvpMapPanel extends JPanel implements ToolbarButtons
{
    //=========================================================================
    // Fields

    EnhancedTable table = new EnhancedTable();
    /**
     * Field initializers run in declaration order, so table must stay declared above this line or
     * the scroll pane would wrap null.
     */
    JScrollPane scrollPane = new JScrollPane(table);
    JButton addButton = new JButton("Add");
    JButton editButton = new JButton("Edit");
    JButton deleteButton = new JButton("Delete");

    //=========================================================================
    // Constructors
    
    /**
    * Constructor, does GUI init.
    */
    public AvpMapPanel()
    {
      super();
      try
      {
        // The button array order sets the order in which Add, Edit and Delete are handed to the
        // builder.
        ScrollPaneFormBuilder pfb = new ScrollPaneFormBuilder(scrollPane, 
                new JButton[] { addButton, editButton, deleteButton  }, this);
        pfb.setGrowRow();
        pfb.setSectionHeader("Define and configure properties for AVP maps.");

      }
      catch (Exception ex)
      {
        // Layout errors are only printed; the panel is still created with whatever had been
        // placed.
        ex.printStackTrace();
      }
    }


    //=========================================================================
    // Methods

    /**
     * Returns the table.
     */
    @Override
    public EnhancedTable getTable()
    {
      return table;
    }

    @Override
    public AbstractButton getAddButton() { return addButton; }
    @Override
    public AbstractButton getEditButton() { return editButton; }
    @Override
    public AbstractButton getDeleteButton() { return deleteButton; }
}
