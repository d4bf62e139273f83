/*
 * Presents SIP maps as table rows with two text columns: the map name, and IP address privacy
 * shown as "Yes" or "No".
 */
package com.cisco.pdm.b.ib.f.content.sipmap;

import com.cisco.dnd.VectorTableModel;
import com.cisco.pdm.pdmdata.gateway.SipMap;
import com.cisco.pdm.config.widgets.table.BoundTableModel;

class SipMapTableModel
    extends BoundTableModel
{
    static final int COLUMN_NAME = 0;
    static final int COLUMN_PRIVACY = 1;
    
    SipMapTableModel() {
        super();
        setColumnNames(new String[]{
                "Name",
                "IP Address Privacy"
        });
        
        setColumnClasses(VectorTableModel.STRING_CLASS, VectorTableModel.STRING_CLASS);
    }

    @Override
    public Object getValueAt(int row, int col) {
        SipMap st = (SipMap)getRowAt(row);
        
        if(col == COLUMN_NAME) {
            return st.getName();
        } else if(col == COLUMN_PRIVACY) {
            return st.isIpAddressPrivacy() ? "Yes" : "No";
        }
        
        // Any column other than 0 or 1 yields an empty string.
        return "";
    }
}
