/*
 * Table model listing interfaces with their inbound and outbound reset flags shown as Yes or No;
 * both flag columns use the centred column class.
 */
package com.cisco.pdm.ui;

import com.cisco.common.swing.components.table.EntryTableModel;
import com.cisco.pdm.pdmdata.FirewallInterface;

import java.util.Vector;

class InterfaceResetTableModel extends EntryTableModel
{
  InterfaceResetTableModel()
  {
    setColumnNames("Interface", "Inbound Reset", "Outbound Reset");
    
    setColumnClass(1, centeredColumnClass);
    setColumnClass(2, centeredColumnClass);
  }
  

  /**
   * Rows are the interfaces in array order; an empty array gives an empty table.
   */
  void setEntries(FirewallInterface[] interfaces)
  {
    Vector v = new Vector();
    for (int i = 0; i < interfaces.length; i++) {
      v.addElement(interfaces[i]);
    }
    
    setRows(v);
  }
  
  @Override
  public Object getValueAt(int row, int col)
  {
    FirewallInterface intf = (FirewallInterface)getEntryAt(row);
    switch (col)
    {
    case 0: 
      return intf.getNameIf();
    case 1: 
      return intf.isResetInbound() ? "Yes" : "No";
    case 2: 
      return intf.isResetOutbound() ? "Yes" : "No";
    }
    // Any column past 2 shows an empty string.
    return "";
  }
  
  static final int INTERFACE_COLUMN = 0;
  static final int INBOUND_RESET_COLUMN = 1;
  static final int OUTBOUND_RESET_COLUMN = 2;
}
