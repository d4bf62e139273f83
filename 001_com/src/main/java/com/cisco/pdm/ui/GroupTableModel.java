/*
 * Table model that shows each SnmpGroup row as its group name and security level. getRow2 supplies
 * the row object, which is cast to SnmpGroup.
 */
package com.cisco.pdm.ui;

import com.cisco.pdm.pdmdata.config.SnmpGroup;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class GroupTableModel extends BoundTableModel {
   private static final int COL_GROUP_NAME = 0;
   private static final int COL_SECURITY_LEVEL = 1;
   private final String[] columnNames = new String[]{"Group Name", "Security Level"};

   GroupTableModel() {
      this.setColumnNames(this.columnNames);
   }

   @Override
   public Object getValueAt(int row, int column) {
      SnmpGroup group = (SnmpGroup)this.getRow2(row);
      switch (column) {
         case 0:
            return group.getGroupName();
         case 1:
            return group.getSecurityLevel();
         // Columns past the two named ones read as empty strings.
         default:
            return "";
      }
   }
}
