/*
 * Table model with host and key columns whose rows are HostKey objects; the key text is shown only
 * when the entry's index is 0, otherwise a fixed run of bullets.
 */
package com.cisco.pdm.radius;

import com.cisco.pdm.pdmdata.radius.HostKey;
import com.cisco.dnd.VectorTableModel;

class HostTableModel extends VectorTableModel
{
  public HostTableModel() {
    super();
    
    setColumnNames("Host IP Address", "Key");
  }

  public Object getValueAt(final int row, final int col) {
    final HostKey h = (HostKey)getRowAt(row);
    
    switch (col) {
      case 0:
        return h.getHost().toString();

      case 1:
        return h.getIndex() == 0 ? h.getKey() : "\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022";

      default:
    }
    return "";
  }
}
