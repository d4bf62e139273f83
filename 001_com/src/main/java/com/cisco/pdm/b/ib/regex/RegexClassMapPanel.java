/*
 * Manages the regular expression class maps stored on the current device, showing one row per map
 * in a four-column table whose middle two columns sit under a shared "Match Conditions" header.
 * The overrides supply what the ComboBoxMatchCtrl superclass works with: a bound table model, a
 * single reused RegexClassMapDialog for adds and edits, and the device's collection from
 * getEntries. The bound model wraps each RegexClass in a ClassMapRow for display while keeping
 * that collection in step with inserts, removals and replacements. Rows are located by class-map
 * name, and the same names are offered to combo boxes.
 */
package com.cisco.pdm.b.ib.regex;

import com.cisco.applet.support.LookAndFeelSetup;
import com.cisco.timezone.UiUtil;
import com.cisco.dnd.EnhancedTable;
import com.cisco.pdm.pdmdata.model.ConfigObject;
import com.cisco.pdm.pdmdata.model.KeyedCollection;
import com.cisco.pdm.pdmdata.policy.RegexClass;
import com.cisco.pdm.ui.MainFrameController;
import com.cisco.pdm.ui.ManagerApplet;
import com.cisco.pdm.ui.MessageDialogs;
import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.config.widgets.table.EditableItem;
import com.cisco.pdm.config.widgets.table.ToolbarButtons;
import com.cisco.pdm.classmap.ui.ComboBoxMatchCtrl;
import com.cisco.pdm.classmap.ui.MatchConditionRenderer;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.NestedTableHeader;
import com.jidesoft.grid.TableColumnGroup;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.table.TableColumnModel;

public class RegexClassMapPanel extends ComboBoxMatchCtrl {
  // Column indexes
  public static final int NAME_COLUMN = 0;
  public static final int MATCH_TYPE_COLUMN = 1;
  public static final int EXPRESSION_COLUMN = 2;
  public static final int DESCRIPTION_COLUMN = 3;
  public static final String TITLE = "Manage Regular Expression Class Maps";
  // Column names
  public static final String[] COLUMN_NAMES = {
    "Name",
    "Match Type",
    "Regular Expression",
    "Description"
  };
  private EnhancedTable table;
  private RegexClassMapTableModel tableModel4;
  protected RegexClassMapDialog dialog;
  KeyedCollection classMaps;
  public RegexClassMapPanel(ManagerApplet context) {
    this(new RegexClassPanel2(), context);
  }
  /**
   * tableModel4 is assigned only in createBoundModel, so initTable relies on that override having
   * run before this point.
   */
  public RegexClassMapPanel(ToolbarButtons buttons, ManagerApplet context) {
    super(buttons, context);
    table = buttons.getTable();
    initTable();
  }
  private void initTable() {
    // Widths are given in column order: name, match type, expression, description.
    table.setColumnWidths(80, 50, 110, 90);
    table.setFitHeader(true);
    table.setModel(tableModel4);
    table.setSortingEnabled(false);
    TableColumnModel columnModel = table.getColumnModel();
    // Groups the match type and expression columns, indexes 1 and 2, under one nested header.
    TableColumnGroup tableColumnGroup = new com.jidesoft.grid.TableColumnGroup("Match Conditions");
    tableColumnGroup.add(columnModel.getColumn(1));
    tableColumnGroup.add(columnModel.getColumn(2));
    table.setNestedTableHeader(true);
    ((NestedTableHeader) table.getTableHeader()).addColumnGroup(tableColumnGroup);
    // The renderer is registered for Placeholder values under this model's editorContext, which is
    // the context getEditorContextAt returns for the match type column.
    LookAndFeelSetup.registerRendererWithContext(
      MatchConditionRenderer.Placeholder.class,
      new MatchConditionRenderer(true),
      tableModel4.editorContext);
  }
  @Override
  protected EditableItem createEntryController() {
    // The dialog is created once, on first use, and reused for every add and edit.
    if (dialog == null) {
      dialog = new RegexClassMapDialog(getContext());
    }
    return dialog;
  }
  @Override
  protected BoundTableModel createBoundModel() {
    tableModel4 = new RegexClassMapTableModel();
    return tableModel4;
  }
  @Override
  protected void deleteEntry() {
    // The base deletion runs only after the user confirms for the selected map's name; declining
    // returns without any change.
    if (!MessageDialogs.confirmDeletion(
          25, getSelectedValue(), "Regular Expression Class Map")) {
      return;
    }
    super.deleteEntry();
  }
  @Override
  public String getClassMapType() {
    return TITLE;
  }

