package com.cisco.pdm.ui;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.config.PrivilegeCommand;
import com.cisco.pdm.pdmdata.config.DeviceConfig;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Data model to hold table data.
 *
 */
class CliCommandTableModel extends VectorTableModel {
  /**
   * Column indices must match the order of names in setColumnNames below.
   */
  static final int COL_COMMAND = 0;
  static final int COL_MODE = 1;
  static final int COL_VARIANT = 2;
  static final int COL_PRIVILEGE = 3;
  private DeviceConfig commandStore;

  /**
   * Creates the model with its column names.
   */
  CliCommandTableModel() {
    setColumnNames("CLI Command", "Mode", "Variant", "Privilege");
  }

  /**
   * Returns the value of a cell.
   * @param r row.
   * @param c column.
   * @return object.
   */
  @Override
  public Object getValueAt(int r, int c) {
    PrivilegeCommand pc = (PrivilegeCommand) getRowAt(r);
    switch (c) {
    case COL_COMMAND:
      return pc.getCommand();
    case COL_MODE:
      return PrivilegeCommand.modeName(pc.getModeIndex());
    case COL_VARIANT:
      return PrivilegeCommand.variantName(pc.getVariantIndex());
    case COL_PRIVILEGE:
      // The privilege level is boxed so that every cell value is an Object.
      return new Integer(pc.getPrivilege());
    }
    // Any column outside 0..3 yields an empty string.
    return "";
  }

  /**
   * Set the command store. We filter the contents by privilege mode.
   */
  void setCommandStore(DeviceConfig store) {
    commandStore = store;
  }

  /**
   * Filter the model data by privilege mode.
   * @param modeName mode name, or null if no filter required.
   */
  void filterByMode(String modeName) {
    // setCommandStore must be called first, because a null store fails here. Rows follow the
    // store's key order, and the mode match is an exact, case-sensitive equals.
    Vector v = new Vector();
    Enumeration enumeration = commandStore.getKeyEnumeration();
    while (enumeration.hasMoreElements()) {
      String cmdName = (String) enumeration.nextElement();
      PrivilegeCommand pc = commandStore.lookup(cmdName);
      if (modeName == null) {
        // no filter required
        v.addElement(pc);
      } else {
        // filter by mode
        if (pc.getMode().equals(modeName)) {
          v.addElement(pc);
        }
      }
    }
    // Replaces all existing rows with the filtered set.
    super.setRows(v);
  }
}
