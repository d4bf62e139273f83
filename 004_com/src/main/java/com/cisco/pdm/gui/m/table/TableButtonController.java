/*
 * Drives a table backed by a MapTableModel over a NamedLimitedMap. The add button appends an entry
 * supplied by the subclass, and the delete button removes the selected row. After either action
 * the affected row index is selected. selectEntry receives null after an add and a copy of the
 * removed entry after a delete. The delete button is enabled only while a row is selected, and
 * TableRowEntry is a standalone key/value pair usable as a map entry.
 */
package com.cisco.pdm.gui.m.table;

import com.cisco.dmcommon.gui.widgets.table.DMTable;
import com.cisco.dmcommon.gui.widgets.table.DMTableModel;
import com.cisco.pdm.pdmdata.collection.NamedLimitedMap;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public abstract class TableButtonController implements ActionListener, ListSelectionListener {
  protected JButton addButton;
  protected JButton deleteButton;
  protected DMTable table;
  protected NamedLimitedMap current;
  protected String[] columns;
  public final String ADD_COMMAND = "Add";
  public final String DELETE_COMMAND = "Delete";

  protected abstract TableRowEntry newEntry();

  protected abstract void selectEntry(TableRowEntry entry);

  /**
   * Both buttons must be non-null, because their commands and listeners are set without checks.
   */
  public TableButtonController(DMTable table, JButton add, JButton delete, String[] columnNames) {
    this.table = table;
    this.addButton = add;
    addButton.setActionCommand(ADD_COMMAND);
    this.deleteButton = delete;
    deleteButton.setActionCommand(DELETE_COMMAND);
    this.columns = columnNames;
    add.addActionListener(this);
    delete.addActionListener(this);
    table.getSelectionModel().addListSelectionListener(this);
  }

  /**
   * Installs a new MapTableModel on each load. data must be a NamedLimitedMap or the cast throws
   * ClassCastException.
   */
  public void loadData(Object data) {
    MapTableModel model = new MapTableModel();
    table.setModel(model);
    model.setColumnNames(columns);
    current = (NamedLimitedMap) data;
    model.setMap(current);
  }

  public void actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();
    int index = -1;
    // index stays -1 when nothing was added or deleted, which skips the selection below.
    if (command == ADD_COMMAND && addButton.isEnabled()) {
      index = addRow();
    } else if (command == DELETE_COMMAND) {
      index = deleteRow();
    }
    if (index != -1) {
      table.selectRow(index);
    }
  }

  protected int addRow() {
    DMTableModel model = table.getDMModel();
    int index = -1;
    TableRowEntry entry = newEntry();
    if (entry != null) {
      // New entries go at the end; with 3 rows the entry is inserted at index 3 and that index is
      // returned for selection. If newEntry returns null, the method returns -1 and nothing is
      // inserted.
      index = table.getRowCount();
      model.insertRow(index, entry);
      selectEntry(null);
    }
    return index;
  }

  protected int deleteRow() {
    DMTableModel model = table.getDMModel();
    // Removes the selected row; valueChanged disables the delete button whenever no row is
    // selected.
    int index = table.getSelectedRow();
    Map.Entry entry = (Map.Entry) model.getRow(index);
    model.removeRow(index);
    // Removing the last row moves the selection up one: removing index 4 of 5 rows leaves 4 rows,
    // so index 3 is selected. Removing the only row gives -1, so nothing is selected.
    if (index == model.getRowCount()) {
      index -= 1;
    }
    // The entry was read before removal, so the subclass still receives the deleted key and value
    // as a new TableRowEntry.
    selectEntry(new TableRowEntry(entry));
    return index;
  }

  public void valueChanged(ListSelectionEvent e) {
    deleteButton.setEnabled(table.getSelectedRow() != -1);
  }

  public static class TableRowEntry implements Map.Entry {
    private Object key;
    private Object value;

    public TableRowEntry(Object key, Object value) {
      this.key = key;
      this.value = value;
    }

    public TableRowEntry(Map.Entry entry) {
      this(entry.getKey(), entry.getValue());
    }

    // Overrides Map.Entry
    public Object getKey() {
      return key;
    }

    public Object getValue() {
      return value;
    }

    public Object setValue(Object value) {
      Object previous = this.value;
      this.value = value;
      return previous;
    }

    /**
     * Equal to any Map.Entry whose key and value both match; a null key or value matches only a
     * null.
     */
    public boolean equals(Object obj) {
      if (!(obj instanceof Map.Entry)) {
        return false;
      }
      Map.Entry e = (Map.Entry) obj;
      if (key != null) {
        if (!key.equals(e.getKey())) {
          return false;
        }
      } else if (e.getKey() != null) {
        return false;
      }

      if (value != null) {
        if (!value.equals(e.getValue())) {
          return false;
        }
      } else if (e.getValue() != null) {
        return false;
      }
      return true;
    }


    /**
     * Hashes on the key alone, which stays consistent with equals because equal entries have equal
     * keys.
     */
    public int hashCode() {
      return key.hashCode();
    }
  }
}