  @Override
  public KeyedCollection getEntries() {
    return MainFrameController.getCurrentDevice().getDataStore().getRegexClasses();
  }

  @Override
  public void setSelectedValue(String name) {
    // Throws when no row carries the name, so callers must pass the name of an existing map.
    int index = indexOfMap(name);
    if (index < 0) {
      throw new IllegalArgumentException("Regex Map " + name + " doesn't exist.");
    }
    table.scrollToRow(index);
  }
  private int indexOfMap(String name) {
    // A linear search comparing the class names of the model's rows; returns -1 when none matches.
    int rows = table.getRowCount();
    for (int i = 0; i < rows; ++i) {
      if (((RegexClass)(tableModel4.getRowAt(i))).getClassName().equals(name)) {
        return i;
      }
    }
    return (-1);
  }
  @Override
  public String getSelectedValue() {
    int selectedRow = table.getSelectedRow();
    // Returns null when nothing is selected.
    return (selectedRow < 0) ? null : ((RegexClass) tableModel4.getRowAt(selectedRow)).getClassName();
  }

  @Override
  public void fillComboBox(JComboBox comboBox) {
    // Appends every class map name from the device, in enumeration order.
    Enumeration e = getEntries().getValueEnumeration();
    while (e.hasMoreElements()) {
      RegexClass regexClass = (RegexClass) e.nextElement();
      comboBox.addItem(regexClass.getClassName());
    }
  }
  @Override
  public String getCaption() {
    return "regex_manage_class";
  }

  /**
   * Stores ClassMapRow wrappers in rows but hands the wrapped RegexClass out through getRowAt.
   * Unless readOnly is set, each insert, removal or replacement is also applied to the entries
   * collection.
   */
  class RegexClassMapTableModel extends BoundTableModel {
    EditorContext editorContext = new EditorContext("RegexClassMapTableModel");
    RegexClassMapTableModel() {
      super();
      setColumnNames(COLUMN_NAMES);
      // The Placeholder column class ties the match type column to the renderer registered in
      // initTable.
      setColumnClass(MATCH_TYPE_COLUMN, MatchConditionRenderer.Placeholder.class);
      setColumnClass(EXPRESSION_COLUMN, conditionsColumnClass);
    }

    @Override
    public Object getValueAt(int row, int column) {
      ClassMapRow cmRow = (ClassMapRow) rows.get(row);
      switch (column) {
      case NAME_COLUMN:
        return cmRow.name;
      case MATCH_TYPE_COLUMN:
        return cmRow.matchFlags;
      case EXPRESSION_COLUMN:
        return cmRow.conditionsText;
      case DESCRIPTION_COLUMN:
        return cmRow.description;
      default:
        return "";
      }
    }
    @Override
    public Object getRowAt(int row) {
      // Unwraps the ClassMapRow, so indexOfMap and getSelectedValue see the RegexClass.
      return ((ClassMapRow) rows.get(row)).map;
    }

    @Override
    public void removeRow(int row) {
      // The map is looked up before super.removeRow discards the row, and is removed from entries
      // only here.
      if (!readOnly) {
        Object rowObject = getRowAt(row);
        entries.removeObject((ConfigObject) rowObject);
      }
      // Saving and restoring readOnly keeps a model that was already read-only in that state.
      boolean saveReadOnly = readOnly;
      readOnly = true; // prevent table model from trying to remove object.
      super.removeRow(row);
      readOnly = saveReadOnly;
    }

