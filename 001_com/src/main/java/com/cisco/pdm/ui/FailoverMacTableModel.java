/*
 * Table model that shows one FailoverMacPair per row: its interface, its active MAC address and
 * its standby MAC address.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.FailoverMacPair;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class FailoverMacTableModel extends BoundTableModel
{
   static final int COL_INTERFACE = 0;
   static final int COL_ACTIVE_MAC = 1;
   static final int COL_STANDBY_MAC = 2;
   
   FailoverMacTableModel()
   {
      super();
       String ivlString = "Interface";
       // On devices where isAsaFamily is true, the first column header reads Physical Interface.
       if(MainFrameController.currentDevice().isAsaFamily())
       {
           ivlString = "Physical Interface";
       }
       setColumnNames(ivlString, "Active MAC Address", "Standby MAC Address");
   }

   @Override
   public Object getValueAt(int row, int col)
   {
      FailoverMacPair pair =
          (FailoverMacPair) getRowAt(row);
      switch (col)
      {
      case COL_INTERFACE:
          return pair.getInterfaceId();
      case COL_ACTIVE_MAC:
         return pair.getActiveMacAddress();
      case COL_STANDBY_MAC:
         return pair.getStandbyMacAddress();
      // Unknown column indexes give an empty string.
      default:
         return "";
      }
   }
}
