package com.cisco.pdm.multicast;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.accesslist.AceEntry;
import com.cisco.pdm.pdmdata.accesslist.AclEntryList;
import com.cisco.pdm.pdmdata.multicast.MulticastRoutingConfig;

/** <p>
 * Title: AclEntryTableModel
 * </p>
 * 
 * <p>
 * Table model for Access list entries
 * </p>
 */

class AclEntryTableModel extends VectorTableModel {

  /** Shorthand column index for action */
  static final int COL_ACTION = 0;

  /** Shorthand column index for group address */
  static final int COL_GROUP = 1;

  /** Shorthand column index for netmask */
  static final int COL_NETMASK = 2;

  /**
   * The ACL behind the rows. Every insert, set and remove is mirrored into it so both keep the
   * same order; setAcl must run with a non-null list before any of them.
   */
  private AclEntryList entries = null;

  /** Default constructor */
  AclEntryTableModel() {
    setColumnNames("Action", "Multicast Group Address", "Netmask");
    setColumnClass(COL_ACTION, actionColumnClass);
    setColumnClass(COL_GROUP, addressColumnClass);
    setColumnClass(COL_NETMASK, addressColumnClass);
  }

  /**
   * setAcl - load the table model from an ACL
   * 
   * @param acl
   *        AccessList
   */
  void setAcl(AclEntryList acl) {
    // A null list gives an empty table.
    entries = acl;

    // parse the acl into the table model
    rows.clear();
    if (null != acl) {
      // getMaxSize is used as the entry count.
      for (int i = 0; i < acl.getMaxSize(); i++) {
        rows.addElement(acl.get(i));
      }
    }

    fireTableDataChanged();
  }

  /**
   * insertRow at a certain location in the table, keeping the ACL in step
   * 
   * @see com.cisco.dnd.VectorTableModel#insertRow(int, java.lang.Object)
   */
  @Override
  public void insertRow(int index, Object val) {
    AceEntry newEntry = (AceEntry) val;

    // An index at or past the end appends. Otherwise the entry goes ahead of the current row
    // there, e.g. inserting at 1 into A,B gives A,new,B in both the table and the list.
    if (index >= getRowCount()) {
      // append to list
      entries.add(newEntry);
    } else {
      // Read the old row before super.insertRow shifts the rows down.
      AceEntry oldEntry = (AceEntry) getRowObject(index);

      // insert the new Entry before the old one
      entries.insertBefore(newEntry, oldEntry);
    }

    super.insertRow(index, val);
  }

  /**
   * setRow - replace the entry at the given row, keeping the ACL in step
   * 
   * @param index
   *        Integer
   * @param val
   *        Object
   */
  @Override
  public void setRow(int index, Object val) {
    AceEntry newEntry = (AceEntry) val;
    // Read the old row before super.setRow overwrites it.
    AceEntry oldEntry = (AceEntry) getRowObject(index);

    // put the new Entry in place of the old one
    entries.replace(newEntry, oldEntry);
    entries.remove(oldEntry);

    super.setRow(index, val);
  }

  /**
   * removeRow - remove the entry from the ACL, then remove the row
   * 
   * @see com.cisco.dnd.VectorTableModel#removeRow(int)
   */
  @Override
  public void removeRow(int row) {
    // remove the entry from the list
    AceEntry entry = (AceEntry) getRowObject(row);
    // The row object is fetched before super.removeRow drops it.
    entries.remove(entry);

    // do the actual table remove called here
    super.removeRow(row);
  }

  /**
   * Get the value at the cell. Called by JTable
   * 
   * @see com.cisco.dnd.VectorTableModel#getValueAt(int, int)
   */
  @Override
  public Object getValueAt(int row, int col) {
    AceEntry entry = (AceEntry) getRowObject(row);
    // aclToStrings supplies action, group and netmask at indices 0 to 2.
    String[] sarr = MulticastRoutingConfig.aclToStrings(entry);

    switch (col) {
      case COL_ACTION:
        return sarr[0];
      case COL_GROUP:
        return sarr[1];
      case COL_NETMASK:
        return sarr[2];
      default:
        return "";
    }
  }
}
