/*
 * Adapts ArpInspectionConfig rows into a three-column table of interface name and two flags, with
 * each flag shown as the text "Yes" or "No".
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.settings.ArpInspectionConfig;
import com.cisco.pdm.ui.widgets.table.AbstractTableModel;

class ArpInspectionTableModel extends AbstractTableModel
{
   static final int COLUMN_INTERFACE = 0;
   static final int COLUMN_ARP_INSPECTION = 1;
   static final int COLUMN_FLOOD = 2;

   ArpInspectionTableModel()
   {
      setColumnNames(new String[]
            { "Interface", "ARP Inspection Enabled", "Flood Enabled" });
      setColumnTypes(new int[]
            { TEXT_COLUMN_TYPE, FLAG_COLUMN_TYPE, FLAG_COLUMN_TYPE });
   }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex)
   {
      // Each row object must be an ArpInspectionConfig; any other type fails this cast.
      ArpInspectionConfig entry = (ArpInspectionConfig) getRow(rowIndex);
      switch (columnIndex)
      {
         case COLUMN_INTERFACE:
            return entry.getInterfaceName();
         case COLUMN_ARP_INSPECTION:
            return entry.getEnabled() ? "Yes" : "No";
         case COLUMN_FLOOD:
            return entry.getFlood() ? "Yes" : "No";
            
      }
      // Reached only for a column index other than 0, 1 or 2, which shows as an empty cell.
      return "";
   }
}
