/*
 * Presents ACL filter entries as rows of action, network address and netmask text. loadFilters
 * replaces all rows with one StringTriple per entry and notifies listeners. getValueAt maps the
 * columns to the triple's first, second and third strings.
 */
package com.cisco.pdm.multicast;

import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.multicast.MulticastRoutingConfig;

class FilterRuleTableModel extends com.cisco.dnd.VectorTableModel {
  public static final int COL_ACTION = 0;
  public static final int COL_NETWORK_ADDRESS = 1;
  public static final int COL_NETMASK = 2;

  FilterRuleTableModel() {
    super();

    setColumnNames(new String[] { "Action", "Network Address", "Netmask" });
    setColumnClass(COL_ACTION, CLASS_TEXT);
    setColumnClass(COL_NETWORK_ADDRESS, CLASS_ADDRESS);
    setColumnClass(COL_NETMASK, CLASS_ADDRESS);
  }

  public void loadFilters(final AclEntryList filters) {
    // Existing rows are always cleared first, so a null list leaves the table empty rather than
    // stale.
    rows.clear();

    if (filters != null) {
      // Only the first three strings that aclToStrings returns for each entry are kept.
      for (int i = 0; i < filters.getMaxSize(); i++) {

        String[] pieces = MulticastRoutingConfig.aclToStrings(filters.get(i));

        rows.addElement(new StringTriple(pieces[0], pieces[1], pieces[2]));
      }
    }
    // Fired even for a null list, so views redraw with the empty table.
    fireTableDataChanged();
  }

  @Override
  public Object getValueAt(int row, int col) {
    StringTriple entry = (StringTriple) getRowAt(row);

    switch (col) {
      case COL_ACTION:
        return entry.first;

      case COL_NETWORK_ADDRESS:
        return entry.second;

      case COL_NETMASK:
        return entry.third;

      default:
        return "";
    }
  }
}
