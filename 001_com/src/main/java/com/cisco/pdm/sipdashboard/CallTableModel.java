package com.cisco.pdm.sipdashboard;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.monitor2.ProductInfo;

class CallTableModel extends VectorTableModel {
    /** Indicates the column number of the Call ID column. */
    public static final int COL_CALL_ID = 0;

    /** Indicates the column number of the Source column. */
    public static final int COL_SOURCE = 1;

     /** Indicates the column number of the Destination column. */
    public static final int COL_DESTINATION = 2;
  
    /** Indicates the column number of the Encrypted column. */
    public static final int COL_ENCRYPTED = 3;
  
       /** Indicates the column number of the Media column. */
    public static final int COL_MEDIA = 4;

    /** Indicates the column number of the Duration column. */
    public static final int COL_DURATION = 5;

     /** Indicates the column number of the Protocol column. */
    public static final int COL_PROTOCOL = 6;
  

   static final String[] COLUMN_NAMES = {    
             "Call ID",
             "Source",
             "Destination",
             "Encrypted",
             "Media",
             "Duration",
             "Protocol"
    };

    CallTableModel() {
        setColumnNames(COLUMN_NAMES);
    }


    @Override
    public Object getValueAt(int row,
                             int col) {
        ProductInfo productInfo = (ProductInfo)this.rows.get(row);
        
        if (col == COL_CALL_ID) {
            return productInfo.getId();
        }

       if (col == COL_SOURCE) {
            return productInfo.getName();
        }

       if (col == COL_DESTINATION) {
            return productInfo.getFirmware();
        }

        if (col == COL_ENCRYPTED) {
            return productInfo.getHardware();
        }
       if (col == COL_MEDIA) {
            return productInfo.getSerial();
        }
       if (col == COL_DURATION) {
            return productInfo.getModel();
        }
       if (col == COL_PROTOCOL) {
            return productInfo.getDescription();
        }
       
        return "";
    }
}
