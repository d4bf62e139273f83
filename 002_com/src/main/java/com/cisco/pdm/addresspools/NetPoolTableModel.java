/*
 * Shows each IpLocalPool row as pool name, starting NET address and ending NET address, matching
 * the header order given to the superclass.
 */
package com.cisco.pdm.addresspools;

import com.cisco.pdm.pdmdata.IpLocalPool;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

/**
 * Table model for the NET Address Pool table.
 */
class NetPoolTableModel extends AbstractTableModel
{
  // pool name, starting address and ending address columns
  static final int COL_POOL_NAME = 0;
  static final int COL_START_ADDRESS = 1;
  static final int COL_END_ADDRESS = 2;

  NetPoolTableModel()
  {
    super("Pool Name",
          "Starting NET Address",
          "Ending NET Address");
  }

  @Override
  public Object getValueAt(int rowIndex, int colIndex)
  {
    IpLocalPool pool = (IpLocalPool) getRow(rowIndex);

    switch (colIndex) {
      case COL_POOL_NAME:
        return pool.getPoolName();
      case COL_START_ADDRESS:
        return pool.getStartAddressString();
      case COL_END_ADDRESS:
        // An empty end address shows as a blank cell instead of the address object.
        return pool.getEndAddress().isEmpty() ? "" : pool.getEndAddress();
      default:
        // Any column beyond the three defined ones yields an empty string.
        return "";
    }
  }
}
