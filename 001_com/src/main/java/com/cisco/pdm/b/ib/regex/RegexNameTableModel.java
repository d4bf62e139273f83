/*
 * Lists regular expressions in a single column whose value is the regex name.
 */
package com.cisco.pdm.b.ib.regex;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.policy.RegularExpression;

class RegexNameTableModel extends VectorTableModel<RegularExpression>
{
  public static final int COLUMN_NAME = 0;

  private static final String[] COLUMN_NAMES =
  {
    "Regular Expression"
  };

  RegexNameTableModel()
  {
    setColumnNames(COLUMN_NAMES);
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex)
  {
    RegularExpression regex = getRowAt(rowIndex);

    switch (columnIndex)
    {
      case COLUMN_NAME:
        return regex.getName();
      default:
        return "";
    }
  }

  @Override
  public String getCellText(int rowIndex, int columnIndex)
  {
    RegularExpression regex = getRowAt(rowIndex);
    // The display text joins name and value, so a regex named r1 with value ab+ shows as "r1:
    // ab+"; the column index is ignored.
    return regex.getName() + ": " + regex.getValue();
  }
}
