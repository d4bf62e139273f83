/*
 * Shows the current device's regular expressions in the upper table of a RegexClassPanel and hosts
 * a RegexClassMapPanel that drives the lower table of regex classes. The base pane edits regexes
 * with RegexEditor and shows them through a ClassMapTableModel of name and value. A local
 * ToolbarButtons adapter hands the lower table and its buttons to the class map panel. The two
 * halves meet through the Apply button and reloads: a class map edit that adds regexes reloads the
 * upper table, and each open rebinds the class map panel to the device's class collection.
 */
package com.cisco.pdm.b.ib.regex;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.BaseTablePane;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.panel.TabPage;

import javax.swing.AbstractButton;

public class RegexClassManagerPanel extends BaseTablePane
{
  private static final String[] COLUMN_NAMES =
  {
    "Name", "Value"
  };

  private RegexClassMapPanel classMapPanel;
  /**
   * This initializer runs after the superclass constructor returns, so the cast sees whatever
   * container holds at that point; the constructor below passes it to the adapter.
   */
  private RegexClassPanel classPanel = (RegexClassPanel) container;

  public RegexClassManagerPanel(TabPage tabPage, ManagerApplet context)
  {
    super(tabPage, context, new RegexClassPanel());

    table.setColumnWidths(80, 250);

    // Adapts the lower section of the panel to ToolbarButtons, while RegexClassPanel's own
    // ToolbarButtons methods return the upper section's widgets.
    class RegexClassConfigPanel implements ToolbarButtons
    {
      RegexClassPanel source;

      RegexClassConfigPanel(RegexClassPanel source)
      {
        this.source = source;
      }

      @Override
      public AbstractButton getAddButton()
      {
        return source.classAddButton;
      }

      @Override
      public AbstractButton getDeleteButton()
      {
        return source.classDeleteButton;
      }

      @Override
      public AbstractButton getEditButton()
      {
        return source.classEditButton;
      }

      @Override
      public EnhancedTable getTable()
      {
        return source.classTable;
      }
    }

    RegexClassConfigPanel buttons = new RegexClassConfigPanel(classPanel);
    classMapPanel = new RegexClassMapPanel(buttons, getContext())
    {
      @Override
      protected void executeEntryAction(Object obj, int returnValue)
      {
        super.executeEntryAction(obj, returnValue);

        // The class map dialog can add regular expressions: a row count of the upper table that
        // differs from the model means one was added, and that table is then reloaded from the
        // model. Otherwise, only an actual modification enables Apply.
        if (RegexClassManagerPanel.this.table.getRowCount() != MainFrameController.
          currentDevice().getPolicyModel().getRegexes().entryCount())
        {
          RegexClassManagerPanel.this.controller.showEntry(MainFrameController.
            currentDevice().getPolicyModel().getRegexes());

          tabPage.getApplyButton().setEnabled(true);
        }
        else if (dialog.isModified3())
          tabPage.getApplyButton().setEnabled(true);
      }

      @Override
      protected void deleteEntry()
      {
        if (!FormValidator.confirmDelete(25, getSelectedValue(),
            "Regular Expression Class Map"))
          return;

        // Apply is enabled only after the user confirms, and before the superclass removes the
        // entry; declining leaves both unchanged.
        tabPage.getApplyButton().setEnabled(true);
        super.deleteEntry();
      }

      @Override
      public void selectValue(String name)
      {
        // The name is ignored; the panel is rebound to the regex class map collection.
        setModel(MainFrameController.
          currentDevice().getPolicyModel().getRegexClasses());
      }
    };
  }

  @Override
  protected KeyedCollection getModelData()
  {
    // Read from the current device on each call, so the upper table binds to whichever device is
    // current.
    return MainFrameController.currentDevice().getPolicyModel().getRegexes();
  }

  @Override
  protected EditableItem createEntryController()
  {
    return new RegexEditor(getContext());
  }

  @Override
  protected BoundTableModel createBoundModel()
  {
    return new ClassMapTableModel();
  }

  static class ClassMapTableModel extends BoundTableModel
  {
    public static final int COLUMN_NAME = 0;
    public static final int COLUMN_VALUE = 1;

    ClassMapTableModel()
    {
      setColumnNames(COLUMN_NAMES);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      // Rows are cast to RegularExpression, so the bound collection must hold only those; unknown
      // column indexes give an empty string.
      RegularExpression regex = (RegularExpression) getRowAt(rowIndex);

      switch (columnIndex)
      {
        case COLUMN_NAME:
          return regex.getName();
        case COLUMN_VALUE:
          return regex.getValue();
        default:
          return "";
      }
    }

    @Override
    public String getCellText(int rowIndex, int columnIndex)
    {
      return getValueAt(rowIndex, columnIndex).toString();
    }
  }

  @Override
  protected void deleteEntry()
  {
    // The selected view row is resolved through the sortable model, so the confirmation names the
    // row as it appears in the sorted table.
    int selected = table.getSelectedRow();
    RegularExpression entry = (RegularExpression)table.getSortableModel().getValue(selected);
    String name = entry.getName();

    if (!FormValidator.confirmDelete(24, name, "Regular Expression"))
      return;

    super.deleteEntry();
  }

  @Override
  public void onOpen()
  {
    super.onOpen();
    // Runs after the base open logic, so each opening reloads the class map panel from the current
    // device's regex class collection.
    classMapPanel.selectValue(null);
  }

  /**
   * Adjust action states to take into account whether we selected a row marked
   * as "_default". These rows are not editable or deletable.
   */
  @Override
  protected void updateActionStates()
  {
    int selected = table.getSelectedRow();

    if (selected != -1)
    {
      String name = (String) table.getSortableModel().getValueAt(selected, 0);
      // Example: a row named "_default_x" disables Edit and Delete but keeps Add on, while
      // "my_default" does not start with the prefix and falls through to the base rules.
      if (name.startsWith("_default"))
      {
        setActionEnabled(getAction("Edit"), false);
        setActionEnabled(getAction("Delete"), false);
        setActionEnabled(getAction("Add"), true);
      }
      else
        super.updateActionStates();
    }
    else
      super.updateActionStates();
  }
}
