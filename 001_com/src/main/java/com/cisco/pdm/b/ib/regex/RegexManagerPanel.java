/*
 * Manages the current device's regular expressions as a ComboBoxMatchCtrl: a table of names and
 * values with add, edit and delete through RegexEditor, plus lookups by name so a combo box can
 * list and select regexes. The table comes from the ToolbarButtons object given to the
 * constructor, which must also be a JPanel because of the cast. Entries are fetched from the
 * current device on each getEntries call, and names starting with "_default" cannot be edited or
 * deleted.
 */
package com.cisco.pdm.b.ib.regex;

import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.policy.RegularExpression;
import com.cisco.pdm.ui.FormValidator;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.classmap.ui.ComboBoxMatchCtrl;

import java.util.Enumeration;

import javax.swing.JComboBox;
import javax.swing.JPanel;

public class RegexManagerPanel extends ComboBoxMatchCtrl
{
  public static final String TITLE = "Manage Regular Expressions";

  private static final String[] COLUMN_NAMES =
  {
    "Name", "Value"
  };

  EnhancedTable table;
  RegexTableModel tableModel;
  KeyedCollection store;
  JPanel panel;

  public RegexManagerPanel(ManagerApplet context)
  {
    this(new RegexClassMapListPanel(), context);
  }

  public RegexManagerPanel(ToolbarButtons buttons, ManagerApplet context)
  {
    super(buttons, context);

    // The cast throws ClassCastException if the buttons object is not a JPanel.
    this.panel = (JPanel) buttons;
    this.table = buttons.getTable();

    table.setColumnWidths(80, 250);
  }

  @Override
  protected EditableItem createEntryController()
  {
    return new RegexEditor(getContext());
  }

  @Override
  protected BoundTableModel createBoundModel()
  {
    // The model is kept in a field as well as returned to the base class.
    tableModel = new RegexTableModel();
    return tableModel;
  }

  @Override
  protected void deleteEntry()
  {
    // The confirmation names the selected regex, and declining returns before the base class
    // deletes anything.
    if (!FormValidator.confirmDelete(24, getSelectedValue(),
        "Regular Expression"))
      return;

    super.deleteEntry();
  }

  /**
   * We override updateActionStates() to take into account whether we selected a
   * row marked as "_default". These rows are not editable or deletable.
   */
  @Override
  protected void updateActionStates()
  {
    int selected = table.getSelectedRow();

    if (selected != -1)
    {
      String name = (String) table.getSortableModel().getValueAt(selected, 0);
      // Example: "_default_x" turns Edit and Delete off while Add stays on.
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
    {
      // Just call the default behavior if nothing is selected
      super.updateActionStates();
    }
  }

  @Override
  public String getClassMapType()
  {
    return TITLE;
  }

  /**
   * @see com.cisco.pdm.classmap.ui.ComboBoxMatchCtrl#getEntries()
   */
  @Override
  public KeyedCollection getEntries()
  {
    return MainFrameController
        .currentDevice()
        .getPolicyModel()
        .getRegexes();
  }

  /**
   * @see com.cisco.pdm.classmap.ui.ComboBoxMatchCtrl#setSelectedValue(java.lang.String)
   */
  @Override
  public void setSelectedValue(String name)
  {
    int row = findRow(name);
    // An unknown name throws IllegalArgumentException, and a null name matches no row, so it
    // throws too.
    if (row < 0)
      throw new IllegalArgumentException("Regex " + name + " doesn't exist.");

    table.scrollToRow(row);
  }

  private int findRow(String name)
  {
    // Scans rows in view order through the sortable model and returns the first exact,
    // case-sensitive name match, or -1 when none matches or the table is empty.
    int count = table.getRowCount(), i;

    for (i = 0; i < count; ++i)
    {
      RegularExpression regex = (RegularExpression)table.getSortableModel().getValue(i);
      if (regex.getName().equals(name))
        return i;
    }

    return -1;
  }

  /**
   * @see com.cisco.pdm.classmap.ui.ComboBoxMatchCtrl#getSelectedValue()
   */
  @Override
  public String getSelectedValue()
  {
    int selected = table.getSelectedRow();

    // Returns null when nothing is selected; otherwise returns the name of the selected view row.
    return selected < 0 ? null : ((RegularExpression) table.getSortableModel().getValue(selected)).getName();
  }

  @Override
  public void fillComboBox(JComboBox combo)
  {
    // Names are appended in the collection's enumeration order to whatever the combo already
    // holds.
    Enumeration e = getEntries().getValueEnumeration();

    while (e.hasMoreElements())
      combo.addItem(((RegularExpression) e.nextElement()).getName());
  }

  @Override
  public String getCaption()
  {
    return "regex_manage";
  }

  static class RegexTableModel extends BoundTableModel
  {
    public static final int COLUMN_NAME = 0;
    public static final int COLUMN_VALUE = 1;

    RegexTableModel()
    {
      setColumnNames(COLUMN_NAMES);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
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
      // Cell text is the value's string form, so unknown columns show an empty string.
      return getValueAt(rowIndex, columnIndex).toString();
    }
  }
}
