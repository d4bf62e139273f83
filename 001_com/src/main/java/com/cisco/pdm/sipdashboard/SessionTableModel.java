package com.cisco.pdm.sipdashboard;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.monitor2.ChassisInfo;

/**
 * Table model whose rows must be ChassisInfo objects. Each COL_ index below selects one
 * ChassisInfo getter in getValueAt.
 */
class SessionTableModel extends VectorTableModel {
    /** Indicates the column number of the Call ID column. */
    public static final int COL_CALL_ID = 0;

    /** Indicates the column number of the Source column. */
    public static final int COL_SOURCE = 1;

     /** Indicates the column number of the Destination column. */
    public static final int COL_DESTINATION = 2;
  
    /** Indicates the column number of the Transaction column. */
    public static final int COL_TRANSACTION = 3;
  
       /** Indicates the column number of the State column. */
    public static final int COL_STATE = 4;

    /** Indicates the column number of the Timeout column. */
    public static final int COL_TIMEOUT = 5;

     /** Indicates the column number of the Idle Time column. */
    public static final int COL_IDLE_TIME = 6;
  

   /**
    * Headers are matched by position, so this order must stay in step with the COL_ constants
    * above.
    */
   static final String[] COLUMN_NAMES = {    
             "Call ID",
             "Source",
             "Destination",
             "Transaction",
             "State",
             "Timeout",
             "Idle Time"
    };

    SessionTableModel() {
        setColumnNames(COLUMN_NAMES);
    }


    @Override
    public Object getValueAt(int row,
                             int col) {
        // A row of any other type fails this cast with a ClassCastException.
        ChassisInfo chassisInfo = (ChassisInfo)this.rows.get(row);
        
        if (col == COL_CALL_ID) {
            return chassisInfo.getSerialNumber();
        }

       if (col == COL_SOURCE) {
            return chassisInfo.getModel();
        }

       if (col == COL_DESTINATION) {
            return chassisInfo.getRevision();
        }

        if (col == COL_TRANSACTION) {
            return chassisInfo.getPartNumber();
        }
       if (col == COL_STATE) {
            return chassisInfo.getVendor();
        }
       if (col == COL_TIMEOUT) {
            return chassisInfo.getDescription();
        }
       if (col == COL_IDLE_TIME) {
            return chassisInfo.getHardwareId();
        }
       
        // Any column index outside 0 to 6 shows as an empty cell.
        return "";
    }
}
