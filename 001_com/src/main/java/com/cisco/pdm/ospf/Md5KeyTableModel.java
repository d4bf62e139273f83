/*
 * Table model for MD5 key rows. The first column shows each Md5Key's sequence number. The second
 * shows the key value only when getKeyLength reports zero, and otherwise shows a fixed run of ten
 * bullet characters.
 */
package com.cisco.pdm.ospf;

import com.cisco.pdm.pdmdata.ospf.Md5Key;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class Md5KeyTableModel extends BoundTableModel
{
  static final int COLUMN_ID = 0;
  static final int COLUMN_KEY = 1;
  
  Md5KeyTableModel()
  {
    setColumnNames("MD5 Key ID", "MD5 Key");
  }
  
  @Override
  public Object getValueAt(int row, int column)
  {
    Md5Key data = (Md5Key) getRowAt(row);
    switch(column)
    {
      case COLUMN_ID:
        return  new Integer(data.getSequenceNumber());
      case COLUMN_KEY:
        return data.getKeyLength() == 0
            ? data.getKeyValue()
            : "\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022";
    }
    // Any column index other than 0 or 1 yields an empty string.
    return "";
  }
}
