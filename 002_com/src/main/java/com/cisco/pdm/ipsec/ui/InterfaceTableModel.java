/*
 * Table model that shows one row per firewall interface. The rows are built from each interface's
 * ACL binding and read back as InterfaceSettings to show the interface name, a Yes/No
 * pre-fragmentation flag and a DF bit policy label. setInterfaces must run first, because it keeps
 * the interface array that setEntryAt searches. setEntryAt uses that array to push an edited row's
 * settings back onto the matching interface before it stores the row.
 */
package com.cisco.pdm.ipsec.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.FirewallInterface;
import com.cisco.pdm.pdmdata.vpn.InterfaceSettings;

import java.util.Vector;

class InterfaceTableModel extends EntryTableModel {
  private static final int COLUMN_INTERFACE = 0;
  private static final int COLUMN_PRE_FRAGMENTATION = 1;
  private static final int COLUMN_DF_BIT = 2;

  private FirewallInterface[] interfaces;

  InterfaceTableModel() {
    super();

    setColumnNames("Interface", "Pre-Fragmentation Enabled", "DF Bit Policy");
    setColumnTypes(NAME_COLUMN_TYPE,
                   OPTION_COLUMN_TYPE,
                   OPTION_COLUMN_TYPE);
  }

  void setInterfaces(FirewallInterface[] interfaces) {
    this.interfaces = interfaces;

    Vector list = new Vector();
    for (int i = 0; i < interfaces.length; i++) {
      list.addElement(interfaces[i].getAclBinding());
    }

    setEntries(list);
  }

  @Override
  public Object getValueAt(final int rowIndex, final int columnIndex) {
    // Rows are the bindings collected in setInterfaces, so this cast holds only while each binding
    // is an InterfaceSettings.
    InterfaceSettings is = (InterfaceSettings) getEntryAt(rowIndex);
    switch (columnIndex) {
      case COLUMN_INTERFACE:
        return is.getInterface().getNameIf();
      case COLUMN_PRE_FRAGMENTATION:
        return is.isPreFragmentation() ? "Yes" : "No";
      case COLUMN_DF_BIT:
        return DfBitPolicy.label(is.getDfBitPolicy());
      default:
    }
    return "";
  }

  @Override
  public void setEntryAt(final int rowIndex, final Object entry) {
    InterfaceSettings is = (InterfaceSettings) entry;
    // The interface is matched by name, not by row position, and its binding is replaced before
    // the table entry is.
    FirewallInterface fi = findInterface(is.getInterface().getNameIf());
    fi.setAclBinding(is);
    super.setEntryAt(rowIndex, entry);
  }

  private FirewallInterface findInterface(String name) {
    for (int i = 0; i < interfaces.length; i++) {
      if (interfaces[i].getNameIf().equals(name)) {
        return interfaces[i];
      }
    }
    return null;
  }
}
