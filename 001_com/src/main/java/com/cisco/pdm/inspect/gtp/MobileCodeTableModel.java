/*
 * Table model that shows each row's PlmnId as two string columns, country code then network code,
 * and an empty string for any other column. getValueAt casts every row to PlmnId, so only PlmnId
 * rows may be inserted.
 */
package com.cisco.pdm.inspect.gtp;

import com.cisco.pdm.pdmdata.gtp.inspect.PlmnId;
import com.cisco.dnd.VectorTableModel;

class MobileCodeTableModel extends VectorTableModel {

    public MobileCodeTableModel() {
        super();
        
        setColumnNames("Mobile Country Code", "Mobile Network Code");

        setColumnClasses(DEFAULT_COLUMN_CLASS, DEFAULT_COLUMN_CLASS);
    }

    @Override
    public Object getValueAt(int r, int c) {
        PlmnId id = (PlmnId) getRowAt(r);
        
        switch (c) {
        case 0: return "" + id.getMobileCountryCode();
        case 1: return "" + id.getMobileNetworkCode();
        default: return "";
        }
    }

}
