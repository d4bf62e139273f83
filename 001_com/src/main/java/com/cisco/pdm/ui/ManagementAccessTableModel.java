/*
 * Presents management access rules as table rows with four columns: a display label for the access
 * type, the interface name, the IP address and the netmask. Each cell is read from the
 * MgmtAccessRule stored at that row.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.config.widgets.table.BoundTableModel;
import com.cisco.pdm.pdmdata.AsdmDeviceUtils;
import com.cisco.pdm.pdmdata.config.MgmtAccessRule;

class ManagementAccessTableModel extends BoundTableModel
{
   static final String[] COLUMN_NAMES = {"Type", "Interface", "IP Address",
         "Mask/Prefix Length"};

   static final int COLUMN_TYPE = 0;

   /**
    * Column indexes are offsets from COLUMN_TYPE and must stay in step with the positions in
    * COLUMN_NAMES.
    */
   static final int COLUMN_INTERFACE = COLUMN_TYPE + 1;

   static final int COLUMN_IP_ADDRESS = COLUMN_TYPE + 2;

   static final int COLUMN_MASK = COLUMN_TYPE + 3;

   ManagementAccessTableModel()
   {
      super();
      setColumnNames(COLUMN_NAMES);
   }

   @Override
   public Object getValueAt(int row, int col)
   {
      MgmtAccessRule mgmtRule = (MgmtAccessRule)getRowAt(row);

      switch (col)
      {
         case COLUMN_TYPE:
            // Only the lowercase types http, telnet and ssh get a label, and any other type shows
            // an empty cell. The http label begins with the product name from AsdmDeviceUtils.
            if (mgmtRule.getType().equals("http"))
            {

               return AsdmDeviceUtils.getProductName() + "/HTTPS";
            }
            else if (mgmtRule.getType().equals("telnet"))
            {
               return "Telnet";
            }
            else if (mgmtRule.getType().equals("ssh"))
            {
               return "SSH";
            }
            else
            {
               return "";
            }
         case COLUMN_INTERFACE:
            return mgmtRule.getInterfaceName();
         case COLUMN_IP_ADDRESS:
            return mgmtRule.getIp();
         case COLUMN_MASK:
            return mgmtRule.getNetmask();
      }
      // Reached only for a column index outside 0 to 3.
      return "";
   }
}
