/*
 * Table model row that warns that no traffic is selected. View columns are mapped to model
 * indexes; model column 1 holds a warning icon with its message, columns 2 to 5 and the text
 * column are blank, and any other column falls back to the base traffic model.
 */
package com.cisco.pdm.nat;

import com.cisco.common.swing.components.cells.ComboItem;
import com.cisco.pdm.pdmdata.acl.CryptoMapStaticEntry;
import com.cisco.pdm.resources.IconResources;

import javax.swing.table.TableColumnModel;

class TrafficTableModel extends BaseTrafficModel {
    protected final static int COL_WARNING = 1;
    protected final static String NO_TRAFFIC_MESSAGE = "      !!Warrning: no traffic is selected!!";

    TrafficTableModel(CryptoMapStaticEntry staticEntry, TableColumnModel tcm) {
        super(staticEntry, null, tcm);
    }

    public Class getCellClassAt(int col) {
        // Column indexes are converted through the column model, so the switch works on model
        // positions even after the user moves columns.
        int c = columnModel.getColumn(col).getModelIndex();         
  
        switch(c) {
        case COL_WARNING:
            return ComboItem.class;
            
        case 2:
        case 3:
        case 4:
        case 5:
            return String.class;
        
        default:
            if (c == textColumn) 
                return String.class; 
            return super.getCellClassAt(c);
        }
    }
    
    public Object getValueAt(int col) {

        int c = columnModel.getColumn(col).getModelIndex();    
                
        switch(c) {
        case COL_WARNING:
            return new ComboItem(IconResources.WARNING_ICON, NO_TRAFFIC_MESSAGE);
            
        case 2:
        case 3:
        case 4:
        case 5: 
            return ""; 
                
        default:
            if (c == textColumn)
                return "";                                    
            return super.getValueAt(c);
        }
    } 
    
    /**
     * The range 1 to 5 is inclusive, the same span as the warning cell and the blank cells.
     */
    boolean isWarningColumn(int col) {
        int c = columnModel.getColumn(col).getModelIndex();        
        return (c >= COL_WARNING && c <= 5);
    }
        
    // Model columns 1 to 5 carry the warning
    static int warningColumnCount() {
        return 5;
    }        
}
