/*
 * Table model with a single string column of attribute numbers, where each row object is itself
 * the string shown in that column.
 */
package com.cisco.pdm.radius;

import com.cisco.dnd.VectorTableModel;

class AttributeNumberTableModel extends VectorTableModel
{
  AttributeNumberTableModel() {
    super();

    setColumnNames("Attribute Number");
    setColumnClass(0, STRING_CLASS);
  }

  public Object getValueAt(final int row, final int col) {
    return (String)getRowAt(row);
  }
}
