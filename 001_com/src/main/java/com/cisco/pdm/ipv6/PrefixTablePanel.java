/*
 * Swing panel that places the prefix table in a scroll pane with Add, Edit and Delete buttons. The
 * components are exposed both as package fields and through the ToolbarButtons getters, so a
 * controller can attach listeners and change the buttons' state.
 */
package com.cisco.pdm.ipv6;

import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.ui.forms.ExtendedFormBuilder;
import com.cisco.ui.forms.FormSpecs;
import com.cisco.ui.forms.ScrollPaneFormBuilder;
import com.cisco.dnd.EnhancedTable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

final class PrefixTablePanel extends JPanel implements ToolbarButtons
  {
    EnhancedTable table;

    JButton addButton, deleteButton, editButton;

    private JScrollPane scrollPane;

    PrefixTablePanel()
      {
        table = new EnhancedTable();

        addButton = new JButton("Add");
        deleteButton = new JButton("Delete");
        editButton = new JButton("Edit");

        scrollPane = new JScrollPane(table);
        // A layout failure is only printed, which leaves a constructed panel without its contents.
        try
        {
        initLayout();
        }
        catch(Exception e){ e.printStackTrace();}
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

    private void initLayout()
      throws Exception
      {
        // The buttons are passed in the order Add, Edit, Delete, which differs from their
        // declaration order.
        ScrollPaneFormBuilder spb = new ScrollPaneFormBuilder(
          scrollPane, new JButton[]{addButton, editButton, deleteButton});
        spb.setGrowRow();

        ExtendedFormBuilder b = new ExtendedFormBuilder(
          "default:grow", this);
        b.append(spb.getPanel());
        // The grow spec on the row just appended lets the table area take any extra vertical
        // space.
        b.setCurrentRowSpec(FormSpecs.growDefaultRow);
      }
  }           // End of class PrefixTablePanel.
