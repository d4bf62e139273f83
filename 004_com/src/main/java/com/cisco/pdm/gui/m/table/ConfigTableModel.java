/*
 * A table model that passes each row change to its superclass and then, if a validator listener is
 * set, calls propagateModified on it so edits mark the configuration as changed. A snapshot pairs
 * a listener with a row vector so both can be restored together.
 */
package com.cisco.pdm.gui.m.table;

import com.cisco.dmcommon.gui.widgets.table.DMTableModel;
import com.cisco.pdm.pdmdata.collection.ValidatorBase;

import java.util.Vector;

public abstract class ConfigTableModel extends DMTableModel {
  protected ValidatorBase listener;

  /**
   * Stores the listener and row vector references as given; the constructor makes no copy of the
   * vector.
   */
  static public class ConfigSnapshot {
    public ValidatorBase owner;
    public Vector rows;

    public ConfigSnapshot(ValidatorBase listener, Vector rows) {
      owner = listener;
      this.rows = rows;
    }
  }

  public void restoreSnapshot(ConfigSnapshot snap) {
    listener = snap.owner;
    setRows(snap.rows);
  }

  public void setRow(int row, Object object) {
    super.setRow(row, object);
    if (listener != null) {
      listener.propagateModified();
    }
  }

  public void insertRow(int row, Object object) {
    super.insertRow(row, object);
    if (listener != null) {
      listener.propagateModified();
    }
  }

  public void moveRow(int fromIndex, int toIndex) {
    super.moveRow(fromIndex, toIndex);
    if (listener != null) {
      listener.propagateModified();
    }
  }

  public void removeRow(int row) {
    super.removeRow(row);
    if (listener != null) {
      listener.propagateModified();
    }
  }

  /**
   * Skips both the clear and the notification when there are no rows, so clearing an empty table
   * does not mark anything modified.
   */
  public void clearRows() {
    if (getRowCount() > 0) {
      super.clearRows();
      if (listener != null) {
        listener.propagateModified();
      }
    }
  }
}
