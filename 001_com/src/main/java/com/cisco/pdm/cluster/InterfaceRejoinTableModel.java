/*
 * Shows each HealthCheckConfig as four text columns: display name, maximum auto-rejoin count,
 * rejoin interval and interval variation.
 */
package com.cisco.pdm.cluster;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.HealthCheckConfig;

class InterfaceRejoinTableModel
  extends VectorTableModel<HealthCheckConfig>
{
  private final int interfaceTypeColumn = 0;
  private final int maxRejoinColumn = 1;
  private final int rejoinIntervalColumn = 2;
  private final int intervalVariationColumn = 3;
  /**
   * Overwritten on every getValueAt call with the row being read, so it carries nothing between
   * calls.
   */
  private HealthCheckConfig currentItem;
  
  public InterfaceRejoinTableModel()
  {
    super.setColumnNames(new String[] { "Interface Type", "Maximum Auto-Rejoin", "Auto-rejoin Interval", "Interval Variation" });
  }
  
  @Override
  public Object getValueAt(int nRow, int nColumn)
  {
    this.currentItem = getRowAt(nRow);
    
    Object oRetVal = null;
    
    switch (nColumn) {
    case 0: 
      oRetVal = this.currentItem.getDisplayName();
      break;
    

    case 1: 
      // A count of -1 is shown as Unlimited, for example -1 gives Unlimited and 3 gives 3.
      oRetVal = (this.currentItem.getAutoRejoinTime() == -1) ? "Unlimited" : Integer.valueOf(this.currentItem.getAutoRejoinTime());
      
      break;
    case 2: 
      int rejoinDelay = this.currentItem.getRejoinDelay();
      // Zero leaves the interval cell blank; the variation column below does the same for a zero
      // rejoin type.
      oRetVal = (rejoinDelay == 0) ? "" : Integer.valueOf(this.currentItem.getRejoinDelay());
      
      break;
    
    case 3: 
      int rejoinType = this.currentItem.getRejoinType();
      oRetVal = (rejoinType == 0) ? "" : Short.valueOf(this.currentItem.getRejoinType());
      
      break;
    }
    
    
    return oRetVal;
  }
  
  @Override
  public Class<?> getColumnClass(int columnIndex)
  {
    // Every column reports String, even though getValueAt may return an Integer or Short.
    return String.class;
  }
}
