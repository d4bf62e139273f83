package com.cisco.pdm.sipdashboard;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.monitor2.MetricEntry;

/**
 * Table model whose rows must be MetricEntry objects. Each COL_ index selects one MetricEntry
 * getter in getValueAt.
 */
class RegistrationTableModel extends VectorTableModel {
    /** Indicates the column number of the Registration Device URI column. */
    public static final int COL_REGISTRATION_DEVICE_URI = 0;

    /** Indicates the column number of the Domain column. */
    public static final int COL_DOMAIN = 1;

     /** Indicates the column number of the Contact column. */
     public static int COL_CONTACT = 2;
  
    /** Indicates the column number of the Port column. */
     public static int COL_PORT = 3;
     
     public static int COL_EXPIRES = 4;
     
     public static int COL_ON_BEHALF_OF = 5;
  

   /**
    * Headers are matched by position and stay in this order, even though COL_CONTACT to
    * COL_ON_BEHALF_OF are not final and can be reassigned.
    */
   static final String[] COLUMN_NAMES = {    
             "Registration Device URI",
             "Domain",
              "Contact",
              "Port",
             "Expires",
             "Registration On behalf of"
         
    };

    RegistrationTableModel() {
        setColumnNames(COLUMN_NAMES);
    }


    @Override
    public Object getValueAt(int row,
                             int col) {
        // A row of any other type fails this cast. Unknown column indexes show as an empty cell.
        MetricEntry metricEntry = (MetricEntry)this.rows.get(row);
        
        if (col == COL_REGISTRATION_DEVICE_URI) {
            return metricEntry.getName();
        }

       if (col == COL_DOMAIN) {
            return metricEntry.getDescription();
        }

       if (col == COL_CONTACT) {
            return metricEntry.getType();
        }

        if (col == COL_PORT) {
            return metricEntry.getIndex();
        }
       if (col == COL_EXPIRES) {
            return metricEntry.getValue();
        }
       if (col == COL_ON_BEHALF_OF) {
            return metricEntry.getUnit();
        }
       
        return "";
    }
}