    @Override
    public void insertRow(int row, Object rowObject) {
      if (!readOnly) {
        entries.add2((ConfigObject) rowObject);
      }
      boolean readOnlyFlag = this.readOnly;
      this.readOnly = true; // prevent table model from trying to insert object.
      // The base model stores a new ClassMapRow, not the RegexClass passed in.
      super.insertRow(row, new ClassMapRow((RegexClass) rowObject));
      this.readOnly = readOnlyFlag;
    }

    @Override
    public void setRow(int index, Object rowObject) {
      // The old map is fetched before the row changes so it can be swapped for the new one in
      // entries.
      Object oldObject = getRowAt(index);
      if (!readOnly) {
        entries.removeObject((ConfigObject) oldObject);
        entries.add2((ConfigObject) rowObject);
      }
      boolean readOnlyFlag = this.readOnly;
      this.readOnly = true; // prevent table model from trying to add object.
      super.setRow(index, new ClassMapRow((RegexClass) rowObject));
      this.readOnly = readOnlyFlag;
    }
    @Override
    public void setRows(Vector vec) {
      // setRows and setRowsFromEnumeration both rebuild rows as ClassMapRow wrappers before
      // passing them to the base model.
      rows = new Vector();
      for (int i = 0; i < vec.size(); i++) {
        rows.add(new ClassMapRow((RegexClass) vec.elementAt(i)));
      }
      super.setRows(rows);
    }
    @Override
    public void setRowsFromEnumeration(Enumeration enum2) {
      rows = new Vector();
      while (enum2.hasMoreElements()) {
        rows.add(new ClassMapRow((RegexClass) enum2.nextElement()));
      }
      super.setRows(rows);
    }
    @Override
    public String getCellText(int row, int column) {
      // Match type cells always read "OR Match". Expression cells use describeClass converted to
      // HTML rather than the cached name list.
      if (column == MATCH_TYPE_COLUMN) {
        return "OR Match";
      }
      if (column == EXPRESSION_COLUMN) {
        return UiUtil.toHtml(MessageDialogs.describeClass(((ClassMapRow) rows.get(row)).map, false));
      }
      String text = getValueAt(row, column).toString();
      if (text == null || (text.length() == 0)) {
        return null;
      } else {
        return text;
      }
    }

    /**
     * Display values are captured from the map in the constructor, so a later change to the map
     * shows only after setRow or setRows builds a new row.
     */
    class ClassMapRow {
      String name;
      String description;
      String conditionsText;
      RegexClass map;
      MatchConditionRenderer.MatchConditions matchFlags;
      ClassMapRow(RegexClass map) {
        this.map = map;
        name = map.getClassName();
        matchFlags = buildMatchFlags();
        conditionsText = buildConditionText(map);
        description = map.getDescription();
      }
      /**
       * Each regex name is followed by a newline, so matches named A and B give "A\nB\n", and an
       * empty map gives "".
       */
      String buildConditionText(RegexClass map) {
        StringBuffer buf = new StringBuffer();
        Enumeration iter = map.getValueEnumeration();
        char newline = '\n';
        int i = 0;
        while (iter.hasMoreElements()) {
          RegexClass.RegexMatch match = (RegexClass.RegexMatch) iter.nextElement();
          buf.append(match.getRegex().getName()).append(newline);
          ++i;
        }
        return buf.toString();
      }
      MatchConditionRenderer.MatchConditions buildMatchFlags() {
        // One true flag per entry: a map with 3 entries yields {true, true, true}.
        Boolean[] matchFlags = new Boolean[map.size5()];
        Boolean trueObject = new Boolean(true);
        for (int i = 0; i < map.size5(); ++i) {
          matchFlags[i] = trueObject;
        }
        // isMatchAny is true when the map's flag equals RegexClass.defaultFlag.
        boolean isMatchAny = map.isMatchAny() == RegexClass.defaultFlag;
        return new MatchConditionRenderer.MatchConditions(matchFlags, isMatchAny);
      }
    }
    @Override
    public EditorContext getEditorContextAt(int row, int column) {
      // Only the match type column reports an editor context; every other column returns null.
      if (column == MATCH_TYPE_COLUMN) {
        return editorContext;
      }
      return null;
    }
  }
}
