/*
 * Lets the user choose which unreferenced network objects and groups to delete, through a
 * two-column table of check boxes and objects. setObjects fills the table with every box ticked.
 * isActive, from ReorderableItems, copies the ticked objects into a list that getSelectedObjects
 * then returns. The nested row class and table model keep each tick state beside its object, and
 * only the check box column is editable.
 */
package com.cisco.pdm.nat;

import com.cisco.pdm.pdmdata.acl.AbstractNetworkObject;
import com.cisco.pdm.ui.db.ReorderableItems;
import com.cisco.dnd.EnhancedTable;
import com.cisco.dnd.VectorTableModel;
import com.cisco.ui.forms.ExtendedFormBuilder;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.EditorContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Panel listing network objects/groups that are not referenced, each with a
 * check box selecting it for deletion.
 */
public final class UnusedObjectPanel extends JPanel implements ReorderableItems {

  /**
   * Rows are replaced wholesale on each setObjects; the model gets its own Vector copy of this
   * list.
   */
  private List<SelectableObjectRow> rows = new ArrayList<SelectableObjectRow>();

  /**
   * Filled only by isActive; until then, or after an empty table, it is empty.
   */
  private final List<AbstractNetworkObject> selectedObjects = new ArrayList<AbstractNetworkObject>();

  private final EnhancedTable objectTable;
  private final SelectableObjectTableModel tableModel = new SelectableObjectTableModel("Delete", "Network Object/Group:");

  public UnusedObjectPanel() {
    objectTable = new EnhancedTable();
    // Auto-resize off with resizable columns means column widths come from the table, not the
    // viewport, and the scroll pane scrolls horizontally when needed.
    objectTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    objectTable.clearFixedWidth();
    objectTable.setColumnAutoResizable(true);
    objectTable.setModel(tableModel);
    final ExtendedFormBuilder builder = new ExtendedFormBuilder("default:grow", this);
    builder.appendLabelLine("Delete Network Object/Group that are not referenced.");
    builder.appendLine(new JScrollPane(objectTable));
  }

  /**
   * Every object starts ticked, so accepting the dialog without changes selects all of them; an
   * empty list leaves an empty table.
   */
  public void setObjects(List<AbstractNetworkObject> objects)
  {

    this.rows.clear();
    for (AbstractNetworkObject object: objects)
    {
      rows.add(new SelectableObjectRow(true, object));
    }
    this.tableModel.setRows(new Vector<SelectableObjectRow>(this.rows));
  }


  /**
   * Returns the live list rebuilt by isActive, not a snapshot.
   */
  public List<AbstractNetworkObject> getSelectedObjects() {
    return selectedObjects;
  }

  @Override
  public boolean isCancelAllowed() {
    return true;
  }

  @Override
  public String getCaption() {
    return "not_used_object";
  }

  /**
   * Rebuilds selectedObjects from the model's check box column and always returns true, so leaving
   * this page is never blocked. For example, three rows with the middle one unticked give a list
   * of the first and third objects.
   */
  @Override
  public boolean isActive() {

    selectedObjects.clear();
    for (int i = 0; i < objectTable.getRowCount(); i ++)
    {
      boolean selected = (Boolean)objectTable.getModel().getValueAt(i, 0);
      if (selected) {
        selectedObjects.add((AbstractNetworkObject)objectTable.getModel().getValueAt(i, 1));
      }
    }  return true;
  }


  /**
   * Pairs one object with its mutable tick state; the object itself never changes.
   */
  private static final class SelectableObjectRow {

    private boolean selected;
    private final AbstractNetworkObject object;

    public SelectableObjectRow(boolean selected, AbstractNetworkObject object) {
      this.selected = selected;
      this.object = object;
    }

    public void setSelected(boolean selected) {
      this.selected = selected;
    }

    public boolean isSelected() {
      return selected;
    }

    public AbstractNetworkObject getObject() {
      return object;
    }
  }

  /**
   * Table model over SelectableObjectRow: column 0 is a Boolean shown with JIDE's check box
   * editor, column 1 the object itself.
   */
  private static final class SelectableObjectTableModel extends VectorTableModel<SelectableObjectRow> {

    private static final int COLUMN_SELECT = 0;
    private static final int COLUMN_OBJECT = 1;

    public SelectableObjectTableModel(String selectHeader, String objectHeader) {
      super(selectHeader, objectHeader);
    }

    @Override
    public EditorContext getEditorContextAt(final int row, final int column) {
      switch (column) {
        case COLUMN_SELECT:
          return BooleanCheckBoxCellEditor.CONTEXT;
        default:
          return super.getEditorContextAt(row, column);
      }
    }

    @Override
    public Class<?> getColumnClass(final int column) {
      switch (column) {
        case COLUMN_SELECT:
          return Boolean.class;
        case COLUMN_OBJECT:
          return AbstractNetworkObject.class;
        default:
          return super.getColumnClass(column);
      }
    }

    @Override
    public Object getValueAt(final int rowIndex, final int column) {
      final SelectableObjectRow row = getRowAt(rowIndex);
      switch (column) {
        case COLUMN_SELECT:
          return row.isSelected();
        case COLUMN_OBJECT:
          return row.getObject();
      }
      return null;
    }

    /**
     * Writes only the tick state; values for the object column are ignored, so the object a row
     * holds cannot be changed from the table.
     */
    @Override
    public void setValueAt(Object value, int rowIndex, int column) {
      final SelectableObjectRow row = getRowAt(rowIndex);
      switch (column) {
        case COLUMN_SELECT:
          row.setSelected((Boolean) value);
          break;
        case COLUMN_OBJECT:
          break;
      }
    }

    /**
     * Only the tick column accepts edits; this matches setValueAt, which stores nothing for other
     * columns.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int column) {

      switch (column) {
        case COLUMN_SELECT:
          return true;
        default:
          return false;
      }
    }

  }}
